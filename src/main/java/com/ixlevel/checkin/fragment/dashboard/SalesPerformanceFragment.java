/*
 * Shows sales performance per employee or group as a bar chart, above a list of sales chances. The
 * filter, with defaults built in setupListViews from the signed-in employee, supplies the date
 * range and the employee and group IDs. queryRangeType and empOrGroupId separately choose whose
 * chances the list shows. Tapping a bar stores that bar's range type and ID and reloads, so one
 * response refills both chart and list. firstLoad and animateOnLoad make only the first non-empty
 * load after a filter change animate and highlight the first bar. Filter and detail results return
 * through onResultOK by request code.
 */
package com.ixlevel.checkin.fragment.dashboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.SalesChanceAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.DateRangeEnum;
import com.ixlevel.checkin.enmu.QueryRangeType;
import com.ixlevel.checkin.enmu.SalesChanceOrderByEnum;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesChanceAmountSum;
import com.ixlevel.checkin.entity.SalesChanceFilter;
import com.ixlevel.checkin.entity.SalesPerformance;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.fragment.saleschance.SalesChanceHomeFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.EmployeeIdUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetSalesPerformanceRV;
import com.ixlevel.checkin.vo.out.GetSalesPerformanceIN;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.gson.reflect.TypeToken;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Listens for loaded lists, adapter changes and bar selection on the chart.
 */
@ContentView
public class SalesPerformanceFragment extends BaseListFragment implements BaseListFragment.ListDataCallback, BaseListAdapter.DataChangeListener, com.github.mikephil.charting.listener.OnChartValueSelectedListener {

    @ViewId(id = R.id_alias.performance_date_range)
    private TextView dateRangeText;
    @ViewId(id = R.id_alias.performance_amount)
    private TextView amountText;
    @ViewId(id = R.id_alias.performance_name)
    private TextView performanceNameText;
    @ViewId(id = R.id_alias.performance_bar_chart)
    private BarChart barChart;
    private SalesChanceAdapter adapter;
    private SalesChanceFilter filter;
    /**
     * Stays true until a non-empty load highlights the first bar; applyFilterResult sets it back.
     */
    private boolean firstLoad = true;
    /**
     * An index into the adapter's rows with header rows already subtracted; see onItemClick.
     */
    private int selectedPosition;
    /**
     * Limits the bar animation to the first non-empty load after construction or a filter change.
     */
    private boolean animateOnLoad = true;
    /**
     * Sent as ListDataQueryRangeType. It starts from the default filter and changes on bar
     * selection or a filter result.
     */
    private int queryRangeType;//查询类型
    /**
     * Sent as EmpOrGroupID. It is -1 for the admin's company group and the employee's own ID
     * otherwise; applyFilterResult sets it to 0.
     */
    private int empOrGroupId;//查询人或组ID

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    public void onDataChanged(ArrayList list) {
        // The state is decided from the performances field, not from the list passed in.
        if (CollectionUtils.isEmpty(performances))
            showEmpty();
        else
            showContent();
    }

    @Override
    protected String getMethodName() {
        return "GetSalesPerformance";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<GetSalesPerformanceRV>() {
        }.getType();
    }

    @Override
    protected int getListHeaderLayoutId() {
        return R.layout_alias.layout_sales_performance_header;
    }

    @Override
    protected void setupListViews() {
        setToolbarTitleRes(R.string_alias.dashboard_sales_performance);
        setActionText(R.string_alias.filter);
        setDataListener(this);
        setNotifyListener(this);
        setAlwaysShowContent(true);

        // Both run before any request, because buildRequest reads the filter and the default list
        // target, and the chart listener must be in place before data arrives.
        initDefaultFilter();
        setupChart();
    }

    private ArrayList<SalesChanceAmountSum> performances;

