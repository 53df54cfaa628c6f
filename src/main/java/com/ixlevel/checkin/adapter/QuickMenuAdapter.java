/*
 * Shows the quick menu items by name and lets them be reordered. The list comes from loadMenuItems
 * in the base class, and each move writes the new order back under the "QuickMenu" cache key so
 * that a later reload returns it.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.QuickMenuItem;
import com.ixlevel.checkin.utils.CacheUtils;

import java.util.List;

/**
 * 快捷菜单设置列表适配器
 */
public class QuickMenuAdapter extends QuickMenuBaseAdapter {

    private LayoutInflater inflater;
    private List<QuickMenuItem> items;

    public QuickMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Loading in the constructor gives the adapter its rows before it is attached.
        reloadItems();
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public QuickMenuItem getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quick_menu_item_setting, null);
            holder = new ViewHolder2();
            holder.nameText = (TextView) convertView.findViewById(R.id.quick_menu_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        QuickMenuItem item = getItem(position);
        holder.nameText.setText(item.name);
        return convertView;
    }


    private static class ViewHolder2 {
        TextView nameText;
    }


    /**
     * The item is taken out and reinserted at toPosition in the shortened list, so moving 0 to 2
     * in [A, B, C] gives [B, C, A]. Removal is by object, so it takes the first equal entry.
     */
    public void moveItem(int fromPosition, int toPosition) {
        QuickMenuItem item = items.get(fromPosition);
        items.remove(item);
        items.add(toPosition, item);
        CacheUtils.putObject("QuickMenu", items);
        notifyDataSetChanged();
    }

    public void reloadItems() {
        items = loadMenuItems();
        notifyDataSetChanged();
    }


}
