/*
 * Shows the signed-in employee's own monthly report for the month chosen on the host activity's
 * time button and, when the user holds the viewing permission, a list of monthly reports they
 * received. Loading runs in a fixed order: a top pull resets the page and fetches the field
 * settings, and their success builds the card's field views and the list adapter before the report
 * list is requested. A bottom pull only advances the page and requests the list again. Each list
 * response sets myMonthlyReport and receivedReports, then refreshViews redraws the card and the
 * list. Detail and create screens are opened for a result, and onActivityResult tells the three
 * request codes apart.
 */
package com.ixlevel.checkin.fragment.monthlyreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.MonthlyReportCreateActivity;
import com.ixlevel.checkin.activity.MonthlyReportDetailActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.adapter.MonthlyReportAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.DailyPoint;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.entity.MonthlyReportCustomFieldValue;
import com.ixlevel.checkin.fragment.dailyreport.DailyReportBaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.vo.in.GetMonthlyReportAndMyReportByPermissionIn;
import com.ixlevel.checkin.vo.in.GetMonthlyReportFieldSettingRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetMonthlyReportAndMyReportByPermissionRv;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthlyReportFragment extends DailyReportBaseFragment {
    private Button monthButton;
    /**
     * Public; refreshReportCard shows it only when the user has no report, a monthly report is
     * required and the queried month is the current one.
     */
    public LinearLayout createLayout;
    private SwipyRefreshLayout refreshLayout;
    private View loadingView;
    private TextView statusText;
    private LinearListView listView;
    private TextView tipText;
    private View emptyView;
    private TextView receivedTitleText;
    private View reportCardView;
    private TextView titleText;
    private TextView updateDateText;
    private LinearLayout fieldLayout;
    private TextView commentCountText;
    private UrlTagImageView photoView;

    private ApiClient apiClient = ApiClient.getInstance();
    private CheckInApplication app = CheckInApplication.getInstance();
    /**
     * Each successful list response replaces this list rather than appending to it; without the
     * viewing permission it is an empty list.
     */
    private ArrayList<MonthlyReport> receivedReports;
    /**
     * Null means the user has not written a report for the queried month, which switches the card
     * to the tip and create layout.
     */
    private MonthlyReport myMonthlyReport;
    private Employee employee;
    private MonthlyReportAdapter reportAdapter;
    private DailyPoint dailyPoint;
    /**
     * Year and month parsed from the time button on the last list request; refreshReportCard
     * compares them with today to decide whether creating is offered.
     */
    private int queryMonth;
    private int queryYear;

    // 响应刷新事件
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // 下拉
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageIndex = 0;
                loadFieldSettings();
            } else {
                // 上拉
                pageIndex++;
                loadReportList();
            }
        }
    };

    /**
     * Zero-based page number sent as Page in each list request.
     */
    private int pageIndex = 0;
    private boolean hasNextPage;
    /**
     * Kept in the same order as fieldAdapter.fieldViews, because refreshReportCard reaches a
     * setting's view by the same index i.
     */
    private List<FieldSettingBase> fieldSettings;
    private CustomFieldManager fieldAdapter;
    /**
     * Set once onCreateView has built the views, so refreshData ignores calls that arrive earlier.
     */
    private boolean dataLoaded;

    /**
     * With a report, fills the card from it using the current field settings; without one, hides
     * the card and shows the tip, with or without the create layout.
     */
    private void refreshReportCard() {
        if (myMonthlyReport != null) {
            reportCardView.setVisibility(View.VISIBLE);
            createLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            titleText.setText(R.string.lbl_my_month_monthly_report);
            updateDateText.setText(myMonthlyReport.UpdateDate);

            // The converted values are cached in baseValues, so conversion runs only once for each
            // report object.
            if (!CollectionUtils.isEmpty(myMonthlyReport.Values) && myMonthlyReport.baseValues == null) {// 将对象转换为BaseCustomFieldValue
                myMonthlyReport.baseValues = new ArrayList<>();
                for (MonthlyReportCustomFieldValue value : myMonthlyReport.Values) {
                    myMonthlyReport.baseValues.add(fieldAdapter.createFieldValue(value.CompanyID, value.CustomFieldControlType, value.MonthlyReportCustomFieldSettingID, 0, value.Value));
                }
            }

            if (!CollectionUtils.isEmpty(fieldSettings)) {
                for (int i = 0; i < fieldSettings.size(); i++) {
                    FieldSettingBase setting = fieldSettings.get(i);
                    // 不为固定字段，加载对应数据
                    if (!setting.IsFixed && StringUtils.isEmpty(setting.FixedFieldName)) {
                        // 自定义字段，加载数据
                        fieldAdapter.fillFieldValue(setting, i, myMonthlyReport.baseValues, false);
                    } else if (setting.FixedFieldName.equals(FieldSettingBase.Title)) {
                        fieldAdapter.fieldViews.get(i).setContent(myMonthlyReport.Title,false);
                    } else if (setting.FixedFieldName.equals(FieldSettingBase.Content)) {
                        fieldAdapter.fieldViews.get(i).setContent(myMonthlyReport.Content,false);
                    } else if (setting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                        // The photo view is cleared before the report's URLs are added, so a
                        // repeat refresh does not duplicate photos, and it is hidden when the
                        // report has no photos.
                        Currency_Camera_Picture picture = (Currency_Camera_Picture) fieldAdapter.fieldViews.get(i);
                        picture.refreshDataUrls(new ArrayList<>());
                        if (myMonthlyReport.CommonPhotos != null) {
                            for (CommonPhoto commonPhoto : myMonthlyReport.CommonPhotos) {
                                picture.refreshDataUrl(commonPhoto.Url);
                            }
                        }
                        // 如果有数据则显示
                        if (myMonthlyReport.CommonPhotos != null && myMonthlyReport.CommonPhotos.size() > 0) {
                            picture.setVisibility(View.VISIBLE);
                        } else {
                            picture.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // A null comment list shows as zero comments.
            if (myMonthlyReport.Comments == null) {
                commentCountText.setText("0");
            } else {
                commentCountText.setText(String.valueOf(myMonthlyReport.Comments.size()));
            }

            // The avatar is loaded only when the employee has a photo URL; otherwise the view
            // keeps whatever image it had.
            if (!StringUtils.isEmpty(employee.getPhoto())) {
                ImageLoader.getInstance().displayImage(employee.getPhoto(), photoView, app.avatarOptions, new ImageLoadListener());
            }
        } else {
            tipText.setVisibility(View.VISIBLE);

            // If no monthly report is required, the tip says so and creating is hidden; otherwise
            // creating is offered only for the current month.
            if (!dailyPoint.IsNeedMonthlyReport) {
                tipText.setText(R.string.msg_not_need_current_monthly_report);
                createLayout.setVisibility(View.GONE);
            } else {
                // 查询日期为当前月份
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so adding 1 matches the 1-based month parsed from
                // the button: the third month gives 2 + 1 = 3.
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                if (queryYear == currentYear && queryMonth == currentMonth) {
                    createLayout.setVisibility(View.VISIBLE);
                } else {
                    createLayout.setVisibility(View.GONE);
                }
            }
            reportCardView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter exists only after field settings have loaded, so before that the list is left
     * untouched.
     */
    private void refreshReportAdapter() {
        if (reportAdapter != null) {
            reportAdapter.refresh(receivedReports);
            listView.notifyDataSetChanged();
        }
    }

    private void refreshViews() {
        loadingView.setVisibility(View.GONE);
        // 刷新卡片
        refreshReportCard();
        // 刷新列表
        refreshReportAdapter();
    }

    /**
     * Reads the stored DailyPoint and wires views. The time button is looked up in the host
     * activity's layout, not the fragment's, so the activity must contain it.
     */
    private void initViews() {
        dailyPoint = PreferenceUtils.getObject("DailyPoint", DailyPoint.class);
        monthButton = getActivity().findViewById(R.id.selectTime_btn);
        refreshLayout = (SwipyRefreshLayout) findView(R.id.srl_prt_example);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);
        listView = (LinearListView) findView(R.id.listview);
        loadingView = findView(R.id.layout_loading);
        statusText = (TextView) findView(R.id.tv_status);
        findView(R.id.ibtn_reload).setOnClickListener(clickListener);
        tipText = (TextView) findView(R.id.tv_send_today_report_tip);
        emptyView = findView(R.id.ll_default);
        receivedTitleText = (TextView) findView(R.id.tv_news_title);
        // Permission value 0 for this menu means the user cannot see subordinates' monthly
        // reports, so the received-reports title is hidden.
        if (PreferenceUtils.getInt("143DataAuthority") == 0) {// 无查看下属月报权限
            receivedTitleText.setVisibility(View.GONE);
        }
        tipText.setOnClickListener(clickListener);
        reportCardView = findView(R.id.ll_my_report);
        createLayout = (LinearLayout) findView(R.id.layout_create);
        createLayout.setOnClickListener(clickListener);
        titleText = reportCardView.findViewById(R.id.tv_title);
        updateDateText = reportCardView.findViewById(R.id.tv_date);
        fieldLayout = reportCardView.findViewById(R.id.rl_dailyreport_detail_container);
        fieldAdapter = new CustomFieldManager(fieldLayout, getActivity(), true, "", 2);
        commentCountText = reportCardView.findViewById(R.id.tv_comment_counts);
        photoView = reportCardView.findViewById(R.id.img_photo);
        reportCardView.setOnClickListener(clickListener);

        if (!dailyPoint.IsNeedMonthlyReport) {//不需要月报
            tipText.setText(R.string.msg_not_need_current_monthly_report);
            createLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reload resets the status text and repeats the full load; the create and card clicks open
     * their screens.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibtn_reload:
                    statusText.setText(getString(R.string.loading));
                    initData();
                    break;
                case R.id.layout_create:// 写月报
                    openCreateReport();
                    break;
                case R.id.ll_my_report:// 查看我的月报
                    openMyReportDetail();
                    break;
            }
        }
    };

    private int selectedPosition;
    /**
     * Remembers the tapped row so that the result with request code 3 can update that same row.
     */
    private LinearListView.OnItemClickListener itemClickListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int index) {
            selectedPosition = index;
            MonthlyReport item = reportAdapter.getItem(index);
            Intent i = new Intent(getActivity(), MonthlyReportDetailActivity.class);
            i.putExtra("Daily_Report_Detail", item);
            startActivityForResult(i, 3);
        }
    };

    private void openMyReportDetail() {
        if (myMonthlyReport != null) {
            Intent i = new Intent(getActivity(), MonthlyReportDetailActivity.class);
            i.putExtra("Daily_Report_Detail", myMonthlyReport);
            startActivityForResult(i, 1);
        }
    }

    /**
     * Refreshes the stored employee, shows the spinner and runs a top refresh, which reloads
     * settings and then the list.
     */
    private void initData() {
        employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Takes year and month from the button text. For a seven-character yyyy-MM text the month is
     * characters 5–6; for a six-character yyyy-M text it is everything from index 5. Any parse
     * failure is swallowed, leaving the values parsed so far or 0: a text shorter than four
     * characters sends year 0 and month 0.
     */
    public void loadReportList() {
        String method = monthButton.getText().toString().trim();
        int year = 0;
        int month = 0;
        try {
            year = Integer.parseInt(method.substring(0, 4));
            if (method.length() == 7)
                month = Integer.parseInt(method.substring(5, 7));
            else if (method.length() == 6)
                month = Integer.parseInt(method.substring(5));
        } catch (Exception ex) {
        }
        GetMonthlyReportAndMyReportByPermissionIn in = new GetMonthlyReportAndMyReportByPermissionIn();
        // Menu 143 is the same menu whose permission value is read from "143DataAuthority".
        in.MenuID = 143;
        in.Month = month;
        in.Year = year;
        // Stored before the response arrives, so the card judges the current month against what
        // was requested.
        queryMonth = month;
        queryYear = year;
        in.Page = pageIndex;
        // A TypeToken carries the generic response type for deserialization.
        Type type = new TypeToken<GetMonthlyReportAndMyReportByPermissionRv>(){}.getType();
        apiClient.postAttendance("GetMonthlyReportAndMyReportByPermission", in,
                new ResponseCallback<GetMonthlyReportAndMyReportByPermissionRv>(type) {
                    @Override
                    public void onFailulreResult(GetMonthlyReportAndMyReportByPermissionRv rv) {
                        super.onFailulreResult(rv);
                        // The fragment may have been detached while the request was in flight;
                        // touching views or resources then would fail.
                        if (!isAdded())
                            return;
                        ToastUtils.showRes(R.string.hint_cannot_link_server);
                        statusText.setText(getString(R.string.msg_loading_failed_try));
                    }

                    @Override
                    public void onSuccess(GetMonthlyReportAndMyReportByPermissionRv rv) {
                        if (!isAdded())
                            return;
                        if (rv != null) {
                            // Allowing both directions only when another page exists stops the
                            // bottom pull once the last page is reached.
                            if (rv.HasNext) {
                                refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            } else {
                                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            }
                            if ("ok".equals(rv.getResult())) {
                                // 我的月报：为null则未写月报，否则为写过的月报
                                myMonthlyReport = rv.MyMonthlyReport;
                                // Only users with the viewing permission get the received list and
                                // the empty view; others get an empty list with no further pages.
                                if (PreferenceUtils.getInt("143DataAuthority") != 0) {// 有查看下属月报权限
                                    receivedReports = rv.ListData;
                                    receivedTitleText.setText("我收到的月报");
                                    if (receivedReports == null || receivedReports.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    hasNextPage = rv.HasNext;
                                } else {// 无查看下属月报权限
                                    hasNextPage = false;
                                    receivedReports = new ArrayList<>();
                                    emptyView.setVisibility(View.GONE);
                                }
                                // The card and list are redrawn only on an "ok" result; other
                                // results show the failure status and the server's message.
                                refreshViews();
                            } else {
                                statusText.setText(getString(R.string.msg_loading_failed_try));
                                ToastUtils.showText(rv.getResult());
                            }
                        } else {
                            statusText.setText(getString(R.string.msg_loading_failed_try));
                            ToastUtils.showRes(R.string.hint_cannot_link_server);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner once the request finishes, whichever way it ended.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Must succeed before the list is useful, because it creates the adapter and the field views
     * the list and card fill.
     */
    public void loadFieldSettings() {
        ApiClient.getInstance().postAttendance("GetMonthlyReportFieldSetting", new BaseIN(),
                new ResponseCallback<GetMonthlyReportFieldSettingRv>(GetMonthlyReportFieldSettingRv.class) {
                    @Override
                    public void onFailulreResult(GetMonthlyReportFieldSettingRv rv) {
                        super.onFailulreResult(rv);
                        statusText.setText(getString(R.string.msg_loading_failed_try));
                    }

                    @Override
                    public void onSuccess(GetMonthlyReportFieldSettingRv rv) {
                        if (!isAdded())
                            return;
                        // A non-"ok" result stops here, so the list is not requested and the old
                        // adapter stays in place.
                        if (!rv.Result.equals("ok")) {// 加载失败
                            statusText.setText(getString(R.string.msg_loading_failed_try));
                            return;
                        }
                        // 加载列表
                        fieldSettings = rv.FieldSetting;
                        fieldAdapter.setFieldSettings(fieldSettings);
                        // A new adapter is built on each top refresh, so the previous rows are
                        // dropped until loadReportList refreshes it.
                        reportAdapter = new MonthlyReportAdapter(getActivity(), rv.FieldSetting);
                        listView.setAdapter(reportAdapter);
                        listView.setOnItemClickListener(itemClickListener);
                        loadReportList();
                    }
                });
    }

    /**
     * Request code 2 tells onActivityResult that the create screen returned.
     */
    public void openCreateReport() {
        Intent i = new Intent(getActivity(), MonthlyReportCreateActivity.class);
        startActivityForResult(i, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果错误
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                //修改
                MonthlyReport report = (MonthlyReport) data.getExtras().getSerializable("Extra_Daily_Report");
                if (report != null) {
                    // The edited report replaces the card's data and is redrawn without a network
                    // call.
                    this.myMonthlyReport = report;

                    refreshReportCard();
                }
                break;
            case 2:
                //新建成功
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                break;
            case 3:
                final MonthlyReport monthlyReport = (MonthlyReport) data.getExtras().getSerializable("Extra_Daily_Report");
                if (monthlyReport != null)
                    if (reportAdapter != null) {
                        // Replaces only the row opened from the list, at the position saved on the
                        // click.
                        reportAdapter.update(selectedPosition, monthlyReport);
                        listView.notifyDataSetChanged();
                    }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_daily, null);
        setRootView(view);
        // Views must be wired before initData, which uses refreshLayout and the listeners.
        initViews();
        initData();
        dataLoaded = true;
        return view;
    }

    @Override
    public void refreshData(String method) {
        if (dataLoaded) {
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }
}
