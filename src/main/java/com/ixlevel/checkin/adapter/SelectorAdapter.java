/*
 * Single-choice RecyclerView adapter over SingleSelector items: each row shows the item's text,
 * and only the row at selectedPosition shows the check icon. A row click first moves the selection
 * and refreshes, then calls the ItemClickListener with the row's view and position.
 */
package com.ixlevel.checkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.view.SingleSelector;

import java.util.ArrayList;
import java.util.List;

public class SelectorAdapter extends RecyclerView.Adapter<SelectorAdapter.ViewHolder2> {
    private List<SingleSelector.Item> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first item is marked before any click.
     */
    private int selectedPosition = 0;

    public SelectorAdapter(List<SingleSelector.Item> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final ViewHolder2 holder, final int position) {
        holder.textView.setText(items.get(position).text);
        if (selectedPosition == position)
            holder.checkIcon.setVisibility(View.VISIBLE);
        else
            holder.checkIcon.setVisibility(View.GONE);

        // The click handler is attached only when a listener exists at bind time, so the listener
        // has to be set before rows are bound, or it has no effect until they rebind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The selection changes before the callback, so the listener already sees the new
                // state; the position is the one captured when the row was bound.
                @Override
                public void onClick(View v) {
                    //修改选中项后立刻通知界面更新
                    setSelectPosition(position);
                    //回调
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public ViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder2 holder = new ViewHolder2(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.layout_string_selector_item, parent, false));
        return holder;
    }


    static class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView checkIcon;

        public ViewHolder2(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.string_item_textview);
            checkIcon = (ImageView) itemView.findViewById(R.id.string_item_check_image);
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 修改选中项
     *
     * @param position 选中项的位置
     */
    public void setSelectPosition(int position) {
        // notifyDataSetChanged rebinds every row, so the old check icon hides and the new one
        // shows.
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
