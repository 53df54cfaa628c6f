/*
 * Lets the user pick a customer from a locally stored list and returns it to the caller as the
 * "Intent_Key_Selected_Customer" extra with RESULT_OK. The shown list is read from CustomerDao on
 * a background task. The query used depends on queryType (all customers, customers in charge, or
 * customers created by the current employee), which the filter dialog changes and a data-authority
 * preference of 0 forces to in-charge. Pulling down from the top, or confirming the first-run
 * warning dialog, fetches customers from the GetCustomers_2_9 API page by page using a stored
 * timestamp, saves each page to the database and repeats until the server reports Finish, then
 * reloads the list. The search bar filters the adapter by text and the letter bar jumps the list
 * to a letter's section.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.CustomerAdapter;
import com.ixlevel.checkin.enmu.QueryType;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.database.dao.CustomerDao;
import com.ixlevel.checkin.letterlist.LetterBar;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.CustomerExpandDialog;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetCustomersIN;
import com.ixlevel.checkin.vo.out.GetCustomersRV;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择客户界面
 */
public class SelectCustomerActivity extends BaseActivity {

    private Button headerButton;
    private ListView listView;
    private SearchBar searchBar;
    private LetterBar letterBar;
    private TextView letterHint;
    private Button addCustomerButton;
    private TextView filterText;
    private ImageView arrowImage;
    private LinearLayout filterLayout;
    private SwipyRefreshLayout refreshLayout;

    private ApiClient apiClient = ApiClient.getInstance();
    private CustomerAdapter customerAdapter;
    private CustomerDao customerData;
    /**
     * Starts as all customers; setupData, the filter dialog and reloadCustomers itself can change
     * it.
     */
    private QueryType queryType = QueryType.ALL_CUSTOMERS;
    /**
     * Created at field initialization on the constructing thread; used only for the delayed
     * first-run check in setupData.
     */
    private Handler handler = new Handler();
    /**
     * Created lazily on the first tap of the filter bar, then reused.
     */
    private CustomerExpandDialog filterDialog;