    @Override
    public void onListLoaded(BaseListRV response) {
        GetSalesPerformanceRV rv = (GetSalesPerformanceRV) response;
        // A null response or one with no performances goes to the else branch, which clears the
        // chart and the header texts.
        if (rv != null && !CollectionUtils.isEmpty(rv.SalesPerformances)) {
            int index = 0;
            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            ArrayList<String> xVals = new ArrayList<String>();
            // One bar and one x label per performance, paired by index. As a worked label, with
            // two bars the eight-letter name "Regional" becomes "Reg..."; a four-letter name, or
            // any name when only one bar is shown, stays whole.
            for (SalesPerformance performance : rv.SalesPerformances) {
                // The bar's x index is its place in the response. The SalesPerformance rides along
                // as entry data for onValueSelected.
                yVals1.add(new BarEntry(performance.AmountSum, index, performance));
                // long names are shortened when more than one bar is shown
                xVals.add(performance.Name.length() > 4 && rv.SalesPerformances.size() > 1 ? performance.Name.substring(0, 3) + "..." : performance.Name);
                index++;
            }

            // A single data set cycles the VORDIPLOM colours over the bars and hides the value
            // labels above them.
            com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(yVals1, "Data Set");
            set1.setColors(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS);
            set1.setDrawValues(false);

            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, set1);
            barChart.setData(data);
            barChart.invalidate();
            if (animateOnLoad) {
                barChart.animateY(800);
                animateOnLoad = false;
            }

            // The header comes from the response's selected performance. If that is absent, the
            // previous header texts stay.
            if (rv.SelectedSalesPerformance != null) {
                TextViewUtils.setText(performanceNameText, rv.SelectedSalesPerformance.Name + "业绩");
                TextViewUtils.setAmountWithUnit(amountText, rv.SelectedSalesPerformance.AmountSum, "元");
            }
            // Highlights the first bar of the only data set. Clearing firstLoad stops later
            // reloads, including those started by bar taps, from moving the highlight back to the
            // first bar.
            if (firstLoad) {
                barChart.highlightValue(0, 0);
                firstLoad = false;
            }
        } else {
            barChart.clear();
            TextViewUtils.setText(performanceNameText, "");
            TextViewUtils.setText(amountText, "");
        }
    }

    @ClickIds(ids = R.id.btn_action)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_action) {
            openFilter();
        }
    }

    /**
     * The same defaults as the funnel dashboard, plus mulityChoice. It also seeds queryRangeType
     * and empOrGroupId from the chosen group or employee.
     */
    private void initDefaultFilter() {
        filter = new SalesChanceFilter();
        filter.SalesChanceOrder = SalesChanceOrderByEnum.DEAD_LINE.getValue();
        filter.DateRangeType = DateRangeEnum.MONTH.getValue();
        filter.DateRangeName = DateRangeEnum.MONTH.toString();
        filter.mulityChoice = true;
        TextViewUtils.setText(dateRangeText, filter.DateRangeName);

        Employee employee = PreferenceUtils.getEmployee();
        if (employee != null && employee.IsAdmin) {
            filter.Groups = new ArrayList<>();
            EmployeeGroup group = new EmployeeGroup();
            group.ID = -1;
            group.Name = getString(R.string_alias.dashboard_all_company);
            queryRangeType = QueryRangeType.GROUP.getValue();
            filter.Groups.add(group);
            filter.WatchRangeName = group.Name;
            filter.QueryRangeType = QueryRangeType.GROUP.getValue();
            empOrGroupId = group.ID;
        } else {
            filter.QueryRangeType = QueryRangeType.EMPLOYEE.getValue();
            filter.PrincipalEmployees = new ArrayList<>();
            filter.PrincipalEmployees.add(employee);
            filter.WatchRangeName = employee.Name;
            queryRangeType = QueryRangeType.EMPLOYEE.getValue();
            empOrGroupId = employee.ID;
        }


    }

    private void openFilter() {
        startFragmentForResult("SalesFilter", filter, SalesFilterFragment.class, 2);
    }

    @Override
    protected Object buildRequest() {
        // A fresh request each call. All selected employee and group IDs are sent as lists,
        // alongside the separate list target.
        GetSalesPerformanceIN salesPerformanceRequest = new GetSalesPerformanceIN();
        salesPerformanceRequest.SalesChanceOrder = filter.SalesChanceOrder;
        salesPerformanceRequest.QueryRangeType = filter.QueryRangeType;
        salesPerformanceRequest.DateRangeType = filter.DateRangeType;
        salesPerformanceRequest.BeginDate = filter.BeginDate;
        salesPerformanceRequest.EndDate = filter.EndDate;
        salesPerformanceRequest.EmployeeIDs = EmployeeIdUtils.getIds(filter.PrincipalEmployees);
        salesPerformanceRequest.GroupIDs = EmployeeIdUtils.getIds(filter.Groups);
        salesPerformanceRequest.ListDataQueryRangeType = queryRangeType;
        salesPerformanceRequest.EmpOrGroupID = empOrGroupId;

        // The same fixed menu value as the funnel request.
        salesPerformanceRequest.MenuID = 103;
        return salesPerformanceRequest;

    }

    @Override
    protected BaseListAdapter createAdapter() {
        adapter = new SalesChanceAdapter(getActivity());
        adapter.setPerformanceMode(true);
        return adapter;
    }

    private void setupChart() {
        // One-time styling: no description, no pinch zoom, no shadows or grid, labels at the
        // bottom, and no legend. Selection is routed to onValueSelected.
        barChart.setDescription("");
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);

        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getLegend().setEnabled(false);
        barChart.setOnChartValueSelectedListener(this);
    }

    // a selected bar narrows the list to that employee or group
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight h) {
        // The entry data is the SalesPerformance attached in onListLoaded. The amount is shown
        // here without the unit suffix.
        SalesPerformance performance = (SalesPerformance) e.getData();
        TextViewUtils.setAmount(amountText, performance.AmountSum);
        // The target only changes when it differs, but reload runs either way, so tapping the same
        // bar again still fetches again.
        if (queryRangeType != performance.QueryRangeType || empOrGroupId != performance.ID) {
            queryRangeType = performance.QueryRangeType;
            empOrGroupId = performance.ID;
        }
        reload();

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onResultOK(int requestCode, Intent data) {
        super.onResultOK(requestCode, data);
        switch (requestCode) {
            case 1:
                applyChanceResult(data);
                break;
            case 2:
                applyFilterResult(data);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SalesChance chance = (SalesChance) parent.getItemAtPosition(position);
        if (chance != null) {
            // Subtracting the header rows makes selectedPosition an index into the adapter's rows
            // rather than the list view's.
            selectedPosition = position - getListView().getHeaderViewsCount();
            startFragmentForResult("SalesChance", chance, SalesChanceHomeFragment.class, 1);
        }
    }

    private void applyChanceResult(Intent data) {
        SalesChance chance = (SalesChance) data.getSerializableExtra("SalesChance");
        if (chance == null) {
            // A missing chance extra removes the row; otherwise the returned chance replaces it.
            adapter.delete(selectedPosition);
        } else {
            adapter.update(selectedPosition, chance);
        }
    }

    private void applyFilterResult(Intent data) {
        filter = (SalesChanceFilter) data.getSerializableExtra("SalesFilter");
        TextViewUtils.setText(dateRangeText, filter.DateRangeName);
        // The list target is reset to the new filter's range type with ID 0. Both flags are reset
        // so the next load animates and highlights the first bar again.
        queryRangeType = filter.QueryRangeType;
        empOrGroupId = 0;
        animateOnLoad = true;
        firstLoad = true;
        reload();
    }
}
