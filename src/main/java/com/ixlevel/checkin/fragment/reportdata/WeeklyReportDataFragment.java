/*
 * Shows one weekly report's detail (creator, date, avatar, custom form fields and a comment list)
 * and lets the user add and delete comments. The arguments choose the request: with a year it
 * posts GetWeeklyReportByEmployeeIDAndDate, otherwise GetWeeklyReportByID. Both callbacks store
 * the report and call updateViews, which binds it into the views built by CustomFieldManager.
 * Field settings load on their own, so onFieldsBuilt binds again once a report has arrived. After
 * each request a background thread polls the header height, and a Handler sizes the scroll area
 * while the empty view shows; report state goes to a listener set by the host.
 */
package com.ixlevel.checkin.fragment.reportdata;

import android.app.AlertDialog;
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
import com.ixlevel.checkin.activity.WeeklyReportModifyActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.adapter.comment.CommentAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.entity.WeeklyReportComment;
import com.ixlevel.checkin.entity.WeeklyReportCustomFieldValue;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnScrollListView;
import com.ixlevel.checkin.view.UrlTagImageView;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.vo.in.AddWeeklyReportCommentIn;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.DeleteWeeklyReportCommentIn;
import com.ixlevel.checkin.vo.in.GetWeeklyReportByEmployeeIDIn;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 周报详情Fragment
 */
public class WeeklyReportDataFragment extends BaseTitleFragment implements CustomFieldManager.FieldsBuiltListener {

    private TextView creatorNameView;
    private TextView dateView;
    private CommentAdapter commentAdapter;
    private UnScrollListView commentListView;
    private LinearLayout contentLayout;
    private UrlTagImageView avatarView;
    private View commentLayout;
    private View headerView;
    private View emptyView;
    private View contentView;
    private View scrollContainer;
    private View placeholderView;
    /**
     * The last report received. It is null before loading and after a failed request, and
     * updateViews shows the empty view for null.
     */
    private WeeklyReport report;
    private SwipyRefreshLayout refreshLayout;

    private BaseActivity.ReportStateListener reportListener;    // 周报状态回调
    /**
     * Set by both load callbacks. It tells onFieldsBuilt that a report, or its absence, is ready
     * to bind.
     */
    private boolean dataLoaded;
    /**
     * Filled from the ReportID argument in initData, with -1 as the default. It is sent as
     * WeekOfYear in the by-employee request and joined with year in the state strings.
     */
    private int weekOfYear;
    private int reportId;
    private int employeeId;
    /**
     * -1 means there was no ReportTime argument, and refreshListener then loads by report ID
     * instead of by employee and year.
     */
    private int year = -1;

