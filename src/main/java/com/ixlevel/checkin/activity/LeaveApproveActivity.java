/*
 * Shows one leave request passed in through the intent and lets the signed-in employee approve or
 * reject it and post approval messages. onCreate runs initPage, which builds the views, fills them
 * from the intent record, then calls refreshData. refreshData sends two independent requests, one
 * for the reviewer list and one for the record's messages, and pull-down refresh repeats it. The
 * reviewer list decides whether the approve/reject layout is shown and supplies the reviewer entry
 * ID that submitApproval sends. Messages are written in a popup that is inflated once and reused,
 * and a successful post appends the returned message to the message adapter.
 */
package com.ixlevel.checkin.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ApproveCommunicationAdapter;
import com.ixlevel.checkin.adapter.VacationRecordCheckUserAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.VacationRecord;
import com.ixlevel.checkin.entity.VacationRecordCheckUser;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.ErrorToastCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetVacationRecordCheckUserRV;
import com.ixlevel.checkin.vo.in.GetVacationRecordRV;
import com.ixlevel.checkin.vo.in.UpdateVacationRV;
import com.ixlevel.checkin.vo.out.ApproveCommunication;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.ixlevel.checkin.vo.out.GetVacationRecordCheckUserIN;
import com.ixlevel.checkin.vo.out.GetVacationRecordIN;
import com.ixlevel.checkin.vo.out.UpdateVacationIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@ScreenName("老请假审批页")
public class LeaveApproveActivity extends BaseActivity {
    private boolean needRefresh;
    private TextView tvEmployeeName;// 申请人
    private TextView tvVacationType;// 类型
    private TextView tvBeginTime;// 开始时间
    private TextView tvEndTime;// 结束时间
    private TextView tvReason;// 原因
    private EditText etComment; // 审批意见
    private TextView tvCreateTime;// 申请时间
    private TextView tvState;// 状态

    private TextView tvDays;
    private LinearListView listCheckUsers;// 审核人
    private PullToRefreshView refreshView;
    private LinearLayout layoutCheck;
    /**
     * Record read from the intent in loadVacationRecord. Its ID keys every request this screen
     * sends, so it must be set before refreshData, submitApproval or a message post run.
     */
    private VacationRecord vacationRecord;
    /**
     * Holds the reviewer entries from the last successful reviewer request; submitApproval looks
     * up the current employee's entry ID here.
     */
    private VacationRecordCheckUserAdapter checkUserAdapter;
    /**
     * Created on the first createCommunicate call and reused afterwards, so null means the message
     * popup has never been opened.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated by initPopuWindows, which also sets etCommunicate from it; both stay null until the
     * popup is first opened.
     */
    private View popupView;
    private EditText etCommunicate;// 添加沟通

    private ApiClient apiClient = ApiClient.getInstance();
    private ApproveCommunicationAdapter communicationAdapter;// 沟通适配器
    private LinearListView listCommunications;// 沟通信息列表
    private LinearLayout layoutCommunications;
    private TextView tvCommunicate;// 添加沟通

    /**
     * Order matters: the views must exist before loadVacationRecord writes into them, and
     * vacationRecord must be loaded before refreshData reads its ID. setRefreshing shows the
     * header spinner that the reviewer request's onFinish later clears.
     */
    private void initPage() {
        initViews();
        loadVacationRecord();
        refreshView.setRefreshing();
        refreshData();
    }

    /**
     * Returns without touching the adapter or the approve/reject layout when the server sends a
     * null or empty list, so earlier data is never cleared by an empty response.
     */
    private void onCheckUsersLoaded(GetVacationRecordCheckUserRV rv) {
        ArrayList<VacationRecordCheckUser> listData = rv.VacationRecordCheckUsers;
        if (listData == null || listData.isEmpty()) return;

        checkUserAdapter.setRecords(rv.VacationRecordCheckUsers);
        updateCheckButtonVisibility(rv.VacationRecordCheckUsers);
    }

