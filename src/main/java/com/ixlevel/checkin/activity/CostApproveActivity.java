/*
 * Shows a cost for approval. On create it renders the Cost passed in the launching Intent, starts
 * the refresh indicator and loads the full detail from the server. The approve and reject buttons
 * are shown only while the cached employee has a check-user comment in State 0. Pressing either
 * one submits state 1 or 2 with the typed comment and that comment's ID; on success the activity
 * sets result code 1 and finishes. The cost field is shared by display, refresh, submit and
 * communication posting, and it is replaced on each detail load. A reusable popup posts new
 * communications for this cost and reveals the list when the post succeeds.
 */
package com.ixlevel.checkin.activity;

import android.content.Context;
import android.content.Intent;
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
import com.ixlevel.checkin.adapter.CostCheckCommentAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.Cost;
import com.ixlevel.checkin.entity.CostCheckUserComment;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetCostDetailRV;
import com.ixlevel.checkin.vo.in.UpdateCostRV;
import com.ixlevel.checkin.vo.out.ApproveCommunication;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.ixlevel.checkin.vo.out.GetCostDetailIN;
import com.ixlevel.checkin.vo.out.UpdateCostIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.NumberFormat;

@ScreenName(value = "老费用审批页")
public class CostApproveActivity extends BaseActivity {
    /**
     * Set to true whenever the popup is closed, either after a send completes or through
     * dissmisPopu.
     */
    private boolean popupDismissed;
    /**
     * The Cost on screen, first the Intent extra and then each server reply. submitState,
     * loadDetail and the send handler read its ID.
     */
    private Cost cost;
    private TextView stateView;
    private LinearLayout approveButtons;
    /**
     * The approval comment field on the main layout. It is separate from communicateInput, which
     * lives in the popup.
     */
    private EditText commentInput;
    private TextView costTypeView, employeeNameView, subjectView, createDateView,
            descriptionView, amountView;
    private CostCheckCommentAdapter checkUserAdapter;
    private PullToRefreshView refreshView;
    private ApproveCommunicationAdapter communicationAdapter;
    private LinearListView checkUserListView, communicationListView;
    private LinearLayout communicationContainer;
    private TextView communicateButton;
    private PopupWindow popupWindow;
    private View popupView;
    private EditText communicateInput;

    /**
     * initViews must come first: loadCostFromIntent touches refreshView and, through showCost, the
     * adapters and text views.
     */
    private void init() {
        initViews();
        loadCostFromIntent();
    }

    private void loadCostFromIntent() {
        Intent intent = getIntent();
        // The launching Intent must carry a Cost under this exact key. showCost tolerates null,
        // but loadDetail reads cost.ID right after.
        Cost cost = (Cost) intent.getSerializableExtra("Tntent_Key_Cost");
        this.cost = cost;
        showCost(cost);
        // Shows the refresh indicator for the first load; loadDetail's onFinish ends it.
        refreshView.setRefreshing();
        loadDetail();
    }

    private void showCost(Cost cost) {
        // When the Cost or its Employee is null, nothing on screen changes, including the approve
        // buttons' visibility.
        if (cost == null) return;
        Employee employee = cost.Employee;
        if (employee == null) return;
        setTextIfNotEmpty(employeeNameView, employee.getName());
        setTextIfNotEmpty(costTypeView, cost.CostType.Name);
        // Maps the state code to a label: 0 waiting, 1 passed, 2 rejected, 3 canceled. Any other
        // value shows the unknown-state string.
        switch (cost.State) {
            case 0:
                setTextIfNonZero(stateView, R.string.cost_state_waiting);
                break;
            case 1:
                setTextIfNonZero(stateView, R.string.cost_state_passed);
                break;
            case 2:
                setTextIfNonZero(stateView, R.string.cost_state_rejected);
                break;
            case 3:
                setTextIfNonZero(stateView, R.string.cost_state_canceled);
                break;
            default:
                setTextIfNonZero(stateView, R.string.state_unknown);
                break;
        }
        setTextIfNotEmpty(createDateView, cost.CreateDate);
        setTextIfNotEmpty(subjectView, cost.Subject);
        setTextIfNotEmpty(descriptionView, cost.Description);
        showAmount();
        // Must come before updateApproveVisibility, which searches this adapter's comments; in the
        // other order it would search the previous list.
        checkUserAdapter.setComments(cost.CostCheckUserComments);
        updateApproveVisibility(cost);
    }

