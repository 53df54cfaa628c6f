/*
 * RecyclerView adapter for the report settings menu, where each ReportSettingData gives an icon
 * resource and a name from getReportSpeciesName. Rows are replaced through refresh, and taps go to
 * an ItemClickListener with the row view and the bound position.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表设置界面适配器
 */

public class ReportSettingAdapter extends RecyclerView.Adapter<ReportSettingAdapter.ReportSettingViewHolder> {

    private List<ReportSettingData> reports = new ArrayList<>();
    private ItemClickListener itemClickListener;

    /**
     * Called only from the click lambda, which is attached only when itemClickListener was
     * non-null at bind time.
     */
    private void handleItemClick(ReportSettingViewHolder holder, int position, View view) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    @Override
    public void onBindViewHolder(ReportSettingViewHolder holder, int position) {
        ReportSettingData report = reports.get(position);
        // imgID is used as a drawable resource ID.
        holder.iconView.setImageResource(report.imgID); // 设置icon
        holder.nameView.setText(report.getReportSpeciesName()); // 设置名称
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener((view -> handleItemClick(holder, position, view)));
        }
    }

    @Override
    public ReportSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportSettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_setting_item, null));
    }

    /**
     * Unlike List.get, returns null instead of throwing for an index outside 0..size-1, e.g. -1 or
     * size.
     */
    public Object getItem(int position) {
        if (0 <= position && position < reports.size()) {
            return reports.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * 刷新报表设置的集合
     */
    public void refresh(List<ReportSettingData> reports) {
        // null is ignored and the current list stays; otherwise the caller's list replaces it
        // without a copy.
        if (reports == null) {
            return;
        }
        this.reports = reports;
        notifyDataSetChanged();
    }

    // 设置点击监听
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    static class ReportSettingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView; // 报表名称
        ImageView iconView; // 设置icon

        public ReportSettingViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_report_setting_name);
            iconView = view.findViewById(R.id.iv_report_setting_icon);
        }
    }
}
