/*
 * Shows one monthly report: it loads the report from the attendance API, either by employee plus
 * year and month or by report ID, then fills in the creator, date, avatar, comments and
 * server-configured custom fields. initData builds a CustomFieldManager and fires refreshListener,
 * which picks the lookup by whether year is negative. Each load callback stores report and
 * dataLoaded and calls updateViews, and onFieldsBuilt also calls updateViews once data is present,
 * so whichever finishes last fills the form. A background Runnable polls the header height and
 * hands off to layoutHandler to size the scroll area while the loading view shows. Tapping one's
 * own comment offers deletion; tapping another's reports a reply target through
 * ReportStateListener, and addComment posts and appends new comments.
 */
package com.ixlevel.checkin.fragment.reportdata;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.activity.MonthlyReportModifyActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.adapter.report.MonthlyReportCommentAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.entity.MonthlyReportComment;
import com.ixlevel.checkin.entity.MonthlyReportCustomFieldValue;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnScrollListView;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.vo.in.AddMonthlyReportCommentIn;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.DeleteMonthlyReportCommentIn;
import com.ixlevel.checkin.vo.in.GetMonthlyReportByEmployeeIDIn;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements FieldsBuiltListener because field views are built asynchronously and may appear
 * before or after the report data arrives.
 */
public class MonthlyReportDataFragment extends BaseTitleFragment implements CustomFieldManager.FieldsBuiltListener {

    /**
     * Null means not loaded or the load failed; a non-null report whose isNull flag is set shows
     * the content layout with nothing filled in.
     */
    private MonthlyReport report;// 月报信息
    private TextView nameView, dateView;
    /**
     * 评论列表
     */
    private UnScrollListView commentListView;
    /**
     * 评论列表Adapter
     */
    private MonthlyReportCommentAdapter commentAdapter;

    private UrlTagImageView avatarView;

    private SwipyRefreshLayout refreshLayout;

    /**
     * 自定义字段管理
     */
    private CustomFieldManager fieldManager;
    //后台动态配置的control的父界面
    private LinearLayout fieldContainer;

    private View headerView;
    private View loadingView;
    private View contentLayout;
    private View scrollContainer;
    private View commentsLayout;
    private View footerView;

    /**
     * Replaced by a new thread on each start; every thread runs the same layoutWaiter instance.
     */
    private Thread loaderThread;
    /**
     * Set by layoutHandler once the scroll height has been applied, which stops the polling loop;
     * layoutWaiter clears it again when it exits.
     */
    private boolean layoutReady;

    /**
     * The next four values come from the arguments and default to -1 when missing; a negative year
     * selects the lookup by report ID.
     */
    private int employeeId;
    private int month;
    private int year;
    private int monthlyId;
    /**
     * Lets onFieldsBuilt know whether a load callback has already run, so it can apply the data
     * itself.
     */
    private boolean dataLoaded;

    private BaseActivity.ReportStateListener reportStateListener;

