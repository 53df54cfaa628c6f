/*
 * Backs a ListView of DTypeSelect choices with single selection. The row at selectedPosition shows
 * the select image, all others show unselect, and rows with child entries show an arrow. Views are
 * reused through a holder kept in the view's tag. Taps on the check icon go to OnSelectListener,
 * which receives the icon view whose tag holds the row position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.DTypeSelect;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectAdapter extends BaseAdapter {

    private List<DTypeSelect> items = new ArrayList<>();
    /**
     * -1 means no row is selected. setSelectedPosition stores the new value and redraws every row.
     */
    private int selectedPosition = -1;
    public OnSelectListener listener;

    public TypeSelectAdapter() {

    }

    public void clear() {
        if (items == null || items.isEmpty()) return;
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<DTypeSelect> items) {
        // Keeps the caller's list itself, so clear later empties that same list. A null argument
        // is ignored.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface OnSelectListener {
        void onSelect(View view);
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
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final TypeSelectViewHolder holder;
        if (convertView == null) {
            holder = new TypeSelectViewHolder();
            // 布局
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_select_item, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.tv_typeName);
            holder.checkIcon = (ImageView) view.findViewById(R.id.iv_Check);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);

            // Stores the holder on the view, so a recycled convertView skips the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TypeSelectViewHolder) view.getTag();
        }

        holder.nameText.setText(items.get(position).DFullName);
        // Tagging the icon with the position lets the listener tell which row was tapped from the
        // view alone.
        holder.checkIcon.setTag(position);

        if (selectedPosition == position) {
            holder.checkIcon.setImageResource(R.drawable.select);
        } else {
            holder.checkIcon.setImageResource(R.drawable.unselect);
        }

        // Any DSonNum other than 0 shows the arrow.
        if (items.get(position).DSonNum != 0) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }
        // The listener is read at bind time, so one set later applies only after the next redraw.
        if (listener != null) {
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(holder.checkIcon);
                }
            });
        }
        return view;
    }

    static class TypeSelectViewHolder {
        TextView nameText;
        ImageView checkIcon;
        ImageView arrowIcon;
    }
}
