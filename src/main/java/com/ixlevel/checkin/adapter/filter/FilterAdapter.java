/*
 * Adapter over a list of strings for the filter dropdown, one text row per entry. The list is held
 * by reference, so changes made by the caller appear after notifyDataSetChanged, and a null list
 * counts as empty.
 */
package com.ixlevel.checkin.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;

import java.util.List;

/**
 * 筛选条件下拉列表：每行一段文字。
 */
public class FilterAdapter extends BaseAdapter {

    private final List<String> items;
    private final LayoutInflater inflater;

    public FilterAdapter(List<String> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem is never reached on it.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row; the text is rewritten on every call.
            convertView = inflater.inflate(R.layout.item_filter_text_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_filter_text)).setText(getItem(position));
        return convertView;
    }
}