    /**
     * 按员工和年月创建
     *
     * @param employeeId 员工ID
     * @param calendar   日历对象
     * @return MonthlyReportDataFragment
     */
    public static final MonthlyReportDataFragment newInstance(int employeeId, Calendar calendar) {
        // Year and month are stored only when a calendar is given; without one, year reads as -1
        // and the fragment falls back to an ID lookup with monthlyId -1.
        MonthlyReportDataFragment fragment = new MonthlyReportDataFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("employeeId", employeeId);
        if (calendar != null) {
            bundle.putInt("ReportYear", calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so one is added: a calendar month index of 2 is stored
            // as 3.
            bundle.putInt("ReportMonth", calendar.get(Calendar.MONTH) + 1);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param monthlyId 月报id
     * @return MonthlyReportDataFragment
     */
    public static final MonthlyReportDataFragment newInstanceByMonthlyId(int monthlyId) {
        // Only monthlyID is stored, so year reads as -1 in initData and refreshListener takes the
        // loadReportById path.
        MonthlyReportDataFragment fragment = new MonthlyReportDataFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("monthlyID", monthlyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 显示月报内容、评论、头像和自定义字段
     */

    private void updateViews() {
        // With no report, the loading view stays up and the listener gets false plus a
        // "year-month" string built from the raw fields.
        if (this.report == null) {
            loadingView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            if (reportStateListener != null) {
                reportStateListener.onReportState(false, year + "-" + month);
            }
            return;
        }
        if (reportStateListener != null) {
            reportStateListener.onReportState(true, year + "-" + month);
        }
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Content is already visible at this point, so a placeholder report just shows the empty
        // layout.
        if (report.isNull) {
            return;
        }
        nameView.setText(report.CreatorName);
        dateView.setText(report.UpdateDate);

        // The comments section is only ever made visible here, never hidden, while the adapter is
        // refreshed even with an empty list.
        if (!CollectionUtils.isEmpty(report.Comments)) {
            commentsLayout.setVisibility(View.VISIBLE);
        }
        commentAdapter.refresh(report.Comments);

        ImageLoader.getInstance().displayImage(report.Avatar, avatarView, CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());

        // Converts each server value into the manager's value type so non-fixed fields can be
        // looked up by setting ID below.
        ArrayList<BaseCustomFieldValue> values = new ArrayList<>();
        if (!CollectionUtils.isEmpty(report.Values)) {
            for (MonthlyReportCustomFieldValue fieldValue : report.Values) {
                values.add(fieldManager.createFieldValue(
                        fieldValue.CompanyID,
                        fieldValue.CustomFieldControlType,
                        fieldValue.MonthlyReportCustomFieldSettingID,
                        0,
                        fieldValue.Value));
            }
        }
        // fieldSettings and fieldViews are walked in parallel, so view i must belong to setting i;
        // fixed fields are matched by FixedFieldName to title, content or photo, any other fixed
        // name is skipped, and non-fixed fields take values from the list built above.
        for (int i = 0; i < fieldManager.fieldSettings.size(); i++) {
            FieldSettingBase fieldSettingBase = fieldManager.fieldSettings.get(i);
            if (fieldSettingBase.IsFixed) {
                if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Title)) {
                    fieldManager.fieldViews.get(i).setContent(report.Title, false);
                } else if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Content)) {
                    fieldManager.fieldViews.get(i).setContent(report.Content, false);
                } else if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Photo)) {
                    // The photo field is cleared with an empty list before the URLs are added, so
                    // a second updateViews does not repeat photos; it is hidden when the report
                    // has no photos.
                    Currency_Camera_Picture imageField = (Currency_Camera_Picture) fieldManager.fieldViews.get(i);
                    imageField.refreshDataUrls(new ArrayList<>());
                    if (report.CommonPhotos != null) {
                        for (CommonPhoto commonPhoto : report.CommonPhotos) {
                            imageField.refreshDataUrl(commonPhoto.Url);
                        }
                    }
                    if (report.CommonPhotos != null && report.CommonPhotos.size() > 0) {
                        imageField.setVisibility(View.VISIBLE);
                    } else {
                        imageField.setVisibility(View.GONE);
                    }
                }
            } else {
                fieldManager.fillFieldValue(fieldSettingBase, i, values, false);
            }
        }
    }


    /**
     * 评论列表点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Ownership is decided by comparing the comment's employee ID with the signed-in
            // employee ID from preferences.
            final MonthlyReportComment comment = commentAdapter.getItem(position);
            if (comment.EmployeeID == PreferenceUtils.getEmployeeId()) {
                //删除评论
                clickedPosition = position;
                // The dialog is built once and reused, so its handler must not capture per-click
                // values; that is why the position lives in a field.
                if (deleteDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The positive button is labelled cancel and only dismisses; the negative
                    // button is labelled confirm and performs the delete.
                    builder.setMessage(R.string.daily_report_delete_comment)
                            .setPositiveButton(R.string.action_cancel, null)
                            .setNegativeButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteComment();
                                }
                            });

                    deleteDialog = builder.create();
                }
                deleteDialog.show();
            } else {
                if (reportStateListener != null) {
                    reportStateListener.onReplyTo(comment.CreatorName, comment.EmployeeID);
                }
            }
        }

        private void deleteComment() {
            DeleteMonthlyReportCommentIn in = new DeleteMonthlyReportCommentIn();
            // Reads the item at delete time using the position saved when the dialog was opened.
            MonthlyReportComment item = commentAdapter.getItem(clickedPosition);
            in.setMonthlyReportCommentID(item.ID);
            apiClient.postAttendance("DeleteMonthlyReportComment", in, new ApiCallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onSuccess(Object result) {
                    BaseReturnValue baseReturnValue = JsonParser.parse(result, BaseReturnValue.class);
                    if (baseReturnValue != null && baseReturnValue.getResult() != null) {
                        // An "ok" result removes the row locally without reloading; any other
                        // result string is shown as a toast, and a null result is ignored.
                        if ("ok".equals(baseReturnValue.getResult())) {
                            commentAdapter.delete(clickedPosition);
                            ToastUtils.show(R.string.daily_report_delete_comment_success);
                        } else {
                            ToastUtils.show(baseReturnValue.getResult());
                        }
                    }
                }
            });
        }
    };

    // 等待头部布局完成后调整滚动区域高度，最多尝试100次
    Runnable layoutWaiter = new Runnable() {
        // Counts polling attempts; since every loaderThread runs this same instance, they all
        // share this counter.
        int count = 0;

        @Override
        public void run() {
            // The message is handled by layoutHandler on the looper of the thread that created the
            // fragment, because view sizes may only be changed there.
            if (headerView.getHeight() != 0) {
                layoutHandler.sendMessage(layoutHandler.obtainMessage(0));
            }
            try {
                // Polls every 50 ms; since run recurses while count is at most 100, there are up
                // to 101 checks, about five seconds of waiting.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
            if (count <= 100 && !layoutReady) {
                run();
            } else {
                // Clearing the flag on exit lets a later polling thread start fresh, because the
                // handler sets it true to stop the loop.
                layoutReady = false;
            }
        }
    };


    Handler layoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Sizing happens only while the loading view is shown, so the scroll area fills the
            // space left under the header.
            if (loadingView.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollContainer.getLayoutParams();
                // Stored screen height minus header height minus the stored top height; for
                // example 1920 - 300 - 200 gives 1420 pixels.
                int rollHeight = PreferenceUtils.getInt("HEIGHT") - headerView.getHeight() - PreferenceUtils.getInt("TOPHEIGHT");
                layoutParams.height = rollHeight;
                scrollContainer.setLayoutParams(layoutParams);
                layoutReady = true;
            }
        }

    };

    @Override
    protected void initViews() {

        dateView = (TextView) findView(R.id.time_tv);
        nameView = (TextView) findView(R.id.name_tv);

        commentListView = (UnScrollListView) findView(R.id.commentListView);
        avatarView = (UrlTagImageView) findView(R.id.avatar);

        fieldContainer = (LinearLayout) findView(R.id.fieldContainer);
        //隐藏历史日历入口
        findView(R.id.historyLayout).setVisibility(View.GONE);
        commentAdapter = new MonthlyReportCommentAdapter(getActivity());
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(itemClickListener);

        headerView = findView(R.id.header);
        loadingView = findView(R.id.loading_layout);
        contentLayout = findView(R.id.contentLayout);
        scrollContainer = findView(R.id.container_scroll);
        commentsLayout = findView(R.id.comments_layout);
        footerView = findView(R.id.rippleLayout);
        ((TextView) findView(R.id.rightTextView)).setText(R.string.daily_report_modify);
        // A first polling pass starts as soon as the views exist, before any report has loaded.
        loaderThread = new Thread(layoutWaiter);
        loaderThread.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monthreport_data;
    }

    public void updateActivityTitle() {
        if (report == null) {
            if (reportStateListener != null) {
                // With no year the title text is null, as in the ID lookup; otherwise it is
                // "year-month" from the arguments.
                if (year < 0) {
                    reportStateListener.onReportState(false, null);
                } else {
                    reportStateListener.onReportState(false, year + "-" + month);
                }
            }
            return;
        }

        if (reportStateListener != null) {
            if (year < 0) {
                reportStateListener.onReportState(false, null);
            } else {
                reportStateListener.onReportState(false, year + "-" + month);
            }
        }
    }


    public MonthlyReport getReport() {
        return report;
    }

    public void startLoaderIfReady() {
        // A null container means initViews has not run yet, so the header and scroll views the
        // poller reads do not exist.
        if (fieldContainer == null) {
            return;
        }
        loaderThread = new Thread(layoutWaiter);
        loaderThread.start();
    }


    public void openModifyActivity() {
        Intent intent = new Intent(getActivity(), MonthlyReportModifyActivity.class);
        // The whole report travels under the "Daily_Report_Detail" extra with request code 1.
        intent.putExtra("Daily_Report_Detail", report);
        startActivityForResult(intent, 1);
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        // Needs fieldContainer from initViews, so initViews must run before initData;
        // loadFieldSettings finishes by calling onFieldsBuilt.
        fieldManager = new CustomFieldManager(fieldContainer, getActivity(), true, AppConfig.MONTHLY_REPORT, 2);
        fieldManager.setFormListener(this);
        fieldManager.loadFieldSettings();

        // Missing keys fall back to -1, which the refresh listener uses to choose the lookup.
        employeeId = getArguments().getInt("employeeId", -1);
        month = getArguments().getInt("ReportMonth", -1);
        year = getArguments().getInt("ReportYear", -1);
        monthlyId = getArguments().getInt("monthlyID", -1);
        // The first load calls the listener directly rather than waiting for a swipe.
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.edit_ib) {
            openModifyActivity();
        }
    }

    /**
     * 删除评论确认框
     */
    private AlertDialog deleteDialog;
    private int clickedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a pull from the top reloads; other directions are ignored.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                if (year < 0) {
                    loadReportById();
                } else {
                    loadReportByEmployee();
                }
            }
        }
    };

    /**
     * 按员工ID和年月加载月报
     */
    private void loadReportByEmployee() {
        //用employee来查询月报
        GetMonthlyReportByEmployeeIDIn reportIn = new GetMonthlyReportByEmployeeIDIn();
        reportIn.Month = month;
        reportIn.Year = year;
        reportIn.EmployeeID = employeeId;
        Type type = new TypeToken<BaseObjRV<MonthlyReport>>() {
        }.getType();
        ApiClient.getInstance().postAttendance(
                "GetMonthlyReportByEmployeeIDAndDate",
                reportIn,
                new ResponseCallback<BaseObjRV<MonthlyReport>>(type) {
                    @Override
                    public void onFinish() {
                        // Starting a new poller after each response lets the scroll height be
                        // computed again once content or the loading view is shown.
                        loaderThread = new Thread(layoutWaiter);
                        loaderThread.start();
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<MonthlyReport> resultData) {
                        super.onFailulreResult(resultData);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // On failure the report is cleared but dataLoaded is still set, so
                        // updateViews shows the loading state and a later onFieldsBuilt repeats
                        // it.
                        dataLoaded = true;
                        report = null;
                        updateViews();
                    }

                    @Override
                    public void onSuccess(BaseObjRV<MonthlyReport> reportBaseObjRV) {
                        // A result other than "ok" leaves the report, the views and the refresh
                        // spinner as they were.
                        if (reportBaseObjRV.Result.equals("ok")) {
                            report = reportBaseObjRV.Obj;
                            dataLoaded = true;
                            updateViews();
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });

    }

    /**
     * 按月报ID加载月报
     */
    private void loadReportById() {
        BaseIdIN baseIdIN = new BaseIdIN();
        baseIdIN.ID = monthlyId;
        Type type = new TypeToken<BaseObjRV<MonthlyReport>>() {
        }.getType();
        ApiClient.getInstance().postAttendance(
                "GetMonthlyReportByID",
                baseIdIN,
                new ResponseCallback<BaseObjRV<MonthlyReport>>(type) {
                    @Override
                    public void onFinish() {
                        loaderThread = new Thread(layoutWaiter);
                        loaderThread.start();
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<MonthlyReport> resultData) {
                        super.onFailulreResult(resultData);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        dataLoaded = true;
                        report = null;
                        updateViews();
                    }

                    @Override
                    public void onSuccess(BaseObjRV<MonthlyReport> reportBaseObjRV) {
                        if (reportBaseObjRV.Result.equals("ok")) {
                            report = reportBaseObjRV.Obj;
                            dataLoaded = true;
                            updateViews();
                            // Only the ID path refreshes the activity title after a successful
                            // load.
                            updateActivityTitle();
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });

    }

    @Override
    public void onFieldsBuilt() {
        // If the report arrived before the fields were built, filling is deferred to here; if the
        // fields came first, the load callback fills them.
        if (dataLoaded) {
            updateViews();
        }
    }

    public void setRefreshLayout(SwipyRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Attaching the layout also starts another load, so the spinner it shows is stopped by the
        // load callbacks.
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    public void setReportStateListener(BaseActivity.ReportStateListener listener) {
        this.reportStateListener = listener;
    }

    /**
     * 添加评论
     *
     * @param et         评论输入框
     * @param employeeId 被回复的员工ID
     * @param curName    被回复的员工名
     */
    public void addComment(final EditText et, final int employeeId, final String curName) {
        final String comment = et.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected before any request.
        if (comment.isEmpty()) {
            ToastUtils.show(R.string.daily_report_hint_write_comment_content);
            return;
        }

        InputUtils.hideKeyboard(getActivity());
        AddMonthlyReportCommentIn in = new AddMonthlyReportCommentIn();
        in.setEmployeeID(PreferenceUtils.getEmployeeId());
        in.setComment(comment);
        // A zero or negative ID makes a top-level comment, leaving ReplyToEmpID unset.
        if (employeeId > 0) {
            in.ReplyToEmpID = employeeId;
        }
        // Requires a loaded report, since the comment is tied to its ID.
        in.setMonthlyReportID(report.ID);
        Type type = new TypeToken<BaseObjRV<MonthlyReportComment>>() {
        }.getType();
        apiClient.postAttendance("AddMonthlyReportComment", in, new ResponseCallback<BaseObjRV<MonthlyReportComment>>(type) {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }


            @Override
            public void onSuccess(BaseObjRV<MonthlyReportComment> monthlyReportCommentBaseObjRV) {
                if (monthlyReportCommentBaseObjRV.Obj != null) {
                    if ("ok".equals(monthlyReportCommentBaseObjRV.getResult())) {
                        MonthlyReportComment reportComment = monthlyReportCommentBaseObjRV.Obj;
                        Employee curEmployee = PreferenceUtils.getEmployee();
                        // The returned comment is completed locally from the arguments and the
                        // stored employee so the adapter can show names without reloading.
                        reportComment.ReplyToEmpID = employeeId;
                        reportComment.EmployeeID = curEmployee.ID;
                        reportComment.ReplyToEmpName = curName;
                        reportComment.CreatorName = curEmployee.Name;
                        commentsLayout.setVisibility(View.VISIBLE);
                        commentAdapter.addItem(reportComment);
                        // Keeps report.Comments in step with the adapter so a later updateViews
                        // does not drop the new comment.
                        report.Comments = commentAdapter.getData();
                        et.setText(R.string.loading_hint);
                        ToastUtils.show(R.string.edit_text_review_success);
                    } else {
                        ToastUtils.show(monthlyReportCommentBaseObjRV.getResult());
                    }
                }
            }
        });
    }
}
