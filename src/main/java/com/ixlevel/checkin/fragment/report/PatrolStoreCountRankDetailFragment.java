/*
 * Shows the paged store-visit records behind a patrol ranking row, either the visits made by
 * selected employees or the visits to one store, over a chosen period. onViewCreated runs
 * initView, which reads the arguments and loads every local employee, then initData, which posts
 * GetPatrolStoreListByGroup, then initEvent. Before display, each returned record that matches a
 * local employee by creator ID gets that employee's ID, name with group, and photo. Paging follows
 * the refresh listener: a top pull restarts at page 0 with a new adapter, and a bottom pull
 * appends the next page. Tapping a record opens PatrolStoreFragment inside
 * FragmentContentActivity.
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
import com.ixlevel.checkin.adapter.PatrolStoreAdapter;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreModel;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetPatrolStoreListByGroupIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡店排行榜的详细排行查询Fragment
 */
public class PatrolStoreCountRankDetailFragment extends BasestFragment {

    private View rootView;
    private ListView listView;
    private SwipyRefreshLayout refreshLayout;
    private ImageView backButton; //返回按钮
    private TextView titleText; // 标题

    private PatrolStoreAdapter adapter; //巡店adapter

    /**
     * Holds the page-0 list that is handed to the adapter, and it is replaced on each top pull.
     */
    private List<PatrolStoreModel> models; //数据源列表

    private String[] dateRangeNames = new String[]{"\u4eca\u65e5", "\u6628\u65e5", "\u672c\u5468", "\u4e0a\u5468"
            , "\u672c\u6708", "\u4e0a\u6708", "\u8fd1\u4e09\u4e2a\u6708"};
    /**
     * Index into dateRangeNames, taken from the selectTimePosition argument. It picks both the
     * title prefix and the date range.
     */
    private int dateRangeIndex = 0;
    private RelativeLayout emptyView;

    private String employeeName;
    private ArrayList<Employee> employees;//员工对象

