/*
 * Shows a paged, filterable list of orders on the handheld. A presenter's public fields (page,
 * dates, status, ids, number, vchType) hold the current query, and each user action changes some
 * of them and calls loadDDOrders. Results return through showData, which replaces the list when
 * page is 0, appends otherwise, and sets whether pulling from the bottom is allowed. When the
 * arguments carry a non-blank counterpart id, the screen runs in select mode: the query is fixed
 * to status 3, the given counterpart and the given stock, and a result from an opened detail page
 * is passed back before the activity finishes. initViews must run before initData, and initData
 * before initEvent, because each uses fields the one before sets.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.DDOrderAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.DDOrderEntity;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHDepartmentSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.callback2.DDOrdersView;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.DDOrderPresenter2;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetDDOrdersRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

//手持端 单据查询
public class HHOrderQueryFragment extends BasestFragment implements DDOrdersView, View.OnClickListener {
    /**
     * Stock id from the arguments; it is only applied, as kTypeId, in select mode.
     */
    private String stockId;
    /**
     * Set only when a non-blank counterpart id arrives in the arguments; otherwise it keeps its
     * default false.
     */
    private boolean isSelect;
    /**
     * Voucher type from the arguments, mapped in initData to the order type that select mode
     * queries.
     */
    private int vchType;
    private String btypeId;
    private TextView backButton;
    private TextView filterButton;
    private SearchEditText searchEdit;
    private PickDateView datePicker;
    private FilterView filterView;
    private RecyclerView recyclerView;
    private DDOrderAdapter orderAdapter;
    private SwipyRefreshLayout refreshLayout;
    private DDOrderPresenter2 orderQueryPresenter;
    private RelativeLayout emptyLayout;
    private LoadingDialog loadingDialog;
    /**
     * Created on the first filter click; addFilterParent reads earlier picks from it by group
     * text, so it must exist before showEmployees runs.
     */
    private FilterDialog filterCache;
    /**
     * Filled once by showEmployees; while it is non-empty, filter clicks reopen it without loading
     * employees again.
     */
    private List<Parent> filterParents = new ArrayList<>();

    /**
     * Emitter captured when the search chain in initEvent subscribes; it stays null until then,
     * which emitSearchText checks.
     */
    private ObservableEmitter<String> searchSubscription;

    private TitleExpandView titleExpand;
    private RelativeLayout tabBelowView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kit_fragment_order_query, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    /**
     * Routes the id and name chosen on a selector screen back to the filter view under the request
     * code that showEmployees registered for that group; each code reads its own pair of extras,
     * and a null Intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // 往来单位
                case 1000:
                    String bTypeId = data.getStringExtra("BTypeID");
                    String bTypeName = data.getStringExtra("BTypeName");
                    this.filterView.onActivityResult(1000, resultCode, bTypeId, bTypeName);
                    break;

                // 商品
                case 1001:
                    String pTypeId = data.getStringExtra("PTypeID");
                    String pTypeName = data.getStringExtra("PTypeName");
                    this.filterView.onActivityResult(1001, resultCode, pTypeId, pTypeName);
                    break;

                // 仓库
                case 1004:
                    String kTypeId = data.getStringExtra("KTypeID");
                    String kTypeName = data.getStringExtra("KTypeName");
                    this.filterView.onActivityResult(1004, resultCode, kTypeId, kTypeName);
                    break;

                // 部门
                case 1006:
                    String dTypeId = data.getStringExtra("DTypeID");
                    String dTypeName = data.getStringExtra("DTypeName");
                    filterView.onActivityResult(1006, resultCode, dTypeId, dTypeName);
                    break;
                default:
            }
        }
    }

    @Override
    public void startRefresh() {
        loadingDialog.dismiss();
    }

    @Override
    public void stopRefresh() {
        loadingDialog.show();
    }


    private void initViews(View view) {
        // Assumes the fragment was created with arguments; a null bundle makes the getString call
        // below throw.
        Bundle bundle = getArguments();
        //库存id
        stockId = bundle.getString("HHPRODUCT_SELECT_STOCK_ID");
        //往来单位id
        btypeId = bundle.getString("HHPRODUCT_SELECT_BTYPEID");
        //往来单号类型
        vchType  = bundle.getInt("HHPRODUCT_SELECT_VCHTYPE");

        // A blank or missing counterpart id leaves the screen in normal query mode.
        if (!StringUtils2.isBlank(btypeId)) {
            isSelect = true;
        }

        /* 列表 */
        recyclerView = (RecyclerView) view.findViewById(R.id.order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        /* 刷新 */
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);

        /* 列表为空 */
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);

        /*  设置分割线 */
        Drawable divider = androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.recycler_divider_d1);
        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getActivity(),
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        /* 返回 */
        backButton = (TextView) view.findViewById(R.id.back_text_btn);
        /* 过滤 */
        filterButton = (TextView) view.findViewById(R.id.filter_text_btn);

        /* 搜索 */
        searchEdit = (SearchEditText) view.findViewById(R.id.search_edit);
        searchEdit.setHint("单据编号");

        /* 日期选择 */
        datePicker = (PickDateView) view.findViewById(R.id.date_picker);

        /* 过滤选择栏 */
        filterView = (FilterView) view.findViewById(R.id.order_filter_view);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        filterView.setBlue(false);

        tabBelowView = (RelativeLayout) view.findViewById(R.id.rl_base_head_tabs_below);
        titleExpand = (TitleExpandView) view.findViewById(R.id.title_expand);

        // Select mode hides the filter button and the tab title and shows the right-hand header
        // view instead.
        if (isSelect) {
            filterButton.setVisibility(View.GONE);
            view.findViewById(R.id.tv_head_right).setVisibility(View.VISIBLE);
            titleExpand.setVisibility(View.GONE);
        }

        titleExpand.setBelowView(tabBelowView);
        // A tab's index becomes the presenter status in loadOrdersByType: 0 for all, 1 for
        // pending, 2 for done; the first tab starts preselected.
        String[] titles = {"全部订单", "未完成订单", "已完成订单"};
        titleExpand.setTitleText(titles[0]);
        titleExpand.addItem(titles[0], true, this::onAllTabClick);
        titleExpand.addItem(titles[1], this::onPendingTabClick);
        titleExpand.addItem(titles[2], this::onDoneTabClick);
    }

    private void initEvent() {
        datePicker.setOnPickDate(new OrderQueryFilterAction(this));
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        // create stores the emitter when subscribed, and debounce passes on only the last text
        // after one quiet second; for example, emitting "A", "AB" and "ABC" within a second
        // triggers a single query for "ABC". observeOn brings the result back to the main thread,
        // because debounce emits on its own timer scheduler.
        Observable
                .<String>create(subscriber -> setSearchSubscription(subscriber))
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((text) -> onSearchTextChanged(text)); // 调用接口
        searchEdit.addTextWatcher(new OrderQueryRetryAction(this));
        // A tap opens the order at that adapter position; a long press does nothing.
        orderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DDOrderEntity order = orderAdapter.getOrder(position);
                openOrderDetail(order);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener((direction) -> onSwipeRefresh(direction));
        searchEdit.addOnEditorActionListener(new OrderQueryReloadAction(this));
        filterView.setOnWindowDismiss((data) -> onFilterChanged(data));
    }

    private void onAllTabClick(View view) {
        loadOrdersByType(0);
    }

    private void onPendingTabClick(View view) {
        loadOrdersByType(1);
    }

    private void onDoneTabClick(View view) {
        loadOrdersByType(2);
    }

    /**
     * Resetting to page 0 makes showData replace the list instead of appending to it.
     */
    private void loadOrdersByType(int type) {
        // Only status and page change; the dates, search number and filters stay as they were.
        orderQueryPresenter.status = type;
        orderQueryPresenter.page = 0;
        orderQueryPresenter.loadDDOrders();
    }

    /**
     * 进入详情页
     */
    private void openOrderDetail(DDOrderEntity order) {
        Bundle bundle = new Bundle();
        // Combined kit sales orders open their own detail fragment. The two branches use
        // differently cased keys (VchCode/VChCode, IsSelect/isSelect), so each must keep its own
        // spelling.
        if (order.VchType == VChType2.ZHTJXSDD.id) {
            bundle.putBoolean("IsSelect", isSelect);
            bundle.putInt("VchCode", order.VchCode);
            bundle.putInt("VchType", order.VchType);
            startFragmentForResult(bundle, HHKitOrderDetailFragment.class, (data -> onSaleOrderResult(data)));
        } else {
            bundle.putInt("VChCode", order.VchCode);
            bundle.putString("VChTypeName", order.VName);
            bundle.putInt("VChType", order.VchType);
            bundle.putBoolean("isSelect", isSelect);
            // IsShare is passed on only when this fragment was itself launched with IsShare and
            // the order is not a purchase order; for example, a sharing launch that opens a sales
            // order passes true, and one that opens a purchase order passes false.
            if (getArguments() != null && getArguments().getBoolean("IsShare") && order.VchType != VChType2.JHDD.id) {
                bundle.putBoolean("IsShare", true);
            } else {
                bundle.putBoolean("IsShare", false);
            }
            startFragmentForResult(bundle, HHOrderDetailFragment.class, (data -> onOrderResult(data)));
            // 记录查看单据
            LogUploadManager.getInstance().viewDocument(VChType2.getTypeNameById(order.VchType), order.Number);
        }
    }

    private void onSaleOrderResult(Intent data) {
        // Outside select mode the detail page's result is ignored; getActivity is checked because
        // the fragment may be detached when the callback runs.
        if (isSelect) {
            setResult(data);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void onOrderResult(Intent data) {
        // Same handling as onSaleOrderResult, for the general detail page.
        if (isSelect) {
            setResult(data);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void initData() {
        orderAdapter = new DDOrderAdapter();
        recyclerView.setAdapter(orderAdapter);

        orderQueryPresenter = new DDOrderPresenter2(this);
        // 设置时间
        orderQueryPresenter.beginDate = DateUtils.getToday();
        orderQueryPresenter.endDate = DateUtils.getToday();
        orderQueryPresenter.page = 0;

        // 选单
        if(isSelect){
            // Select mode queries with status 3 and the given counterpart and stock. A sales
            // voucher maps to order type 8, a purchase voucher to 7, and a kit sales voucher to
            // the kit sales order type; any other value leaves vchType unchanged.
            orderQueryPresenter.status = 3;
            orderQueryPresenter.bTypeId = btypeId;
            orderQueryPresenter.kTypeId = stockId;
            if(vchType == VChType2.XSD.id){
                orderQueryPresenter.vchType = 8;
            }else if(vchType == VChType2.JHD.id){
                orderQueryPresenter.vchType = 7;
            }else if(vchType == VChType2.ZHTJXSD.id){
                orderQueryPresenter.vchType = VChType2.ZHTJXSDD.id;
            }
        }
        orderQueryPresenter.loadDDOrders();
    }

    /**
     * 点击过滤按钮
     */
    private void onFilterClick() {
        // The first click creates the cache and requests employees, and the panel appears when
        // showEmployees arrives. Later clicks reuse the built groups, so the employee list and
        // cached picks are not refreshed.
        if (ListUtils.isEmpty(filterParents)) {
            filterCache = new FilterDialog(requireActivity(), "filter");
            orderQueryPresenter.loadEmployees();
        } else {
            filterView.setDataAndShow(filterParents);
        }
    }

    /**
     * 按选择的日期范围重新查询
     */
    private Unit setCodeFilter(String begin, String end) {
        // Only the dates and page change; the other filters and the typed number are kept, and
        // page 0 makes showData replace the list.
        orderQueryPresenter.beginDate = begin;
        orderQueryPresenter.endDate = end;
        orderQueryPresenter.page = 0;
        orderQueryPresenter.loadDDOrders();
        return null;
    }

    private void setSearchSubscription(ObservableEmitter<String> subscriber) {
        this.searchSubscription = subscriber;
    }

    /**
     * 根据输入单号，查询指定单据列表信息
     */
    private void onSearchTextChanged(String text) {
        // The adapter is cleared at once, so old rows disappear before the response, and page 0
        // makes showData refresh rather than append.
        orderQueryPresenter.page = 0;
        orderQueryPresenter.number = text;
        if (orderAdapter != null) {
            orderAdapter.clear();
        }
        orderQueryPresenter.loadDDOrders();
    }

    private Unit emitSearchText() {
        // Text emitted before the chain has subscribed is dropped. Returns null to satisfy the
        // Unit return type.
        if (searchSubscription != null) {
            searchSubscription.onNext(searchEdit.getText());
        }
        return null;
    }


    private void onSwipeRefresh(SwipyRefreshLayoutDirection direction) {
        // The number is re-read from the search box, so a paging pull uses the text as typed even
        // if the debounced search has not fired yet; for example, a bottom pull on page 2 loads
        // page 3.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            orderQueryPresenter.page = 0;
        } else {
            // A bottom pull asks for the next page, which showData then appends. A top pull
            // restarts from page 0.
            orderQueryPresenter.page++;
        }
        orderQueryPresenter.number = searchEdit.getText();
        orderQueryPresenter.loadDDOrders();
    }

    @Override
    public void showLoading() {
        refreshLayout.post(() -> stopRefreshing());
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(() -> startRefreshing());
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showData(GetDDOrdersRv data) {
        // update pull to refresh direction
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // The empty view is only rechecked on a first page; an empty later page just appends
        // nothing.
        if (orderQueryPresenter.page == 0) {
            orderAdapter.refresh(data.ListData);
            // update empty view
            if (ListUtils.isEmpty(data.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            orderAdapter.addOrders(data.ListData);
        }
    }


    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showEmployees(List<GraspEmployees> data) {
        // Builds six groups whose ids "0" to "5" match the cases in onFilterChanged. Groups with
        // an Intent open a selector through FragmentContentActivity under request codes 1000,
        // 1001, 1004 and 1006, which onActivityResult routes back. Employees and order types are
        // inline child lists. Each call appends to filterParents.
        Intent bType = new Intent();
        bType.setClass(requireActivity(), FragmentContentActivity.class);
        bType.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        addFilterParent("0", "往来单位", "所有往来单位", bType, 1000, null);

        Intent PType = new Intent();
        PType.setClass(getActivity(), FragmentContentActivity.class);
        PType.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        addFilterParent("1", "商品", "所有商品", PType, 1001, null);

        List<Child> children = new ArrayList<>();
        // A null or empty employee list still yields the group, holding only the "any" entry that
        // addFilterParent adds.
        if (!ListUtils.isEmpty(data)) {
            for (GraspEmployees e : data) {
                Child c = new Child();
                c.id = e.ETypeID;
                c.text = e.EFullName;
                c.parentID = "2";
                c.isChecked = false;
                children.add(c);
            }
        }
        addFilterParent("2", "经手人", "所有经手人", null, 0, children);

        Intent KType = new Intent();
        KType.setClass(getActivity(), FragmentContentActivity.class);
        KType.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        KType.putExtra("notChoiceParent", false);
        KType.putExtra("IsStop", 0);
        addFilterParent("3", "仓库", "所有仓库", KType, 1004, null);

        /*单据类型*/
        List<Child> childrenType = new ArrayList<>();
        // Child ids are the numeric order type ids as strings, which onFilterChanged turns back
        // into ints with Integer.parseInt.
        Child j_childM = new Child("4", String.valueOf(VChType2.JHDD.id), "进货订单", false);
        Child x_childM = new Child("4", String.valueOf(VChType2.XSDD.id), "销售订单", false);
        Child xzh_childM = new Child("4", String.valueOf(VChType2.ZHTJXSDD.id), "组合套件销售订单", false);
        childrenType.add(j_childM);
        childrenType.add(x_childM);
        childrenType.add(xzh_childM);

        addFilterParent("4", "单据类型", "所有单据", null, 0, childrenType);

        Intent DType = new Intent();
        DType.setClass(getActivity(), FragmentContentActivity.class);
        DType.putExtra("EXTRA_FRAGMENT_NAME", HHDepartmentSelectFragment.class.getName());
        addFilterParent("5", "部门", "所有部门", DType, 1006, null);
        filterView.setDataAndShow(filterParents);
    }

    public void addFilterParent(String parentId, String parentText, String anyText, Intent intent, int requestCode, List<Child> cb) {
        // The first child is always the "any" entry. Selector groups (non-null intent) add earlier
        // picks from filterCache, looked up by parentText; inline groups take cb as given, so cb
        // must be non-null whenever intent is null.
        Parent parent = new Parent();
        parent.id = parentId;
        parent.text = parentText;
        // Parent level
        parent.type = 0;
        List<Child> children = new ArrayList<>();
        children.add(Child.getAny(parent.id, anyText));
        if (intent != null) {
            // The TypeToken gives the generic List<Child> type, which a class literal cannot
            // express, for the cache lookup.
            Type type = new TypeToken<List<Child>>() {
            }.getType();
            List cache = filterCache.getList(parent.text, type);
            if (!ListUtils.isEmpty(cache)) {
                for (int i = 0; i < cache.size(); i++) {
                    // Copies are made so that each cached entry belongs to this group and starts
                    // unchecked.
                    Child c = new Child();
                    c.id = ((Child) cache.get(i)).id;
                    c.text = ((Child) cache.get(i)).text;
                    c.parentID = parent.id;
                    c.isChecked = false;
                    children.add(c);
                }
            }
            parent.setJumpIntent(intent, requestCode);
        } else {
            children.addAll(cb);
        }
        parent.children = children;
        filterParents.add(parent);
    }


    /**
     * 根据顶部过滤框，重新查找订单列表
     */
    private void onFilterChanged(List<Header> data) {
        // Every filter field is reset first, so a group missing from the headers ends up cleared;
        // the dates, status and number are kept. If two headers share a parent, the later one
        // wins.
        orderQueryPresenter.page = 0;
        orderQueryPresenter.bTypeId = "";
        orderQueryPresenter.pTypeId = "";
        orderQueryPresenter.eTypeId = "";
        orderQueryPresenter.kTypeId = "";
        orderQueryPresenter.vchType = 0;
        orderQueryPresenter.dTypeId = "";
        for (Header header : data) {
            switch (header.parentID) {
                case "0":   // 往来单位
                    orderQueryPresenter.bTypeId = header.childID;
                    break;
                case "1":   // 商品
                    orderQueryPresenter.pTypeId = header.childID;
                    break;
                case "2":   // 经手人
                    orderQueryPresenter.eTypeId = header.childID;
                    break;
                case "3":   // 仓库
                    orderQueryPresenter.kTypeId = header.childID;
                    break;
                case "4":   // 单据类型
                    orderQueryPresenter.vchType = Integer.parseInt(header.childID);
                    break;
                case "5":   // 部门
                    orderQueryPresenter.dTypeId = header.childID;
                    break;
            }
        }
        orderAdapter.clear();
        orderQueryPresenter.loadDDOrders();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of the two header buttons; back finishes the host activity.
        switch (v.getId()) {
            case R.id.filter_text_btn:
                onFilterClick();
                break;
            case R.id.back_text_btn:
                requireActivity().finish();
                break;
            default:
        }
    }

    /**
     * Public wrapper around setCodeFilter, so a date range can be applied from outside the class.
     */
    public Unit applyCodeFilter(String begin, String end) {
        return setCodeFilter(begin, end);
    }

    /**
     * Public wrapper around emitSearchText, feeding the debounced search.
     */
    public Unit onSearchEmit() {
        return emitSearchText();
    }

    /**
     * Public wrapper around reloadWithSearchText, for an immediate reload.
     */
    public Unit resetOrders() {
        return reloadWithSearchText();
    }

    private Unit reloadWithSearchText() {
        // This reload starts again at page 0 with the number from the search box.
        if (orderAdapter != null) {
            // Unlike onSearchTextChanged, this reads the box directly and skips the one-second
            // debounce.
            orderAdapter.clear();
        }
        orderQueryPresenter.page = 0;
        orderQueryPresenter.number = searchEdit.getText();
        orderQueryPresenter.loadDDOrders();

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view once the superclass teardown is done.
        orderQueryPresenter.detach();
    }

	@Override
    public void onResume() {
        // Each resume reloads page 0 with the current query, so returning from a detail or
        // selector screen shows fresh rows; the null check skips the reload if the presenter was
        // never created.
        super.onResume();
        if(orderQueryPresenter != null){
            orderQueryPresenter.page = 0;
            orderQueryPresenter.loadDDOrders();
        }
    }

}
