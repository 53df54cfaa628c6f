/*
 * Shows a paged, searchable, filterable customer list filled by the GetCustomers_3_8 request.
 * Every reload sets the query fields (customerType, category and industry ids, headcount type,
 * name query) and then calls refreshListener.onRefresh with TOP, which resets page to 0 and runs
 * loadCustomers. A pull from the bottom moves page forward while hasNext is true. A successful
 * page 0 replaces the adapter's rows, later pages append, and a failure steps page back. The title
 * drop-down changes customerType, and closing the filter dialog rebuilds the id lists and the chip
 * strip. Tapping a row either returns the customer to the caller or opens its home screen,
 * depending on the IsSelectCustomer argument.
 */
package com.ixlevel.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixlevel.checkin.activity.CreateCustomerActivity;
import com.ixlevel.checkin.activity.CustomerHomeActivity;
import com.ixlevel.checkin.adapter.CustomerAdapter;
import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.adapters.horizontal.HorizontalItem;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.entity.Industry;
import com.ixlevel.checkin.entity.NumberOfPeople;
import com.ixlevel.checkin.letterlist.LetterBar;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.CustomerExpandDialog;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterDialog;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterItem;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetCustomers_3_8In;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends BaseFragment {

    private LinearLayout filterLayout;
    private TextView titleText;
    private Button addCustomerButton;
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private CustomerAdapter customerAdapter;
    private SearchBar searchBar;
    private ImageView arrowImage;

    private LetterBar letterBar;
    private TextView letterNotice;

    private Button filterButton;
    private Button searchButton;

    private ApiClient apiClient = ApiClient.getInstance();

    private HorizontalListView filterListView;

    private FilterSelection filterAdapter;

    private CommonFilterDialog filterDialog;

    private boolean isSelectCustomer;

    private Handler handler = new Handler();
    private PopupWindow.OnDismissListener filterDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // The dialog gives one chip per choice, labelled with its group title; as FilterItems
            // the group title is groupName and the choice's text the label.
            final ArrayList<FilterItem> filters = new ArrayList<>();
            if (filterDialog.getCustomerFilters() != null) for (HorizontalItem h : filterDialog.getCustomerFilters()) filters.add(new FilterItem(h.group, h.label, h.subtitle, h.value));
            // The lists and headcount type are rebuilt from scratch on every dismissal, so choices
            // removed in the dialog drop out of the next request; the headcount type falls back to
            // 0, the same value initData starts with.
            categoryIds = new ArrayList<>();
            industryIds = new ArrayList<>();
            numberOfPeopleType = 0;
            if (filters != null && filters.size() != 0) {

                for (int i = 0; i < filters.size(); i++) {
                    // Each chip is sorted by a substring of its group title, and the cast relies
                    // on the dialog storing the matching entity type in value for that group.
                    if (filters.get(i).groupName.contains("客户分类")) {
                        categoryIds.add(((CustomerCategory) filters.get(i).value).ID);
                    }
                    if (filters.get(i).groupName.contains("客户行业")) {
                        industryIds.add(((Industry) filters.get(i).value).ID);
                    }
                    // Only one headcount range is kept: if several chips match, the last one in
                    // list order wins, and the request carries its enum ordinal, e.g. 2 for the
                    // third range.
                    if (filters.get(i).groupName.contains("总人数")) {
                        numberOfPeopleType = ((NumberOfPeople) filters.get(i).value).getRange().ordinal();
                    }
                }// end for
            }

            // The list reload starts before applyFilter, so the two run independently, and the
            // chips only change once the adapter reports through the callback that filtering has
            // finished.
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            CustomerAdapter.OnFinishCallback callback = new CustomerAdapter.OnFinishCallback() {

                @Override
                public void onFinish() {

                    filterAdapter.refresh(filters);

                    // An empty chip list hides the strip so it takes no room above the list.
                    if (filters == null || filters.isEmpty()) {
                        filterListView.setVisibility(View.GONE);
                    }else {
                        filterListView.setVisibility(View.VISIBLE);

                    }
                }
            };

            customerAdapter.applyFilter(filters, callback);
        }

    };

    private LetterBar.OnTouchingLetterChangedListener letterChangedListener = new LetterBar.OnTouchingLetterChangedListener() {

        @Override
        public void onLetterChanged(String letter) {

        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    /**
     * In selection mode the tapped customer is sent back with RESULT_OK under the extra key
     * Customer and the host activity closes; otherwise CustomerHomeActivity opens with request
     * code 0.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Customer customer = (Customer) parent.getItemAtPosition(position);
            // Nothing happens for a position whose item is null.
            if (customer == null) {
                return;
            }
            Intent intent;
            if (isSelectCustomer) {
                intent = new Intent();
                intent.putExtra("Customer", customer);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                intent = new Intent(getActivity(), CustomerHomeActivity.class);
                intent.putExtra("Intent_Key_Customer", customer);
                startActivityForResult(intent, 0);
            }

        }
    };

    /**
     * Zero-based index of the last page requested: a top refresh sets it to 0, a bottom pull adds
     * 1, and a failed request takes 1 away if it is above 0.
     */
    private int page;

    private CustomerExpandDialog expandDialog;

    /**
     * 0 for the all-customers choice and the initial state, 1 for the in-charge choice, 2 for the
     * created choice, as set by filterClickListener and initData.
     */
    private int customerType = 0;// 查询客户列表类型

    private int numberOfPeopleType;

    private List<Integer> categoryIds;

    private List<Integer> industryIds;

    /**
     * Copied from the last response whose result is ok; it stays false until then, so a bottom
     * pull before any success only shows the no-more-data toast.
     */
    private boolean hasNext;


    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {


            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // A top refresh rereads the search box, so every reload uses whatever text is
                // typed, even if the search button was never pressed.
                nameQuery = searchBar.getText();
                page = 0;
                loadCustomers();

            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                if (!hasNext) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.show(R.string.tip_no_more_data);
                    return;
                }
                // E.g. after pages 0 and 1 have loaded, page becomes 2; if that request fails,
                // onFailure sets it back to 1 so the next pull asks for page 2 again.
                page++;
                loadCustomers();

            }
            // The spinner is cleared once loadCustomers returns; onFailure clears it again.
            refreshLayout.setRefreshing(false);

        }
    };

    /**
     * Each choice writes its title to titleText, sets customerType and reloads from page 0 with
     * the spinner shown.
     */
    private CustomerExpandDialog.OnClickFilterListener filterClickListener = new CustomerExpandDialog.OnClickFilterListener() {

        @Override
        public void onClickInChargeCustomer(String title) {
            titleText.setText(title);
            customerType = 1;
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }

        @Override
        public void onClickCreatedCustomer(String title) {
            titleText.setText(title);
            customerType = 2;
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }

        @Override
        public void onClickAllCustomer(String title) {
            titleText.setText(title);
            customerType = 0;
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Rotates the arrow back whenever the drop-down closes, undoing the expandArrow call in
        // showExpandDialog.
        private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                collapseArrow();

            }
        };

        private void startCreateCustomer() {
            Intent intent = new Intent(getActivity(), CreateCustomerActivity.class);
            startActivityForResult(intent, 0);
        }

        private void showExpandDialog() {
            // The drop-down is built on the first tap and reused, so its anchor and listeners are
            // wired only once.
            if (expandDialog == null) {
                expandDialog = new CustomerExpandDialog(getActivity());
                expandDialog.setBelowView(R.id.customer_title_rl);
                expandDialog.setOnDimissListener(onDismissListener);
                expandDialog.setOnClickFilterListener(filterClickListener);
            }
            expandArrow();
            // The current title text is passed to show on each opening.
            expandDialog.show(titleText.getText().toString());
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.customer_add_customer:
                    startCreateCustomer();
                    break;

                case R.id.customer_filter_layout:
                    showExpandDialog();
                    break;

                case R.id.customer_sd:
                    // The typed name is stored before the top refresh, which rereads the same
                    // text.
                    nameQuery = searchBar.getText();
                    refreshLayout.setRefreshing(true);
                    refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);

                    break;
                case R.id.customer_choose:
                    // filterDialog exists because initViews runs initFilterDialog from
                    // onCreateView.
                    filterDialog.show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts empty and is replaced by the search box text on each top refresh or search tap.
     */
    private String nameQuery = "";

    /**
     * 初始化过滤Dialog
     */
    private void initFilterDialog() {

        filterDialog = new CommonFilterDialog(getActivity());
        filterDialog.setBelowView(findView(R.id.customer_title_rl));
        filterDialog.setOnDimissListener(filterDismissListener);

        ArrayList<CommonFilterItem> data = new ArrayList<>();
        // Categories come from the list cached in preferences under the key CustomerCategory;
        // ALL_CATEGORY is inserted at index 0 so it comes first, which needs the returned list to
        // be non-null and to accept add.
        List<CustomerCategory> categories = PreferenceUtils.getList("CustomerCategory",
                new TypeToken<ArrayList<CustomerCategory>>() {
                }.getType());
        categories.add(0, CustomerCategory.ALL_CATEGORY);
        CommonFilterItem customerCategory = new CommonFilterItem(false, true, true, getString(R.string.customer_category), (ArrayList) categories);

        CommonFilterItem customerIndustry = new CommonFilterItem(false, true, true, getString(R.string.customer_industry), Industry.filterIndustries);
        // Headcount is the only group built with true as its first flag.
        CommonFilterItem customerNop = new CommonFilterItem(true, true, true, getString(R.string.customer_number_of_people), NumberOfPeople.nops);
        data.add(customerCategory);
        data.add(customerIndustry);
        data.add(customerNop);
        // The groups reach the dialog in this order: category, industry, headcount.
        filterDialog.setData(data);
    }

    private void loadCustomers() {
        // The request is built from the current fields, so callers must set them first; the id
        // lists stay null until the filter dialog has been dismissed once.
        GetCustomers_3_8In in = new GetCustomers_3_8In();
        in.GetCustomerType = customerType;
        in.NumberOfPeopleType = numberOfPeopleType;
        in.CategoryIDs = categoryIds;
        in.NameQueryString = nameQuery;
        in.IndustryIDs = industryIds;
        in.Page = page;
        in.MenuID = 100;
        Type type = new TypeToken<BaseListRV<Customer>>() {
        }.getType();
        apiClient.request("GetCustomers_3_8", in,
                new ResponseCallback<BaseListRV<Customer>>(type) {

                    @Override
                    public void onFailure(Throwable error, String content) {

                        super.onFailure(error, content);
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show(R.string.connected_common_error);
                        // Takes back the step of a failed bottom pull so the next pull retries
                        // that page; a failed page 0 stays at 0.
                        if (page > 0) {
                            page--;
                        }

                    }

                    @Override
                    public void onSuccess(BaseListRV<Customer> baseListRV) {

                        if (baseListRV != null) {
                            // Only a result of ok updates hasNext and the rows; any other result
                            // string is shown as a toast as it is, and a null body is ignored.
                            if ("ok".equals(baseListRV.getResult())) {
                                hasNext = baseListRV.HasNext;
                                ArrayList<Customer> customers = baseListRV.ListData;
                                // Page 0 replaces the rows and later pages append, e.g. page 2
                                // adds its rows after those of pages 0 and 1.
                                if (page == 0) {
                                    customerAdapter.refresh(customers);
                                } else {
                                    customerAdapter.add(customers);
                                }

                            } else {
                                ToastUtils.show(baseListRV.getResult());

                            }

                        }

                    }
                });
    }

    private void init() {
        initViews();
        initData();

    }

    private void initViews() {
        // The letter index bar and its notice are hidden.
        letterBar = (LetterBar) findView(R.id.customer_lettber);
        letterBar.setVisibility(View.GONE);
        letterNotice = (TextView) findView(R.id.customer_letter_notice);
        letterNotice.setVisibility(View.GONE);
        searchButton = (Button) findView(R.id.customer_sd);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(clickListener);
        titleText = (TextView) findView(R.id.customer_title);
        arrowImage = (ImageView) findView(R.id.customer_arrow_iv);

        filterLayout = (LinearLayout) findView(R.id.customer_filter_layout);
        addCustomerButton = (Button) findView(R.id.customer_add_customer);
        PermissionChecker.setPermission(100, MenuConstants.MENU_ADD_PEOPLE, addCustomerButton);
        addCustomerButton.setOnClickListener(clickListener);
        listView = (ListView) findView(R.id.customer_listview);
        refreshLayout = (SwipyRefreshLayout) findView(R.id.customer_slyt);
        searchBar = (SearchBar) findView(R.id.customer_search_et);

        filterButton = (Button) findView(R.id.customer_choose);

        filterListView = (HorizontalListView) findView(R.id.horiListView);
        filterAdapter = new FilterSelection(getActivity(), filterListView);
        filterAdapter.setItemBackground(R.drawable.bg_workbench_advanced_filter);
        filterAdapter.setItemTextColor(R.color.blue_00A9FF);
        filterListView.setAdapter(filterAdapter);


        searchBar.setHint(R.string.tip_customer_name);
        // BOTH lets a top pull reload the list and a bottom pull fetch the next page.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        customerAdapter = new CustomerAdapter(getActivity());
        listView.setAdapter(customerAdapter);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        searchBar.addOnTextChangeListener(textWatcher);
        filterLayout.setOnClickListener(clickListener);
        filterButton.setOnClickListener(clickListener);

        // The dialog's dismiss listener uses filterAdapter, filterListView, refreshLayout and
        // customerAdapter, all assigned above.
        initFilterDialog();
    }

    /**
     * 收缩箭头
     */
    private void collapseArrow() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_to_init_position);
        arrowImage.startAnimation(animation);
    }

    /**
     * 打开箭头
     */
    private void expandArrow() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_to_up_position);
        arrowImage.startAnimation(animation);
    }

    private void initData() {
        customerType = 0;
        numberOfPeopleType = 0;
        // When the stored 100DataAuthority value is 0, the first load is limited to customerType
        // 1, with a matching title.
        if (PreferenceUtils.getInt("100DataAuthority") == 0) {
            titleText.setText("我负责的客户");
            customerType = 1;
        }
        // getArguments() must be non-null; a missing IsSelectCustomer key reads as false, which
        // opens the customer home screen on tap.
        isSelectCustomer = getArguments().getBoolean("IsSelectCustomer");
        // The first load runs without turning the spinner on.
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, null);
        setRootView(view);
        init();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list reloads from page 0 with the spinner on.
        if (!hidden) {
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
