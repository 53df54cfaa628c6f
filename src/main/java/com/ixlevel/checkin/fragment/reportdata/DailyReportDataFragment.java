/*
 * Shows one daily report with its custom form fields and comments, loaded either by report id or
 * by employee and date, and lets the user reply to, add and delete comments. initData reads the
 * factory arguments, starts loading field settings and fires a top refresh; the refresh listener
 * picks the request, and each response stores the report and calls bindReport. bindReport needs
 * both the report and the field settings, so whichever arrives last drives it, through the loaded
 * flag and onFieldsBuilt. After each load or new comment a background thread polls about every 50
 * ms and posts to layoutHandler, which resizes the content area. Report presence is passed to a
 * ReportStateListener set by the host.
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
import com.ixlevel.checkin.activity.MonitorDetailActivity;
import com.ixlevel.checkin.activity.UpdateDailyReportActivity;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.adapter.comment.CommentListAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.DailyReportComment;
import com.ixlevel.checkin.entity.DailyReportCustomFieldValue;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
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
import com.ixlevel.checkin.vo.in.AddCommentRV;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetDailyReportByEmployeeIDIn;
import com.ixlevel.checkin.vo.in.GetDailyReportRV;
import com.ixlevel.checkin.vo.out.AddCommentIN;
import com.ixlevel.checkin.vo.out.DeleteDailyReportCommentIN;
import com.ixlevel.checkin.vo.out.GetDailyReportIN;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Gets form-ready callbacks from CustomFieldManager and handles clicks on the author area.
 */
