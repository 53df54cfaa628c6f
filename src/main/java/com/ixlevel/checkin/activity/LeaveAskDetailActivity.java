/*
 * Shows one leave request with its reviewers and approval messages, and lets the signed-in
 * employee approve or reject it. onCreate builds the views, draws the record passed through the
 * intent, then calls refreshData, which fetches the record again and redraws from the server copy.
 * Here the reviewer list travels inside the record, so showRecord both fills the fields and
 * decides whether the approve/reject layout appears. Messages are written in a popup that is
 * inflated once and reused; a successful post appends the returned message to the adapter.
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
import com.ixlevel.checkin.vo.in.GetVacationRecordRV;
import com.ixlevel.checkin.vo.in.UpdateVacationRV;
import com.ixlevel.checkin.vo.out.ApproveCommunication;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.ixlevel.checkin.vo.out.GetVacationRecordIN;
import com.ixlevel.checkin.vo.out.UpdateVacationIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@ScreenName("老请假详情页")
public class LeaveAskDetailActivity extends BaseActivity {
    private boolean needRefresh;
    private TextView tvEmployeeName;// 申请人
    private TextView tvVacationType;// 类型
    private TextView tvBeginTime;// 开始时间
    private TextView tvEndTime;// 结束时间
    private TextView tvReason;// 原因
    private TextView tvCreateTime;// 申请时间
    private TextView tvState;
    private TextView tvDays;

    private LinearListView listCheckUsers;
    private VacationRecordCheckUserAdapter checkUserAdapter;
    /**
     * Starts as the intent record and is replaced by the server copy on each successful refresh;
     * its ID keys every request.
     */
    private VacationRecord vacationRecord;
    private PullToRefreshView refreshView;

    private LinearLayout layoutCheck;
    private EditText etComment;
    private PopupWindow popupWindow;
    private View popupView;
    private EditText etCommunicate;// 添加沟通

    private ApproveCommunicationAdapter communicationAdapter;// 沟通适配器
    private LinearListView listCommunications;// 沟通信息列表
    private LinearLayout layoutCommunications;
    private TextView tvCommunicate;// 添加沟通


    /**
     * A null or empty reviewer list changes nothing, so the previous list and button state remain.
     */
    private void onCheckUsersLoaded(ArrayList<VacationRecordCheckUser> data) {
        if (data == null || data.isEmpty()) return;

        checkUserAdapter.setRecords(data);
        updateCheckButtonVisibility(data);
    }

    /**
     * With a record that has an Employee, every field is filled and the method returns early.
     * Otherwise, including a null record, it shows the refresh spinner and asks the server for the
     * record instead.
     */
    private void showRecord(VacationRecord record) {
        if (record != null) {
            Employee e = record.Employee;
            if (e != null) {
                setTextIfNotEmpty(tvEmployeeName, e.getName());
                setTextIfNotEmpty(tvVacationType, record.Type.Name);
                // Same state mapping as the approval screen: 0 to 3 each have a resource, and any
                // other value uses stateScanning.
                switch (record.State) {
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

                setTextIfNotEmpty(tvCreateTime, record.CreateDateTime);
                // Keeps the first five characters, e.g. "09:30:00" is shown as "09:30"; a shorter
                // string makes substring throw.
                setTextIfNotEmpty(tvBeginTime, record.BeginDate + " " + record.BeginTime.substring(0, 5));
                setTextIfNotEmpty(tvEndTime, record.EndDate + " " + record.EndTime.substring(0, 5));
                setTextIfNotEmpty(tvReason, record.Reason);
                setDoubleText(tvDays, record.Days);
                // The reviewer list comes inside the record, so this is the only place the
                // reviewer adapter is filled.
                onCheckUsersLoaded(record.VacationRecordCheckUsers);
                return;
            }
        }

        // Reached only when the record or its Employee is missing; refreshData's onFinish clears
        // this spinner.
        refreshView.setRefreshing();
        refreshData();
    }

    private void initViews() {
        setContentView(R.layout.activity_vacation);

        tvEmployeeName = (TextView) findViewById(R.id.tv_remark_detail);// 申请人
        tvVacationType = (TextView) findViewById(R.id.tvVacationTypeDetail);// 类型
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTimeDetail);// 开始
        tvEndTime = (TextView) findViewById(R.id.tvEndTimeDetail);// 结束
        tvReason = (TextView) findViewById(R.id.tvReasonDetail);// 原因
        tvState = (TextView) findViewById(R.id.tvStateDetail);//状态
        tvDays = (TextView) findViewById(R.id.tvDaysDetail);// 天数
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTimeDetail);// 申请时间
        listCheckUsers = (LinearListView) findViewById(R.id.listUsersDetail);// 审核人

        checkUserAdapter = new VacationRecordCheckUserAdapter(this);

        // 审批沟通
        listCommunications = (LinearListView) findViewById(R.id.listCommunications);
        layoutCommunications = (LinearLayout) findViewById(R.id.llCommunicationDetail);
        // Tapping this view opens the message popup.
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

        checkUserAdapter.setListView(listCheckUsers);
        listCheckUsers.setAdapter(checkUserAdapter);

        // Read during view setup so onCreate can pass it straight to showRecord.
        vacationRecord = (VacationRecord) getIntent().getSerializableExtra("Tntent_Key_Vacation");

        // Pull-down only; each pull reruns refreshData.
        refreshView = (PullToRefreshView) findViewById(R.id.company_pull_refresh_view_detail);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);
        refreshView.setPullDownEnable(true);
        refreshView.setPullUpEnable(false);

        layoutCheck = (LinearLayout) findViewById(R.id.layoutCheckDetail);
        etComment = (EditText) findViewById(R.id.etCommentDetail);
    }

    /**
     * 点击同意
     */
    private void onAgreeClick() {
        // 1 approves and onRejectClick's 2 rejects, the same numbers showRecord labels stateAccept
        // and stateRefused.
        submitApproval(1);
    }

    private void closePage() {
        finish();
    }

    private void onRejectClick() {
        submitApproval(2);
    }

    /**
     * The first entry whose CheckUser.ID matches the cached employee ID decides: state 0 shows the
     * layout, any other state hides it, and with no match the visibility is left alone. E.g. ID 7
     * against entries (7, state 0) shows the layout.
     */
    private void updateCheckButtonVisibility(List<VacationRecordCheckUser> data) {
        int myId = CacheUtils.getEmployeeId();
        for (VacationRecordCheckUser item : data) {
            if (item.CheckUser.ID != myId) continue;
            if (item.State == 0) {
                setCheckLayoutVisible(true);
            } else {
                setCheckLayoutVisible(false);
            }
            break;
        }
    }

    private void setCheckLayoutVisible(boolean visible) {
        if (visible) {
            layoutCheck.setVisibility(View.VISIBLE);
        } else {
            layoutCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the record ID, the reviewer entry ID found in checkUserAdapter for the cached
     * employee, the trimmed opinion and the state. The entry ID therefore comes from whichever
     * record showRecord drew last.
     */
    private void submitApproval(int state) {
        UpdateVacationIN send = new UpdateVacationIN();
        send.ID = vacationRecord.ID;
        send.VacationRecordCheckUserID = checkUserAdapter.getRecordIdByEmployeeId(CacheUtils.getEmployeeId());
        send.Comment = etComment.getText().toString().trim();
        send.State = state;

        // The loading dialog is shown in onStart and removed in onFinish.
        ApiClient.getInstance().updateVacation(send, new ErrorToastCallback() {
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
                // A null parse or blank result does nothing. On "ok" the page closes without
                // setting a result code; any other text is the server's message and is toasted.
                if (rv != null && !StringUtils2.isBlank(rv.getResult())) {
                    if ("ok".equals(rv.getResult())) {
                        ToastUtils2.showToastResId(R.string.msg_save_success);
                        finish();
                    } else {
                        ToastUtils2.showShortToast(rv.getResult());
                    }
                }
            }
        });
    }

    public void refreshData() {
        GetVacationRecordIN send = new GetVacationRecordIN();
        // Reads vacationRecord.ID, so a record must already be held when this runs.
        send.VacationRecordID = vacationRecord.ID;
        ApiClient.getInstance().getVacationRecord(send, new BaseResultCallback<GetVacationRecordRV>(GetVacationRecordRV.class) {
            @Override
            public void onSuccess(GetVacationRecordRV rv) {
                // The server copy replaces the field, so later submissions and message posts use
                // it.
                vacationRecord = rv.VacationRecord;
                if (vacationRecord.ApproveCommunications != null
                        && vacationRecord.ApproveCommunications.size() != 0) {
                    // Here the message layout is shown when messages exist; with none, the adapter
                    // and layout are left as they were.
                    layoutCommunications.setVisibility(View.VISIBLE);
                    communicationAdapter.setCommunications(vacationRecord.ApproveCommunications);
                    // 刷新审批沟通数据
                }
                // A server record without an Employee is not shown, so it does not start another
                // refreshData.
                if (rv.VacationRecord != null && rv.VacationRecord.Employee != null) {
                    showRecord(rv.VacationRecord);
                }
            }
            @Override
            public void onFinish() {
                // Clears the spinner set by showRecord or by a pull-down.
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            refreshData();
        }
    };


    // 做沟通
    public void createCommunicate(View view) {
        // The popup view and input box are built once and reused, so the text is cleared on every
        // open.
        if (popupView == null) {
            initPopuWindows();
        }
        // 显示键盘
        showCommunicateInput(popupView.findViewById(R.id.rl_business_discuss),popupView.findViewById(R.id.view_mask),etCommunicate);
        etCommunicate.setText("");
        if (popupWindow == null) {
            // Full-screen and focusable so the input can take the keyboard; the background
            // drawable and outside-touchable flag let an outside touch dismiss it.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the soft keyboard whenever the popup closes.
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
        popupView = LayoutInflater.from(getHostActivity()).inflate(R.layout.window_work_circle_detail_discuss, null);
        TextView title = (TextView) popupView.findViewById(R.id.cantacts_name_text);
        etCommunicate = (EditText) popupView.findViewById(R.id.et_business_discuss);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseObjIN<ApproveCommunication> send = new BaseObjIN<>();
                ApproveCommunication communication = new ApproveCommunication();
                communication.Content = etCommunicate.getText().toString().trim();
                // Empty text, or text equal to the hint, is refused with a toast and nothing is
                // sent.
                if (communication.Content == null || communication.Content.length() == 0 ||
                        communication.Content.equals(etCommunicate.getHint().toString().trim())) {
                    ToastUtils2.showShortToast("请填写沟通内容");
                    return;
                }
                communication.CreatorID = CacheUtils.getEmployeeId();
                communication.ApproveID = vacationRecord.ID;
                // ApproveType 1 and ApproveID tie the message to this leave record.
                communication.ApproveType = 1;
                send.Obj = communication;
                send.EmployeeID = CacheUtils.getEmployeeId();
                // The anonymous TypeToken subclass keeps the generic type at runtime for parsing
                // the response.
                Type type = new TypeToken<BaseObjRV<ApproveCommunication>>() {
                }.getType();
                ApiClient.getInstance().postManagement("CreateApproveCommunication", send, new BaseResultCallback<BaseObjRV<ApproveCommunication>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<ApproveCommunication> rv) {
                        // On "ok" the returned message is appended without a reload; the popup
                        // closes either way.
                        if (rv.Result.equals("ok"))
                            communicationAdapter.addCommunication(rv.Obj);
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
     * Routes this screen's approve and reject buttons and the cancel button by view ID; other IDs
     * are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgreeDetail:// 同意
                onAgreeClick();
                break;
            case R.id.btnRejectDetail:// 拒绝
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
        // Must run first: it binds the views and reads the intent record that showRecord and
        // refreshData use.
        initViews();
        showRecord(vacationRecord);
        // Always fetches after the first draw, so the screen ends up showing the server copy of
        // the record.
        refreshData();
    }
}
