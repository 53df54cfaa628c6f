/*
 * Shows a paged list of GPS sign-in records for one period, filtered either to a single employee
 * or by employee IDs, sign types and groups from the fragment arguments, and opens a detail screen
 * when a record is tapped. onActivityCreated runs initView, which reads the arguments, binds the
 * views, loads all employees from EmployeeDao and shows a loading dialog. It then runs initData,
 * which posts the query, and initEvent. The shared page counter is set by the pull listener and
 * rolled back by the callback when a request fails or returns no further rows. Each returned
 * record gets its display name and photo from the local employees before it reaches the adapter.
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
import android.widget.Toast;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SignInDetailActivity;
import com.ixlevel.checkin.adapter.GpsDataAdapter2;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetGPSDataQuickQueryIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 频率排名详细界面
 */
public class FrequencyRankDetailFragment extends BasestFragment {
    private View rootView;
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private GpsDataAdapter2 adapter;
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Local copy of all employees, read once in initView; used only to fill the name and photo of
     * each returned record by matching the employee ID.
     */
    private ArrayList<Employee> employees;
    private LoadingDialog loadingDialog;
    private RelativeLayout emptyView;
    // 时间选项
    private String[] timeOptions = {"今日", "昨日", "本月", "上月"};
    /**
     * Index into timeOptions, read from the arguments; it picks both the date range sent to the
     * server and the title prefix.
     */
    private int selectTimePosition = 0;
    /**
     * Zero-based page index sent with every query: page 0 replaces the list, higher pages are
     * appended to it.
     */
    private int page;

    /**
     * Holds one ID when the screen is opened for a single employee, otherwise the list passed as
     * empIDs; null or empty means no employee filter is sent.
     */
    private ArrayList<Integer> employeeIds;
    private ArrayList<Integer> signTypes;
    private List<Integer> groupIds;// 选择的部门ID
    private String signTypeName;
    private String employeeName;
    /**
     * List given to the adapter when the first page arrives; item clicks look up the tapped record
     * in it by row position.
     */
    private List<GPSData> gpsDatas;

