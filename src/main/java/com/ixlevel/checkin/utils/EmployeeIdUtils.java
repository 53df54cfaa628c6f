/*
 * Builds id lists and display labels for picked employees or groups. Every id method forwards to
 * IdJoinUtils.getIds. Labels read each item's public Name field by reflection and fall back to
 * toString.
 */
package com.ixlevel.checkin.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Ids and names of picked employees and groups, as requests and filter labels take them.
 */
public class EmployeeIdUtils {

    /** The ids of the employees (or groups), in order; empty for null. */
    public static ArrayList<Integer> getIds(List<?> items) {
        return IdJoinUtils.getIds(items);
    }

    public static ArrayList<Integer> getEmployeeIDs(List<?> employees) {
        return getIds(employees);
    }

    public static ArrayList<Integer> join(List<?> employees) {
        return getIds(employees);
    }

    public static ArrayList<Integer> toIdList(List<?> employees) {
        return getIds(employees);
    }

    /**
     * A label for the picked employees or groups: the name of a single one, or the first name
     * followed by the count and unit word ("张三等3人"); "" for none.
     */
    public static String getNames(List<?> items, String unit) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        String first = nameOf(items.get(0));
        if (items.size() == 1) {
            return first;
        }
        // With two or more items only the first name is shown, followed by 等, the total count and
        // the unit; a null unit drops the unit word, giving for example 张三等3.
        return first + "等" + items.size() + (unit == null ? "" : unit);
    }

    private static String nameOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            // getField finds only public fields, inherited ones included. A missing or
            // inaccessible Name field falls back to the item's toString, while a Name holding null
            // gives "".
            Field field = item.getClass().getField("Name");
            Object name = field.get(item);
            return name == null ? "" : name.toString();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return item.toString();
        }
    }
}
