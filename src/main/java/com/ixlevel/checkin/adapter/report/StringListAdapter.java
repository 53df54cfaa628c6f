/*
 * Binds a list of strings to rows that each show one label. The row layout is inflated only when
 * ListView offers no recycled view, and the label is cached in a holder stored in the view's tag.
 * The list is held by reference, so changes to it appear once the owner calls
 * notifyDataSetChanged.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private List<String> items;

    private Context context;

    public StringListAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        StringViewHolder holder;
        if (convertView == null) {
            // The recycled-view parameter is reassigned to the new view so a single return serves
            // both branches.
            convertView = LayoutInflater.from(context).inflate(R.layout.reportsetting_item_string, viewGroup, false);
            holder = new StringViewHolder();
            holder.label = convertView.findViewById(R.id.item_label);
            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(i));

        return convertView;
    }

    class StringViewHolder {
        TextView label;
    }
}
