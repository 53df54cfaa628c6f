/*
 * Lets an approver review an old-style business trip and approve or reject it, with the same
 * approver comment list and communication thread as the detail page. The trip from the launching
 * intent is bound at once; then the refresh indicator is started and the full detail is requested.
 * Each response replaces the shared trip field and rebinds everything. Binding also decides
 * whether the approve panel is shown, based on the current employee's own entry in the comment
 * adapter. Approve and reject send the same update with state 1 or 2 and close the page on
 * success.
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
import com.ixlevel.checkin.adapter.BusinessTripCheckUserCommentAdapter;
import com.ixlevel.checkin.adapter.ApproveCommunicationAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.BusinessTrip;
import com.ixlevel.checkin.entity.BusinessTripCheckUserComment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetBusinessTripDetailRV;
import com.ixlevel.checkin.vo.in.UpdateBusinessTripRV;
import com.ixlevel.checkin.vo.out.ApproveCommunication;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.ixlevel.checkin.vo.out.GetBusinessTripDetailIN;
import com.ixlevel.checkin.vo.out.UpdateBusinessTripIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 老出差审批页
 */
@ScreenName("老出差审批页")
public class BusinessTripApproveActivity extends BaseActivity {
    private boolean needRefresh;
    /**
     * Current trip; its ID is read by detail loading, approval submission and new messages, so it
     * must be set before any of them run.
     */
    private BusinessTrip trip;
    private TextView employeeName;
    private TextView stateText;
    private TextView createDateText;
    private TextView departureText;
    private TextView destinationText;
    private TextView beginDateText;
    private TextView endDateText;
    private TextView reasonText;
    private TextView daysText;
    /**
     * The approver's free-text comment, sent trimmed with either approve or reject.
     */
    private EditText commentEdit;

    //审批沟通
    private ApproveCommunicationAdapter communicationAdapter;
    private LinearListView communicationList;

    private BusinessTripCheckUserCommentAdapter checkCommentAdapter;
    private LinearListView checkCommentList;

    /**
     * The approve/reject panel, shown only while the current employee's own check comment is still
     * at State 0.
     */
    private LinearLayout approveLayout;

    private PullToRefreshView refreshView;