    /**
     * Maps the record's numeric state to a string: 0, 1, 2 and 3 each get their own resource, and
     * any other value, such as -1 or 4, falls to stateScanning.
     */
    private void showStateText(int state) {
        System.out.println("----state--" + state);
        switch (state) {
            case 0:
                setTextIfNonZero(tvState, R.string.stateCheck);
                break;
            case 1:
                setTextIfNonZero(tvState, R.string.stateAccept);
                break;
            case 2:
                setTextIfNonZero(tvState, R.string.stateRefused);
                break;
            case 3:
                setTextIfNonZero(tvState, R.string.stateCheckPass);
                break;
            default:
                setTextIfNonZero(tvState, R.string.stateScanning);
                break;
        }
    }

    /**
     * 设置界面基本数据
     */
    private void loadVacationRecord() {
        // The whole record arrives as a Serializable extra under this key; if it is absent, no
        // field is filled.
        vacationRecord = (VacationRecord) getIntent().getSerializableExtra("Tntent_Key_Vacation");
        if (vacationRecord != null) {
            Employee e = vacationRecord.Employee;
            // Every field, not only the name, is skipped when the record has no Employee.
            if (e != null) {
                setTextIfNotEmpty(tvEmployeeName, e.getName()); // 员工名
                setTextIfNotEmpty(tvVacationType, vacationRecord.Type.Name);// 类型
                showStateText(vacationRecord.State);// 状态
                setTextIfNotEmpty(tvCreateTime, vacationRecord.CreateDateTime);// 申请时间
                // substring(0, 5) keeps the hour and minute, e.g. a BeginTime of "09:30:00" is
                // shown as BeginDate, a space, then "09:30". BeginTime and EndTime must hold at
                // least five characters, otherwise substring throws.
                setTextIfNotEmpty(tvBeginTime, vacationRecord.BeginDate + " " + vacationRecord.BeginTime.substring(0, 5));
                setTextIfNotEmpty(tvEndTime, vacationRecord.EndDate + " " + vacationRecord.EndTime.substring(0, 5));
                setDoubleText(tvDays, vacationRecord.Days);
                setTextIfNotEmpty(tvReason, vacationRecord.Reason);
                // Prefills the opinion box with any saved comment; submitApproval sends whatever
                // the box holds when a button is pressed.
                setTextIfNotEmpty(etComment, vacationRecord.Comment);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Must come first: every findViewById below searches this layout.
        setContentView(R.layout.activity_vacation_approve);

        tvEmployeeName = (TextView) findViewById(R.id.tv_remark);// 申请人
        tvVacationType = (TextView) findViewById(R.id.tvVacationType);// 类型
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);// 开始
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);// 结束
        tvReason = (TextView) findViewById(R.id.tvReason);// 原因
        etComment = (EditText) findViewById(R.id.etComment); // 审批意见
        tvState = (TextView) findViewById(R.id.tvState);// 状态
        tvDays = (TextView) findViewById(R.id.tvDays);// 申请天数
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);// 申请时间
        listCheckUsers = (LinearListView) findViewById(R.id.listUsers);// 审核人
        layoutCheck = (LinearLayout) findViewById(R.id.layoutCheck);
        refreshView = (PullToRefreshView) findViewById(R.id.company_pull_refresh_view);

