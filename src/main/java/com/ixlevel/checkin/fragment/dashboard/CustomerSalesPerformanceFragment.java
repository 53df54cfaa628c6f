/*
 * Shows customer sales performance as a bar chart above a list of sales chances, driven by a
 * SalesChanceFilter. setupListViews builds a default filter from the stored employee and
 * configures the chart; buildRequest turns the filter plus the selected customerId into a
 * GetCustomerSalesPerformance request; onListLoaded draws one bar per customer and fills the title
 * and totals. Tapping a bar sets customerId and reloads, a filter-screen result replaces the
 * filter and reloads, and a sales-chance result updates or deletes the tapped row. needAnimate and
 * needHighlight make the chart animate and highlight its first bar only on the first load after
 * each filter change.
 */
package com.ixlevel.checkin.fragment.dashboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetSalesPerformanceRV;
import com.ixlevel.checkin.vo.out.GetCustomerSalesPerformanceIN;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.gson.reflect.TypeToken;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 客户业绩分析的的图表界面
 */
@ContentView
public class CustomerSalesPerformanceFragment extends BaseListFragment implements BaseListFragment.ListDataCallback, BaseListAdapter.DataChangeListener, com.github.mikephil.charting.listener.OnChartValueSelectedListener {

    @ViewId(id = R.id.barChart)
    private BarChart barChart;
    @ViewId(id = R.id.tvWatchRange)
    private TextView tvWatchRange;
    @ViewId(id = R.id.tvDateRangeName)
    private TextView tvDateRange;
    @ViewId(id = R.id.tvTitle)
    private TextView tvTitle;
    @ViewId(id = R.id.tvAmount)
    private TextView tvAmount;
    @ViewId(id = R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewId(id = R.id.ivPhoto)
    private ImageView ivPhoto;

    /**
     * Current query settings: created in initDefaultFilter, replaced wholesale by applyFilter, and
     * read by buildRequest on every load.
     */
    private SalesChanceFilter salesChanceFilter;

    /**
     * Both start true, are cleared after the first non-empty result and set back to true in
     * applyFilter; an empty result leaves them as they are, so the next non-empty load still
     * animates and highlights.
     */
    private boolean needHighlight = true;
    private boolean needAnimate = true;

    /**
     * List position saved in onItemClick so the sales-chance result (request code 1) updates or
     * deletes the same row.
     */
    private int clickedPosition;

    /**
     * ID of the customer whose bar is selected, sent as CustomerID. It is set from
     * SelectedSalesPerformance after a load and from a tapped bar, and reset to 0 when a new
     * filter is applied.
     */
    private int customerId;

    private ArrayList<SalesChanceAmountSum> amountSums;
    /**
     * Kept from createAdapter so onSalesChanceResult can edit rows directly.
     */
    private SalesChanceAdapter salesChanceAdapter;

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "GetCustomerSalesPerformance";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<GetSalesPerformanceRV>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        GetCustomerSalesPerformanceIN in = new GetCustomerSalesPerformanceIN();
        in.SalesChanceOrder = salesChanceFilter.SalesChanceOrder;
        in.QueryRangeType = salesChanceFilter.QueryRangeType;
        in.DateRangeType = salesChanceFilter.DateRangeType;
        in.BeginDate = salesChanceFilter.BeginDate;
        in.EndDate = salesChanceFilter.EndDate;
        // The ID list depends on the scope: EMPLOYEE sends the principal employees' IDs, GROUP
        // sends the group IDs, and GROUP with no groups leaves EmpOrGroupIDs unset. An admin's
        // default filter sends the single pseudo-group with ID -1.
        if (in.QueryRangeType == QueryRangeType.EMPLOYEE.getValue()) {
            in.EmpOrGroupIDs = EmployeeIdUtils.getIds(salesChanceFilter.PrincipalEmployees);
        } else if (in.QueryRangeType == QueryRangeType.GROUP.getValue()) {
            if (!CollectionUtils.isEmpty(salesChanceFilter.Groups))
                in.EmpOrGroupIDs = EmployeeIdUtils.getIds(salesChanceFilter.Groups);
        }

        // customerId narrows the request to the selected bar's customer; right after applyFilter
        // it is 0.
        in.CustomerID = customerId;
        in.MenuID = 103;
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        salesChanceAdapter = new SalesChanceAdapter(getActivity());
        salesChanceAdapter.setHideCustomerName(true);
        return salesChanceAdapter;
    }

    @Override
    protected void setupListViews() {
        setToolbarTitleRes(R.string.customer_analyze);
        setActionText(R.string.filter);
        setDataListener(this);
        setNotifyListener(this);
        //无论是否有数据都显示内容
        setAlwaysShowContent(true);
        // initDefaultFilter has to run before the first load because buildRequest reads
        // salesChanceFilter; initChart registers this fragment as the chart's selection listener.
        initDefaultFilter();
        initChart();
    }