    private LetterBar.OnTouchingLetterChangedListener letterListener = new LetterBar.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterChanged(String letter) {
            // Only the first character of the touched letter is used; -1 means no section starts
            // with it, so the list does not move.
            int sectionForChar = customerAdapter.getPositionForLetter(letter.charAt(0));
            if (sectionForChar != -1) {
                listView.setSelection(sectionForChar);
            }
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering runs on every edit, using the whole current text; the other two callbacks
            // do nothing.
            customerAdapter.filter(s.toString());
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item is ignored; otherwise the customer is put into the result intent and the
            // page finishes.
            Customer selectedCustomer = (Customer) parent.getItemAtPosition(position);
            if (selectedCustomer != null) {
                //选择客户.返回数据
                Intent data = new Intent();
                data.putExtra("Intent_Key_Selected_Customer", selectedCustomer);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    };
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a pull from the top fetches, matching the single direction set in bindViews.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadCustomers();
            }
        }
    };

    private void loadCustomers() {
        // The request carries the stored group permission list, the last sync timestamp and the ID
        // from the stored EmployeeInfo object.
        List<Integer> groupIds = PreferenceUtils.getList("EMP_CUSTOMER_GROUP_PERMISSION", new TypeToken<List<Integer>>() {
        }.getType());
        GetCustomersIN input = new GetCustomersIN();
        input.TimeMillis = PreferenceUtils.getLong("LATEST_CUSTOMER_TIMEMILLIS");
        input.GroupIDs = groupIds;
        input.setEmployeeID(PreferenceUtils.getObject("EmployeeInfo", Employee.class).getID());

        apiClient.request("GetCustomers_2_9", input, new ResponseCallback<GetCustomersRV>(GetCustomersRV.class) {
            @Override
            public void onSuccess(GetCustomersRV getCustomersRV) {
                if (getCustomersRV != null) {

                    if ("ok".equals(getCustomersRV.getResult())) {
                        // A group change stores the new group IDs, wipes the local customer table
                        // and resets the timestamp to 0, so the next request starts from the
                        // beginning.
                        if (getCustomersRV.IsGrouopsChanged) {
                            PreferenceUtils.putObject("EMP_CUSTOMER_GROUP_PERMISSION", getCustomersRV.GroupIDs);
                            customerData.clear();
                            PreferenceUtils.putLong("LATEST_CUSTOMER_TIMEMILLIS", 0L);
                        }
                        ArrayList<Customer> customerList = getCustomersRV.Customers;
                        // Otherwise the timestamp moves to the TimeMillis of the page's last
                        // customer; a page ending with 1500 makes the next request send 1500.
                        if (!getCustomersRV.IsGrouopsChanged && customerList != null && !customerList.isEmpty()) {
                            PreferenceUtils.putLong("LATEST_CUSTOMER_TIMEMILLIS",
                                    getCustomersRV.Customers.get(getCustomersRV.Customers.size() - 1).TimeMillis);
                        }

                        // Saving is asynchronous, so the next page is requested immediately,
                        // without waiting for this one to be stored.
                        showCustomers(getCustomersRV);

                        if (!getCustomersRV.Finish) {
                            loadCustomers();
                        }
                    } else {
                        // A non-ok reply is shown to the user as a toast; a null reply is ignored.
                        ToastUtils.show(getCustomersRV.getResult());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorInfo) {
                super.onFailure(e, errorInfo);

                // On failure the spinner stops and the list falls back to whatever is already
                // stored.
                refreshLayout.setRefreshing(false);
                reloadCustomers();
            }
        });
    }

    /**
     * Returns null when queryType matches none of the three cases; created customers are filtered
     * by the stored employee ID.
     */
    private ArrayList<Customer> getCustomersByQuery() {
        ArrayList<Customer> customerList = null;
        switch (queryType) {
            case ALL_CUSTOMERS:
                customerList = this.customerData.getAllCustomers();
                break;
            case INCHARGE_CUSTOMERS:
                customerList = this.customerData.getInChargeCustomers();
                break;
            case CREATED_CUSTOMERS:
                customerList = this.customerData.getCreatedCustomers(PreferenceUtils.getEmployeeId());
        }

        return customerList;
    }

    private void initViews() {
        bindViews();
        setupData();
    }

    private void setupData() {
        // With data authority 0, the label and the in-charge mode are set before the first load.
        if (PreferenceUtils.getInt("100DataAuthority") == 0) {
            this.filterText.setText("我负责的客户");
            this.queryType = QueryType.INCHARGE_CUSTOMERS;
        }

        customerData = new CustomerDao(this);
        // The stored list is shown at once; 300 ms later, the first visit shows the warning dialog
        // and stores a flag so it appears only once, while later visits reload the list again.
        reloadCustomers();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PreferenceUtils.getBoolean("IS_SHOWED_LOADING_CUSTOMER_WARNING")) {
                    showLoadingWarning();
                    PreferenceUtils.putBoolean("IS_SHOWED_LOADING_CUSTOMER_WARNING", true);
                } else {
                    reloadCustomers();
                }
            }
        }, 300);
    }

    private void bindViews() {
        this.headerButton = (Button) findViewById(R.id.btn_back);
        // Both the back and add buttons are hidden on this page.
        this.headerButton.setVisibility(View.GONE);

        this.letterBar = (LetterBar) findViewById(R.id.letter_bar);
        this.letterHint = (TextView) findViewById(R.id.txt_hint);


        this.filterText = (TextView) findViewById(R.id.txt_filter);
        this.arrowImage = (ImageView) findViewById(R.id.img_arrow);
        this.filterLayout = (LinearLayout) findViewById(R.id.layout_filter);
        this.addCustomerButton = (Button) findViewById(R.id.btn_add);
        this.addCustomerButton.setVisibility(View.GONE);

        this.listView = (ListView) findViewById(R.id.list);
        this.refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.searchBar = (SearchBar) findViewById(R.id.search_bar);
        this.searchBar.setHint(R.string.hint_search_customer);

        // The adapter is attached before the item click and search listeners that call into it.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(this.refreshListener);
        this.customerAdapter = new CustomerAdapter(this);
        this.listView.setAdapter(customerAdapter);
        this.listView.setOnItemClickListener(this.itemClickListener);

        this.searchBar.addOnTextChangeListener(this.searchWatcher);
        this.filterLayout.setOnClickListener(this.filterClickListener);
        this.letterBar.setTextView(letterHint);
        this.letterBar.setOnTouchingLetterChangedListener(this.letterListener);
    }

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only layout_filter is registered with this listener, and it opens the filter dialog.
            switch (v.getId()) {
                case R.id.btn_add:
                    openCreatePage();
                    break;
                case R.id.layout_filter:
                    showFilterDialog();
                    break;
            }
        }

        private void openCreatePage() {
            Intent watchIntent = new Intent(SelectCustomerActivity.this, CreateCustomerActivity.class);
            startActivityForResult(watchIntent, 0);
        }

        private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrowDown();
            }
        };

        private void showFilterDialog() {
            // The dialog is built once; the arrow turns up when it shows and back down through
            // dismissListener, and the dialog receives the current label text.
            if (filterDialog == null) {
                filterDialog = new CustomerExpandDialog(SelectCustomerActivity.this);
                filterDialog.setBelowView(R.id.view_bar);
                filterDialog.setOnDimissListener(this.dismissListener);
                filterDialog.setOnClickFilterListener(filterListener);
            }

            animateArrowUp();
            filterDialog.show(filterText.getText().toString());
        }
    };

    /**
     * Each option copies its label into the filter text, sets the matching query type and reloads
     * the list.
     */
    private CustomerExpandDialog.OnClickFilterListener filterListener = new CustomerExpandDialog.OnClickFilterListener() {
        @Override
        public void onClickAllCustomer(String filterText) {
            SelectCustomerActivity.this.filterText.setText(filterText);
            queryType = QueryType.ALL_CUSTOMERS;
            reloadCustomers();
        }

        @Override
        public void onClickInChargeCustomer(String filterText) {
            SelectCustomerActivity.this.filterText.setText(filterText);
            queryType = QueryType.INCHARGE_CUSTOMERS;
            reloadCustomers();
        }

        @Override
        public void onClickCreatedCustomer(String filterText) {
            SelectCustomerActivity.this.filterText.setText(filterText);
            queryType = QueryType.CREATED_CUSTOMERS;
            reloadCustomers();
        }
    };

    private void reloadCustomers() {
        new AsyncTask<Void, Void, ArrayList<Customer>>() {
            @Override
            protected ArrayList<Customer> doInBackground(Void... params) {
                // When all customers are requested but data authority is 0, queryType itself is
                // switched to in-charge before querying, so later reloads keep that mode; the
                // result is copied into a new list.
                if (queryType == QueryType.ALL_CUSTOMERS) {
                    int dataAuthority = PreferenceUtils.getInt("100DataAuthority");
                    if (dataAuthority == 0) {
                        ArrayList<Customer> customers = new ArrayList<Customer>();
                        queryType = QueryType.INCHARGE_CUSTOMERS;
                        ArrayList<Customer> customersByQuery = getCustomersByQuery();
                        customers.addAll(customersByQuery);
                        return customers;
                    }
                }
                return getCustomersByQuery();
            }

            @Override
            protected void onPostExecute(ArrayList<Customer> customers) {
                // Runs on the UI thread and replaces the adapter's contents.
                customerAdapter.refresh(customers);
            }
        }.execute();
    }

    private void animateArrowDown() {
        Animation upAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_arrow_down);
        this.arrowImage.startAnimation(upAnimation);
    }

    private void animateArrowUp() {
        Animation downAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_arrow_up);
        this.arrowImage.startAnimation(downAnimation);
    }

    private void showLoadingWarning() {
        // The warning cannot be cancelled; OK starts the spinner and the first fetch.
        new AlertDialog.Builder(SelectCustomerActivity.this)
                .setTitle(R.string.title_loading_customer)
                .setMessage(R.string.message_loading_customer)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        refreshLayout.setRefreshing(true);
                        loadCustomers();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCustomersByQuery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);

        initViews();
    }

    private void showCustomers(GetCustomersRV getCustomersRV) {
        new AsyncTask<GetCustomersRV, Void, Boolean>() {
            // Saves the page in the background and returns true only for the final page, null
            // otherwise.
            @Override
            protected Boolean doInBackground(GetCustomersRV... getCustomersRV) {
                if (getCustomersRV != null && getCustomersRV.length > 0) {
                    ArrayList<Customer> customerList = getCustomersRV[0].Customers;
                    customerData.saveCustomers(customerList);
                    if (getCustomersRV[0].Finish) {
                        return true;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Only after the final page is the list reloaded and the spinner stopped;
                // intermediate pages leave the list unchanged.
                if (result != null) {
                    if (result) {
                        reloadCustomers();
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        }.execute(getCustomersRV);
    }
}