public class DailyReportDataFragment
        extends BaseTitleFragment
        implements CustomFieldManager.FieldsBuiltListener, View.OnClickListener {
    private UrlTagImageView avatarImage; // 作者头像
    private TextView employeeNameView; // 作者姓名
    private TextView modifyTimeView; // 修改时间

    private UnScrollListView commentListView; // 评论列表
    private CommentListAdapter commentAdapter; // 评论适配器
    private BaseActivity.ReportStateListener stateListener;
    /**
     * Set by layoutHandler once the empty-report height is applied. The polling thread reads it to
     * stop early and clears it again when it exits.
     */
    private boolean stopPolling;

    private View employeeView; // 作者点击View
    private View commentSection;

    private LinearLayout formContainer; // 自定义字段容器
    private CustomFieldManager formBuilder;
    private SwipyRefreshLayout refreshLayout;

    private int dailyReportId;// 汇报任务ID
    private int employeeId;// 员工ID
    private String reportTime;// 时间不为空，根据日期查询汇报，没有可为空
    /**
     * Last report received. It is null before any load and after a failed one, which makes
     * bindReport show the empty view.
     */
    private DailyReport report;

    /**
     * Becomes true after the first response, success or failure, so onFieldsBuilt only binds once
     * there is a result to show.
     */
    private boolean loaded;
    private Thread refreshThread;
    private View titleBar;
    private View emptyView;
    private View reportView;
    private View contentView;
    private AlertDialog deleteDialog;
    /**
     * Adapter position of the comment the delete dialog acts on. It is saved on each click because
     * the dialog is created once and reused.
     */
    private int selectedCommentIndex;

    private View headerView;

    /**
     * Decides per tapped comment whether to offer deletion or start a reply.
     */
    private AdapterView.OnItemClickListener commentItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final DailyReportComment comment =
                            commentAdapter.getItem(position);

                    // Comments whose author id equals the employee id stored in preferences open
                    // the delete prompt. Anyone else's comment asks the listener to prefill a
                    // reply to that author's name and id.
                    if (comment.EmployeeID == PreferenceUtils.getEmployeeId()) {
                        selectedCommentIndex = position;

                        // The dialog is built on first use and kept, so its callback must read
                        // selectedCommentIndex rather than capture this position.
                        if (deleteDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(R.string.message_delete_this_comment)
                                    .setPositiveButton(R.string.common_cancel, null)
                                    .setNegativeButton(
                                            R.string.common_reply, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    deleteComment();
                                                }
                                            }
                                    );
                            deleteDialog = builder.create();
                        }
                        deleteDialog.show();
                    } else if (stateListener != null) {
                        stateListener.onReplyTo(comment.CreatorName, comment.EmployeeID);
                    }
                }

                // Sends the selected comment's id to DeleteDailyReportComment, with a loading
                // indicator around the call. On result "ok" the row is removed locally, otherwise
                // the server's result text is shown; a null or result-less response changes
                // nothing.
                private void deleteComment() {
                    DeleteDailyReportCommentIN in = new DeleteDailyReportCommentIN();
                    in.setID(commentAdapter.getItem(selectedCommentIndex).getID());
                    apiClient.postAttendance("DeleteDailyReportComment", in, new ApiCallback() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            BaseReturnValue value = JsonParser.fromJson(obj, BaseReturnValue.class);
                            if (value != null && value.getResult() != null) {
                                if ("ok".equals(value.getResult())) {
                                    // Reads selectedCommentIndex when the response arrives, so it
                                    // must still point at the same row by then.
                                    commentAdapter.delete(selectedCommentIndex);
                                    ToastUtils.show(R.string.common_toast_delete_success);
                                } else {
                                    ToastUtils.show(value.getResult());
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }
                    });
                }
            };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_daily_report_data_layout;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    /**
     * Builds a fragment that loads by report id. No ReportTime is stored, so the refresh listener
     * takes the loadReportById path, and EmployeeID reads as 0.
     */
    public static final DailyReportDataFragment newInstanceByRepeatId(int repeatID) {
        DailyReportDataFragment f = new DailyReportDataFragment();

        Bundle b = new Bundle(2);
        b.putInt("RepeatDailyID", repeatID);
        f.setArguments(b);
        return f;
    }

    /**
     * Builds a fragment that loads one employee's report for a given day. With a null day no
     * ReportTime is stored, and loading falls back to the id path with RepeatDailyID 0.
     */
    public static final DailyReportDataFragment newInstance(int employeeID, Calendar timeOfDay) {
        DailyReportDataFragment f = new DailyReportDataFragment();

        Bundle b = new Bundle(2);
        b.putInt("EmployeeID", employeeID);
        if (timeOfDay != null) {
            // Writes year-month-day with the month shifted from Calendar's 0-based index (index 2
            // becomes 3) and no zero padding, so the 5th day is written 5, not 05.
            b.putString(
                    "ReportTime",
                    timeOfDay.get(Calendar.YEAR)
                            + "-"
                            + (timeOfDay.get(Calendar.MONTH) + 1)
                            + "-"
                            + timeOfDay.get(Calendar.DAY_OF_MONTH));
        }
        f.setArguments(b);
        return f;
    }

    /**
     * Looks up views and wires the comment list. It must run before initData, since the form
     * builder is given formContainer and bindReport touches these views.
     */
    @Override
    protected void initViews() {
        employeeNameView = findView(R.id.tv_username);
        modifyTimeView = findView(R.id.tv_chat_time);
        commentListView = findView(R.id.lv_comments);
        avatarImage = findView(R.id.avatar);
        formContainer = findView(R.id.root_layout);
        employeeView = findView(R.id.layout_avatar);
        employeeView.setOnClickListener(this);
        titleBar = findView(R.id.titleView);

        emptyView = findView(R.id.reportEmpty);
        reportView = findView(R.id.reportView);
        contentView = findView(R.id.id_layout_content);
        commentSection = findView(R.id.layout_my_comment);
        headerView = findView(R.id.layout_header);

        commentAdapter = new CommentListAdapter(getActivity());
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(commentItemClickListener);
    }

    /**
     * Tells the listener whether a report is present, paired with reportTime. Does nothing without
     * a listener.
     */
    public void updateLoadingState() {
        if (report == null) {
            if (stateListener != null) {
                stateListener.onReportState(false, reportTime);
            }
        } else {
            if (stateListener != null) {
                stateListener.onReportState(true, reportTime);
            }
        }
    }

    public DailyReport getReport() {
        return report;
    }

    /**
     * Opens the edit screen with request code 1 and the current report as an extra; before any
     * load that extra is null.
     */
    public void openEditReport() {
        Intent intent = new Intent(getActivity(), UpdateDailyReportActivity.class);
        intent.putExtra("Extra_Daily_Report", report);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void initData() {
        // The form builder is created and asked for field settings before the first refresh, so it
        // exists by the time any response reaches bindReport. The settings may still arrive later,
        // which onFieldsBuilt handles.
        formBuilder = new CustomFieldManager(formContainer, getActivity(), true, AppConfig.FIELD_TYPE_DAILY_REPORT, 0);
        formBuilder.setFormListener(this);
        formBuilder.loadFieldSettings();

        // Missing keys read as 0 or null, and that decides the load path in refreshListener.
        employeeId = getArguments().getInt("EmployeeID");
        dailyReportId = getArguments().getInt("RepeatDailyID");
        reportTime = getArguments().getString("ReportTime");
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Fetches the report of employeeId for reportTime. Only a result of "ok" replaces report; any
     * other successful result keeps the previous report and skips binding, though the spinner is
     * still stopped.
     */
    private void loadReportByEmployee() {
        GetDailyReportByEmployeeIDIn in = new GetDailyReportByEmployeeIDIn();
        in.DateTime = reportTime;
        in.EmployeeID = employeeId;
        System.out.println("----------Deport--------reportDetailTime---------" + reportTime);
        // The TypeToken carries the generic BaseObjRV<DailyReport> type, which a class literal
        // cannot express, so the callback can parse Obj as a DailyReport.
        Type type1 = new TypeToken<BaseObjRV<DailyReport>>() {
        }.getType();
        ApiClient.getInstance()
                .postAttendance(
                "GetDailyReportByEmployeeIDAndDateTime",
                in,
                new ResponseCallback<BaseObjRV<DailyReport>>(type1) {
                    @Override
                    public void onSuccess(BaseObjRV<DailyReport> baseObjRV) {
                        loaded = true;

                        if (baseObjRV.Result.equals("ok")) {
                            report = baseObjRV.Obj;
                            bindReport();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<DailyReport> obj) {
                        super.onFailulreResult(obj);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        loaded = true;
                        // A failed request clears the report so bindReport shows the empty view
                        // and tells the listener there is no report.
                        report = null;
                        bindReport();
                    }

                    // Runs after success or failure and starts a polling thread, so the content
                    // height is recalculated once the new views are laid out.
                    @Override
                    public void onFinish() {
                        //设置轮询
                        refreshThread = new Thread(pollRunnable);
                        refreshThread.start();
                    }
                }
        );
    }

    //布局轮询处理
    Runnable pollRunnable =
            new Runnable() {
                // Counts passes of this runnable instance; the check below ends polling once it
                // goes past 100.
                int count = 0;

                @Override
                public void run() {
                    // A title bar height of 0 means layout has not happened yet, so no resize is
                    // asked for. Once the bar has a height, message 0 is posted on each pass.
                    if (titleBar.getHeight() != 0) {
                        layoutHandler.sendMessage(layoutHandler.obtainMessage(0));
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each pass recurses after a 50 ms sleep. The pass that sees the count past
                    // 100, or stopPolling set, ends the chain and clears stopPolling for the next
                    // thread.
                    if (++count <= 100 && stopPolling == false) {
                        run();
                    } else {
                        stopPolling = false;
                        return;
                    }
                }
            };

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment. View sizes are changed only here; the polling thread just
     * posts messages.
     */
    Handler layoutHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    FrameLayout.LayoutParams params = null;
                    switch (msg.what) {
                        case 1:
                            params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                            int screenHeight = PreferenceUtils.getInt("HEIGHT");
                            int topHeight = PreferenceUtils.getInt("TOPHEIGHT");
                            // Example: HEIGHT 1920, title bar 150 and TOPHEIGHT 75 give 1920 -
                            // 2*150 - 75 = 1545. The title bar height is subtracted twice in this
                            // case.
                            params.height = screenHeight - titleBar.getHeight() * 2 - topHeight;
                            contentView.setLayoutParams(params);
                            break;
                        case 2:
                            params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                            System.out.println("---------------Deport-----" + params.height);
                            // Sizes the content to the sum of the header, form, comment list and
                            // comment input heights, so it wraps exactly what is shown.
                            params.height =
                                    headerView.getHeight()
                                            + formContainer.getHeight()
                                            + commentListView.getHeight()
                                            + commentSection.getHeight();
                            System.out.println(reportTime + "---------------Deport-----" + params.height);
                            contentView.setLayoutParams(params);
                            break;
                        default:
                            // Acts only while the empty view is showing. The height becomes screen
                            // height minus one title bar and TOPHEIGHT (1920 - 150 - 75 = 1695
                            // with the numbers above), and stopPolling ends the loop. With a
                            // report visible nothing changes and polling goes on.
                            if (emptyView.getVisibility() == View.VISIBLE) {
                                params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                                screenHeight = PreferenceUtils.getInt("HEIGHT");
                                params.height = screenHeight - titleBar.getHeight() - PreferenceUtils.getInt("TOPHEIGHT");
                                contentView.setLayoutParams(params);
                                stopPolling = true;
                            }
                            break;
                    }
                }
            };

    /**
     * Fetches by dailyReportId. On an "ok" result it also calls updateLoadingState, which repeats
     * the listener call bindReport has just made.
     */
    private void loadReportById() {
        GetDailyReportIN in = new GetDailyReportIN();
        in.DailyReportID = dailyReportId;

        ApiClient.getInstance().postAttendance("GetDailyReport", in,
                new ResponseCallback<GetDailyReportRV>(GetDailyReportRV.class) {
                    @Override
                    public void onSuccess(GetDailyReportRV getCustomerRV) {
                        loaded = true;

                        if (getCustomerRV.Result.equals("ok")) {
                            report = getCustomerRV.DailyReport;
                            bindReport();
                            updateLoadingState();
                        }

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailulreResult(GetDailyReportRV obj) {
                        super.onFailulreResult(obj);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        loaded = true;
                        report = null;
                        bindReport();
                    }

                    @Override
                    public void onFinish() {
                        //设置轮询
                        refreshThread = new Thread(pollRunnable);
                        refreshThread.start();
                    }
                }
        );
    }

    /**
     * Reused between avatar clicks. Only ID and Name are set before it is passed to the detail
     * screen.
     */
    Employee selectedEmployee;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common_title_edit:
                openEditReport();
                break;
            // Opens the monitor detail for the report's author and needs a loaded report. The time
            // extra is the modify-time text up to its first space, or the whole text if it has
            // none.
            case R.id.layout_avatar:
                if (selectedEmployee == null) {
                    selectedEmployee = new Employee();
                }
                selectedEmployee.ID = report.EmployeeID;
                selectedEmployee.Name = report.EmployeeName;

                Intent intent = new Intent(getActivity(), MonitorDetailActivity.class);
                intent.putExtra(
                        "INTENT_KEY_TIME", modifyTimeView.getText().toString().split(" ")[0]);
                intent.putExtra("intent_key_monitor_detail", selectedEmployee);
                startActivity(intent);
                break;
        }
    }

    /**
     * Renders report into the views and notifies the listener. It runs after each response and
     * again from onFieldsBuilt once field settings are ready.
     */
    private void bindReport() {
        if (report == null) {
            emptyView.setVisibility(View.VISIBLE);
            reportView.setVisibility(View.GONE);
            if (stateListener != null) {
                stateListener.onReportState(false, reportTime);
            }
        } else {
            if (stateListener != null) {
                stateListener.onReportState(true, reportTime);
            }
            emptyView.setVisibility(View.GONE);
            reportView.setVisibility(View.VISIBLE);
            // A report flagged isNull keeps the report view visible but leaves its contents as
            // they were.
            if (report.isNull) return;
            // A report without an author name starts another top refresh instead of binding, and
            // the next response calls back into this method.
            if (StringUtils.isNullOrEmpty(report.EmployeeName)) {
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            } else {
                employeeNameView.setText(report.EmployeeName);
                modifyTimeView.setText(report.ModifyTime);

                // Converts the server values into the form builder's value objects, carrying each
                // setting id, for fillFieldValue below. A null or empty Values gives an empty
                // list.
                ArrayList<BaseCustomFieldValue> list = new ArrayList<>();

                if (!CollectionUtils.isNullOrEmpty(report.Values)) {
                    for (DailyReportCustomFieldValue value : report.Values) {
                        list.add(
                                formBuilder.createFieldValue(
                                        value.CompanyID,
                                        value.CustomFieldControlType,
                                        value.DailyReportCustomFieldSettingID,
                                        0,
                                        value.Value));
                    }
                }

                // fieldViews is indexed in step with fieldSettings. Fixed fields are filled
                // straight from report columns (title, content, photos); every other setting is
                // matched against the converted values.
                for (int index = 0; index < formBuilder.fieldSettings.size(); index++) {
                    FieldSettingBase fieldSettingBase = formBuilder.fieldSettings.get(index);
                    if (fieldSettingBase.IsFixed) {
                        if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Title)) {
                            formBuilder.fieldViews.get(index).setContent(report.Title, false);
                        } else if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Content)) {
                            formBuilder.fieldViews.get(index).setContent(report.Content, false);
                        } else if (fieldSettingBase.FixedFieldName.equals(FieldSettingBase.Photo)) {
                            Currency_Camera_Picture imagesContent =
                                    (Currency_Camera_Picture) formBuilder.fieldViews.get(index);
                            // The photo view is emptied first, then each photo URL is added. It is
                            // hidden when there are no photos.
                            imagesContent.refreshDataUrls(new ArrayList<String>());

                            if (report.CommonPhotos != null) {
                                for (CommonPhoto photo : report.CommonPhotos) {
                                    imagesContent.refreshDataUrl(photo.Url);
                                }
                            }
                            if (report.CommonPhotos != null && report.CommonPhotos.size() > 0) {
                                imagesContent.setVisibility(View.VISIBLE);
                            } else {
                                imagesContent.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        formBuilder.fillFieldValue(fieldSettingBase, index, list, false);
                    }
                }

                // The comment section is only switched on here; an empty list leaves its
                // visibility as it was.
                if (!CollectionUtils.isNullOrEmpty(report.getDailyReportComments())) {
                    commentSection.setVisibility(View.VISIBLE);
                }
                commentAdapter.refresh(report.getDailyReportComments());
                ImageLoader.getInstance()
                        .displayImage(
                                report.getEmployeePhoto(),
                                avatarImage,
                                CheckInApplication.getInstance().avatarOptions,
                                new ImageLoadListener());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Field settings can arrive before or after the report. Binding here, only after a response,
     * covers the case where the data came first and the form was not yet built.
     */
    @Override
    public void onFieldsBuilt() {
        if (loaded) {
            bindReport();
        }
    }

    /**
     * Stores the layout so the load callbacks can stop its spinner, then starts a fresh top load
     * at once.
     */
    public void setRefreshLayout(SwipyRefreshLayout swipeLayout) {
        refreshLayout = swipeLayout;

        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Called directly from initData, setRefreshLayout and bindReport, and only a TOP direction
     * loads. A null or empty reportTime selects the id lookup; any other value selects the
     * employee-and-date lookup.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener =
            new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        if (StringUtils.isNullOrEmpty(reportTime)) {
                            loadReportById();
                        } else {
                            loadReportByEmployee();
                        }
                    }
                }
            };

    public void setStateListener(BaseActivity.ReportStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Posts a new comment on the loaded report, so report must be non-null. Input that is blank
     * after trimming shows a warning and sends nothing. A positive replyID marks the comment as a
     * reply; 0 or less sends a plain comment.
     */
    public void submitComment(final EditText chatContentEdit, final int replyID, String replyName) {
        final String content = chatContentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.show(R.string.warn_check_not_entity);
            return;
        }
        InputUtils.hideKeyboard(getActivity());
        AddCommentIN in = new AddCommentIN();
        in.setEmployeeID(PreferenceUtils.getEmployeeId());
        in.setContent(content);
        if (replyID > 0) {
            in.ReplyToEmpID = replyID;
        }
        in.setDailyReportID(report.ID);
        this.apiClient.postAttendance("AddComment", in, new ResponseCallback<AddCommentRV>(AddCommentRV.class) {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(AddCommentRV obj) {
                if (obj != null && obj.getResult() != null) {
                    if ("ok".equals(obj.getResult())) {
                        // The returned comment gets its author fields from the stored employee and
                        // its reply fields from the arguments. It is then appended and copied back
                        // into report, so a later bindReport keeps it.
                        DailyReportComment comment = obj.getDailyReportComment();
                        Employee employee = PreferenceUtils.getEmployee();
                        comment.CreatorName = employee.Name;
                        comment.EmployeeID = employee.getID();
                        comment.ReplyToEmpID = replyID;
                        comment.ReplyToEmpName = replyName;
                        comment.setEmployee(employee);
                        commentAdapter.addItem(comment);

                        report.setDailyReportComments(commentAdapter.getData());

                        chatContentEdit.setText("");
                        // Only replies get a success toast.
                        if (replyID > 0) {
                            ToastUtils.show(R.string.auxiliary_sent_text_send_succeeded);
                        }
                        // Shows the section and restarts polling, so the content height is
                        // recalculated for the added row.
                        commentSection.setVisibility(View.VISIBLE);
                        //设置轮询
                        refreshThread = new Thread(pollRunnable);
                        refreshThread.start();
                    } else {
                        ToastUtils.show(obj.getResult());
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
