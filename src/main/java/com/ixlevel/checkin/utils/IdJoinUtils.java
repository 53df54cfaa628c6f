/*
 * Resolves an int id for any item by trying, in order: the item itself as a Number, a
 * ChoiceAdapterInterface value that is a Number, then a public field named ID read by reflection.
 * getIds and join map a list through getId.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The ids of choice items and records: a choice item's value() when it is a number, otherwise the
 * item's public int field ID (0 when it has none).
 */
public class IdJoinUtils {

    public static int getId(Object item) {
        if (item == null) {
            return 0;
        }
        if (item instanceof Number) {
            // intValue truncates, so 3.9 gives 3, and a Long beyond the int range wraps.
            return ((Number) item).intValue();
        }
        if (item instanceof ChoiceAdapterInterface) {
            Object value = ((ChoiceAdapterInterface) item).value();
            // A choice item whose value is not a number falls through to the ID field.
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        }
        try {
            Field field = item.getClass().getField("ID");
            Object id = field.get(item);
            // An ID holding null or a non-number gives 0, the same as a missing field, so 0 cannot
            // be told apart from "no id".
            return id instanceof Number ? ((Number) id).intValue() : 0;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    /** The ids of the items, in order; empty for null. */
    public static ArrayList<Integer> getIds(List<?> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                ids.add(getId(item));
            }
        }
        return ids;
    }

    public static ArrayList<Integer> join(List<?> items) {
        return getIds(items);
    }
}
