/*
 * Shows a filter menu where row i takes its text from labelIds[i] and its icon from iconIds[i],
 * both resolved through the given Resources on each bind. The label list alone sets the row count.
 * getItem returns the label's resource id, so a click handler can tell rows apart by that id.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;

import java.util.List;

/**
 * 筛选菜单适配器：每行一个图标和一段文字，图标与文字的资源 id 按下标对应。
 */
public class FilterItemAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Resources resources;
    private final List<Integer> labelIds;
    private final List<Integer> iconIds;

    public FilterItemAdapter(Context context, Resources resources, List<Integer> labelIds, List<Integer> iconIds) {
        this.inflater = LayoutInflater.from(context);
        this.resources = resources;
        this.labelIds = labelIds;
        this.iconIds = iconIds;
    }

    @Override
    public int getCount() {
        // A null label list gives an empty menu, so getItem and getView are never called.
        return labelIds == null ? 0 : labelIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return labelIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter_icon_view, parent, false);
        }
        ImageView iconView = convertView.findViewById(R.id.iv_filter_icon);
        TextView labelView = convertView.findViewById(R.id.tv_filter_label);
        // Each label id must name a string resource, or Resources.getString throws.
        labelView.setText(resources.getString(labelIds.get(position)));
        // A row whose icon list is shorter than the label list shows no icon.
        if (iconIds != null && position < iconIds.size()) {
            iconView.setImageDrawable(resources.getDrawable(iconIds.get(position)));
            iconView.setVisibility(View.VISIBLE);
        } else {
            // The icon is hidden rather than left alone, so a recycled row doesn't keep an earlier
            // row's icon.
            iconView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
