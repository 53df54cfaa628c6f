/*
 * Binds each report module to one row that holds a bridge web view for its chart and an inner list
 * of slice figures. getView loads the chart page and sends its graphics data only when the
 * recycled row last held a different module object, so rebinding the same module does not reload
 * its chart. The figure list is rebuilt on every bind. setSelectedPosition rebinds the rows so
 * that one more module can show its list. The nested FigureAdapter formats each slice through
 * figure(), which reads the shared dataMode.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.ReportListModule;
import com.ixlevel.checkin.entity.report.StoreZoneTree;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.view.InnerListView;
import com.ixlevel.checkin.vo.in.GetStoreVolumeIn;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart modules of a store report, one row each: the module's chart page (chartType) fed
 * with its chart data, and, for a module that shows its list, the figures of each slice under it.
 */
public class AnalysisAdapter extends BaseAdapter {

    private final List<ReportListModule> modules;
    /**
     * The store zones of the report, for the zone module.
     */
    private final List<StoreZoneTree> zones;
    private final Context context;
    /**
     * The report covers a period (its slices are counted within the chosen period).
     */
    private final boolean periodReport;
    /**
     * What the figures are: 0 counts, 1 amounts, 2 sales volumes.
     */
    private final int dataMode;
    private int timePosition;
    /**
     * -1 matches no position, so until a selection is set only modules whose isShowList is true
     * show their figures.
     */
    private int selectedPosition = -1;
    private GetStoreVolumeIn request;

    public AnalysisAdapter(List<ReportListModule> modules, List<StoreZoneTree> zones, Context context,
                           boolean periodReport, int dataMode) {
        // A null list from the caller becomes an empty one, so getCount returns 0 instead of
        // failing.
        this.modules = modules == null ? new ArrayList<ReportListModule>() : modules;
        this.zones = zones;
        this.context = context;
        this.periodReport = periodReport;
        this.dataMode = dataMode;
    }

    /**
     * The period the report shows (an index into the page's period names).
     */
    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }

    /**
     * The module whose figures are shown although it does not show its list; -1 for none.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Needed because getView decides the list's visibility; without it the rows keep their old
        // state until they are bound again.
        notifyDataSetChanged();
    }

    /**
     * The request the report was loaded with.
     */
    public void setRequest(GetStoreVolumeIn request) {
        this.request = request;
    }

    public List<StoreZoneTree> getZones() {
        return zones;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public ReportListModule getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_analysis_item, parent, false);
            holder = new ModuleViewHolder(convertView);
            // Set once, when the row is inflated; recycled rows keep the same web view and this
            // setting for every module later bound to them.
            holder.chart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }
        ReportListModule module = modules.get(position);
        // The comparison is by reference, so a recycled row that already shows this module object
        // skips loadUrl and send, while any other object reloads the page even if its content is
        // equal. The data is always sent right after the page URL is loaded on the same view.
        if (holder.module != module) {
            holder.module = module;
            holder.chart.loadUrl(module.getChartType());
            holder.chart.send(module.getReportGraphicsData());
        }
        // A module shows its figures when it asks for its list or when it sits at the selected
        // position; with selectedPosition 2, row 2 expands even if its isShowList is false.
        if (module.isShowList() || position == selectedPosition) {
            holder.list.setVisibility(View.VISIBLE);
            // A fresh FigureAdapter on every bind keeps the figures in step with the module now in
            // the row, including on recycled rows.
            holder.list.setAdapter(new FigureAdapter(module.getListData()));
            // Called after the adapter is set, so the height is measured from the new items.
            holder.list.setListViewHeightBasedOnChildren(Integer.MAX_VALUE);
        } else {
            holder.list.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the text for one slice. With dataMode 1 the count gets "元" and any Unit is ignored.
     * Otherwise the slice's own Unit wins, falling back to "" for mode 2 and to "家" for any other
     * mode. For example, Count 12 with a null Unit in mode 0 gives formatNumber(12) followed by
     * "家".
     */
    private String figure(AnalysisBaseData data) {
        if (dataMode == 1) {
            return ChartUtils.formatNumber(data.Count) + "元";
        }
        String unit = data.Unit != null ? data.Unit : (dataMode == 2 ? "" : "家");
        return ChartUtils.formatNumber(data.Count) + unit;
    }

    /**
     * Caches the row's views together with the module last bound to it, which getView compares
     * against to decide whether the chart must be reloaded.
     */
    static class ModuleViewHolder {
        final BridgeWebView chart;
        final InnerListView list;
        ReportListModule module;

        ModuleViewHolder(View view) {
            chart = view.findViewById(R.id.analysis_chart);
            list = view.findViewById(R.id.analysis_list);
        }
    }

    /**
     * The slices of one module: name and figure.
     */
    private class FigureAdapter extends BaseAdapter {
        private final List<AnalysisBaseData> items;

        FigureAdapter(List<AnalysisBaseData> items) {
            // A null slice list shows an empty list rather than failing.
            this.items = items == null ? new ArrayList<AnalysisBaseData>() : items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AnalysisBaseData getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.report_legend_item, parent, false);
            }
            AnalysisBaseData data = items.get(position);
            // The shared legend layout has a colour swatch and an extra text that these slices do
            // not use, so the swatch is hidden and the extra text is cleared.
            convertView.findViewById(R.id.legend_color).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.legend_name)).setText(data.Name);
            ((TextView) convertView.findViewById(R.id.legend_value)).setText(figure(data));
            ((TextView) convertView.findViewById(R.id.legend_extra)).setText("");
            return convertView;
        }
    }
}