    private ArrayList<Integer> employeeIds;
    private ArrayList<Integer> visitTypes;
    /**
     * -1 means no store: the store filter is left off the request and the title uses the employee
     * form.
     */
    private int storeId;
    private String storeName;
    /**
     * Zero-based page index. It is reset to 0 on a top pull, incremented on a bottom pull, and
     * decremented when a later page is empty.
     */
    private int page;//页数

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                //刷新时，进行相关操作
                page = 0;
                initData();
            } else {
                page++;
                initData();
            }
        }
    };

    /**
     * 调用接口
     */
    private void initData() {
        //设置refreshLayout开始刷新，不然刚进入页面时不会显示加载，默认为没有刷新
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        //查询参数
        GetPatrolStoreListByGroupIn in = new GetPatrolStoreListByGroupIn();
        // The request carries the current user's employee ID from preferences together with menu
        // 86.
        in.EmployeeID = PreferenceUtils.getEmployeeId();
        in.Page = page;
        in.MenuID = 86;

        if (!CollectionUtils.isEmpty(employeeIds)) {
            in.setFilterEmployeeIDs(employeeIds);
        }
        // The store filter is sent only when a real store ID was passed.
        if (storeId != -1)
            in.setStoreId(storeId);
        if (!CollectionUtils.isEmpty(visitTypes)) {
            in.setFilterPatrolStoreItemIDs(visitTypes);
        }

        // Index 0 of the pair is the begin date and index 1 is the end date for the chosen period
        // name.
        String[] dateRange = DateUtils.getPeriodRangeToToday(dateRangeNames[dateRangeIndex]);
        in.setBeginDate(dateRange[0]);
        in.setEndDate(dateRange[1]);
        Type type = new TypeToken<BaseListRV<PatrolStoreModel>>() {
        }.getType();

        ApiClient.getInstance().postFmcg("GetPatrolStoreListByGroup", in, new ResponseCallback<BaseListRV<PatrolStoreModel>>(type) {
            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BaseListRV<PatrolStoreModel> o) {
                if (o.Result.equals("ok")) {
                    // Each record is checked against every local employee by CreatorID. Records
                    // with no match keep the server's values, and if several employees match, the
                    // last one wins.
                    if(employees!=null) {
                        for (int i = 0; i < o.ListData.size(); i++) {
                            PatrolStoreModel model = o.ListData.get(i);
                            System.out.println("----shop--id----" + model.ID);
                            for (int j = 0; j < employees.size(); j++) {
                                Employee e = employees.get(j);
                                if (e.getID() == model.CreatorID) {
                                    model.setEmployeeId(e.ID);
                                    // Example: name "Li" in group "East" gives the display name
                                    // "Li-East".
                                    model.EmployeeName = e.Name + "-" + e.getGroupName();
                                    model.EmployeePhoto = e.Photo;
                                }
                            }
                        }
                    }
                    //第一页
                    if (page == 0) {
                        //增加完信息后，才创建adapter
                        if (o.ListData.size() == 0) {
                            // An empty first page hides the refresh layout and shows emptyView,
                            // leaving no pull gesture on this screen.
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            return;
                        }
                        models = o.ListData;

                        // The adapter is created only after the employee details above have been
                        // filled into the records.
                        adapter = new PatrolStoreAdapter(getActivity(), models, 0);
                        //绑定数据源
                        listView.setAdapter(adapter);
                    }
                    //后面几页
                    else {
                        //没有数据了，要把页码再减下去
                        if (o.ListData.size() == 0) {
                            // Unlike the first-page case there is no return here, so addData is
                            // still called with the empty list.
                            page--;
                            ToastUtils.show("没有更多数据了");
                        }
                        adapter.addData(o.ListData);
                    }
                }
            }
        });
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // ListView的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle b = new Bundle();
                // The tapped row is passed on both as a serialized object and as its ID.
                PatrolStore ps = (PatrolStore) parent.getItemAtPosition(position);
                b.putSerializable("PatrolStore", ps);
                b.putInt("PatrolStoreID", ps.ID);

                SubMenuBtn btn = new SubMenuBtn();
                btn.cls = PatrolStoreFragment.class;
                String e = PatrolStoreFragment.class.getName();
                Intent it = new Intent();
                it.setClass(getActivity(), FragmentContentActivity.class);
                it.putExtra("EXTRA_FRAGMENT_NAME", e);
                it.putExtras(b);
                startActivity(it);
            }
        });
    }

    private void initView() {
        // The caller must pass employeeName and storeName as serializable values, because they are
        // read with getSerializable and cast to String.
        employeeName =  (String) getArguments().getSerializable("employeeName");

        //employeeIds是请求接口的参数
        employeeIds = (ArrayList<Integer>) getArguments().getSerializable("selectEmpIDs");
        // When selectEmpIDs is absent, the single employeeID argument is used instead. If that is
        // -1 as well, the list stays empty and no employee filter is sent.
        if(employeeIds==null){
            employeeIds = new ArrayList<>();
            int employeeID = getArguments().getInt("employeeID", -1);
            if (employeeID != -1) {
                employeeIds.add(employeeID);
            }
        }
        storeName = (String) getArguments().getSerializable("storeName");
        storeId = getArguments().getInt("storeID", -1);
        visitTypes = (ArrayList<Integer>) getArguments().getSerializable("visitTypes");
        // selectTimePosition must be present as an Integer, because unboxing a missing value
        // throws NullPointerException.
        dateRangeIndex = (Integer) getArguments().getSerializable("selectTimePosition");
        rootView = getView();

        // Loaded once here and reused by every page response to fill in employee names and photos.
        employees = new EmployeeDao(getActivity()).getAll();

        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        // Without a store the title shows the employee's name, and with a store it shows the
        // store's name.
        if (storeId == -1)
            titleText.setText(dateRangeNames[dateRangeIndex] + "拜访-" + employeeName);
        else
            titleText.setText(dateRangeNames[dateRangeIndex] + "被拜访-" + storeName);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.srl_patrol_rank_detail);
        listView = (ListView) rootView.findViewById(R.id.lv_patrol_rank_detail);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);

        // BOTH lets the same listener receive top pulls for reloading and bottom pulls for paging.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patrol_rank_detail, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // No setup happens here. The fragment is set up in onViewCreated.
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData needs refreshLayout, the filters and the
        // employee table that it prepares.
        initView();
        initData();
        initEvent();
    }
}