        // 审批沟通
        listCommunications = (LinearListView) findViewById(R.id.listCommunications);
        layoutCommunications = (LinearLayout) findViewById(R.id.llCommunication);
        tvCommunicate = (TextView) findViewById(R.id.tv_communicate);
        tvCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCommunicate(v);
            }
        });

        communicationAdapter = new ApproveCommunicationAdapter(this);
        communicationAdapter.setListView(listCommunications);
        listCommunications.setAdapter(communicationAdapter);

        // Only pull-down is enabled, and it triggers headerRefreshListener, which reruns both
        // requests.
        refreshView.setPullDownEnable(true);
        refreshView.setPullUpEnable(false);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);

        checkUserAdapter = new VacationRecordCheckUserAdapter(this);
        checkUserAdapter.setListView(listCheckUsers);
        listCheckUsers.setAdapter(checkUserAdapter);
    }

    /**
     * 点击同意
     */
    private void onAgreeClick() {
        // 1 is sent for approval and onRejectClick sends 2 for rejection; showStateText labels
        // these same numbers with stateAccept and stateRefused.
        submitApproval(1);
    }

    private void closePage() {
        finish();
    }

    private void onRejectClick() {
        submitApproval(2);
    }

    private void setCheckLayoutVisible(boolean visible) {
        if (visible) {
            layoutCheck.setVisibility(View.VISIBLE);
        } else {
            layoutCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the update from the record ID, the reviewer entry ID matching the cached employee ID,
     * the trimmed opinion text and the chosen state. The entry ID comes from checkUserAdapter, so
     * it depends on a reviewer list having loaded first.
     */
    private void submitApproval(int state) {
        UpdateVacationIN send = new UpdateVacationIN();
        send.ID = vacationRecord.ID;
        send.VacationRecordCheckUserID = checkUserAdapter.getRecordIdByEmployeeId(CacheUtils.getEmployeeId());
        send.Comment = etComment.getText().toString().trim();
        send.State = state;

        // onStart and onFinish bracket the request with the loading dialog.
        apiClient.updateVacation(send, new ErrorToastCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                UpdateVacationRV rv = (UpdateVacationRV) ApiJson.parseJson((String) response, UpdateVacationRV.class);
                // A null parse or a blank result does nothing: no toast, and the page stays open.
                // "ok" means saved; any other text is taken as the server's message and shown
                // as-is.
                if (rv != null && !StringUtils2.isBlank(rv.getResult())) {
                    if ("ok".equals(rv.getResult())) {
                        onApproved();
                        ToastUtils2.showToastResId(R.string.msg_save_success);
                        // Result code 1 is set before finish so the launching screen receives it.
                        setResult(1);
                        finish();
                    } else {
                        ToastUtils2.showShortToast(rv.getResult());
                    }
                }
            }

            private void onApproved() {
            }
        });
    }


    /**
     * 刷新数据
     */
    public void refreshData() {
        // The two requests run with no ordering between them: only the reviewer request ends the
        // pull-down spinner in onFinish, while the record request only updates the message list.
        GetVacationRecordCheckUserIN send = new GetVacationRecordCheckUserIN();
        send.setVacationRecordID(vacationRecord.ID);
        ErrorToastCallback callback = new ErrorToastCallback() {
            @Override
            public void onSuccess(Object response) {
                GetVacationRecordCheckUserRV rv = ApiJson.parseObject(response, GetVacationRecordCheckUserRV.class);
                // Same convention as submitApproval: "ok" loads the reviewers, other text is
                // toasted, and a null response or result is ignored.
                if (rv != null && rv.getResult() != null) {
                    if ("ok".equals(rv.getResult())) {
                        onCheckUsersLoaded(rv);
                    } else {
                        ToastUtils2.showShortToast(rv.getResult());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clears the header spinner started by initPage or by a pull-down.
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onStart() {

            }
        };
        apiClient.getVacationRecordCheckUser(send, callback);

        GetVacationRecordIN recordSend = new GetVacationRecordIN();
        recordSend.VacationRecordID = vacationRecord.ID;
        apiClient.getVacationRecord(recordSend, new BaseResultCallback<GetVacationRecordRV>(GetVacationRecordRV.class) {
            @Override
            public void onSuccess(GetVacationRecordRV rv) {
                ArrayList<ApproveCommunication> listData = rv.VacationRecord.ApproveCommunications;
                // With messages present, the list and the add-message button are shown and
                // layoutCommunications is hidden; with none, visibility stays as the layout set
                // it.
                if (listData != null && listData.size() != 0) {//有沟通信息
                    listCommunications.setVisibility(View.VISIBLE);// 沟通列表
                    tvCommunicate.setVisibility(View.VISIBLE); // 沟通按钮
                    layoutCommunications.setVisibility(View.GONE);
                }
                // The adapter receives the list even when it is null or empty.
                communicationAdapter.setCommunications(rv.VacationRecord.ApproveCommunications);
            }
        });
    }

    /**
     * 根据是否有审核人ID来判断按钮的可见性
     *
     * @param listData
     */
    public void updateCheckButtonVisibility(List<VacationRecordCheckUser> listData) {
        // Only the first entry whose CheckUser.ID equals the cached employee ID decides: state 0
        // shows the approve/reject layout, any other state hides it, and with no match the layout
        // keeps its current visibility. E.g. with ID 7 and entries (5, state 0), (7, state 1), the
        // loop skips 5 and hides the layout at 7.
        int myId = CacheUtils.getEmployeeId();
        for (VacationRecordCheckUser item : listData) {
            if (item.CheckUser.ID != myId) continue;
            if (item.State == 0) {
                setCheckLayoutVisible(true);
            } else {
                setCheckLayoutVisible(false);
            }
            break;
        }
    }


    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            refreshData();
        }
    };

    // 做沟通
    public void createCommunicate(View view) {
        // The popup view and its input box are built only once; later opens reuse them, which is
        // why the text is cleared on every open.
        if (popupView == null) {
            initPopuWindows();
        }
        // 显示键盘
        showCommunicateInput(popupView.findViewById(R.id.rl_business_discuss), popupView.findViewById(R.id.view_mask),etCommunicate);

        etCommunicate.setText("");
        if (popupWindow == null) {
            // Full-screen and focusable so the input box can take the keyboard; the background
            // drawable together with setOutsideTouchable lets a touch outside close the popup.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup by any route hides the soft keyboard opened for
                    // etCommunicate.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etCommunicate.getWindowToken(), 0);
                }
            });
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    // 初始化沟通页面
    private void initPopuWindows() {
        // Inflated without a parent because the PopupWindow, not the activity layout, hosts this
        // view.
        popupView = LayoutInflater.from(getHostActivity()).inflate(R.layout.window_work_circle_detail_discuss, null);
        TextView title = (TextView) popupView.findViewById(R.id.cantacts_name_text);
        etCommunicate = (EditText) popupView.findViewById(R.id.et_business_discuss);
        // Tapping this title view is what sends the message.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseObjIN<ApproveCommunication> send = new BaseObjIN<>();
                ApproveCommunication communication = new ApproveCommunication();
                communication.Content = etCommunicate.getText().toString().trim();
                // Refuses empty text and text equal to the hint, so an unedited box is not posted.
                if (communication.Content == null || communication.Content.length() == 0 ||
                        communication.Content.equals(etCommunicate.getHint().toString().trim())) {
                    ToastUtils2.showShortToast("请填写沟通内容");
                    return;
                }
                communication.CreatorID = CacheUtils.getEmployeeId();
                communication.ApproveID = vacationRecord.ID;
                // ApproveType 1 and ApproveID tie the message to this leave record; CreatorID and
                // EmployeeID both come from the cached employee ID.
                communication.ApproveType = 1;
                send.Obj = communication;
                send.EmployeeID = CacheUtils.getEmployeeId();
                // The anonymous TypeToken subclass keeps the generic argument at runtime so the
                // response can be parsed as BaseObjRV of ApproveCommunication.
                Type type = new TypeToken<BaseObjRV<ApproveCommunication>>() {
                }.getType();
                ApiClient.getInstance().postManagement("CreateApproveCommunication", send, new BaseResultCallback<BaseObjRV<ApproveCommunication>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<ApproveCommunication> rv) {
                        // On "ok" the returned message is appended locally instead of reloading
                        // the list, and the views are switched as in refreshData; the popup closes
                        // whatever the result.
                        if (rv.Result.equals("ok")) {
                            communicationAdapter.addCommunication(rv.Obj);
                            tvCommunicate.setVisibility(View.VISIBLE);// 沟通按钮
                            listCommunications.setVisibility(View.VISIBLE);// 沟通列表
                            layoutCommunications.setVisibility(View.GONE);
                        }
                        needRefresh = true;
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    public void dissmisPopu(View view) {
        // Dismisses only if the popup was ever created.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        this.needRefresh = true;
    }

    /**
     * Routes the approve, reject and cancel buttons by view ID; any other ID is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgree: // 同意
                onAgreeClick();
                break;
            case R.id.btnReject: // 拒绝
                onRejectClick();
                break;
            case R.id.ibCancel:
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }
}
