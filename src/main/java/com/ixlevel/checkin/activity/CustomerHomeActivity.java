/*
 * Customer home screen: a header with the customer's counts, a paged feed of status entries, and a
 * comment box that posts a new status. The customer arrives either serialized in the intent or
 * only as an id inside a "bundle" extra, and a top refresh then replaces both the customer and the
 * first page of statuses. Paging goes by last item id: refreshStatuses sends -1 and replaces the
 * list, loadStatuses sends the adapter's last status id and appends. Screens started here use
 * request codes 3 (status creation), 4 (sales-chance list), 5 (sales-chance creation) and 0
 * (everything else), and onActivityResult routes each code to its own update. The customer field
 * is shared by every request and is overwritten by each top refresh.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.CustomerPrincipal;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.helper.customer.CustomerViewHelper;
import com.ixlevel.checkin.fragment.saleschance.CustomerSalesChanceListFragment;
import com.ixlevel.checkin.fragment.saleschance.SalesChanceCreateFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.chatemoji.FaceRelativeLayout;
import com.ixlevel.checkin.view.dialog.ListDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateStatusRV;
import com.ixlevel.checkin.vo.in.GetCustomerHomeRV;
import com.ixlevel.checkin.vo.out.CreateStatusIN;
import com.ixlevel.checkin.vo.out.DeleteCustomerIN;
import com.ixlevel.checkin.vo.out.GetCustomerHomeIN;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

@PageTitle("\u5ba2\u6237\u4e3b\u9875")
public class CustomerHomeActivity extends BaseActivity implements View.OnClickListener {
    private SwipyRefreshLayout swipeRefresh;
    private StatusListAdapter statusAdapter;
    private ListView statusListView;
    /**
     * Used only to delay the first refresh in initPage.
     */
    private Handler handler = new Handler();
    /**
     * Source of the customer ID for every request; replaced by the server copy on each top refresh
     * and by the returned copy in onCustomerUpdated.
     */
    private Customer customer;
    private TextView contactCountView;
    private TextView principalCountView;
    private TextView taskCountView;
    private TextView salesChanceCountView;
    private Button customerDetailButton;
    private CustomerViewHelper viewHelper;

    private FaceRelativeLayout faceLayout;

    private EditText commentInput;

    /**
     * Shared client used for every request here, always through the request(in, callback) form.
     */
    private ApiClient DailyReportApi = ApiClient.getInstance();


    // Pulling from the top reloads the first page, pulling from the bottom loads the next one
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                refreshStatuses();
            } else {
                loadStatuses();
            }
        }
    };

    /**
     * Request code 0 falls to the default branch of onActivityResult, which re-shows the customer
     * and reloads from the server whatever the result.
     */
    private void openCustomerInfo() {
        Intent intent = new Intent(this, CustomerInfoActivity.class);
        intent.putExtra("Intent_Key_Customer", customer);
        startActivityForResult(intent, 0);
    }

    /**
     * "View details" is always offered; contact and sales-chance creation appear only when
     * hasPermission(100, MENU_ADD) is true, and delete only with MENU_DELETE. Sales-chance
     * creation uses code 5, so a result bumps the count locally instead of reloading.
     */
    private void showActionMenu() {
        ListDialog.Builder builder = new ListDialog.Builder(this);
        builder.addItem("\u67e5\u770b\u5ba2\u6237\u8be6\u60c5", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerInfo();
            }
        });

        if (PermissionChecker.hasPermission(100, MenuConstants.MENU_ADD)) {
            builder.addItem("\u65b0\u5efa\u8054\u7cfb\u4eba", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerHomeActivity.this, CreateContactActivity.class);
                    intent.putExtra("Intent_Key_Customer", customer);
                    startActivityForResult(intent, 0);
                }
            }).addItem("\u65b0\u5efa\u9500\u552e\u673a\u4f1a", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Customer", customer);
                    startFragmentWithExtras(bundle, SalesChanceCreateFragment.class, 5);
                }
            });
        }

        if (PermissionChecker.hasPermission(100, MenuConstants.MENU_DELETE)) {
            builder.addItem("\u5220\u9664\u5ba2\u6237", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteCustomer();
                }
            });
        }

        builder.enableCancelBtn(true).create().show();
    }

    /**
     * Passes only the customer ID; code 0 reloads the page on return.
     */
    private void openPrincipalList() {
        Intent intent = new Intent(this, PrincipalListActivity.class);
        intent.putExtra("INTENT_KEY_CUSTOMER_ID", customer.ID);
        startActivityForResult(intent, 0);
    }

    /**
     * Code 4 makes onActivityResult read an updated Customer from the result.
     */
    private void openSalesChanceList() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Customer", customer);
        startFragmentWithExtras(bundle, CustomerSalesChanceListFragment.class, 4);
    }

    private void submitComment() {
        InputUtils.hideKeyboard(this);
        createStatus();
    }

    /**
     * Started without a request code, so returning from the task list does not refresh the task
     * count.
     */
    private void openTaskList() {
        Intent intent = new Intent(this, CustomerTaskListActivity.class);
        intent.putExtra(CustomerTaskListActivity.KEY_CUSTOMER, customer);
        startActivity(intent);
    }

    /**
     * The pre-increment updates the customer object and the label together, e.g. a count of 2
     * becomes 3 with no server round trip.
     */
    private void incrementSalesChanceCount() {
        int count = ++customer.SalesChanceCount;
        TextViewUtils.setNumber(salesChanceCountView, count);
    }

    /**
     * "Yes" deletes and dismisses, "no" only dismisses; the dialog is cancelable, so back also
     * closes it without deleting.
     */
    private void confirmDeleteCustomer() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.msg_title)
                .setMessage(R.string.delete_customer)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCustomer();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(true)
                .create().show();
    }

    /**
     * When the adapter is empty, LastItemID keeps the default from GetCustomerHomeIN. A null or
     * short page (e.g. 7 rows with PageSize 20) shows "no more" and limits pulling to TOP so the
     * bottom pull stops working; the rows are still appended.
     */
    private void loadStatuses() {
        GetCustomerHomeIN in = new GetCustomerHomeIN();
        in.CustomerID = customer.ID;
        Status status = statusAdapter.getLastItem();
        if (status != null) {
            in.LastItemID = status.ID;
        }
        DailyReportApi.request(in, new ResponseCallback<GetCustomerHomeRV>(GetCustomerHomeRV.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner started by the pull gesture or by initPage.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(GetCustomerHomeRV rv) {
                ArrayList<Status> statuses = rv.Statuses;
                if (statuses == null || statuses.size() < rv.PageSize) {
                    ToastUtils.showToast(R.string.no_more);
                    swipeRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
                statusAdapter.add(rv.Statuses);
            }
        });
    }

    /**
     * Builds the status from the stored employee and company ids, the current customer and the
     * trimmed comment text; loading is shown for the duration of the request.
     */
    private void createStatus() {
        CreateStatusIN in = new CreateStatusIN();
        in.Status = new Status();
        in.Status.EmployeeID = PreferenceUtils.getEmployeeId();
        in.Status.CustomerID = customer.ID;
        in.Status.Description = commentInput.getText().toString().trim();
        in.Status.CompanyID = PreferenceUtils.getCompanyId();
        DailyReportApi.request(in, new ResponseCallback<CreateStatusRV>(CreateStatusRV.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(CreateStatusRV rv) {
                // The returned status gets the employee's name and photo from preferences and the
                // local customer name, so the new row can be drawn without reloading the feed.
                Employee employee = PreferenceUtils.getEmployee();
                rv.Status.EmployeeID = employee.ID;
                rv.Status.EmployeeName = employee.Name;
                rv.Status.EmployeePhoto = employee.Photo;
                rv.Status.CustomerName = customer.Name;
                statusAdapter.addAtPosition(0, rv.Status);
                commentInput.setText(R.string.empty);
                commentInput.clearFocus();
                // Position 0 of the list is the header view added in initViews, so this scrolls
                // fully to the top, above the new status.
                statusListView.setSelection(0);
            }
        });
    }

    private void deleteCustomer() {
        DeleteCustomerIN in = new DeleteCustomerIN();
        in.CustomerID = customer.ID;
        // On success the screen closes without setting a result.
        DailyReportApi.request(in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue baseReturnValue) {
                ToastUtils.showToast(R.string.msg_delete_success);
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        customer = (Customer) intent.getSerializableExtra("Intent_Key_Customer");
        // Must exist before showCustomer is called below or from any refresh callback.
        viewHelper = new CustomerViewHelper(this);
        if (customer == null) {
            // Opened with only a customer id: load the customer from the server
            customer = new Customer();
            Bundle bundle = new Bundle();
            bundle = getIntent().getBundleExtra("bundle");
            customer.ID = bundle.getInt("CUSTOMER_ID");
            // This refresh starts at once, and initPage posts another top refresh 500 ms later.
            swipeRefresh.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        } else {
            showCustomer(customer);
        }
    }

    /**
     * LastItemID -1 asks for the first page. A full page enables BOTH directions so pulling up
     * loads more; a short or null page keeps TOP only. The header is re-bound to the returned
     * customer and the list is replaced.
     */
    private void refreshStatuses() {
        GetCustomerHomeIN in = new GetCustomerHomeIN();
        in.CustomerID = customer.ID;
        in.LastItemID = -1;
        DailyReportApi.request(in
                , new ResponseCallback<GetCustomerHomeRV>(GetCustomerHomeRV.class) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(GetCustomerHomeRV rv) {
                        ArrayList<Status> statuses = rv.Statuses;
                        if (statuses == null || statuses.size() < rv.PageSize) {
                            swipeRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
                        } else {
                            swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        }
                        customer = rv.Customer;
                        showCustomer(customer);
                        statusAdapter.refresh(rv.Statuses);
                    }
                });
    }

    /**
     * Shows the cached customer at once, then reloads it and the first page from the server; with
     * no customer the screen closes.
     */
    private void refreshCustomerInfo() {
        if (customer != null) {
            showCustomer(customer);
            swipeRefresh.setRefreshing(true);
            refreshStatuses();
        } else {
            finish();
        }
    }

    /**
     * initViews must come first because initData uses swipeRefresh and may trigger a refresh; the
     * delayed runnable then shows the spinner and performs a top refresh after 500 ms.
     */
    private void initPage() {
        initViews();
        initData();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                    }
                },
                500
        );
    }

    private void initViews() {
        setContentView(R.layout.view_basic);
        faceLayout = (FaceRelativeLayout) findViewById(R.id.facelayout);
        faceLayout.setAddBtnVisiable(0);
        commentInput = (EditText) findViewById(R.id.et_msg);
        commentInput.setHint(R.string.comment_hint);

        swipeRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        statusListView = (ListView) findViewById(R.id.lvStatus);
        // The header is inflated without a parent and added before setAdapter, which older Android
        // versions require for ListView headers.
        View header = getLayoutInflater().inflate(R.layout.head_view_customer_home, null);
        statusListView.addHeaderView(header);
        swipeRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        swipeRefresh.setOnRefreshListener(refreshListener);
        statusAdapter = new StatusListAdapter(this, this, false);
        // The CUSTOMER filter value is stored under "EMP_STATUSTYPE" before the adapter is
        // attached.
        PreferenceUtils.put("EMP_STATUSTYPE", StatusFilterType.CUSTOMER.getValue());
        statusListView.setAdapter(statusAdapter);
        statusListView.setOnItemClickListener(statusAdapter);
        contactCountView = (TextView) findViewById(R.id.tvContact);
        principalCountView = (TextView) findViewById(R.id.tvPrincipal);
        taskCountView = (TextView) findViewById(R.id.tvTask);
        salesChanceCountView = (TextView) findViewById(R.id.tvSalesChance);
        customerDetailButton = (Button) findViewById(R.id.btnDetail);

        // Only addBtn gets this activity as its click listener in this method.
        findViewById(R.id.addBtn).setOnClickListener(this);
    }

    private void goBack() {
        finish();
    }

    private void openContactList() {
        Intent intent = new Intent(this, CustomerContactListActivity.class);
        intent.putExtra("Intent_Key_Customer", customer);
        startActivityForResult(intent, 0);
    }

    private void openCreateStatus() {
        Intent intent = new Intent(this, CreateStatusActivity.class);
        intent.putExtra("INTENT_KEY_CUSTOMER_ID", customer.ID);
        intent.putExtra("INTENT_KEY_CUSTOMER", customer);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, except from the screens opened with request
        // code 0 (customer info, contacts, principals), which set no RESULT_OK after a change.
        if (resultCode != RESULT_OK && requestCode != 0) {
            return;
        }

        // Code 3 inserts the created status, 4 takes the updated customer, 5 bumps the
        // sales-chance count, and any other code (0) reloads the whole page.
        switch (requestCode) {
            case 3:
                onStatusCreated(data);
                break;
            case 4:
                onCustomerUpdated(data);
                break;
            case 5:
                incrementSalesChanceCount();
                break;
            default:
                refreshCustomerInfo();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoji panel when it is open, and only then leaves the screen.
        if (faceLayout.isShowing()) {
            faceLayout.hideFaceView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                goBack();
                break;
            case R.id.llPrincipal:
                openPrincipalList();
                break;
            case R.id.addBtn:
                openCreateStatus();
                break;
            case R.id.llSalesChance:
                openSalesChanceList();
                break;
            case R.id.llContact:
                openContactList();
                break;
            case R.id.btnMenu:
                showActionMenu();
                break;
            case R.id.sendBtn:
                submitComment();
                break;
            case R.id.btnDetail:
                openCustomerInfo();
                break;
            case R.id.llTask:
                openTaskList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onCustomerUpdated(Intent data) {
        // Replaces the customer with the copy returned under "Customer" but re-draws only the
        // sales-chance count; the other header fields keep their previous text.
        customer = (Customer) data.getSerializableExtra("Customer");
        TextViewUtils.setNumber(salesChanceCountView, customer.SalesChanceCount);
    }

    private void onStatusCreated(Intent data) {
        // The created status under "INTENT_DATA" is inserted at the top; a null extra leaves the
        // list unchanged.
        Status status = (Status) data.getSerializableExtra("INTENT_DATA");
        if (status != null) {
            statusAdapter.addAtPosition(0, status);
            commentInput.clearFocus();
            statusListView.setSelection(0);
        }
    }

    private void showCustomer(Customer customer) {
        // bindCustomer runs before the null check, so it receives null too.
        viewHelper.bindCustomer(customer);
        if (customer == null) {
            return;
        }
        setTextIfNotEmpty(customerDetailButton, customer.Name);
        TextViewUtils.setNumber(taskCountView, customer.TaskCount);
        TextViewUtils.setNumber(salesChanceCountView, customer.SalesChanceCount);
        // A null list shows the R.string.comma placeholder, not zero; e.g. three contacts show
        // "3".
        ArrayList<Contact> contacts = customer.Contacts;
        if (contacts != null) {
            contactCountView.setText(String.valueOf(contacts.size()));
        } else {
            contactCountView.setText(R.string.comma);
        }
        ArrayList<CustomerPrincipal> customerPrincipals = customer.CustomerPrincipals;
        if (customerPrincipals != null) {
            principalCountView.setText(String.valueOf(customerPrincipals.size()));
        } else {
            principalCountView.setText(R.string.comma);
        }
    }
}
