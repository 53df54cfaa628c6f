/*
 * Lists nearby AMap PoiItem places by title and snippet, with a single selection held as a row
 * position. Because the selection is a position, replacing the data keeps the index, which then
 * points at whatever item now lies there. getSelectedItem bounds-checks that index, so an empty or
 * shorter list yields null instead of throwing.
 */
package com.ixlevel.checkin.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;

/**
 * 周边地点列表：每行显示地点名称和地址，选中行显示勾。
 */
public class PoiAdapter extends BaseListAdapter<PoiItem> {

    /**
     * 0 preselects the first row. A negative value leaves nothing ticked, and getSelectedItem then
     * returns null.
     */
    private int selectedPosition = 0;

    public PoiAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 当前选中的地点；没有数据或下标越界时为 null。
     */
    public PoiItem getSelectedItem() {
        // With an empty list and position 0, the test 0 >= 0 holds and null is returned.
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_poi_check_view, parent, false);
        }
        PoiItem poiItem = getItem(position);
        TextView titleView = convertView.findViewById(R.id.tv_poi_title);
        TextView addressView = convertView.findViewById(R.id.tv_poi_address);
        ImageView checkView = convertView.findViewById(R.id.iv_poi_check);
        titleView.setText(poiItem.getTitle());
        addressView.setText(poiItem.getSnippet());
        // Compared by position, so exactly one row is ticked when selectedPosition is in range and
        // none otherwise.
        checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
