/*
 * Shows a sales funnel dashboard. A request built from the filter fetches per-stage sums and a
 * list of sales chances. The sums become funnel segments, and the chances fill the list below. At
 * view creation the filter starts from defaults: a company-wide group for admins, the signed-in
 * employee otherwise. It is replaced by the result of the filter screen, after which the page
 * reloads. Selecting a segment switches the adapter to that stage's type and updates the stage
 * header. The row of a tapped chance is remembered so the edited or deleted chance returned by the
 * detail screen can be applied in place.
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
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.DateRangeEnum;
import com.ixlevel.checkin.enmu.QueryRangeType;
import com.ixlevel.checkin.enmu.SalesChanceOrderByEnum;
import com.ixlevel.checkin.enmu.SalesStageEnum;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesChanceAmountSum;
import com.ixlevel.checkin.entity.SalesChanceFilter;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.fragment.saleschance.SalesChanceHomeFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.chart.funnel.FunnelChartData;
import com.ixlevel.checkin.view.chart.funnel.FunnelChartView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetSalesFunnelRV;
import com.ixlevel.checkin.vo.out.GetSalesFunnelIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Acts as its own loaded-list, adapter-change and segment-selection listener; setupListViews and
 * onViewCreated do the registration.
 */
@ContentView
public class SalesFunnelFragment extends BaseListFragment
        implements BaseListFragment.ListDataCallback, FunnelChartView.OnSelectPositionListener, BaseListAdapter.DataChangeListener {

    @ViewId(id = R.id_alias.funnel_watch_range)
    private TextView watchRangeText;
    @ViewId(id = R.id_alias.funnel_date_range)
    private TextView dateRangeText;
    @ViewId(id = R.id_alias.funnel_photo)
    private ImageView photoImage;
    @ViewId(id = R.id_alias.funnel_total_amount)
    private TextView totalAmountText;
    @ViewId(id = R.id_alias.funnel_chart)
    private FunnelChartView funnelChart;

    @ViewId(id = R.id_alias.funnel_stage_name)
    private TextView stageNameText;
    @ViewId(id = R.id_alias.funnel_stage_amount)
    private TextView stageAmountText;

    /**
     * The current query filter. initDefaultFilter creates it and applyFilterResult replaces it as
     * a whole. buildRequest dereferences it without a check, so it has to be set before any
     * request is built.
     */
    private SalesChanceFilter filter;
    /**
     * Holds the last request built; buildRequest creates a new object on every call rather than
     * updating this one.
     */
    private GetSalesFunnelIN salesFunnelRequest;
    /**
     * The list position of the chance opened for detail, so applyChanceResult can update or remove
     * that same row when the result comes back.
     */
    private int selectedPosition;


    /**
     * The same adapter handed to the base class by createAdapter. It is kept so stage selection
     * and detail results can act on it directly.
     */
    private SalesChanceAdapter adapter;


    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the response is
        // parsed as GetSalesFunnelRV, which is the type onListLoaded casts to.
        return new TypeToken<GetSalesFunnelRV>() {
        }.getType();
    }

    @Override
    protected int getListHeaderLayoutId() {
        return R.layout_alias.layout_sales_funnel_header;
    }

    @Override
    protected String getMethodName() {
        return "GetSalesFunnel";
    }

    @Override
    protected Object buildRequest() {
        // Copies order, query range type, date range type and both dates from the filter into a
        // fresh request.
        salesFunnelRequest = new GetSalesFunnelIN();
        salesFunnelRequest.SalesChanceOrder = filter.SalesChanceOrder;
        salesFunnelRequest.QueryRangeType = filter.QueryRangeType;
        salesFunnelRequest.DateRangeType = filter.DateRangeType;
        salesFunnelRequest.BeginDate = filter.BeginDate;
        salesFunnelRequest.EndDate = filter.EndDate;
        // Only the first principal employee and the first group are sent, because the funnel
        // request carries a single ID of each. For example, a filter holding employees A and B
        // sends A's ID only.
        if (!CollectionUtils.isEmpty(filter.PrincipalEmployees))
            salesFunnelRequest.PrincipalEmployeeID = filter.PrincipalEmployees.get(0).ID;
        if (!CollectionUtils.isEmpty(filter.Groups))
            salesFunnelRequest.GroupID = filter.Groups.get(0).ID;


        // A fixed menu value sent with every funnel request.
        salesFunnelRequest.MenuID = 103;

        return salesFunnelRequest;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        adapter = new SalesChanceAdapter(getActivity());

        return adapter;
    }

    @Override
    protected void setupListViews() {
        // Registers this fragment for loaded-list and adapter-change callbacks, so onListLoaded
        // and onDataChanged run on each load.
        setToolbarTitleRes(R.string_alias.dashboard_funnel);
        setActionText(R.string_alias.filter);
        setDataListener(this);
        setNotifyListener(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The chart is given both refresh layouts that contain it. The listener set next delivers
        // segment taps to onSelectPosition.
        funnelChart.addScrollableParents(getRefreshLayout());
        funnelChart.addScrollableParents(getListRefreshLayout());
        funnelChart.setOnSelectPositionListener(this);

        // Builds the filter that buildRequest reads and fills the date range, watch range and
        // photo header from it.
        initDefaultFilter();
    }

    /**
     * Empty state goes by the stage sums, not by the list passed in; onListLoaded keeps the sums of
     * the last load.
     */
    @Override
    public void onDataChanged(ArrayList list) {
        if (CollectionUtils.isEmpty(amountSums)) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * Stage sums from the most recent response, which may be null or empty. onDataChanged decides
     * between the empty state and the content state from it.
     */
    private ArrayList<SalesChanceAmountSum> amountSums;

    @Override
    public void onListLoaded(BaseListRV response) {
        // The cast holds because getResponseType declares GetSalesFunnelRV.
        GetSalesFunnelRV rv = (GetSalesFunnelRV) response;
        // Stored before the empty check, so an empty response clears the previous sums and the
        // next onDataChanged shows the empty state.
        amountSums = rv.SalesChanceAmountSumList;
        // When there are no sums, the chart, total and stage texts keep their previous values.
        if (!CollectionUtils.isEmpty(rv.SalesChanceAmountSumList)) {
            int color;
            FunnelChartData item;
            ArrayList<FunnelChartData> funelData = new ArrayList<>();
            // The adapter starts on the first stage's type, matching the stage header filled
            // below.
            adapter.setSalesStageType(rv.SalesChanceAmountSumList.get(0).SalesStageType);
            for (SalesChanceAmountSum amountSum : rv.SalesChanceAmountSumList) {
                // Each segment takes its colour from getStageColor and is flagged when its stage
                // is WIN. It carries its sum object as data for onSelectPosition.
                color = getStageColor(SalesStageEnum.fromValue(amountSum.SalesStageType));
                item = new FunnelChartData(amountSum.AmountSum, amountSum.SalesStageType == SalesStageEnum.WIN.getValue(), color, amountSum);

                funelData.add(item);
            }

            funnelChart.refreshFunelChartDataList(funelData);
            TextViewUtils.setText(totalAmountText, TextViewUtils.formatNumber(rv.TotalAmount) + "元");
            // the first stage is shown as selected
            SalesChanceAmountSum stage = rv.SalesChanceAmountSumList.get(0);
            TextViewUtils.setText(stageNameText, stage.SalesStageTypeName);
            // The header shows the formatted amount with its unit, a slash, then the stage count
            // with its unit. onSelectPosition writes the same format.
            TextViewUtils.setText(stageAmountText, TextViewUtils.formatNumber(stage.AmountSum) + "元/" + stage.StageTypeCount + "个");
            stageAmountText.setTextColor(getStageColor(SalesStageEnum.fromValue(stage.SalesStageType)));

        }
    }

    @ClickIds(ids = R.id.btn_action)
    public void onClick(View view) {
        // Only the toolbar action button is wired here, and it opens the filter screen.
        if (view.getId() == R.id.btn_action) {
            openFilter();
        }
    }

    /**
     * Default filter: ordered by DEAD_LINE over the MONTH range. Admins get QueryRangeType GROUP
     * with one placeholder group of ID -1, named as the whole company. Everyone else gets
     * EMPLOYEE, with themselves as the only principal employee and their photo in the header.
     */
    private void initDefaultFilter() {
        filter = new SalesChanceFilter();
        filter.SalesChanceOrder = SalesChanceOrderByEnum.DEAD_LINE.getValue();
        filter.DateRangeType = DateRangeEnum.MONTH.getValue();
        filter.DateRangeName = DateRangeEnum.MONTH.toString();
        TextViewUtils.setText(dateRangeText, filter.DateRangeName);

        Employee employee = PreferenceUtils.getEmployee();
        if (employee != null && employee.IsAdmin) {
            filter.QueryRangeType = QueryRangeType.GROUP.getValue();
            filter.Groups = new ArrayList<>();
            EmployeeGroup group = new EmployeeGroup();
            group.Name = getString(R.string_alias.dashboard_all_company);
            group.ID = -1;
            filter.Groups.add(group);
            filter.WatchRangeName = group.Name;
            // A fixed drawable for the group view. applyFilterResult uses the same one when no
            // employee is selected.
            photoImage.setImageResource(2131232377);
        } else {
            filter.QueryRangeType = QueryRangeType.EMPLOYEE.getValue();
            filter.PrincipalEmployees = new ArrayList<>();
            filter.PrincipalEmployees.add(employee);
            filter.WatchRangeName = employee.Name;
            ImageLoadUtils.loadImage(photoImage, employee.Photo);
        }
        TextViewUtils.setText(watchRangeText, filter.WatchRangeName);
    }

    private void openFilter() {
        // Passes the current filter under "SalesFilter". Request code 2 routes the returned filter
        // to applyFilterResult.
        startFragmentForResult("SalesFilter", filter, SalesFilterFragment.class, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SalesChance chance = (SalesChance) parent.getItemAtPosition(position);
        // A null item at the tapped position is ignored.
        if (chance != null) {
            selectedPosition = position;
            // Request code 1 routes the detail screen's result to applyChanceResult.
            startFragmentForResult("SalesChance", chance, SalesChanceHomeFragment.class, 1);
        }
    }

    @Override
    protected void onResultOK(int requestCode, Intent data) {
        super.onResultOK(requestCode, data);
        // Codes match onItemClick (1) and openFilter (2); any other code is ignored here.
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
    public void onSelectPosition(int position, FunnelChartData data) {
        // data.data holds the SalesChanceAmountSum attached to the segment in onListLoaded.
        SalesChanceAmountSum amountSum = (SalesChanceAmountSum) data.data;
        // Switches the list to the tapped stage, then rewrites the header in the same format
        // onListLoaded uses.
        adapter.setSalesStageType(amountSum.SalesStageType);
        TextViewUtils.setText(stageNameText, amountSum.SalesStageTypeName);
        TextViewUtils.setText(stageAmountText, TextViewUtils.formatNumber(amountSum.AmountSum) + "元/" + amountSum.StageTypeCount + "个");
        stageAmountText.setTextColor(getStageColor(SalesStageEnum.fromValue(amountSum.SalesStageType)));
    }

    private int getStageColor(SalesStageEnum stageEnum) {
        // Any stage not listed in the switch keeps the default colour. The chosen resource id is
        // resolved to a colour value through the application's resources.
        int color = R.color_alias.stage_color_default;
        switch (stageEnum) {
            case DEMAND:
                color = R.color_alias.stage_color_demand;
                break;
            case SOLUTION_PRICE:
                color = R.color_alias.stage_color_solution_price;
                break;
            case NEGOTIATION:
                color = R.color_alias.stage_color_negotiation;
                break;
            case WIN:
                color = R.color_alias.stage_color_win;
                break;
        }
        return CheckInApplication.getInstance().getResources().getColor(color);
    }

    private void applyChanceResult(Intent data) {
        SalesChance chance = (SalesChance) data.getSerializableExtra("SalesChance");
        if (chance == null) {
            // A missing chance extra is treated as deletion and removes the row. Otherwise the row
            // at selectedPosition is replaced by the returned chance.
            adapter.delete(selectedPosition);
        } else {
            adapter.update(selectedPosition, chance);
        }
    }

    private void applyFilterResult(Intent data) {
        // Replaces the whole filter. The header texts and photo follow it, and reload then builds
        // a new request from it through buildRequest.
        filter = (SalesChanceFilter) data.getSerializableExtra("SalesFilter");

        TextViewUtils.setText(watchRangeText, filter.WatchRangeName);
        TextViewUtils.setText(dateRangeText, filter.DateRangeName);
        // Shows the first principal employee's photo when any are selected, otherwise the fixed
        // group image.
        if (!CollectionUtils.isEmpty(filter.PrincipalEmployees))
            ImageLoadUtils.loadImage(photoImage, filter.PrincipalEmployees.get(0).Photo);
        else
            photoImage.setImageResource(2131232377);

        reload();
    }
}
