/*
 * Lists AreaType regions with a name, a selection check icon and an arrow marking regions that
 * have sub-regions. Selection is a single index held here and set from outside through
 * setSelectedPosition. Taps on a check icon go to OnAreaClickListener with the icon view, whose
 * tag carries the row index. Row views reuse the holder type declared in PartnerSelectAdapter.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.entity.hh.AreaType;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {

    /**
     * -1 means no row is selected; any index outside the list also leaves every row unchecked.
     */
    private int selectedPosition = -1;
    private List<AreaType> areas = new ArrayList<>();
    public OnAreaClickListener listener;
    private boolean hideChildIcon;  // 有子区域的条目不显示选择图标

    /**
     * Fixed at construction; when true, INVISIBLE keeps the hidden icon's space, so names on
     * parent regions stay aligned with the selectable rows.
     */
    public AreaAdapter(boolean hideChildIcon) {
        this.hideChildIcon = hideChildIcon;
    }

    public void addItems(ArrayList<AreaType> items) {
        areas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Notifies only when something was removed, so clearing an empty list triggers no redraw.
     */
    public void clearItems() {
        if (areas != null && !areas.isEmpty()) {
            areas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Adopts the caller's list itself; null is ignored and the current rows stay.
     */
    public void setItems(List<AreaType> items) {
        if (items != null) {
            this.areas = items;
            notifyDataSetChanged();
        }
    }

    public void setOnAreaClickListener(OnAreaClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws all rows so the previously checked row turns off and the new one turns on; pass -1
     * to clear the selection.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int i) {
        return areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PartnerSelectAdapter.PartnerSelectViewHolder viewHolder;
        if (view == null) {
            viewHolder = new PartnerSelectAdapter.PartnerSelectViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hh_area, viewGroup, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_type_name);
            viewHolder.checkView = (ImageView) view.findViewById(R.id.iv_area_check);
            viewHolder.arrowView = (ImageView) view.findViewById(R.id.iv_type_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PartnerSelectAdapter.PartnerSelectViewHolder) view.getTag();
        }
        viewHolder.nameView.setText(areas.get(i).RFullName);
        // Stores the row index on the icon so the listener, which receives only the view, can
        // recover which area was tapped.
        viewHolder.checkView.setTag(i);
        if (hideChildIcon && areas.get(i).RSonNum != 0) {
            viewHolder.checkView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            if (selectedPosition == i) {
                viewHolder.checkView.setImageResource(R.drawable.hh_check_on);
            } else {
                viewHolder.checkView.setImageResource(R.drawable.hh_check_off);
            }
        }

        // Arrow visibility depends only on RSonNum and not on hideChildIcon; GONE removes its
        // space on leaf regions.
        if (areas.get(i).RSonNum != 0) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowView.setVisibility(View.GONE);
        }
        // The handler is attached only when a listener was set before this bind, so
        // setOnAreaClickListener should run before the list is shown.
        if (listener != null) {
            PartnerSelectAdapter.PartnerSelectViewHolder holder = viewHolder;
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick2(holder.checkView);
                }
            });
        }
        return view;
    }

    public interface OnAreaClickListener {
        void onClick2(View view);
    }
}
