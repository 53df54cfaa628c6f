/*
 * Serves as both the chip list and the store of chosen conditions. Screens put FilterItems into
 * the inherited data list, the chips render from it, and request code reads each group back
 * through getSelectedIds or getSelectedItems. The notifyDataSetChanged override also shows or
 * hides the bar, so every change that redraws keeps its visibility in step. Ids come from idOf,
 * which accepts numbers, choices, numeric strings or a public ID field.
 */
package com.ixlevel.checkin.adapter.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The chosen filter conditions: shown as chips in a horizontal filter bar, and read per group as
 * ids or values for the request.
 */
public class FilterSelection extends BaseListAdapter<FilterItem> {

    /**
     * May be null; the bar's visibility is then left alone.
     */
    private final HorizontalListView listView;
    /**
     * 0 in this and the two fields below means "not set": the layout's own look is kept.
     */
    private int itemBackgroundRes;
    private int textColorRes;
    private int iconRes;

    public FilterSelection(Context context, HorizontalListView listView) {
        super(context);
        this.listView = listView;
    }

    public void setItemBackground(@DrawableRes int resId) {
        this.itemBackgroundRes = resId;
        notifyDataSetChanged();
    }

    /**
     * Same as setTextColorRes.
     */
    public void setItemTextColor(@ColorRes int colorRes) {
        setTextColorRes(colorRes);
    }

    public void setTextColorRes(@ColorRes int colorRes) {
        this.textColorRes = colorRes;
        notifyDataSetChanged();
    }

    /**
     * Icon shown after each chip's text; 0 shows none.
     */
    public void setIconRes(@DrawableRes int resId) {
        this.iconRes = resId;
        notifyDataSetChanged();
    }

    /**
     * Values chosen in one group, in the order they were added.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getSelectedItems(int group) {
        // The unchecked cast does not check the element type; a wrong T fails later, at the
        // caller.
        ArrayList<T> items = new ArrayList<>();
        // data is inherited and may still be null before any items are set.
        if (data != null) {
            for (FilterItem item : data) {
                if (item.group == group) {
                    items.add((T) item.value);
                }
            }
        }
        return items;
    }

    /**
     * Ids chosen in one group; an empty list when nothing is chosen there.
     */
    public ArrayList<Integer> getSelectedIds(int group) {
        // Items whose value and choice both give no id are skipped, so the list can be shorter
        // than the group's items.
        ArrayList<Integer> ids = new ArrayList<>();
        if (data != null) {
            for (FilterItem item : data) {
                if (item.group == group) {
                    Integer id = idOf(item);
                    if (id != null) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Same as getSelectedIds.
     */
    public ArrayList<Integer> getIds(int group) {
        return getSelectedIds(group);
    }

    /**
     * Same as getSelectedIds.
     */
    public ArrayList<Integer> getListValue(int group) {
        return getSelectedIds(group);
    }

    /**
     * The first id chosen in a single-choice group, 0 when nothing is chosen there.
     */
    public int getSelectedId(int group) {
        ArrayList<Integer> ids = getSelectedIds(group);
        // Ids [4, 9] give 4 and an empty group gives 0, so a real id of 0 cannot be told apart
        // from nothing chosen.
        return ids.isEmpty() ? 0 : ids.get(0);
    }

    /**
     * Same as getSelectedId.
     */
    public int getSelectedType(int group) {
        return getSelectedId(group);
    }

    /**
     * Same as getSelectedId.
     */
    public int getSelectedValues(int group) {
        return getSelectedId(group);
    }

    /**
     * Same as getSelectedId.
     */
    public int getIntValue(int group) {
        return getSelectedId(group);
    }

    /**
     * Removes every condition of one group.
     */
    public void clearSelection(int group) {
        if (data == null) {
            return;
        }
        // Removing through the iterator avoids a ConcurrentModificationException while looping.
        for (Iterator<FilterItem> it = data.iterator(); it.hasNext(); ) {
            if (it.next().group == group) {
                it.remove();
            }
        }
        // Goes through the override, so clearing the last group also hides the bar.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The list redraws first; visibility is then set from the updated count.
        super.notifyDataSetChanged();
        // The bar is hidden while no condition is chosen.
        if (listView != null) {
            listView.setVisibility(getCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_filter_chip_view, parent, false);
        }
        FilterItem item = getItem(position);
        TextView labelView = convertView.findViewById(R.id.tv_filter_chip);
        ImageView iconView = convertView.findViewById(R.id.iv_filter_chip_icon);
        // With no label, the chip shows the choice's label or the value's toString, and null shows
        // as "".
        labelView.setText(item.label != null ? item.label : labelOf(item.value));
        // Applied only when set, so a value of 0 leaves the layout's background.
        if (itemBackgroundRes != 0) {
            convertView.setBackgroundResource(itemBackgroundRes);
        }
        if (textColorRes != 0) {
            // The color resource is resolved on each bind.
            labelView.setTextColor(context.getResources().getColor(textColorRes));
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so a chip without an icon takes no extra space.
            iconView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static String labelOf(Object value) {
        if (value instanceof ChoiceAdapterInterface) {
            return ((ChoiceAdapterInterface) value).toLabel();
        }
        return value == null ? "" : value.toString();
    }

    /**
     * The id of a condition: the value itself when it is a number, value() of a choice, or the
     * public int ID field of an entity such as Employee; the choice is read when the value has none.
     */
    private static Integer idOf(FilterItem item) {
        // A value such as "abc" gives null, so the id is then read from choice instead.
        Integer id = idOfValue(item.value);
        return id != null ? id : idOfValue(item.choice);
    }

    private static Integer idOfValue(Object value) {
        if (value == null) {
            return null;
        }
        // Checked first; a Double 3.7 gives 3 through intValue.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof ChoiceAdapterInterface) {
            // The choice's value() is resolved by the same rules, so a value() of "12" gives 12.
            return idOfValue(((ChoiceAdapterInterface) value).value());
        }
        if (value instanceof String) {
            try {
                // Whitespace is trimmed: " 15 " gives 15, while "15a" gives null.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        try {
            // getField finds only public fields, inherited ones included; a private ID raises
            // NoSuchFieldException and yields null.
            Field field = value.getClass().getField("ID");
            Object id = field.get(value);
            // A non-numeric ID such as a String gives null; a long ID is cut to int.
            return id instanceof Number ? ((Number) id).intValue() : null;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
