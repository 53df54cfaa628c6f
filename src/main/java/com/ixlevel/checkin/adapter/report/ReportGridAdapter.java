/*
 * Feeds a grid of report cells: each redraw inflates or reuses item_menu_grid, looks the report's
 * image name up in ResourceIdMap for the icon and shows the report's species name as the label.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.utils.ResourceIdMap;

import java.util.List;

/**
 * The drop-down grid of report shortcuts: each cell shows the report's icon (named by imgRes, see
 * ResourceIdMap) and its name. The list is the caller's and is read as it is at each redraw.
 */
public class ReportGridAdapter extends BaseAdapter {

    private final List<ReportSettingData> reports;
    private final Context context;

    public ReportGridAdapter(List<ReportSettingData> reports, Context context) {
        this.reports = reports;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells and getView is never reached.
        return reports == null ? 0 : reports.size();
    }

    @Override
    public ReportSettingData getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_grid, parent, false);
        }
        ReportSettingData report = reports.get(position);
        ImageView icon = convertView.findViewById(R.id.iv_menu_icon);
        TextView label = convertView.findViewById(R.id.tv_menu_label);
        // A null image name skips the lookup; a result of 0 from either path means there is no
        // drawable, and the icon view is then left untouched.
        int iconRes = report.getImgRes() == null ? 0 : ResourceIdMap.getInstance().getResourceId(report.getImgRes());
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        label.setText(report.getReportSpeciesName());
        // The badge is hidden in every cell, including reused ones.
        convertView.findViewById(R.id.iv_menu_badge).setVisibility(View.GONE);
        return convertView;
    }
}
