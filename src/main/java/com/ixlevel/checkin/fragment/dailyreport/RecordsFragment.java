/*
 * Shows the daily-report page for the date on the host activity's date button. The top section
 * holds the signed-in employee's own report for that day, and below it is a paged list of team
 * reports. A top pull or any reload first fetches the report field settings, rebuilds the list
 * adapter and field views from them, and then fetches the reports; a bottom pull fetches only the
 * next page. Detail and write screens are opened for a result with request codes 1, 2 and 3, and
 * onActivityResult sends each code to the handler that updates either the own-report section or
 * one list row.
 */
package com.ixlevel.checkin.fragment.dailyreport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DailyReportDetailActivity;
import com.ixlevel.checkin.activity.WriteDailyReportActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.adapter.ReportListAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.DailyPoint;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.DailyReportCustomFieldValue;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeMsg;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.vo.in.GetDailyReportAndMyDailyReportByPermissionRv;
import com.ixlevel.checkin.vo.in.GetDailyReportFieldSettingRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetDailyReportAndMyDailyReportByPermissionIn;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class RecordsFragment extends DailyReportBaseFragment {

    /**
     * Read from preferences in initViews; its WorkDay string is searched for the day digit from
     * getWeekIndex to decide whether today is a report day.
     */
    private DailyPoint dailyPoint;
    /**
     * Loaded from preferences in initData before the first request; its ID and CompanyID fill the
     * report-list request and its photo becomes the avatar.
     */
    private Employee employee;
    /**
     * The employee's own report for the selected date, set from each list response or from a
     * detail or write result; null means none is written, and the write prompt or a hint is shown
     * instead.
     */
    private DailyReport myDailyReport;
    /**
     * Accumulated pages of team reports: page 0 replaces it and later pages append to it.
     */
    private ArrayList<DailyReport> reportList;
    private ReportListAdapter adapter;
    private CheckInApplication application = CheckInApplication.getInstance();
    private ApiClient apiClient = ApiClient.getInstance();
    //填写日报按钮
    public LinearLayout writeLayout;
    // 1 表示当天之后 0 表示当天  -1 表示之前
    private int dateState = 0;
    private TextView hintText;
    private View reportContentView;
    private TextView stateText;
    private TextView modifyTimeText;
    private LinearLayout customFieldContainer;
    /**
     * Owns the field views inside customFieldContainer; updateReportView reaches them through
     * fieldViews at the same index as the matching entry in fieldSettings.
     */
    private CustomFieldManager fieldViewManager;
    private TextView commentCountText;
    private UrlTagImageView avatarImage;
    /**
     * Field settings from the last successful settings request; updateReportView walks them by
     * index to fill the own report.
     */
    private List<FieldSettingBase> fieldSettings;
    //列表
    private ListView listView;
    private Button dateButton;
    private View loadingView;
    private TextView statusText;
    private TextView authorityText;
    private View emptyView;
    /**
     * Zero-based page sent with each list request; a top pull resets it and a bottom pull
     * increments it.
     */
    private int page;
    /**
     * Set at the end of onCreateView; until then refreshData does nothing, because the views it
     * touches have not been found yet.
     */
    private boolean viewCreated;
    /**
     * Adapter index of the list row whose detail was opened, so the report returned from that
     * screen replaces the same row.
     */
    private int selectedPosition;
    private SwipyRefreshLayout refreshLayout;

    public RecordsFragment() {
        new Handler();
    }

    /**
     * Position 0 is the header view added in initViews, so it is ignored and every other position
     * is shifted down by one to get the adapter index; e.g. tapping position 3 opens adapter item
     * 2 with request code 3.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            System.out.println("------onItemClick-----" + i);
            if (i == 0) {
                return;
            }
            selectedPosition = i - 1;
            DailyReport report = adapter.getItem(selectedPosition);
            System.out.println("------report_Detail-----onStart-Item-");
            Intent intent = new Intent(getActivity(), DailyReportDetailActivity.class);
            intent.putExtra("Daily_Report_Detail", report);
            startActivityForResult(intent, 3);
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.btnRefresh:
                    statusText.setText(getString(R.string.loadingData));
                    initData();
                    break;
                case R.id.btnWrite:
                    startWriteReport();
                    break;
                case R.id.reportLayout:
                    openDetail();
                    break;
            }
        }

        // Opens the own report's detail with request code 1; does nothing while no own report is
        // loaded.
        private void openDetail() {
            if (myDailyReport != null) {
                DailyReport report = myDailyReport;
                System.out.println("------report_Detail-----onStart-report-");
                Intent intent = new Intent(getActivity(), DailyReportDetailActivity.class);
                intent.putExtra("Daily_Report_Detail", report);
                startActivityForResult(intent, 1);
            }
        }
    };
    /**
     * A top pull restarts from page 0 and reloads the field settings, which in turn reload the
     * list; a bottom pull only fetches the next page and is available only while the last response
     * had HasNext.
     */
    SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
                loadFieldSettings();
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                page++;
                loadReportList();
            }
        }
    };
    /**
     * Fills the own-report section and returns true when a report is shown; returns false when
     * resources cannot be obtained (getResources throws while the fragment is not attached) or
     * when there is no own report.
     */
    private boolean updateReportView() {
        Resources resources = null;
        try {
            resources = getResources();
        } catch (Exception e) {
        }
        if (resources == null) {
            return false;
        }
        // Without a report, the write button appears only when today is a listed work day and the
        // selected date is today (dateState 0); otherwise the button is hidden and a hint is
        // shown.
        if (myDailyReport == null || resources == null) {
            hintText.setVisibility(View.VISIBLE);
            String showDate = dailyPoint.WorkDay;
            if (!showDate.contains(getWeekIndex())) {
                writeLayout.setVisibility(View.GONE);
                hintText.setText(R.string.no_DailyReport);
            } else {
                if (dateState != 0) {
                    writeLayout.setVisibility(View.GONE);
                    hintText.setText(R.string.no_DailyReport_TimePass);
                    writeLayout.setOnClickListener(null);
                } else {
                    writeLayout.setOnClickListener(onClickListener);
                    writeLayout.setVisibility(View.VISIBLE);
                    hintText.setText(R.string.no_DailyReport_TimePass);
                }
            }
            reportContentView.setVisibility(View.GONE);
            return false;
        } else {
            reportContentView.setVisibility(View.VISIBLE);
            writeLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            stateText.setText(R.string.wrote);
            modifyTimeText.setText(myDailyReport.ModifyTime);
            // Converts the raw Values into field-value objects once and caches them on the report,
            // so later calls reuse baseValues instead of rebuilding them.
            if (!CollectionUtils.isEmpty(myDailyReport.Values) && myDailyReport.baseValues == null) {
                myDailyReport.baseValues = new ArrayList<>();
                for (DailyReportCustomFieldValue value : myDailyReport.Values) {
                    myDailyReport.baseValues.add(fieldViewManager.createFieldValue(value.CompanyID, value.CustomFieldControlType, value.DailyReportCustomFieldSettingID, 0, value.Value));
                }

            }
            // The setting at index i is rendered by the field view at the same index; fixed fields
            // are filled from the report's own Title, Content and CommonPhotos, and all other
            // fields from baseValues.
            if (!CollectionUtils.isEmpty(fieldSettings)) {
                for (int i = 0; i < fieldSettings.size(); i++) {
                    FieldSettingBase base = fieldSettings.get(i);
                    if (base.IsFixed || !StringUtils.isEmpty(base.FixedFieldName)) {
                        if (base.FixedFieldName.equals(FieldSettingBase.Title)) {
                            fieldViewManager.fieldViews.get(i).setContent(myDailyReport.Title, false);
                        } else if (base.FixedFieldName.equals(FieldSettingBase.Content)) {
                            fieldViewManager.fieldViews.get(i).setContent(myDailyReport.Content, false);
                        } else if (base.FixedFieldName.equals(FieldSettingBase.Photo)) {
                            // The photo view is cleared with an empty list before each URL is
                            // added, so repeated refreshes do not duplicate photos; it is hidden
                            // when the report has no photos.
                            Currency_Camera_Picture picture = (Currency_Camera_Picture) fieldViewManager.fieldViews.get(i);
                            picture.refreshDataUrls(new ArrayList<>());
                            ArrayList<CommonPhoto> photoList = myDailyReport.CommonPhotos;
                            if (photoList != null) {
                                for (CommonPhoto photo : photoList) {
                                    picture.refreshDataUrl(photo.Url);
                                }
                            }
                            if (myDailyReport.CommonPhotos != null && myDailyReport.CommonPhotos.size() > 0) {
                                picture.setVisibility(View.VISIBLE);
                            } else {
                                picture.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        fieldViewManager.fillFieldValue(fieldSettings.get(i), i, myDailyReport.baseValues, false);
                    }
                }
            }

            // State 1 marks a late report: the time turns red and a suffix is appended. Any other
            // state sets the colour back to the textColor_999 resource, which is needed because
            // the same view shows each new report.
            if (myDailyReport.State == 1) {
                modifyTimeText.setTextColor(Color.RED);
                modifyTimeText.setText(modifyTimeText.getText().toString() + "（迟到）");
            } else {
                modifyTimeText.setTextColor(resources.getColor(R.color.textColor_999));
            }
            // A report without a comment list shows a count of 0.
            if (myDailyReport.getDailyReportComments() == null) {
                commentCountText.setText("0");
            } else {
                commentCountText.setText(String.valueOf(myDailyReport.getDailyReportComments().size()));
            }

            if (!StringUtils.isEmpty(employee.getPhoto())) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                        .displayImage(employee.getPhoto(), avatarImage, application.avatarOptions,
                                new ImageLoadListener());
            }
            return true;
        }
    }

    /**
     * Pushes reportList into the adapter even when the list is null, then returns whether it holds
     * at least one report.
     */
    private boolean updateListView() {
        if (adapter != null) {
            adapter.refresh(reportList);
        }
        return reportList != null && !reportList.isEmpty();
    }


    private ReportListAdapter.ReportAdapterListener adapterListener = new ReportListAdapter.ReportAdapterListener() {
    };

    /**
     * Hides the loading view, then redraws both the own report and the list unless the fragment
     * has been detached.
     */
    private void refreshViews() {
        loadingView.setVisibility(View.GONE);
        if (!isDetached()) {
            updateReportView();
            updateListView();
        }
    }

    /**
     * Requests the own report and one page of team reports for the date shown on the date button;
     * the response also decides whether bottom paging stays enabled.
     */
    private void loadReportList() {
        GetDailyReportAndMyDailyReportByPermissionIn in = new GetDailyReportAndMyDailyReportByPermissionIn();
        in.MenuID = 95;
        in.Date = dateButton.getText().toString();
        in.setEmployeeID(employee.getID());
        in.setOperatorID(employee.ID);
        in.CompanyID = employee.CompanyID;
        in.Page = this.page;
        apiClient.postAttendance("GetDailyReportAndMyDailyReportByPermission", in,
                new ResponseCallback<GetDailyReportAndMyDailyReportByPermissionRv>(GetDailyReportAndMyDailyReportByPermissionRv.class) {

                    @Override
                    public void onSuccess(GetDailyReportAndMyDailyReportByPermissionRv rv) {
                        // The refresh spinner is stopped on the ok branch, on the error branch and
                        // in onFailulreResult.
                        if ("ok".equals(rv.getResult())) {
                            // HasNext enables bottom pulls (BOTH); without it only top pulls
                            // remain.
                            if (rv.HasNext) {
                                refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            } else {
                                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            }
                            clearNewReportFlag();
                            myDailyReport = rv.MyDailyReport;
                            // A zero 95DataAuthority setting hides the team list: it is replaced
                            // by an empty list and the empty view stays hidden.
                            if (PreferenceUtils.getInt("95DataAuthority") == 0) {
                                reportList = new ArrayList<DailyReport>();
                                emptyView.setVisibility(View.GONE);
                            } else {
                                // The first page replaces reportList; later pages are appended to
                                // the previous ones.
                                if (page == 0 || reportList == null) {
                                    reportList = rv.ListData;
                                } else if (rv.ListData != null) {
                                    reportList.addAll(rv.ListData);
                                }
                                authorityText.setText(R.string.team_DailyReport);
                                if (reportList == null || reportList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                            // Redraws only after an ok result; on error a toast shows the result
                            // text and the status text switches to the reload prompt.
                            refreshViews();
                        } else {
                            ToastUtils.show(rv.getResult());
                            statusText.setText(getString(R.string.reload));
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailulreResult(GetDailyReportAndMyDailyReportByPermissionRv rv) {
                        super.onFailulreResult(rv);
                        refreshLayout.setRefreshing(false);
                        statusText.setText(getString(R.string.reload));
                    }
                });
    }

    /**
     * Fetches the field settings first, because both the list adapter and the own-report field
     * views are built from them. On success it replaces the adapter and only then calls
     * loadReportList, so a failed settings request leaves the old list in place and sends no
     * report request.
     */
    private void loadFieldSettings() {
        ApiClient.getInstance().postAttendance("GetDailyReportFieldSetting", new BaseIN(), new ResponseCallback<GetDailyReportFieldSettingRv>(GetDailyReportFieldSettingRv.class) {
            @Override
            public void onSuccess(GetDailyReportFieldSettingRv rv) {
                if (rv.Result.equals("ok")) {
                    fieldSettings = rv.FieldSetting;
                    fieldViewManager.setFieldSettings(rv.FieldSetting);
                    FragmentActivity mContext = getActivity();
                    // The fragment may have been detached while the request ran; the adapter needs
                    // an activity context, so the chain stops here and the list is not loaded,
                    // although fieldSettings has already been updated.
                    if (mContext == null) {
                        return;
                    }
                    adapter = new ReportListAdapter(mContext, mContext, rv.FieldSetting);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(onItemClickListener);
                    adapter.setReportAdapterListener(adapterListener);
                    loadReportList();
                } else {
                    statusText.setText(getString(R.string.reload));
                }
            }
            @Override
            public void onFailulreResult(GetDailyReportFieldSettingRv rv) {
                super.onFailulreResult(rv);
                statusText.setText(getString(R.string.reload));
            }
        });
    }

    /**
     * Finds all views and wires the listeners; it must run before initData, because the refresh
     * that initData starts uses refreshLayout, dateButton and the adapter set up here.
     */
    private void initViews() {
        dailyPoint = PreferenceUtils.getObject("DailyPoint",
                DailyPoint.class);
        // The date button lives in the host activity's layout, not in this fragment's view.
        dateButton = (Button) getActivity().findViewById(R.id.daily_report_date_button);
        //日报记录相关
        emptyView = findView(R.id.empty_view);
        listView = (ListView) findView(R.id.listView);
        refreshLayout = (SwipyRefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
        // The header inflated here occupies list position 0, which onItemClick skips.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.dailyreport_list_head,
                null);
        listView.addHeaderView(headView);
        // An adapter with no field settings keeps the list working until loadFieldSettings
        // replaces it.
        adapter = new ReportListAdapter(getActivity(), getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        adapter.setReportAdapterListener(adapterListener);

        loadingView = findView(R.id.loadingView);
        statusText = (TextView) findView(R.id.statusText);
        findView(R.id.btnRefresh).setOnClickListener(onClickListener);
        hintText = (TextView) findView(R.id.hintText);
        authorityText = (TextView) findView(R.id.authorityText);
        if (PreferenceUtils.getInt("95DataAuthority") == 0) {
            authorityText.setVisibility(View.GONE);
        }
        hintText.setOnClickListener(onClickListener);
        //显示填写日报相关
        reportContentView = findView(R.id.reportLayout);
        writeLayout = (LinearLayout) findView(R.id.btnWrite);
        writeLayout.setOnClickListener(onClickListener);
        stateText = (TextView) reportContentView.findViewById(R.id.stateText);
        modifyTimeText = (TextView) reportContentView.findViewById(R.id.modifyTimeText);
        customFieldContainer = (LinearLayout) reportContentView
                .findViewById(R.id.customFieldContainer);
        fieldViewManager = new CustomFieldManager(customFieldContainer, getActivity(), true, "", 0);
        commentCountText = ((TextView) reportContentView.findViewById(R.id.commentCountText));
        avatarImage = ((UrlTagImageView) reportContentView.findViewById(R.id.iconImage));
        reportContentView.setOnClickListener(onClickListener);
        // The same work-day check as in updateReportView, applied once before any data arrives.
        String showDate = dailyPoint.WorkDay;
        if (!showDate.contains(getWeekIndex())) {
            writeLayout.setVisibility(View.GONE);
            hintText.setText(R.string.no_DailyReport);
        }
    }

    /**
     * Clears the unread-report flag on the application's employee message only when the selected
     * date matches the current date.
     */
    private void clearNewReportFlag() {
        // 如果用户选择的是今天才清除未读日报
        if (dateButton.getText().equals(DateUtils.getCurrentDate())) {
            EmployeeMsg msg = application.getEmployeeMsg();
            if (msg != null) {
                msg.NewDailyReport = false;
            }
        }
    }

    /**
     * Reloads the employee from preferences and starts a top refresh, showing the spinner until
     * the list response arrives.
     */
    private void initData() {
        employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * 获取今天是星期几
     */
    public static String getWeekIndex() {
        // Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value is shifted
        // down by one so Sunday is "0" and Saturday "6"; e.g. a Wednesday gives 4 and returns "3".
        // The time zone is set to GMT+8 before the field is read, whatever the device setting.
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "0";
        } else if ("2".equals(mWay)) {
            mWay = "1";
        } else if ("3".equals(mWay)) {
            mWay = "2";
        } else if ("4".equals(mWay)) {
            mWay = "3";
        } else if ("5".equals(mWay)) {
            mWay = "4";
        } else if ("6".equals(mWay)) {
            mWay = "5";
        } else if ("7".equals(mWay)) {
            mWay = "6";
        }
        return mWay;
    }

    /**
     * Opens the write screen with request code 2; its result shows the written report and triggers
     * a full reload.
     */
    public void startWriteReport() {
        Intent intent = new Intent(getActivity(), WriteDailyReportActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Starts a full reload from page 0 with the spinner shown.
     */
    public void refresh() {
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by request code: 1 is the own report's detail, 2 the write screen, and 3 a list
        // row's detail.
        switch (requestCode) {
            case 1:
                onReportDetailResult(resultCode, data);
                break;
            case 2:
                onWriteReportResult(resultCode, data);
                break;
            case 3:
                onListDetailResult(resultCode, data);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dailyreport_records, null);
        setRootView(view);
        initViews();
        // initData must follow initViews because the refresh it starts touches refreshLayout;
        // viewCreated is set last, so refreshData ignores calls until everything exists.
        initData();
        viewCreated = true;
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers a full reload from page 0.
        if (!hidden) {
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes dateState from the button text on each resume, since the chosen date or the
        // current day may have changed while the fragment was away.
        updateDateState(dateButton.getText().toString());
    }

    /**
     * Shows the written report at once from the result extras, then reloads everything so the list
     * and the own report match the server; a result other than RESULT_OK changes nothing.
     */
    private void onWriteReportResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            DailyReport writeResult = (DailyReport) b
                    .getSerializable("Extra_Daily_Report");
            if (writeResult != null) {
                myDailyReport = writeResult;
                updateReportView();
            }
            refresh();
        }
    }

    // 1 表示当天之后 0 表示当天 -1 表示之前
    private void updateDateState(String date) {
        // Expects year-month-day text split by '-'; fewer than three parts, or parts that are not
        // numbers, make this throw. The date is packed into year*10000 + month*100 + day so that a
        // plain integer compare orders days; e.g. month 3 day 5 adds 305 and stays below month 4
        // day 1 at 401.
        String[] strs = date.split("-");
        int year = Integer.parseInt(strs[0]);
        int month = Integer.parseInt(strs[1]);
        int day = Integer.parseInt(strs[2]);
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int pastTotal = year * 10000 + month * 100 + day;
        int curTotal = curYear * 10000 + curMonth * 100 + curDay;
        if (pastTotal > curTotal) {
            dateState = 1;
        } else if (pastTotal == curTotal) {
            dateState = 0;
        } else {
            dateState = -1;
        }
    }


    @Override
    public void refreshData(String date) {
        // Calls made before onCreateView finishes are ignored; otherwise the new date sets
        // dateState and a full reload starts.
        if (this.viewCreated) {
            this.updateDateState(date);
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    /**
     * Replaces the own report with the one returned from its detail screen and redraws the section
     * without reloading from the server.
     */
    private void onReportDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            DailyReport writeResult = (DailyReport) b
                    .getSerializable("Extra_Daily_Report");
            if (writeResult != null) {
                myDailyReport = writeResult;
                updateReportView();
            }
        }
    }

    /**
     * Replaces only the list row opened in onItemClick, found through selectedPosition; skipped
     * when there is no adapter.
     */
    private void onListDetailResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            DailyReport writeResult = (DailyReport) b
                    .getSerializable("Extra_Daily_Report");
            if (writeResult != null && adapter != null) {
                adapter.update(selectedPosition, writeResult);
            }
        }
    }
}
