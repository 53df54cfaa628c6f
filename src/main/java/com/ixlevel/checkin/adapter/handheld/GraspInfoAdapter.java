/*
 * Lists GraspInfo entries by GraspName, with an icon that reflects the Used flag, and forwards row
 * taps with their position to an ItemClickListener. refresh swaps in the caller's list and
 * redraws. getItems exposes that same list, so callers can look up the tapped entry.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.GraspInfo;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GraspInfoAdapter extends RecyclerView.Adapter<GraspInfoAdapter.GraspInfoViewHolder> {

    private List<GraspInfo> items = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * Returns the live list, not a copy, so changes made through it show after the next notify.
     */
    public List<GraspInfo> getItems() {
        return items;
    }

    @Override
    public GraspInfoViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        return new GraspInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grasp_info, parent, false));
    }

    @Override
    public void onBindViewHolder(GraspInfoViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).GraspName);
        // A Used value of 0 shows the unchecked image. Any other value, such as 1, shows the
        // checked one, and both branches set an image so a recycled row is always updated.
        if (items.get(position).Used == 0) {
            holder.statusView.setImageResource(R.drawable.img_check);
        } else {
            holder.statusView.setImageResource(R.drawable.img_checked);
        }
        // Attached only when a listener exists during bind. The handler reports the position
        // captured at that moment.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GraspInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView statusView;

        public GraspInfoViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            statusView = (ImageView) view.findViewById(R.id.icon);
        }
    }

    /**
     * A null list is ignored and leaves the rows as they were.
     */
    public void refresh(List<GraspInfo> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