    /**
     * 计算销售额总计
     */
    private float calcTotalAmount(GetSalesPerformanceRV rv) {
        float total = 0;
        // Sums AmountSum over the returned performances, e.g. bars of 1200.5 and 300 give 1500.5;
        // a null response or empty list gives 0.
        if (rv == null || CollectionUtils.isEmpty(rv.SalesPerformances)) return total;
        for (SalesPerformance amount : rv.SalesPerformances) {
            total += amount.AmountSum;
        }
        return total;
    }

    @Override
    public void onListLoaded(BaseListRV response) {
        GetSalesPerformanceRV rv = (GetSalesPerformanceRV) response;
        // Title and amount are reset first, so an empty result or a response without
        // SelectedSalesPerformance shows the generic title with 0.
        tvTitle.setText("客户业绩");
        TextViewUtils.setAmount(tvAmount, 0.0F, "元");
        float totalAmount = calcTotalAmount(rv);
        if (rv == null || CollectionUtils.isEmpty(rv.SalesPerformances)) {
            // An empty BarData clears the bars left from the previous result instead of keeping
            // the old chart.
            barChart.setData(new com.github.mikephil.charting.data.BarData());
            barChart.invalidate();
        } else {
            ArrayList<BarEntry> yVals = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            int count = 0;
            for (SalesPerformance amount : rv.SalesPerformances) {
                // The x index is the position in the response, and the SalesPerformance is
                // attached as entry data so onValueSelected can read it back.
                yVals.add(new BarEntry(amount.AmountSum, count, amount));

                String name;
                // Labels are shortened only when there is more than one bar: a name longer than 4
                // characters keeps its first 3 plus "...", so a 6-character name becomes 3
                // characters and an ellipsis; a 4-character name, or the name of a lone bar, is
                // kept whole.
                if (amount.Name.length() > 4 && rv.SalesPerformances.size() > 1) {
                    name = amount.Name.substring(0, 3) + "...";
                } else {
                    name = amount.Name;
                }

                xVals.add(name);
                count++;
            }
            com.github.mikephil.charting.data.BarDataSet barDataSet = new com.github.mikephil.charting.data.BarDataSet(yVals, "Data Set");
            barDataSet.setColors(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS);
            barDataSet.setDrawValues(false);
            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, barDataSet);
            barChart.setData(data);
            barChart.invalidate();
            if (needAnimate) {
                barChart.animateY(800);
                needAnimate = false;  //只在首次加载时执行动画
            }

            // The customer selected by the server sets the title, the amount and customerId, so
            // the next request stays on that customer.
            SalesPerformance salesPerformance = rv.SelectedSalesPerformance;
            if (salesPerformance != null) {
                String name;
                // At most 10 characters are kept before the ellipsis; an 11-character name shows
                // its first 10 plus "...".
                if (salesPerformance.Name.length() > 10) {
                    name = salesPerformance.Name.substring(0, 10) + "...";
                } else {
                    name = salesPerformance.Name;
                }
                tvTitle.setText(name + " 业绩");

                TextViewUtils.setAmount(tvAmount, salesPerformance.AmountSum, "元");
                customerId = salesPerformance.ID;
            }

            if (needHighlight) {
                //手动选中第一个bar
                barChart.highlightValue(0, 0);
                needHighlight = false;
            }
        }
        // The total is written even for an empty result, where it is 0.
        TextViewUtils.setAmount(tvTotalAmount, totalAmount, "元");
    }

    private void applyFilter(Intent data) {
        // The returned filter replaces the current one entirely; the labels and photo are
        // refreshed from it before the reload.
        salesChanceFilter = (SalesChanceFilter) data.getSerializableExtra("SalesFilter");
        TextViewUtils.setText(tvWatchRange, salesChanceFilter.WatchRangeName);
        TextViewUtils.setText(tvDateRange, salesChanceFilter.DateRangeName);
        // Resetting customerId drops the customer chosen under the old filter, so the request is
        // built from the new scope alone.
        customerId = 0;
        // One employee shows that employee's photo, several show the default header, and a group
        // scope with no employees shows the department image.
        if (!CollectionUtils.isEmpty(salesChanceFilter.PrincipalEmployees)) {
            if (salesChanceFilter.PrincipalEmployees.size() == 1) {
                //显示选中员工的头像
                ImageLoadUtils.loadImage(ivPhoto, salesChanceFilter.PrincipalEmployees.get(0).Photo);
            } else {//多员工头像设置为统一背景
                ivPhoto.setImageResource(R.drawable.header_default);
            }
        } else {
            //部门背景
            ivPhoto.setImageResource(R.drawable.department);
        }

        //重置时，重新动画
        needAnimate = true;
        needHighlight = true;
        reload();
    }

    private void initChart() {
        // Description, bar shadow, grid and legend are turned off, and the x labels sit at the
        // bottom with label spacing 0, leaving only the bars and the customer names.
        barChart.setDescription("");

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);


        barChart.getLegend().setEnabled(false);


        barChart.setOnChartValueSelectedListener(this);
    }

    private void initDefaultFilter() {
        // The default orders by deadline, uses the MONTH date range and allows multiple choice in
        // the scope picker.
        salesChanceFilter = new SalesChanceFilter();
        salesChanceFilter.SalesChanceOrder = SalesChanceOrderByEnum.DEAD_LINE.getValue();
        salesChanceFilter.DateRangeType = DateRangeEnum.MONTH.getValue();
        DateRangeEnum dateRangeEnum = DateRangeEnum.MONTH;
        salesChanceFilter.DateRangeName = dateRangeEnum.toString();
        salesChanceFilter.mulityChoice = true;
        TextViewUtils.setText(tvDateRange, salesChanceFilter.DateRangeName);

        //获取本地存储的对象
        Employee employeeInfo = PreferenceUtils.getEmployeeInfo();
        // Admins start with a company-wide group scope, using a pseudo-group with ID -1; other
        // users start scoped to their own stored employee record as the only principal.
        if (employeeInfo != null && employeeInfo.IsAdmin) {
            salesChanceFilter.Groups = new ArrayList<EmployeeGroup>();
            EmployeeGroup group = new EmployeeGroup();
            group.ID = -1;
            group.Name = "全公司";
            salesChanceFilter.Groups.add(group);
            salesChanceFilter.WatchRangeName = getString(R.string.whole_company);
            salesChanceFilter.QueryRangeType = QueryRangeType.GROUP.getValue();
            ivPhoto.setImageResource(R.drawable.department);
        } else {
            salesChanceFilter.QueryRangeType = QueryRangeType.EMPLOYEE.getValue();
            salesChanceFilter.PrincipalEmployees = new ArrayList<Employee>();
            salesChanceFilter.PrincipalEmployees.add(employeeInfo);
            salesChanceFilter.WatchRangeName = employeeInfo.Name;
            //显示员工信息照片
            ImageLoadUtils.loadImage(ivPhoto, employeeInfo.Photo);
        }

        tvWatchRange.setText(salesChanceFilter.WatchRangeName);
    }

    @ClickIds(ids = R.id.btn_action)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                startFilter();
                break;
        }
    }


    private void startFilter() {
        // Request code 2 routes the result to applyFilter; the filter goes out under
        // "SalesFilter", the key the filter screen reads and returns it under.
        startFragmentForResult("SalesFilter", salesChanceFilter, SalesFilterFragment.class, 2);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SalesChance salesChance = (SalesChance) parent.getItemAtPosition(position);
        // A null item leaves clickedPosition unchanged and opens nothing.
        if (salesChance != null) {
            clickedPosition = position;
            // Request code 1 routes the returned sales chance to onSalesChanceResult.
            startFragmentForResult("SalesChance", salesChance, SalesChanceHomeFragment.class, 1);
        }
    }

    @Override
    protected void onResultOK(int requestCode, Intent data) {
        super.onResultOK(requestCode, data);
        // Request code 1 comes from the sales-chance screen and 2 from the filter screen; other
        // codes are ignored.
        switch (requestCode) {
            case 1:
                onSalesChanceResult(data);
                break;
            case 2:

                applyFilter(data);
                break;
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onDataChanged(ArrayList list) {
        if (CollectionUtils.isEmpty(amountSums)) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected int getListHeaderLayoutId() {
        return R.layout.listheader_customer_sales_performance;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, com.github.mikephil.charting.highlight.Highlight highlight) {
        // The entry data is the SalesPerformance attached in onListLoaded.
        SalesPerformance salesPerformance = (SalesPerformance) e.getData();

        // Tapping the bar that is already selected does nothing; any other bar updates the title
        // and amount and reloads the list for that customer.
        if (customerId != salesPerformance.ID) {
            String name;
            if (salesPerformance.Name.length() > 10) {
                name = salesPerformance.Name.substring(0, 10) + "...";
            } else {
                name = salesPerformance.Name;
            }
            tvTitle.setText(name + " 业绩");
            TextViewUtils.setAmount(tvAmount, salesPerformance.AmountSum, "元");
            customerId = salesPerformance.ID;
            reload();
        }
    }

    private void onSalesChanceResult(Intent data) {
        SalesChance salesChance = (SalesChance) data.getSerializableExtra("SalesChance");
        // A missing "SalesChance" extra deletes the row at clickedPosition; otherwise the returned
        // object replaces that row.
        if (salesChance == null) {
            salesChanceAdapter.delete(clickedPosition);
        } else {
            salesChanceAdapter.update(clickedPosition, salesChance);
        }
    }

}
