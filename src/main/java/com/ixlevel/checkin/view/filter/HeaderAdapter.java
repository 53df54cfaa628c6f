/*
 * Renders a list of Header objects as chips, each showing parent and child text in white on a
 * rounded fill, inside a row of another color. The list is held by reference: refresh swaps in the
 * caller's list and removeItem removes from it, so a list shared with another adapter changes
 * there too. Colors must be set before rows bind, since setColors itself does not notify.
 */
package com.ixlevel.checkin.view.filter;

import com.blankj.utilcode.util.SizeUtils;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.ViewHolder> {
    private List<Header> mDatas;
    private ItemClickListener mOnItemClickListener;
    private boolean isbg;
    private int filterTitleTextColor = 0xff6C6B6B;
    private int filterSubTitleTextColor = 0xff999999;
    /**
     * Defaults used until setColors is called.
     */
    private int filterItemBackgroundColor = 0xffffffff;//过滤项目背景色
    private int filterBackgroundColor = 0xfff5f5f5;//一行过滤整个背景色

    public HeaderAdapter(List<Header> mDatas) {
        this.mDatas = mDatas;
    }

    public void addData(Header item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public Header getItemObj(int position) {
        return mDatas.get(position);
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public void refresh(List<Header> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Every row is rebound after the removal, which refreshes the positions captured by the click
     * listeners.
     */
    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void setColors(int filterItemBackgroundColor, int filterBackgroundColor) {
        this.filterItemBackgroundColor = filterItemBackgroundColor;
        this.filterBackgroundColor = filterBackgroundColor;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }



    public void setType(boolean isbg) {
        this.isbg = isbg;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_parent.setText(mDatas.get(position).parent);
        holder.tv_child.setText(mDatas.get(position).child);
        holder.tv_parent.setTextColor(0xffffffff);
        holder.tv_child.setTextColor(0xffffffff);

        // A new drawable for each bind, with 3 dp corners converted to pixels and filled with the
        // item color.
        Drawable drawable = new DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(3.f))
                .setSolidColor(filterItemBackgroundColor)
                .build();
        holder.llBg.setBackground(drawable);
        holder.flBg.setBackgroundColor(filterBackgroundColor);
        // The listener is read at bind time, so it must be set before rows bind; the bound
        // position is captured, and it stays current because every change here notifies the full
        // data set.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.itemView, position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_parent;
        TextView tv_child;
        LinearLayout llBg;
        FrameLayout flBg;

        public ViewHolder(View view) {
            super(view);
            tv_parent = view.findViewById(R.id.tv_parent);
            tv_child = view.findViewById(R.id.tv_child);
            llBg = view.findViewById(R.id.llBg);
            flBg = view.findViewById(R.id.flBg);
        }
    }
}
