/*
 * Grid of SubMenuBtn cells over BaseListAdapter's data, where buttons can be hidden without being
 * removed. Hidden buttons are kept as a set of title resource IDs. Every getCount and getItem call
 * filters data against that set afresh, so positions always refer to the visible buttons in list
 * order. setMenuVisible and setBadgeVisible change state without redrawing, so
 * notifyDataSetChanged must follow for the change to show.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能菜单网格: one cell per menu button (icon, title, badge). Buttons are named by their title
 * resource: setMenuVisible hides or shows one, setBadgeVisible marks one with a badge.
 */
public class MenuGridAdapter extends BaseListAdapter<SubMenuBtn> {
    private final int columnWidth;
    /**
     * Keyed by textRes: buttons that share a title resource are hidden or shown together, and an
     * ID may be added before the data arrives.
     */
    private final Set<Integer> hiddenMenus = new HashSet<>();

    /**
     * @param columnWidth width of a cell in pixels; 0 leaves the grid's own width.
     */
    public MenuGridAdapter(Context context, int columnWidth) {
        super(context);
        this.columnWidth = columnWidth;
    }

    public void setMenuVisible(int textRes, boolean visible) {
        if (visible) {
            hiddenMenus.remove(textRes);
        } else {
            hiddenMenus.add(textRes);
        }
    }

    /**
     * Sets the flag on every button with that title, and does nothing while data is null.
     */
    public void setBadgeVisible(int textRes, boolean visible) {
        if (data == null) {
            return;
        }
        for (SubMenuBtn btn : data) {
            if (btn.textRes == textRes) {
                btn.showBadge = visible;
            }
        }
    }

    /**
     * Rebuilt on each call, so getCount and getItem cost grows with the list; e.g. data [A, B, C]
     * with B hidden maps position 0 to A and position 1 to C.
     */
    private ArrayList<SubMenuBtn> visibleMenus() {
        ArrayList<SubMenuBtn> shown = new ArrayList<>();
        if (data != null) {
            for (SubMenuBtn btn : data) {
                if (!hiddenMenus.contains(btn.textRes)) {
                    shown.add(btn);
                }
            }
        }
        return shown;
    }

    @Override
    public int getCount() {
        return visibleMenus().size();
    }

    @Override
    public SubMenuBtn getItem(int position) {
        return visibleMenus().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_menu_grid, parent, false);
            // Applied only when the cell is inflated; recycled cells keep the width they were
            // given then.
            if (columnWidth > 0) {
                view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            }
        }
        SubMenuBtn btn = getItem(position);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_menu_icon);
        TextView titleView = (TextView) view.findViewById(R.id.tv_menu_title);
        View badgeView = view.findViewById(R.id.iv_menu_badge);
        if (btn.bgRes != 0) {
            iconView.setImageResource(btn.bgRes);
        } else {
            iconView.setImageDrawable(null);
        }
        if (btn.textRes != 0) {
            titleView.setText(btn.textRes);
        } else {
            titleView.setText("");
        }
        badgeView.setVisibility(btn.showBadge ? View.VISIBLE : View.GONE);
        return view;
    }
}