    /**
     * 按周报ID创建
     *
     * @param reportId 周报ID
     * @return
     */
    public static final WeeklyReportDataFragment newInstanceByReportId(int reportId) {

        // Only ReportID is stored, so year stays -1 and the fragment loads through
        // GetWeeklyReportByID.
        WeeklyReportDataFragment fragment = new WeeklyReportDataFragment();
        Bundle args = new Bundle(2);
        args.putInt("ReportID", reportId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 查看员工的周报
     *
     * @param employeeId 员工ID
     * @param reportId   周报ID
     * @param time       时间
     * @return
     */
    public static final WeeklyReportDataFragment newInstance(int employeeId, int reportId, Calendar time) {

        WeeklyReportDataFragment fragment = new WeeklyReportDataFragment();
        Bundle args = new Bundle(2);
        args.putInt("ReportID", reportId);
        args.putInt("employeeID", employeeId);
        // Only the calendar year of time is kept. With a null time no ReportTime is stored, year
        // stays -1, and loading uses the ID request.
        if (time != null) {
            args.putInt("ReportTime", time.get(Calendar.YEAR));
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds and owns the custom field views inside contentLayout. Its fieldSettings and
     * fieldViews lists share indexes, and updateViews relies on that.
     */
    private CustomFieldManager fieldAdapter;

    @Override
    protected void initViews() {
        creatorNameView = (TextView) findView(R.id.creatorNameView);
        dateView = (TextView) findView(R.id.dateView);
        commentListView = (UnScrollListView) findView(R.id.commentListView);
        avatarView = (UrlTagImageView) findView(R.id.avatarView);
        contentLayout = (LinearLayout) findView(R.id.contentLayout);
        View editButton = findView(R.id.editButton);
        // The layout's own edit button is always hidden. Editing starts from onClick or
        // openModifyActivity instead.
        editButton.setVisibility(View.GONE);

        commentAdapter = new CommentAdapter(getActivity());
        commentListView.setAdapter(commentAdapter);
        // Clicks on comments go to itemClickListener, which chooses between deleting and replying.
        commentListView.setOnItemClickListener(itemClickListener);

        this.headerView = findView(R.id.header);
        this.emptyView = findView(R.id.empty_add_log_view);
        this.contentView = findView(R.id.detail_Layout);
        this.scrollContainer = findView(R.id.scrollContainer);
        this.commentLayout = findView(R.id.commentLayout);
        this.placeholderView = findView(R.id.placeholderView);
        TextView emptyHintView = (TextView) findView(R.id.emptyHintView);
        emptyHintView.setText(R.string.report_no_data);
    }

    /**
     * With no report the listener gets false, plus null while weekOfYear is negative, or else week
     * and year joined by a dash. With a report it gets true and the two numbers joined with no
     * separator, so week 3 and year 21 give "321".
     */
    public void updateTitle() {
        if (report == null) {
            if (reportListener != null) {
                if (weekOfYear < 0) {
                    reportListener.onReportState(false, null);
                } else {
                    reportListener.onReportState(false, weekOfYear + "-" + year);
                }
            }
            return;
        }
        if (reportListener != null) {
            reportListener.onReportState(true, "" + weekOfYear + year);
        }
    }

    public WeeklyReport getWeeklyReport() {
        return report;
    }

    /**
     * 启动线程轮询，刷新content的高度
     */
    public void startHeightPolling() {
        // Before initViews has run there is no layout to measure, so this does nothing.
        if (contentLayout == null) {
            return;
        }
        loadThread = new Thread(heightPollRunnable);
        loadThread.start();
    }

    /**
     * 打开修改周报界面
     */
    public void openModifyActivity() {
        // 打开周报修改页
        Intent intent = new Intent(getActivity(), WeeklyReportModifyActivity.class);
        intent.putExtra("Daily_Report_Detail", this.report);
        // The whole current report goes under this extra, with request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initData() {
        fieldAdapter = new CustomFieldManager(contentLayout, getActivity(), true, AppConfig.WEEKLY_REPORT_MODULE, 1);
        // loadFieldSettings reports back through onFieldsBuilt, which is why the listener is set
        // before the call.
        fieldAdapter.setFormListener(this);
        fieldAdapter.loadFieldSettings();
        // Both weekOfYear and reportId read the ReportID argument, and both are -1 when it is
        // absent.
        weekOfYear = getArguments().getInt("ReportID", -1);
        reportId = getArguments().getInt("ReportID", -1);
        employeeId = getArguments().getInt("employeeID", -1);
        year = getArguments().getInt("ReportTime", -1);
        // Starts the first load by calling the listener directly, so no swipe is needed.
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnModify:
                openModifyActivity();
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFieldsBuilt() {
        // If the fields finish after the report arrived, the report is bound now. Otherwise the
        // load callback calls updateViews itself once it arrives.
        if (dataLoaded) {
            updateViews();
        }
    }

    /**
     * Shows the empty view when there is no report. Otherwise it fills the header, comments and
     * custom fields. If the report has no creator name, it triggers one more refresh before
     * binding the fields.
     */
    private void updateViews() {
        // A failed load sets report to null. The empty view then replaces the detail and the
        // listener gets false.
        if (this.report == null) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            if (reportListener != null) {
                reportListener.onReportState(false, "" + weekOfYear + year);
            }
            return;
        } else {

            if (reportListener != null) {
                reportListener.onReportState(true, "" + weekOfYear + year);
            }
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            creatorNameView.setText(report.CreatorName);
            dateView.setText(report.UpdateDate);
            // The comment section is only ever made visible here, never hidden, so it stays shown
            // after a reload that has no comments.
            if (!CollectionUtils.isEmpty(report.Comments)) {
                commentLayout.setVisibility(View.VISIBLE);
            }
            commentAdapter.refresh(report.Comments);

            ImageLoader.getInstance().displayImage(report.Avatar, avatarView, CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());

        }
        // A report flagged isNull stops after the header and comments, and its fields are not
        // bound.
        if (report.isNull) {
            return;
        }

        // An empty creator name is treated as an incomplete report, and another load is started.
        // If the reload also returns no name, the fields are bound anyway.
        if (StringUtils.isEmpty(report.CreatorName) && !creatorNameRetried) {
            // The flag allows one reload for each empty name. The second pass reaches the else
            // branch and clears the flag, so a later empty name can retry again.
            creatorNameRetried = true;
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        } else {
            creatorNameRetried = false;
            creatorNameView.setText(report.CreatorName);
            // The date shown first is UpdateDate. Once the fields are bound it is replaced by
            // CreateDate.
            dateView.setText(report.CreateDate);


            // 业务数据
            ArrayList<BaseCustomFieldValue> fieldValues = new ArrayList<BaseCustomFieldValue>();
            // 构造自定义Fields
            if (!CollectionUtils.isEmpty(report.Values)) {
                for (WeeklyReportCustomFieldValue value : report.Values) {
                    // Each server value becomes a field value that carries its company, control
                    // type and setting ID. fillFieldValue later matches these against the
                    // non-fixed settings.
                    BaseCustomFieldValue customField = fieldAdapter.createFieldValue(value.CompanyID,
                            value.CustomFieldControlType, value.WeeklyReportCustomFieldSettingID, 0, value.Value);
                    fieldValues.add(customField);
                }
            }

            // 刷新自定义字段的全部数据
            for (int i = 0; i < fieldAdapter.fieldSettings.size(); i++) {
                FieldSettingBase setting = fieldAdapter.fieldSettings.get(i);
                // Fixed fields are filled only for the Title, Content and Photo names. Any other
                // fixed name is left as it is.
                if (setting.IsFixed) {
                    if (setting.FixedFieldName.equals(FieldSettingBase.Title)) {
                        // 标题
                        fieldAdapter.fieldViews.get(i).setContent(report.Title, false);
                    } else if (setting.FixedFieldName.equals(FieldSettingBase.Content)) {
                        // 内容
                        fieldAdapter.fieldViews.get(i).setContent(report.Content, false);
                    } else if (setting.FixedFieldName.equals(FieldSettingBase.Photo)) {
                        // 照片
                        Currency_Camera_Picture currencyView = (Currency_Camera_Picture) fieldAdapter.fieldViews.get(i);
                        // 先删除全部图片
                        currencyView.refreshDataUrls(new ArrayList<>());
                        List<CommonPhoto> photos = report.CommonPhotos;
                        // 然后再重新赋值所有图片URL
                        if (photos != null) {
                            for (CommonPhoto photo : photos) {
                                currencyView.refreshDataUrl(photo.Url);
                            }
                        }
                        // 控制照片显示还是隐藏
                        List<CommonPhoto> photoItems = report.CommonPhotos;
                        // A null or empty photo list hides the whole photo field.
                        if (photoItems != null && photoItems.size() > 0) {
                            currencyView.setVisibility(View.VISIBLE);
                        } else {
                            currencyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-fixed settings take their value from fieldValues built above, without
                    // edit mode.
                    fieldAdapter.fillFieldValue(setting, i, fieldValues, false);
                }
            }

            // 加载用户的头像
            ImageLoader.getInstance().displayImage(
                    report.Avatar,
                    avatarView,
                    CheckInApplication.getInstance().avatarOptions,
                    new ImageLoadListener());
        }

    }

    private Thread loadThread;

    private void loadReportByEmployee() {
        // 设置数据内容
        GetWeeklyReportByEmployeeIDIn in = new GetWeeklyReportByEmployeeIDIn();
        // Asks for the report of employeeId for week weekOfYear of year.
        in.WeekOfYear = weekOfYear;
        in.Year = year;
        in.EmployeeID = employeeId;
        Type t = new TypeToken<BaseObjRV<WeeklyReport>>() {
        }.getType();
        ApiClient.getInstance().postAttendance("GetWeeklyReportByEmployeeIDAndDate", in, new ResponseCallback<BaseObjRV<WeeklyReport>>(t) {
            @Override
            public void onFinish() {
                // Each finished request starts a new height poll thread. The reference to any
                // earlier thread is replaced without stopping it.
                loadThread = new Thread(heightPollRunnable);
                loadThread.start();
            }

            @Override
            public void onFailulreResult(BaseObjRV<WeeklyReport> result) {
                super.onFailulreResult(result);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // A failure still counts as loaded, so a later onFieldsBuilt also shows the empty
                // view.
                dataLoaded = true;
                report = null;
                updateViews();
            }

            @Override
            public void onSuccess(BaseObjRV<WeeklyReport> result) {
                dataLoaded = true;
                // Only an "ok" result replaces the report. Any other result keeps the previous
                // report and views, and only the spinner stops.
                if (result.Result.equals("ok")) {
                    report = result.Obj;
                    updateViews();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

        });
    }

    private void loadReportById() {
        // 设置数据内容
        BaseIdIN idin = new BaseIdIN();
        idin.ID = reportId;
        Type t = new TypeToken<BaseObjRV<WeeklyReport>>() {
        }.getType();
        ApiClient.getInstance().postAttendance("GetWeeklyReportByID", idin, new ResponseCallback<BaseObjRV<WeeklyReport>>(t) {
            @Override
            public void onFinish() {
                loadThread = new Thread(heightPollRunnable);
                loadThread.start();
            }

            @Override
            public void onFailulreResult(BaseObjRV<WeeklyReport> result) {
                super.onFailulreResult(result);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                dataLoaded = true;
                report = null;
                updateViews();
            }

            @Override
            public void onSuccess(BaseObjRV<WeeklyReport> result) {
                dataLoaded = true;
                if (result.Result.equals("ok")) {
                    report = result.Obj;
                    updateViews();
                    // Unlike the by-employee load, this path also pushes the title state to the
                    // listener.
                    updateTitle();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

        });
    }

    /**
     * 每50ms检查一次headerView的高度（最多100次），取到高度后，
     * 让scrollContainer的高度=全屏的高度-headerView的高度
     **/
    private int heightPollCounter = 0;

    /**
     * Runs on its own thread and repeats by calling itself, sleeping 50 ms between checks. A
     * non-zero header height posts message 0 to heightHandler. It stops when the handler has set
     * heightReady, clearing it for the next poll, or when heightPollCounter passes 100; that
     * counter is a field no shown code resets, so it counts checks across all polls.
     */
    Runnable heightPollRunnable = new Runnable() {

        @Override
        public void run() {
            if (headerView.getHeight() != 0) {
                heightHandler.sendMessage(heightHandler.obtainMessage(0));
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            heightPollCounter++;
            if (heightPollCounter > 100 || heightReady) {
                heightReady = false;
                return;
            }
            run();
        }

    };
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the fragment, and
     * the layout changes run there rather than on the poll thread.
     */
    Handler heightHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Resizes only while the empty view shows. Otherwise heightReady stays false and
            // polling continues until the counter limit.
            if (emptyView.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollContainer
                        .getLayoutParams();
                // Stored screen height minus the header height and the stored top height. With
                // 1920, 300 and 200 the container gets 1420.
                params.height = PreferenceUtils.getInt("HEIGHT")
                        - headerView.getHeight() - PreferenceUtils.getInt("TOPHEIGHT");
                scrollContainer.setLayoutParams(params);
                heightReady = true;
            }
        }
    };

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a pull from the top reloads. The year sentinel picks which request is sent.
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
     * Set by heightHandler after resizing and read by the poll thread, which clears it when it
     * stops.
     */
    private boolean heightReady;
    /**
     * Limits the reload for an empty creator name to one extra request before the fields are bound
     * anyway.
     */
    private boolean creatorNameRetried;

    public void setRefreshLayout(SwipyRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Setting the layout also starts a load, in addition to the one started from initData.
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    public void setReportListener(BaseActivity.ReportStateListener reportListener) {
        this.reportListener = reportListener;

    }

    /**
     * Tapping one's own comment offers to delete it. Tapping anyone else's passes their name and
     * ID to the listener to start a reply.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WeeklyReportComment comment = commentAdapter.getItem(position);
            if (comment.EmployeeID == PreferenceUtils.getEmployeeId()) {
                // The position is saved because the dialog is built once and reused, and
                // deleteComment reads the position when the user confirms.
                selectedCommentPosition = position;
                if (deleteDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The positive button has the cancel text and no action. The negative button
                    // has the confirm text, dismisses the dialog and runs the delete.
                    builder.setMessage(R.string.daily_report_comment_delete_hint)
                            .setPositiveButton(R.string.hmt_cancel, null)
                            .setNegativeButton(R.string.hmt_confirm, (dialog, which) -> {
                                dialog.dismiss();
                                deleteComment();
                            });
                    deleteDialog = builder.create();
                }
                deleteDialog.show();
            } else  if(reportListener != null){
                reportListener.onReplyTo(comment.CreatorName, comment.EmployeeID);
            }
        }

        private void deleteComment() {
            DeleteWeeklyReportCommentIn retValue = new DeleteWeeklyReportCommentIn();
            // The comment ID is read from the saved position when the request is sent.
            retValue.WeeklyReportCommentID = commentAdapter.getItem(selectedCommentPosition).ID;
            apiClient.postAttendance("DeleteWeeklyReportComment", retValue, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {

                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(BaseReturnValue result) {
                    // A missing result ends silently. Any result other than ok is shown as a toast
                    // with the server's text.
                    if (result == null || result.getResult() == null) {
                        return;
                    }
                    if ("ok".equals(result.getResult())) {
                        // Removes the comment from the list at the same saved position used for
                        // the request.
                        commentAdapter.delete(selectedCommentPosition);
                        ToastUtils.show(R.string.delete_success);
                    } else {
                        ToastUtils.show(result.getResult());
                    }
                }
            });
        }
    };

    private AlertDialog deleteDialog;
    private int selectedCommentPosition;

    /**
     * Posts the trimmed text as a comment on the current report, so a report must have loaded
     * first. A replyToId of zero or less sends no reply target. On an ok result the returned
     * comment is filled in locally and appended, and the input is cleared.
     */
    public void addComment(final EditText editView, final int replyToId, final String replyToName) {
        String content = editView.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.show(R.string.tip_input_comment_daily_report);
            return;
        }
        // The keyboard closes only once the text passes the empty check.
        InputUtils.hideKeyboard(getActivity());
        AddWeeklyReportCommentIn in = new AddWeeklyReportCommentIn();
        in.setEmployeeID(PreferenceUtils.getEmployeeId());
        in.setComment(content);
        if (replyToId > 0) {
            in.ReplyToEmpID = replyToId;
        }
        in.setWeeklyReportID(report.ID);
        Type t = new TypeToken<BaseObjRV<WeeklyReportComment>>() {
        }.getType();
        apiClient.postAttendance("AddWeeklyReportComment", in, new ResponseCallback<BaseObjRV<WeeklyReportComment>>(t) {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseObjRV<WeeklyReportComment> result) {
                // A response without Obj shows nothing, not even the error text.
                if (result.Obj != null) {
                    if ("ok".equals(result.getResult())) {
                        WeeklyReportComment bean = result.Obj;
                        Employee employee = PreferenceUtils.getEmployee();
                        // The returned comment gets the signed-in employee's name and ID plus the
                        // reply fields, so the list can show it right away.
                        bean.CreatorName = employee.Name;
                        bean.ReplyToEmpID = replyToId;
                        bean.EmployeeID = employee.ID;
                        bean.ReplyToEmpName = replyToName;
                        commentLayout.setVisibility(View.VISIBLE);
                        commentAdapter.addItem(bean);
                        // Keeps the report's comments in step with the adapter, so a later
                        // updateViews on the same report still shows the new comment.
                        report.Comments = commentAdapter.getData();
                        editView.setText(R.string.str_empty);
                        ToastUtils.show(R.string.comment_successful);
                    } else {
                        ToastUtils.show(result.getResult());
                    }
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.weekly_report_layout;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }
}
