/*
 * Builds grid cells for the SubMenuBtn items held by BaseListAdapter, each inflated from
 * list_adapter_menu_grid and refilled on reuse. A zero icon or title resource clears that view, so
 * a recycled cell never keeps what it showed before. The badge shows only when showBadge is set.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.SubMenuBtn;

/**
 * 弹出菜单网格: the sub-buttons of a menu button, each an icon over its title.
 */
public class GridMenuAdapter extends BaseListAdapter<SubMenuBtn> {

    public GridMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_menu_grid, parent, false);
        }
        SubMenuBtn btn = getItem(position);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_menu_icon);
        TextView titleView = (TextView) view.findViewById(R.id.tv_menu_title);
        // 0 stands for no icon; clearing the drawable keeps a recycled cell from showing the
        // previous button's icon.
        if (btn.bgRes != 0) {
            iconView.setImageResource(btn.bgRes);
        } else {
            iconView.setImageDrawable(null);
        }
        // 0 stands for no title, so the text is emptied rather than passing 0 as a resource ID.
        if (btn.textRes != 0) {
            titleView.setText(btn.textRes);
        } else {
            titleView.setText("");
        }
        view.findViewById(R.id.iv_menu_badge).setVisibility(btn.showBadge ? View.VISIBLE : View.GONE);
        return view;
    }
}
