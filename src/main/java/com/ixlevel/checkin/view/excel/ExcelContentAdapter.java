/*
 * Adapter for the horizontal body of the grid shown by ExcelView. Each outer item is one column, a
 * list of cells, rendered as its own vertical RecyclerView backed by PromotionTitleAdapter. All
 * inner lists reuse the one view pool and the one divider decoration created in the constructor,
 * so item views can move between columns.
 */
package com.ixlevel.checkin.view.excel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PromotionTitleAdapter;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.List;

public class ExcelContentAdapter extends RecyclerView.Adapter<ExcelContentAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private RecyclerView.RecycledViewPool viewPool;
    private DividerItemDecoration decoration;
    /**
     * The outer list holds columns and each inner list holds the cells of one column from top to
     * bottom, so the item count is the column count.
     */
    private List<List<PTitle>> mData;
    private Context context;
    private ItemClickListener onItemClickListener;

    public ExcelContentAdapter(Context context, List<List<PTitle>> data) {
        this.mData = data;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        viewPool = new RecyclerView.RecycledViewPool();
        // Orientation 1 equals DividerItemDecoration.VERTICAL, which draws lines between the
        // stacked cells of a column.
        decoration = new DividerItemDecoration(context, 1);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public void refresh(List<List<PTitle>> data) {
        // A null list is ignored and the old data stays on screen.
        if (data != null) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // Position here is a row index: the cell at that index is dropped from every column, so
        // each column must have more than position cells or remove throws.
        for (List<PTitle> list : mData) {
            list.remove(position);
        }
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A fresh layout manager and inner adapter are set on every bind, because a recycled
        // holder may have shown a different column.
        holder.rvContent.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        PromotionTitleAdapter adapter = new PromotionTitleAdapter(mData.get(position));
        holder.rvContent.setAdapter(adapter);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.rv_pager_excel, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.rvContent.setRecycledViewPool(viewPool);
        holder.rvContent.addItemDecoration(decoration);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvContent;

        ViewHolder(View itemView) {
            super(itemView);
            rvContent = itemView.findViewById(R.id.rv_summary_promotion);
        }
    }
}
