/*
 * Turns a group's Child list into right-hand rows, optionally preceded by one header view. It
 * shifts positions by the header count both when binding and when reporting taps, so callers
 * always see child indexes. setData swaps the list and selection mode together; setHeaderView and
 * clearHeaderView change the row count and redraw.
 */
package com.ixlevel.checkin.view.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.List;

/**
 * Option list on the right of a FilterView: the children of the selected group, checked ones
 * marked. An optional header row (the "+选择…" entry of groups picked on another screen) sits
 * above them; positions given to the listener and to getItem count children only.
 */
public class RightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    /**
     * Stored as given, so the caller's Child objects are the ones drawn here and returned by
     * getItem.
     */
    private List<Child> mDatas;
    /**
     * Group type: 0 single choice, otherwise multiple choice.
     */
    private int type;
    private View headerView;
    private ItemClickListener mOnItemClickListener;

    public RightAdapter(List<Child> mDatas, int type) {
        this.mDatas = mDatas;
        this.type = type;
    }

    public void setData(List<Child> mDatas, int type) {
        this.mDatas = mDatas;
        this.type = type;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void clearHeaderView() {
        this.headerView = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * The child at a child position (the header not counted).
     */
    public Child getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Always 0 or 1, and every position shift in this adapter goes through it: with a header and
     * three children, getItemCount is 4 and adapter position 1 is child 0.
     */
    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return (mDatas == null ? 0 : mDatas.size()) + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header view is reused. It is first detached from any earlier parent,
            // because a view can belong to only one ViewGroup and adding it again would throw.
            View header = headerView;
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // RecyclerView needs its own LayoutParams on each row; the width fills the list and
            // the height follows the header's content.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows have nothing to bind.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder holder = (ViewHolder) viewHolder;
        Child child = mDatas.get(position - headerCount());
        holder.tv.setText(child.text);
        holder.tv.setSelected(child.isChecked);
        // INVISIBLE rather than GONE keeps the mark's space, so the text stays in the same place
        // whether or not the row is checked.
        holder.iv.setVisibility(child.isChecked ? View.VISIBLE : View.INVISIBLE);
        holder.iv.setImageResource(type == 0 ? R.drawable.ic_choice_check_view : R.drawable.ic_multi_check_view);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind, so it stays right
                // after rows shift. Subtracting the header gives the child index, and a tap that
                // yields a negative index (no valid position) is dropped.
                int pos = holder.getLayoutPosition() - headerCount();
                if (pos >= 0) {
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
            iv = view.findViewById(R.id.iv_right);
        }
    }
}
