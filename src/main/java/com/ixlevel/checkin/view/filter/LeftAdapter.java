/*
 * Lists parent categories for the left side of the filter popup. It marks one row as selected with
 * a light background and shows a right-side icon on every parent whose isChecked flag is set.
 * Clicks report the row's layout position to the listener, which FilterView uses to swap the right
 * list.
 */
package com.ixlevel.checkin.view.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.ViewHolder> {
    private List<Parent> mDatas;
    private ItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, matching FilterView.setData, which opens the first parent on the right.
     */
    private int selectPosition;

    public LeftAdapter(List<Parent> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv.setText(mDatas.get(position).text);
        if (position == selectPosition) {
            holder.itemView.setBackgroundColor(0xfff3f6f9);//选中项目背景色(按下)
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
        }
        if (mDatas.get(position).isChecked) {
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.iv.setVisibility(View.GONE);
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows any layout change since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view may still
                    // treat it as a click.
                    return false;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
            iv = view.findViewById(R.id.iv_right);
        }
    }
}