    private void initViews() {
        setContentView(R.layout.activity_check_cost_approve);
        employeeNameView = (TextView) findViewById(R.id.cost_employee_name);
        costTypeView = (TextView) findViewById(R.id.cost_type);
        amountView = (TextView) findViewById(R.id.cost_amount);
        stateView = (TextView) findViewById(R.id.cost_state);
        createDateView = (TextView) findViewById(R.id.cost_create_date);
        subjectView = (TextView) findViewById(R.id.cost_subject);
        descriptionView = (TextView) findViewById(R.id.cost_description);
        commentInput = (EditText) findViewById(R.id.commentInput);
        checkUserListView = (LinearListView) findViewById(R.id.cost_check_users);
        communicationListView = (LinearListView) findViewById(R.id.communicationListView);
        communicationContainer = (LinearLayout) findViewById(R.id.cost_communication_container);
        communicateButton = (TextView) findViewById(R.id.communicateButton);
        communicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCommunicate(v);
            }
        });
        // Holds the approve and reject buttons and is shown or hidden by updateApproveVisibility.
        approveButtons = (LinearLayout) findViewById(R.id.approveButtons);
        checkUserAdapter = new CostCheckCommentAdapter(this);
        checkUserAdapter.setListView(checkUserListView);
        checkUserListView.setAdapter(checkUserAdapter);

        communicationAdapter = new ApproveCommunicationAdapter(this);
        communicationAdapter.setListView(communicationListView);
        communicationListView.setAdapter(communicationAdapter);

        refreshView = (PullToRefreshView) findViewById(R.id.cost_refresh_view);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);
        refreshView.setPullDownEnable(true);
        refreshView.setPullUpEnable(false);
    }

    /**
     * State 1 is the same code showCost labels as passed.
     */
    private void approveCost() {
        submitState(1);
    }

    private void closePage() {
        finish();
    }

    /**
     * State 2 is the same code showCost labels as rejected.
     */
    private void rejectCost() {
        submitState(2);
    }

    /**
     * Formats this.cost.Amount with default-locale grouping, up to 20 fraction digits and no
     * forced integer digit. For example, in an English locale 1234.5 becomes "1,234.5" and 0.25
     * becomes ".25".
     */
    private void showAmount() {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(20);
        formatter.setMinimumIntegerDigits(0);
        String s = formatter.format(cost.Amount);
        setTextIfNotEmpty(amountView, s);
    }

    /**
     * Looks up the comment whose employee ID matches the cached one. The buttons show only if such
     * a comment exists and its State is 0. No match, or any other State, hides them with GONE, so
     * they take no space.
     */
    private void updateApproveVisibility(Cost cost) {
        CostCheckUserComment comment = checkUserAdapter
                .findCommentByEmployeeId(CacheUtils.getEmployeeId());
        if (comment != null && comment.State == 0) {
            approveButtons.setVisibility(View.VISIBLE);
        } else {
            approveButtons.setVisibility(View.GONE);
        }
    }

    /**
     * The comment text is trimmed and may be empty; nothing here requires it.
     * CostCheckUserCommentID comes from the adapter's lookup for the cached employee, the same
     * lookup that decided whether the buttons were visible.
     */
    private void submitState(int state) {
        UpdateCostIN costIN = new UpdateCostIN();
        costIN.CostID = cost.ID;
        costIN.Comment = commentInput.getText().toString().trim();
        costIN.CostCheckUserCommentID = checkUserAdapter
                .findCommentIdByEmployeeId(CacheUtils.getEmployeeId());
        costIN.State = state;

        apiClient.updateCost(costIN,
                new BaseResultCallback<UpdateCostRV>(UpdateCostRV.class) {
                    @Override
                    public void onSuccess(UpdateCostRV result) {
                        ToastUtils2.showToastResId(R.string.submit_success);
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onStart() {
                        // The loading dialog covers the request, from onStart until onFinish
                        // dismisses it.
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Created as a field initializer, so it already exists when initViews registers it.
     */
    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            loadDetail();
        }
    };

    /**
     * Sends the current cost's ID and replaces the cost field with the server's copy before
     * calling showCost, so the approve-button check runs against fresh comments.
     */
    public void loadDetail() {
        GetCostDetailIN costIN = new GetCostDetailIN();
        costIN.CostID = cost.ID;

        apiClient.getCostDetail(costIN, new BaseResultCallback<GetCostDetailRV>(GetCostDetailRV.class) {
            @Override
            public void onSuccess(GetCostDetailRV result) {
                cost = result.Cost;
                // A non-empty list shows the list and the communicate button and hides the
                // container. A null or empty list leaves visibility as it was, but the adapter is
                // still given the list.
                if (!(cost.ApproveCommunications == null || cost.ApproveCommunications.size() == 0)) {
                    communicationListView.setVisibility(View.VISIBLE);
                    communicateButton.setVisibility(View.VISIBLE);
                    communicationContainer.setVisibility(View.GONE);
                }
                communicationAdapter.setCommunications(cost.ApproveCommunications);
                showCost(cost);
            }

            @Override
            public void onFinish() {
                // Ends the indicator set by setRefreshing or by a pull-down.
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * 添加一条沟通
     */
    public void createCommunicate(View v) {
        // The popup view and its send listener are built only on the first call; later calls reuse
        // them.
        if (popupView == null) {
            popupView = LayoutInflater.from(getHostActivity()).inflate(R.layout.check_common_communication_pop, null);
            TextView sendButton = (TextView) popupView.findViewById(R.id.sendTextView);
            communicateInput = (EditText) popupView.findViewById(R.id.contentEditText);
            showCommunicateInput(
                    popupView.findViewById(R.id.contentEditTextHint),
                    popupView.findViewById(R.id.costcommentscontentTV),
                    communicateInput
            );
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BaseObjIN<ApproveCommunication> baseObjIN = new BaseObjIN<ApproveCommunication>();
                    ApproveCommunication in = new ApproveCommunication();
                    String currentContent = communicateInput.getText().toString().trim();
                    in.Content = currentContent;
                    // Blank input, or input equal to the trimmed hint text, is rejected with a
                    // toast and nothing is sent.
                    if (currentContent == null || currentContent.length() == 0 || in.Content.equals(communicateInput.getHint().toString().trim())) {
                        ToastUtils2.showShortToast("请填写沟通内容");
                        return;
                    }
                    // The creator and the posting employee are both the cached employee ID, and
                    // ApproveID links the communication to this cost.
                    in.CreatorID = CacheUtils.getEmployeeId();
                    in.ApproveID = cost.ID;
                    in.ApproveType = 2;
                    baseObjIN.Obj = in;
                    baseObjIN.EmployeeID = CacheUtils.getEmployeeId();

                    // A Gson TypeToken keeps the generic argument so the response parses as
                    // BaseObjRV<ApproveCommunication>.
                    Type type = new TypeToken<BaseObjRV<ApproveCommunication>>() {
                    }.getType();
                    ApiClient.getInstance().postManagement("CreateApproveCommunication", baseObjIN, new BaseResultCallback<BaseObjRV<ApproveCommunication>>(type) {
                        @Override
                        public void onSuccess(BaseObjRV<ApproveCommunication> result) {
                            // On an "ok" Result the new item is appended and the views are
                            // switched exactly as in loadDetail's non-empty branch. The popup
                            // closes whatever the Result.
                            if (result.Result.equals("ok")) {
                                ApproveCommunication communication = result.Obj;
                                communicationAdapter.addCommunication(communication);
                                communicateButton.setVisibility(View.VISIBLE);
                                communicationListView.setVisibility(View.VISIBLE);
                                communicationContainer.setVisibility(View.GONE);
                            }
                            popupDismissed = true;
                            popupWindow.dismiss();
                        }
                    });
                }
            });
        }
        // Runs on every open so the hint and input state are set up again, and the previous text
        // is cleared just after.
        showCommunicateInput(
                popupView.findViewById(R.id.contentEditTextHint),
                popupView.findViewById(R.id.costcommentscontentTV),
                communicateInput
        );
        communicateInput.setText("");

        // Created once. Focusable lets the EditText take keyboard input, and outside-touchable
        // with a background drawable lets a tap outside dismiss the popup.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the soft keyboard whichever way the popup is closed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(communicateInput.getWindowToken(), 0);
                }
            });
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * The null check lets this run before the popup has ever been created.
     */
    public void dissmisPopu(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupDismissed = true;
    }

    public void onClick(View parentView) {
        // Handles approve, back and reject; any other view ID falls through with no action.
        switch (parentView.getId()) {
            case R.id.approveButton:
                approveCost();
                break;
            case R.id.cost_back:
                closePage();
                break;
            case R.id.rejectButton:
                rejectCost();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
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
