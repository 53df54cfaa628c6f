/*
 * Shows one cost record, read-only. On create it builds the views, renders the Cost passed in the
 * launching Intent straight away, and then asks the server for the full detail and renders that
 * reply. The cost field is shared state: every successful detail load replaces it, and the amount
 * display, the detail request and the communication post all read from it. Pulling down the
 * refresh view repeats the detail load. The communicate button opens a full-screen popup. The
 * popup is built once and reused, and its send button posts a new communication for this cost.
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
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetCostDetailRV;
import com.ixlevel.checkin.vo.out.ApproveCommunication;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.ixlevel.checkin.vo.out.GetCostDetailIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.NumberFormat;

@ScreenName(value = "老费用详情页")
public class CostApplyDetailActivity extends BaseActivity {
    /**
     * Set to true whenever the popup is closed, either after a send completes or through
     * dissmisPopu.
     */
    private boolean popupDismissed;

    /**
     * The Cost on screen. It starts as the Intent extra and is replaced by each successful detail
     * load. loadDetail and the send handler read its ID, and showAmount reads its Amount.
     */
    private Cost cost;
    private TextView stateView;
    private TextView costTypeView, employeeNameView, subjectView, createDateView,
            descriptionView, amountView;
    private PullToRefreshView refreshView;
    private CostCheckCommentAdapter checkUserAdapter;
    private ApproveCommunicationAdapter communicationAdapter;

    private LinearListView checkUserListView, communicationListView;
    private LinearLayout communicationContainer;
    private TextView communicateButton;
    private PopupWindow popupWindow;
    private View popupView;
    private EditText commentInput;

    /**
     * initViews must run first, because loadCostFromIntent goes through showCost, which writes
     * into the views and adapters created there; with the order swapped those fields would still
     * be null.
     */
    private void init() {
        initViews();
        loadCostFromIntent();
    }

    private void loadCostFromIntent() {
        Intent intent = getIntent();
        // The launching Intent must carry a non-null Cost under this exact key, because showCost
        // and loadDetail dereference it with no check.
        Cost cost = (Cost) intent.getSerializableExtra("Tntent_Key_Cost");
        this.cost = cost;
        // Renders the passed-in copy at once, so the fields are filled while loadDetail's request
        // is in flight.
        showCost(cost);
        loadDetail();
    }

    private void showCost(Cost cost) {
        setTextIfNotEmpty(employeeNameView, cost.Employee.getName());
        setTextIfNotEmpty(costTypeView, cost.CostType.Name);
        // Maps the state code to a label: 0 waiting, 1 passed, 2 rejected, 3 canceled. Any other
        // value, for example 4 or -1, shows the unknown-state string.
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
        // The approvers' comment list comes from the same Cost object, so it changes along with
        // each detail load.
        checkUserAdapter.setComments(cost.CostCheckUserComments);
    }

    private void initViews() {
        setContentView(R.layout.activity_check_cost_apply_detail);
        employeeNameView = (TextView) findViewById(R.id.employeeNameView);
        costTypeView = (TextView) findViewById(R.id.costTypeView);
        amountView = (TextView) findViewById(R.id.amountView);
        stateView = (TextView) findViewById(R.id.stateView);
        createDateView = (TextView) findViewById(R.id.createDateView);
        subjectView = (TextView) findViewById(R.id.subjectView);
        descriptionView = (TextView) findViewById(R.id.descriptionView);
        checkUserListView = (LinearListView) findViewById(R.id.checkUserListView);
        communicationListView = (LinearListView) findViewById(R.id.communicationListView);
        communicationContainer = (LinearLayout) findViewById(R.id.communicationContainer);
        communicateButton = (TextView) findViewById(R.id.communicateButton);
        communicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCommunicate(v);
            }
        });

        // Each adapter is given its LinearListView and is then set as that view's adapter, so both
        // directions are linked before any data arrives.
        checkUserAdapter = new CostCheckCommentAdapter(this);
        checkUserAdapter.setListView(checkUserListView);
        checkUserListView.setAdapter(checkUserAdapter);

        communicationAdapter = new ApproveCommunicationAdapter(this);
        communicationAdapter.setListView(communicationListView);
        communicationListView.setAdapter(communicationAdapter);

        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        // Only pull-down is enabled, and it calls loadDetail through headerRefreshListener;
        // pull-up is switched off.
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);
        refreshView.setPullDownEnable(true);
        refreshView.setPullUpEnable(false);
    }

    private void closePage() {
        finish();
    }

    /**
     * Reads this.cost, not a parameter, so it shows whichever Cost was assigned last. It uses
     * default-locale grouping, up to 20 fraction digits and no forced integer digit: in an English
     * locale 1234.5 becomes "1,234.5" and 0.25 becomes ".25".
     */
    private void showAmount() {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(20);
        formatter.setMinimumIntegerDigits(0);
        String s = formatter.format(cost.Amount);
        setTextIfNotEmpty(amountView, s);
    }

    /**
     * Created as a field initializer, so it already exists when initViews registers it during
     * onCreate.
     */
    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            loadDetail();
        }
    };

    /**
     * Sends the current cost's ID. On success the server's Cost replaces the field before showCost
     * runs. The communication container is made visible and filled only when the list is non-null
     * and non-empty; otherwise it is left as it was.
     */
    public void loadDetail() {
        GetCostDetailIN costIN = new GetCostDetailIN();
        costIN.CostID = cost.ID;

        apiClient.getCostDetail(costIN, new BaseResultCallback<GetCostDetailRV>(GetCostDetailRV.class) {
            @Override
            public void onSuccess(GetCostDetailRV result) {
                cost = result.Cost;
                if (!(cost.ApproveCommunications == null || cost.ApproveCommunications.size() == 0)) {
                    communicationContainer.setVisibility(View.VISIBLE);
                    communicationAdapter.setCommunications(cost.ApproveCommunications);
                }
                showCost(cost);
            }

            @Override
            public void onFinish() {
                // Ends the pull-down indicator started by the user's gesture.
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
            commentInput = (EditText) popupView.findViewById(R.id.contentEditText);
            showCommunicateInput(
                    popupView.findViewById(R.id.contentEditTextHint),
                    popupView.findViewById(R.id.costcommentscontentTV),
                    commentInput
            );
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    BaseObjIN<ApproveCommunication> baseObjIN = new BaseObjIN<ApproveCommunication>();
                    ApproveCommunication in = new ApproveCommunication();
                    // Input that is blank after trimming, or that equals the trimmed hint text, is
                    // rejected with a toast and nothing is sent.
                    String currentContent = commentInput.getText().toString().trim();
                    in.Content = currentContent;
                    if (currentContent == null || currentContent.length() == 0 || in.Content.equals(commentInput.getHint().toString().trim())) {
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

                    // A Gson TypeToken keeps the generic argument, so the callback can parse a
                    // BaseObjRV<ApproveCommunication>; a class literal cannot carry that argument.
                    Type type = new TypeToken<BaseObjRV<ApproveCommunication>>() {
                    }.getType();
                    ApiClient.getInstance().postManagement("CreateApproveCommunication", baseObjIN, new BaseResultCallback<BaseObjRV<ApproveCommunication>>(type) {
                        @Override
                        public void onSuccess(BaseObjRV<ApproveCommunication> result) {
                            // The returned communication is appended only when Result is "ok". The
                            // popup is dismissed in either case.
                            if (result.Result.equals("ok")) {
                                ApproveCommunication communication = result.Obj;
                                communicationAdapter.addCommunication(communication);
                            }
                            popupDismissed = true;
                            popupWindow.dismiss();
                        }
                    });
                }
            });
        }
        // Runs on every open, not only on the first build, so the hint and input state are set up
        // again each time.
        showCommunicateInput(
                popupView.findViewById(R.id.contentEditTextHint),
                popupView.findViewById(R.id.costcommentscontentTV),
                commentInput
        );
        // Clears any text left from the previous opening.
        commentInput.setText("");

        // The PopupWindow is created once. It is focusable so the EditText can take keyboard
        // input, and outside-touchable with a background drawable so a tap outside dismisses it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the soft keyboard on every way the popup closes: after a send, through
                    // dissmisPopu, or by a tap outside.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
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

    /**
     * Only the back image is handled here, and it finishes the activity; other view IDs are
     * ignored.
     */
    public void onClick(View parentView) {
        if (parentView.getId() == R.id.backImageView) {
            closePage();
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
