/*
 * Shows a ListView of PTypeSelect entries, each with a name, a check icon and a marker for entries
 * that have children. getView reuses row views through a tagged ItemViewHolder and draws the
 * checked icon only on selectedPosition. Taps on a check icon go to the OnItemClickListener, which
 * receives the icon itself, whose tag holds the row index. The selection changes only through
 * setSelectedPosition, which redraws every row.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.PTypeSelect;

import java.util.ArrayList;
import java.util.List;

public class PTypeSelectAdapter extends BaseAdapter {
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * -1 means no row is selected; any index outside the list likewise leaves every row unchecked.
     */
    private int selectedPosition = -1;
    private List<PTypeSelect> items = new ArrayList<>();

    private void onButtonClick(ItemViewHolder holder, View view) {
        // The check icon is passed rather than the tapped view, so the receiver reads the row
        // index from the icon's tag.
        itemClickListener.onItemClick(holder.checkIcon);
    }

    public void clear() {
        // Notifies only when there was something to remove.
        if (items != null && !items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setItems(List<PTypeSelect> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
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


    static class ItemViewHolder {
        TextView nameView;
        ImageView checkIcon;
        ImageView childIcon;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // A new row inflates the layout and stores its looked-up views in the tag; a recycled row
        // takes them back from the tag.
        if (view == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ptypeselect, viewGroup, false);
            holder.nameView = view.findViewById(R.id.name);
            holder.checkIcon = view.findViewById(R.id.check_icon);
            holder.childIcon = view.findViewById(R.id.child_icon);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        holder.nameView.setText(items.get(i).PFullName);
        holder.checkIcon.setTag(i);
        if (selectedPosition == i) {
            holder.checkIcon.setImageResource(R.drawable.ic_blue_checked_96);
        } else {
            holder.checkIcon.setImageResource(R.drawable.ic_blue_uncheck_96);
        }
        // The child marker shows for any non-zero PSonNum and is hidden, taking no space, for 0.
        if (items.get(i).PSonNum != 0) {
            holder.childIcon.setVisibility(View.VISIBLE);
        } else {
            holder.childIcon.setVisibility(View.GONE);
        }
        // The click handler is attached only if a listener was set before this row was drawn.
        if (itemClickListener != null) {
            holder.checkIcon.setOnClickListener(view1 -> onButtonClick(holder, view1));
        }


        return view;
    }
}
