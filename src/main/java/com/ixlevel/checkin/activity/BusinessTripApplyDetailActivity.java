/*
 * Shows one business trip in read-only form, with its approvers' comments and an approval
 * communication thread to which the user can add messages. onCreate builds the views, then takes
 * the trip passed in the launching intent and requests its full detail at once; pulling the header
 * down repeats that request. Each successful response replaces the shared trip field, and bindTrip
 * then refills the text views and the comment list from it. New messages are typed into a
 * full-screen popup that is built on first use, posted to the server, and the returned record is
 * appended to the thread.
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
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetBusinessTripDetailRV;
import com.ixlevel.checkin.vo.out.ApproveCommunication;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.ixlevel.checkin.vo.out.GetBusinessTripDetailIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 老出差详情页
 */
@ScreenName("老出差详情页")
public class BusinessTripApplyDetailActivity extends BaseActivity {
    private boolean needRefresh;
    /**
     * Current trip: first the copy from the intent, then replaced by each detail response. Its ID
     * keys both the detail request and every new communication message.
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

    private BusinessTripCheckUserCommentAdapter checkCommentAdapter;
    private LinearListView checkCommentList;

    private PullToRefreshView refreshView;
    //审批沟通
    private LinearLayout communicationLayout;
    private ApproveCommunicationAdapter communicationAdapter;
    private LinearListView communicationList;
    private TextView communicateButton;
    private View communicateView;
    private PopupWindow communicatePopup;
    private EditText communicateEdit;

    /**
     * Pull-down refresh only re-requests the trip detail; the request's onFinish closes the header
     * again.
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
        initViews();
        loadTripFromIntent();
    }

    private void loadTripFromIntent() {
        // The trip must arrive as a Serializable extra under this exact key, because
        // loadTripDetail reads trip.ID right away.
        trip = (BusinessTrip) getIntent().getSerializableExtra("Tntent_Key_Business_Trip");
        // Nothing is bound from the intent copy here, so the views keep their layout defaults
        // until the detail response arrives and bindTrip runs.
        loadTripDetail();
    }

    /**
     * Maps the numeric State to a status string: 0 waiting, 1 approved, 2 rejected, 3 creating,
     * anything else unknown; for example State 2 shows R.string.state_reject. Expects both trip
     * and trip.Employee to be non-null, since the employee name is read without a check.
     */
    private void bindTrip(BusinessTrip trip) {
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
        setDoubleText(daysText,trip.Days);
        setTextIfNotEmpty(reasonText, trip.Reason);
        // Approver comments come from the same trip object, so they refresh together with the text
        // fields.
        checkCommentAdapter.setComments(trip.BusinessTripCheckUserComments);
    }

    private void initViews() {
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.ac_travel_apply_detail);
        daysText=(TextView)findViewById(R.id.tv_leave_days);
        employeeName = (TextView) findViewById(R.id.tv_name);
        stateText = (TextView) findViewById(R.id.tv_state);
        createDateText = (TextView) findViewById(R.id.tv_create_date);
        departureText = (TextView) findViewById(R.id.tv_departure);
        destinationText = (TextView) findViewById(R.id.tv_destination);
        beginDateText = (TextView) findViewById(R.id.tv_begin_date);
        endDateText = (TextView) findViewById(R.id.tv_end_date);
        reasonText = (TextView) findViewById(R.id.tv_reason);