    /**
     * Builds the quick-query request from the current page, filters and period, and posts it; the
     * callback decides whether the reply replaces or extends the list.
     */
    private void initData() {
        // 当请求数据时让刷新控件RefreshLayout显示刷新状态
        swipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
            }
        });

        // 请求网络获取数据
        GetGPSDataQuickQueryIn getGPSDataQuickQueryIn = new GetGPSDataQuickQueryIn();
        getGPSDataQuickQueryIn.EmployeeID = PreferenceUtils.getEmployeeID();
        getGPSDataQuickQueryIn.Page = page;
        // Fixed menu ID sent with every query from this screen; the ranking screen sends the same
        // value.
        getGPSDataQuickQueryIn.MenuID = 83;
        // Each filter is set only when its list has items, so a null or empty list leaves that
        // filter out of the request.
        if (!CollectionUtils.isEmpty(employeeIds)) {
            getGPSDataQuickQueryIn.setFilterEmployeeIDs(employeeIds);
        }
        if (!CollectionUtils.isEmpty(signTypes)) {
            getGPSDataQuickQueryIn.setFilterGPSDataTypes(signTypes);
        }
        if (!CollectionUtils.isEmpty(groupIds)) {
            getGPSDataQuickQueryIn.setFilterGroupIDs(groupIds);
        }
        // The period label selects the range: element 0 of the returned pair is the begin date and
        // element 1 is the end date.
        String[] times = DateUtils.getPeriodRangeToToday(timeOptions[selectTimePosition]);
        getGPSDataQuickQueryIn.setBeginDate(times[0]);
        getGPSDataQuickQueryIn.setEndDate(times[1]);

        // TypeToken keeps the generic BaseListRV<GPSData> type so the list reply can be parsed; a
        // plain class literal would lose the element type.
        Type type = new TypeToken<BaseListRV<GPSData>>() {
        }.getType();

        ResponseCallback<BaseListRV<GPSData>> callback = new
                ResponseCallback<BaseListRV<GPSData>>(type) {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // Undoes the increment made by a bottom pull so that the same page is
                        // requested again next time; page 0 is never lowered below zero.
                        if (page > 0) {
                            page--;
                        }
                        swipyRefreshLayout.setRefreshing(false);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipyRefreshLayout.setRefreshing(false);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseListRV<GPSData> result) {
                        loadingDialog.dismiss();
                        // Only a Result of "ok" is shown; for any other value this method leaves
                        // the list and the page unchanged.
                        if (result.Result.equals("ok")) {
                            // 给头像和姓名赋值
                            if (null != employees) {
                                for (int i = 0; i < result.ListData.size(); i++) {
                                    GPSData gpsData = result.ListData.get(i);

                                    // 通过遍历 Employee 找到对应员工，填充姓名和头像
                                    for (int j = 0; j < employees.size(); j++) {
                                        Employee employee = employees.get(j);

                                        if (employee.getID() == gpsData.EmployeeID) {
                                            gpsData.EmployeeName = employee.Name + "-" + employee
                                                    .GroupName;
                                            gpsData.EmployeePhoto = employee.Photo;
                                        }
                                    }
                                }

                            }

                            // 当第一页数据为空时隐藏ListView，显示空白界面，否则增加刷新适配器数据
                            if (page == 0) {
                                if (result.ListData.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    swipyRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    // A fresh adapter replaces any earlier one, so a top pull
                                    // drops the pages that were appended before it.
                                    gpsDatas = result.ListData;
                                    adapter = new GpsDataAdapter2(gpsDatas, getActivity(), 0);
                                    listView.setAdapter(adapter);
                                }
                            } else {
                                // An empty later page takes back the bottom-pull increment. For
                                // example, if page 3 comes back empty, page returns to 2 and the
                                // next pull asks for page 3 again.
                                if (result.ListData.size() == 0) {
                                    page--;
                                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    // 刷新数据
                                    adapter.addData(result.ListData);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseListRV<GPSData> returnValue) {
                        // Applies the same page rollback as onFailure for a reply that the
                        // callback reports as a failed result.
                        if (page > 0) {
                            page--;
                        }
                    }
                };
        // Results of this post arrive only through the callback above, so page and adapter changes
        // happen when the reply comes back.
        ApiClient.getInstance().postGps("GetGPSDataQuickQuery", getGPSDataQuickQueryIn, callback);

    }

    // 上拉加载时改变page的值，下拉刷新时重置为0
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull restarts at page 0; any other direction asks for the next page, and the
            // callback takes that increment back on an empty or failed reply.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
                initData();
            } else {
                page++;
                initData();
            }
        }
    };

    private void initEvent() {
        // listView的点击事件，查看签到详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped record to SignInDetailActivity under the key ExtraGPSData;
                // putExtra accepts it only because GPSData is Serializable or Parcelable.
                GPSData selectedGPSData = gpsDatas.get(position);

                Intent intent = new Intent(getActivity(), SignInDetailActivity.class);
                intent.putExtra("ExtraGPSData", selectedGPSData);
                startActivity(intent);
            }
        });

        // 返回按钮，返回上一视图
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }

    private void initView() {
        // 获取上一界面传递过来的时间选项索引
        selectTimePosition = (int) getArguments().getSerializable("selectTimePosition");
        // employeeID defaults to -1. Any other value means the screen was opened for one employee,
        // and the same variable chooses the title below.
        int type = getArguments().getInt("employeeID", -1);
        //如果是点击的频率排名中的次数排名就是有员工ID
        if (type != -1) {
            employeeIds = new ArrayList<>();
            employeeIds.add(type);
            employeeName = getArguments().getString("employeeName");
            //否则按签到类型显示
        }else {
            signTypeName = getArguments().getString("signTypeName");
            // A missing key yields null from getSerializable; initData treats null the same as an
            // empty list, so no filter is sent.
            employeeIds = (ArrayList<Integer>) getArguments().getSerializable("empIDs");
        }
        signTypes = (ArrayList<Integer>) getArguments().getSerializable("signTypes");
        groupIds = (ArrayList<Integer>) getArguments().getSerializable("groupIDs");
        rootView = getView();
        // Reads all employees from the local database on the calling thread, before any request,
        // so the callback can fill in names.
        employees = new EmployeeDao(getActivity()).getAll();
        backButton = rootView.findViewById(R.id.img_left);
        // 设置标题
        titleView = rootView.findViewById(R.id.text_mid);
        // The title is the period label joined by a dash to either the sign type name or the
        // employee name.
        if (type == -1) {
            titleView.setText(timeOptions[selectTimePosition] + "-" + signTypeName);
        } else {
            titleView.setText(timeOptions[selectTimePosition] + "-" + employeeName);
        }

        listView = rootView.findViewById(R.id.listview);
        emptyView = rootView.findViewById(R.id.empty_layout);
        swipyRefreshLayout = rootView.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(refreshListener);
        // BOTH turns on the top pull, which reloads, and the bottom pull, which fetches the next
        // page, both handled in refreshListener.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // 设置点击外部不消失
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        // The callback of the first request dismisses this dialog on success, failure or finish.
        loadingDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frequency_rank_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
