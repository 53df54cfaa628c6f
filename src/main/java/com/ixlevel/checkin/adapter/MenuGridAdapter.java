package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.SubMenuBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu grid of the work page: each cell shows a button's icon (bgRes) and label (textRes), and
 * a badge while the button's showBadge is set. columnWidth, when above 0, is the cell width.
 */
public class MenuGridAdapter extends BaseAdapter {

    private final Context context;
    private final int columnWidth;
    private final List<SubMenuBtn> items = new ArrayList<>();

    public MenuGridAdapter(Context context, int columnWidth) {
        this.context = context;
        this.columnWidth = columnWidth;
    }

    public void refresh(List<SubMenuBtn> menus) {
        items.clear();
        if (menus != null) {
            items.addAll(menus);
        }
        notifyDataSetChanged();
    }

    /** Shows or hides the badge of the button whose label is textRes. */
    public void setBadgeVisible(int textRes, boolean visible) {
        for (SubMenuBtn item : items) {
            if (item.textRes == textRes) {
                item.showBadge = visible;
            }
        }
    }

    /** Buttons taken out of the grid by setMenuVisible, with the position each had. */
    private final List<SubMenuBtn> hiddenItems = new ArrayList<>();
    private final List<Integer> hiddenPositions = new ArrayList<>();

    /**
     * Shows or hides the button whose label is textRes: a hidden button leaves the grid and comes
     * back at its old place when shown again.
     */
    public void setMenuVisible(int textRes, boolean visible) {
        if (visible) {
            for (int i = hiddenItems.size() - 1; i >= 0; i--) {
                if (hiddenItems.get(i).textRes == textRes) {
                    items.add(Math.min(hiddenPositions.get(i), items.size()), hiddenItems.remove(i));
                    hiddenPositions.remove(i);
                }
            }
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).textRes == textRes) {
                    hiddenItems.add(items.remove(i));
                    hiddenPositions.add(i);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SubMenuBtn getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_grid, parent, false);
            if (columnWidth > 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }
        }
        SubMenuBtn item = items.get(position);
        ImageView icon = convertView.findViewById(R.id.iv_menu_icon);
        TextView label = convertView.findViewById(R.id.tv_menu_label);
        View badge = convertView.findViewById(R.id.iv_menu_badge);
        if (item.bgRes != 0) {
            icon.setImageResource(item.bgRes);
        }
        if (item.textRes != 0) {
            label.setText(item.textRes);
        }
        badge.setVisibility(item.showBadge ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
