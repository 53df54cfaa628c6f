package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.SubMenuBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a pop-up sub-menu (GridPopDialog): one cell per added button, with its icon and
 * label.
 */
public class GridMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<SubMenuBtn> items = new ArrayList<>();

    public GridMenuAdapter(Context context) {
        this.context = context;
    }

    public void addItem(SubMenuBtn item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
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
        }
        SubMenuBtn item = items.get(position);
        ImageView icon = convertView.findViewById(R.id.iv_menu_icon);
        TextView label = convertView.findViewById(R.id.tv_menu_label);
        if (item.bgRes != 0) {
            icon.setImageResource(item.bgRes);
        }
        if (item.textRes != 0) {
            label.setText(item.textRes);
        }
        convertView.findViewById(R.id.iv_menu_badge).setVisibility(item.showBadge ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
