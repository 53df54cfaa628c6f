/*
 * Shows one employee's visit plans for a period chosen on the calling screen, with a back button
 * and a tap-through to each plan's details. bindViews must run first: it reads the employee name,
 * the ID and the period index from the arguments and prepares the views and the adapter. initData
 * then posts one GetPatrolStorePlanListByWeek request for that employee and period, and initEvent
 * wires the clicks. A non-empty response fills PatrolPlanAdapter; an empty one swaps the whole
 * refresh layout for the empty layout. A swipe in either direction calls initData again.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.PatrolPlanAdapter;
import com.ixlevel.checkin.enmu.PlanFilterType;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.plan.PlanDetailFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetPatrolStorePlanListByWeek;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
* @explain 拜访计划完成率详情
**/
public class PlanCompletionRateDetailFragment extends BasestFragment {

    private SwipyRefreshLayout refreshLayout; //刷新
    private ListView listView;
    private TextView titleText;
    private ImageView backButton;
    private int pageIndex;
    private PatrolPlanAdapter planAdapter;
    /**
     * Holds only the employee ID when one was passed; otherwise it stays empty and is left out of
     * the request.
     */
    private ArrayList<Integer> principalIds;//责任人id

    private String employeeName;
    private RelativeLayout emptyLayout;

    private int employeeId;
    /**
     * 时间标签数据
     */
    private String[] timeLabels = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    /**
     * Index into timeLabels, taken from the selectTimePosition argument; it sets both the title
     * prefix and the date range.
     */
    private int selectedTimePosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_plan_completion_rate_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData reads employeeId, principalIds and selectedTimePosition and uses the bound
        // views, so bindViews has to come before it.
        bindViews(view);
        //加载数据
        initData();
        //加载事件
        initEvent();
    }

    private void bindViews(View view) {

        // The name is read with getSerializable and cast, so the argument must be stored as a
        // String under employeeName.
        employeeName = (String) getArguments().getSerializable("employeeName");
        principalIds = new ArrayList<>();

        //员工Id
        employeeId = getArguments().getInt("employeeID",-1);
        if(employeeId!=-1){
            principalIds.add(employeeId);
        }
        selectedTimePosition = (Integer) getArguments().getSerializable("selectTimePosition");

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.list_view);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        titleText = (TextView) view.findViewById(R.id.title_text);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.line_chart_empty_layout);
        // BOTH lets the list be pulled from the top and from the bottom; each pull calls
        // refreshListener.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);
        planAdapter = new PatrolPlanAdapter(getActivity(),false);
        // For example, position 2 puts 本周 before 拜访计划- and the employee name.
        titleText.setText(timeLabels[selectedTimePosition]+"拜访计划-"+employeeName);

    }

    private void initData() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            } });

        GetPatrolStorePlanListByWeek in = new GetPatrolStorePlanListByWeek();
        in.EmployeeID = employeeId;
        in.CompanyID = PreferenceUtils.getCompanyId();
        in.MenuID = 86;

        // Plans are requested with the in-charge filter and, when an ID is known, with this
        // employee as principal.
        in.PlanFilterType = PlanFilterType.INCHARGE.getValue();
        // The plan range comes from the same label as the rank screen.

        String[] arr = DateUtils.getPeriodRangeToToday(timeLabels[selectedTimePosition]);
        in.BeginDate = arr[0];
        in.EndDate = arr[1];
        if(null!=principalIds&&!principalIds.isEmpty()){
            in.PrincipalIds = principalIds;
        }

        //获取周视图计划数据
        Type dataBeanType = new TypeToken<BaseListRV<PatrolStorePlan>>() {
        }.getType();
        ApiClient.getInstance().postFmcg(
                "GetPatrolStorePlanListByWeek",

                in,
                new ResponseCallback<BaseListRV<PatrolStorePlan>>(dataBeanType) {
                    @Override
                    public void onFailure(Throwable e, String status) {
                        // Failure stops the spinner, then hands over to the base callback.
                        refreshLayout.setRefreshing(false);
                        super.onFailure(e, status);
                    }

                    @Override
                    public void onSuccess(BaseListRV<PatrolStorePlan> rv) {
                        // An empty result hides the refresh layout itself, and nothing in this
                        // class shows it again; the spinner is not stopped in this branch.
                        if (CollectionUtils.isEmpty(rv.ListData)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            refreshLayout.setRefreshing(false);
                            // On every success the adapter is refreshed and set again, so each
                            // response replaces the plans on screen.
                            planAdapter.refresh(rv.ListData);
                            listView.setAdapter(planAdapter);
                        }
                    }
                });



    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fragmentName = PlanDetailFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                // The position is used without an offset, so row n opens the plan at index n of
                // the adapter data; the plan goes whole to PlanDetailFragment as a Serializable
                // extra.
                intent.putExtra("PatrolStorePlan",(Serializable) planAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新事件监听器对象
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Both directions call initData, which builds the same request for the full period, so
            // either swipe reloads the whole list.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageIndex = 0;
                initData();
            } else {
                pageIndex++;
                initData();
            }
        }
    };
}