    private PopupWindow communicatePopup;
    private View communicateView;
    private EditText communicateEdit;
    private TextView communicateButton;
    /**
     * Placeholder shown instead of the thread. It is hidden once a detail response has
     * communications, or once a message is posted successfully.
     */
    private LinearLayout noCommunicationHint;
    /**
     * Pull-down reloads the detail; the header is closed in the request's onFinish.
     */
    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            loadTripDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initViews();
        loadTripFromIntent();
    }

    /**
     * Binds the intent copy first so the page shows data immediately, then shows the refresh
     * indicator and requests fresh detail. If the extra is missing under this key, trip is null:
     * bindTrip returns early for that, but loadTripDetail reads trip.ID.
     */
    private void loadTripFromIntent() {
        trip = (BusinessTrip) getIntent().getSerializableExtra("Tntent_Key_Business_Trip");
        bindTrip(trip);
        refreshView.setRefreshing();
        loadTripDetail();
    }

    /**
     * Returns without touching any view when trip or its Employee is null. In that case an intent
     * copy without an employee leaves the page as laid out until the server copy arrives.
     */
    private void bindTrip(BusinessTrip trip) {
        if (trip == null || trip.Employee == null)
            return;
        // State 0 waiting, 1 approved, 2 rejected, 3 creating, anything else unknown. 1 and 2 are
        // also the values submitApproval sends for approve and reject.
        switch (trip.State) {
            case 0:
                setTextIfNonZero(stateText, R.string.state_waiting);
                break;
            case 1:
                setTextIfNonZero(stateText, R.string.state_approvaled);
                break;
            case 2:
                setTextIfNonZero(stateText, R.string.state_reject);
                break;
            case 3:
                setTextIfNonZero(stateText, R.string.state_creating);
                break;
            default:
                setTextIfNonZero(stateText, R.string.state_unknown);
                break;
        }
        setTextIfNotEmpty(employeeName, trip.Employee.getName());
        setTextIfNotEmpty(createDateText, trip.CreateDate);
        setTextIfNotEmpty(departureText, trip.Departure);
        setTextIfNotEmpty(destinationText, trip.Destination);
        setTextIfNotEmpty(beginDateText, trip.BeginDate);
        setTextIfNotEmpty(endDateText, trip.EndDate);
        setTextIfNotEmpty(reasonText, trip.Reason);
        setDoubleText(daysText, trip.Days);
        checkCommentAdapter.setComments(trip.BusinessTripCheckUserComments);
        // Order matters here: updateApproveVisibility looks up the current employee in
        // checkCommentAdapter. The comments must be set first, or the panel would reflect the
        // previous list.
        updateApproveVisibility(trip);
    }

    private void initViews() {
        // The layout must be set before the findViewById calls below, or each returns null.
        setContentView(R.layout.ac_travel_approvement_detail);
        employeeName = (TextView) findViewById(R.id.trip_employee_name);
        stateText = (TextView) findViewById(R.id.trip_state);
        createDateText = (TextView) findViewById(R.id.trip_create_date);
        departureText = (TextView) findViewById(R.id.trip_departure);
        destinationText = (TextView) findViewById(R.id.trip_destination);
        beginDateText = (TextView) findViewById(R.id.trip_begin_date);
        endDateText = (TextView) findViewById(R.id.trip_end_date);
        daysText = (TextView) findViewById(R.id.trip_days);
        reasonText = (TextView) findViewById(R.id.trip_reason);

        //审批沟通展示、新增
        communicationList = (LinearListView) findViewById(R.id.list_approve_communication);
        noCommunicationHint = (LinearLayout) findViewById(R.id.line_no_communication_hint);

        communicateButton = (TextView) findViewById(R.id.tv_new_communicate);
        communicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCommunicate(v);
            }
        });

        communicationAdapter = new ApproveCommunicationAdapter(this);
        communicationAdapter.setListView(communicationList);
        communicationList.setAdapter(communicationAdapter);


        commentEdit = (EditText) findViewById(R.id.et_approve_comment);
        approveLayout = (LinearLayout) findViewById(R.id.layout_approve);
        checkCommentList = (LinearListView) findViewById(R.id.trip_check_comments);
        checkCommentAdapter = new BusinessTripCheckUserCommentAdapter(this);
        checkCommentAdapter.setListView(checkCommentList);
        checkCommentList.setAdapter(checkCommentAdapter);
        //刷新控件
        refreshView = (PullToRefreshView) findViewById(R.id.ptr_refresh);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);
        // Only pull-down refresh is used; pull-up stays off.
        refreshView.setPullDownEnable(true);
        refreshView.setPullUpEnable(false);
    }

    /**
     * Approve sends state 1; reject below sends 2.
     */
    private void approve() {
        submitApproval(1);
    }


    private void closeActivity() {
        finish();
    }

    private void reject() {
        submitApproval(2);
    }

    /**
     * Ignores its trip parameter and decides from the adapter alone. For example, if the current
     * employee has a comment with State 0, the panel is visible; with State 1 or 2, or no comment
     * at all, it is hidden.
     */
    private void updateApproveVisibility(BusinessTrip trip) {
        BusinessTripCheckUserComment myComment = checkCommentAdapter.getCommentByEmployeeId(CacheUtils.getEmployeeId());
        if (myComment == null || myComment.State != 0)
            approveLayout.setVisibility(View.GONE);
        else
            approveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the update for this trip with the approver's comment, their own check comment ID and
     * the chosen state. A loading dialog is shown in onStart and removed in onFinish. On success
     * it shows a toast, sets result code 1 for the launching activity and finishes.
     */
    private void submitApproval(int state) {
        UpdateBusinessTripIN in = new UpdateBusinessTripIN();
        in.BusinessTripID = trip.ID;
        in.Comment = commentEdit.getText().toString().trim();
        // The ID comes from the adapter, so it reflects the comments from the most recent bind; it
        // is looked up by the cached employee ID.
        in.BusinessTripCheckUserCommentID = checkCommentAdapter.getCommentIdByEmployeeId(CacheUtils.getEmployeeId());
        in.State = state;
        ApiClient.getInstance().updateBusinessTrip(in,
                new BaseResultCallback<UpdateBusinessTripRV>(UpdateBusinessTripRV.class) {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(UpdateBusinessTripRV rv) {
                        ToastUtils2.showToastResId(R.string.approved);
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Dispatches clicks by view id: back closes the page, approve and reject submit, and other ids
     * are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeActivity();
                break;
            case R.id.btn_approve:
                approve();
                break;
            case R.id.btn_reject:
                reject();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the full trip by ID and replaces the shared field before binding, so approval and
     * messages use the server copy.
     */
    public void loadTripDetail() {
        GetBusinessTripDetailIN in = new GetBusinessTripDetailIN();
        in.BusinessTripID = trip.ID;
        ApiClient.getInstance().getBusinessTripDetail(in,
                new BaseResultCallback<GetBusinessTripDetailRV>(GetBusinessTripDetailRV.class) {
                    @Override
                    public void onSuccess(GetBusinessTripDetailRV rv) {
                        trip = rv.BusinessTrip;
                        // The thread list and the new-message button are revealed, and the hint
                        // hidden, only for a non-empty list. Nothing here hides them again if a
                        // later response is empty.
                        if (trip.ApproveCommunications != null && trip.ApproveCommunications.size() != 0) {
                            communicationList.setVisibility(View.VISIBLE);
                            communicateButton.setVisibility(View.VISIBLE);
                            noCommunicationHint.setVisibility(View.GONE);
                        }
                        // The adapter is handed the list on every response, even when it is null
                        // or empty.
                        communicationAdapter.setCommunications(trip.ApproveCommunications);
                        bindTrip(trip);
                    }

                    @Override
                    public void onFinish() {
                        // Ends the header indicator, including the one started by setRefreshing at
                        // launch.
                        refreshView.onHeaderRefreshComplete();
                    }
                });
    }

    /**
     * Builds the message popup on first use and reuses it afterwards. Each open clears the text
     * box and shows the popup centred over the whole window.
     */
    public void createCommunicate(View v) {
        if (communicateView == null) {
            communicateView = LayoutInflater.from(getHostActivity()).inflate(R.layout.communicate_item, null);
            TextView sentButton = (TextView) communicateView.findViewById(R.id.tv_sent_communicate);
            communicateEdit = (EditText) communicateView.findViewById(R.id.et_communicate_content);
            showCommunicateInput(communicateView.findViewById(R.id.iv_history_communication), communicateView.findViewById(R.id.view_line), communicateEdit);
            sentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseObjIN<ApproveCommunication> in = new BaseObjIN<ApproveCommunication>();
                    ApproveCommunication currentCommunication = new ApproveCommunication();
                    String content = communicateEdit.getText().toString().trim();
                    currentCommunication.Content = content;
                    // Blank text, or text equal to the trimmed hint, shows a toast and sends
                    // nothing. For example, "  " trims to "" and is refused.
                    if (currentCommunication.Content == null || currentCommunication.Content.length() == 0 || currentCommunication.Content.equals(communicateEdit.getHint().toString().trim())) {
                        ToastUtils2.showShortToast("请填写沟通内容");
                        return;
                    }
                    currentCommunication.CreatorID = CacheUtils.getEmployeeId();
                    currentCommunication.ApproveID = trip.ID;
                    // ApproveType is fixed at 3, the same value the detail page sends.
                    currentCommunication.ApproveType = 3;
                    in.Obj = currentCommunication;
                    in.EmployeeID = CacheUtils.getEmployeeId();
                    // The anonymous TypeToken subclass keeps the generic
                    // BaseObjRV<ApproveCommunication> type at runtime so the callback can parse
                    // the wrapped object.
                    Type type = new TypeToken<BaseObjRV<ApproveCommunication>>() {
                    }.getType();
                    ApiClient.getInstance().postManagement("CreateApproveCommunication", in, new BaseResultCallback<BaseObjRV<ApproveCommunication>>(type) {
                        @Override
                        public void onSuccess(BaseObjRV<ApproveCommunication> rv) {
                            // On "ok" the returned record is appended and the thread is made
                            // visible, so the first message replaces the empty hint without a
                            // reload. The popup closes whatever the Result.
                            if (rv.Result.equals("ok")) {
                                communicationAdapter.addCommunication(rv.Obj);
                                communicateButton.setVisibility(View.VISIBLE);
                                communicationList.setVisibility(View.VISIBLE);
                                noCommunicationHint.setVisibility(View.GONE);
                            }
                            communicatePopup.dismiss();
                            needRefresh = true;
                        }
                    });
                }
            });
        }
        showCommunicateInput(communicateView.findViewById(R.id.iv_history_communication), communicateView.findViewById(R.id.view_line), communicateEdit);
        communicateEdit.setText("");
        if (communicatePopup == null) {
            // Created once, full screen and focusable so the edit box gets keyboard input. The
            // background drawable plus setOutsideTouchable let an outside tap dismiss it.
            communicatePopup = new PopupWindow(communicateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            communicatePopup.setBackgroundDrawable(new BitmapDrawable());
            communicatePopup.setFocusable(true);
            communicatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the soft keyboard whenever the popup closes, whichever way it was
                    // closed.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(communicateEdit.getWindowToken(), 0);
                }
            });
            communicatePopup.setOutsideTouchable(true);
        }
        communicatePopup.showAtLocation(communicateView, Gravity.CENTER, 0, 0);
    }

    /**
     * Dismisses the popup only if it has been created.
     */
    public void dissmisPopu(View v) {
        if (communicatePopup != null) {
            communicatePopup.dismiss();
        }
        needRefresh = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