        //审批沟通展示、新增
        communicationList = (LinearListView) findViewById(R.id.list_approve_communication);
        communicationLayout = (LinearLayout)findViewById(R.id.layout_approve_communication);
        communicateButton = (TextView) findViewById(R.id.tv_new_communicate);
        communicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCommunicate(v);
            }
        });

        // Each adapter is given its LinearListView and then set on it; later setCommunications and
        // addCommunication calls go through the adapter.
        communicationAdapter = new ApproveCommunicationAdapter(this);
        communicationAdapter.setListView(communicationList);
        communicationList.setAdapter(communicationAdapter);

        checkCommentList = (LinearListView) findViewById(R.id.list_check_comments);
        checkCommentAdapter = new BusinessTripCheckUserCommentAdapter(this);
        checkCommentAdapter.setListView(checkCommentList);
        checkCommentList.setAdapter(checkCommentAdapter);

        //刷新控件
        refreshView = (PullToRefreshView) findViewById(R.id.ptr_refresh);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);
        // Only pull-down is enabled; there is nothing to page, so pull-up stays off.
        refreshView.setPullDownEnable(true);
        refreshView.setPullUpEnable(false);
    }


    private void closeActivity() {
        finish();
    }

    /**
     * Dispatches clicks by view id. Only the exit view acts; every other id falls through to
     * default.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                closeActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the full trip by its ID. On success the shared trip is replaced by the server copy
     * before binding, so later messages and refreshes use the new copy.
     */
    public void loadTripDetail() {
        GetBusinessTripDetailIN in = new GetBusinessTripDetailIN();
        in.BusinessTripID = trip.ID;
        ApiClient.getInstance().getBusinessTripDetail(in,
                new BaseResultCallback<GetBusinessTripDetailRV>(GetBusinessTripDetailRV.class) {
                    @Override
                    public void onSuccess(GetBusinessTripDetailRV rv) {
                        trip = rv.BusinessTrip;
                        // The communication section is made visible only for a non-empty list, and
                        // nothing here hides it again. With a null or empty list the adapter is
                        // not updated at all, so it keeps any entries it already had.
                        if (trip.ApproveCommunications != null && trip.ApproveCommunications.size() != 0) {
                            communicationLayout.setVisibility(View.VISIBLE);
                            communicationAdapter.setCommunications(trip.ApproveCommunications);
                        }
                        bindTrip(trip);
                    }

                    @Override
                    public void onFinish() {
                        // Stops the pull-down header indicator when the request's callback
                        // finishes.
                        refreshView.onHeaderRefreshComplete();
                    }
                });
    }

    /**
     * Opens the message popup. The content view and its send handler are built once, on first use,
     * and kept in fields; later calls reuse them, clear the text box and show the same PopupWindow
     * again.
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
                    // Rejects blank input and text equal to the trimmed hint. For example, "   "
                    // trims to "" and shows the toast; nothing is sent and the popup stays open.
                    if (content == null || content.length() == 0 || currentCommunication.Content.equals(communicateEdit.getHint().toString().trim())) {
                        ToastUtils2.showShortToast("请填写沟通内容");
                        return;
                    }
                    currentCommunication.CreatorID = CacheUtils.getEmployeeId();
                    currentCommunication.ApproveID = trip.ID;
                    // ApproveType is fixed at 3, the same value the approval page sends for its
                    // messages.
                    currentCommunication.ApproveType = 3;
                    in.Obj = currentCommunication;
                    in.EmployeeID = CacheUtils.getEmployeeId();
                    // The anonymous TypeToken subclass keeps the generic
                    // BaseObjRV<ApproveCommunication> type at runtime, which a plain class literal
                    // cannot express, so the callback can parse the wrapped object.
                    Type type = new TypeToken<BaseObjRV<ApproveCommunication>>() {
                    }.getType();
                    ApiClient.getInstance().postManagement("CreateApproveCommunication", in, new BaseResultCallback<BaseObjRV<ApproveCommunication>>(type) {
                        @Override
                        public void onSuccess(BaseObjRV<ApproveCommunication> rv) {
                            // Only a Result of "ok" appends the returned record. The popup is
                            // dismissed either way, which also hides the keyboard through the
                            // dismiss listener.
                            if (rv.Result.equals("ok")) {
                                communicationAdapter.addCommunication(rv.Obj);
                            }
                            communicatePopup.dismiss();

                            needRefresh = true;
                        }
                    });
                }
            });
        }
        // Runs on every open, with the same history icon, divider and edit box as at inflation.
        showCommunicateInput(communicateView.findViewById(R.id.iv_history_communication), communicateView.findViewById(R.id.view_line), communicateEdit);
        // Clears the previous draft on each open, including text left from a send that failed the
        // blank check.
        communicateEdit.setText("");
        if (communicatePopup == null) {
            // Created once, full screen and focusable so the edit box can take keyboard input. The
            // background drawable together with setOutsideTouchable lets a tap outside the content
            // dismiss it.
            communicatePopup = new PopupWindow(communicateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            communicatePopup.setBackgroundDrawable(new BitmapDrawable());
            communicatePopup.setFocusable(true);
            communicatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the soft keyboard using the edit box's window token whenever the popup
                    // closes, whatever closed it.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(communicateEdit.getWindowToken(), 0);
                }
            });
            communicatePopup.setOutsideTouchable(true);
        }
        communicatePopup.showAtLocation(communicateView, Gravity.CENTER, 0, 0);
    }

    /**
     * Closes the popup if it has been created. It can be called before the first open, because the
     * null check then skips the dismiss.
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
