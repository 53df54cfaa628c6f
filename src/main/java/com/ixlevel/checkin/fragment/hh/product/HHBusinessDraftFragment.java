/*
 * Shows a paged list of draft vouchers of one voucher type, with the type and draft mode taken
 * from the fragment arguments and the rows loaded through BusinessProcessPresenter. Each query
 * input writes fields on the presenter and then calls loadBusinessProcess: the date range, the
 * search text (debounced by one second), the search field chosen from a popup, the filter
 * selections and the pull-to-refresh direction. The presenter answers through showData,
 * showLoading, hideLoading and showError. The presenter's page field is shared state: a bottom
 * pull increments it so showData appends rows, and every other input resets it to 0 so showData
 * replaces the list. Tapping a row opens that voucher with request code 1007, and coming back
 * reloads from page 0.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.report.StringListAdapter;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.BusinessProcessAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.BusinessProcessEntity;
import com.ixlevel.checkin.entity.hh.BusinessProcessRv;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHDepartmentSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.callback2.BusinessProcessView;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.BusinessProcessPresenter;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Acts as the presenter's view, which receives BusinessProcessRv results, and as the click
 * listener for the order-type label and the filter button.
 */
public class HHBusinessDraftFragment extends BasestFragment implements BusinessProcessView<BusinessProcessRv>, View.OnClickListener {
    /**
     * Read from the "Draft" argument and passed both to the adapter and to presenter.typeNo; only
     * the value 0 adds the "红冲单据" filter group.
     */
    private int draftMode;

    private TextView summaryText;
    private TextView totalText;
    private TextView orderTypeText;//单据编号
    private PickDateView datePickView;
    private TextView filterButton;
    private LinearLayout footerLayout;
    private LinearLayout headerLayout;
    private LinearLayout priceLayout;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    private SearchEditText searchEditText;
    private FilterView filterView;
    private LoadingDialog loadingDialog;

    private BusinessProcessAdapter adapter;
    private BusinessProcessPresenter presenter;
    private FilterDialog filterBuilder;
    /**
     * Stays empty until the first showFilter call, and that emptiness is how showFilter decides
     * whether the dialog and its groups still have to be built.
     */
    private List<Parent> filterParents = new ArrayList<>();
    private PopupWindow orderTypePopup;

    /**
     * Set when the search Observable in initEvent is subscribed; until then emitSearch drops the
     * text.
     */
    private ObservableEmitter<String> searchEmitter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_hh_business_draft, container, false);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData sets an adapter on the RecyclerView that initViews finds,
        // and initEvent registers listeners on the adapter and presenter that initData creates.
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter construction in initData and releases the presenter's link to
        // this view.
        presenter.detachView();
    }

    private void buildFilterItems() {
        //草稿类型为0时才有红冲单据条件
        if (draftMode == 0) {
            // The single child has id "1" under group "6"; applyFilters parses that id into
            // presenter.excludeRed, so picking this child sets excludeRed to 1. The group defaults
            // to "显示", with no intent and request code 0.
            List<Child> children = new ArrayList<>();
            children.add(new Child("6", "1", "不显示", false));
            GoodsFormatUtils.addParentWithIntent(filterBuilder, filterParents, String.valueOf(6), "红冲单据", "显示", null, 0, children);
        }

        // Each picker group opens FragmentContentActivity hosting the named selection fragment.
        // Its request code (1000, 1001, 1002, 1004, 1006) must match a case in onActivityResult,
        // and its group id ("0", "1", "2", "3", "5") must match a case in applyFilters.
        Intent btypeIntent = new Intent();
        btypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        btypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterBuilder, filterParents, "0", "往来单位", "所有往来单位", btypeIntent, 1000, null);

        Intent pTypeIntent = new Intent();
        pTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        pTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterBuilder, filterParents, "1", "商品", "所有商品", pTypeIntent, 1001, null);

        Intent eTypeIntent = new Intent();
        eTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        eTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterBuilder, filterParents, "2", "经手人", "所有经手人", eTypeIntent, 1002, null);

        Intent kTypeIntent = new Intent();
        kTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        kTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        kTypeIntent.putExtra("notChoiceParent", false);
        kTypeIntent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterBuilder, filterParents, "3", "仓库", "所有仓库", kTypeIntent, 1004, null);

        Intent dTypeIntent = new Intent();
        dTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        dTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHDepartmentSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterBuilder, filterParents, "5", "部门", "所有部门", dTypeIntent, 1006, null);

        // Building the groups also shows the filter, so the first tap on the filter button opens
        // it right away.
        filterView.setDataAndShow(filterParents);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.order_type_text:
                showOrderTypePopup();
                break;
            case R.id.filter_button:
                showFilter();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check must come before the switch, because every branch except 1007 reads extras from data.
        if (data == null && requestCode != 1007) return;
        // Each picker case reads the picker's id and name extras and passes them to filterView
        // with the request code, so the group for that code shows the chosen entry.
        switch (requestCode) {
            case 1000:
                String bTypeID = data.getStringExtra("BTypeID");
                String bTypeName = data.getStringExtra("BTypeName");
                filterView.onActivityResult(requestCode, resultCode, bTypeID, bTypeName);
                break;
            case 1001:
                String PTypeID = data.getStringExtra("PTypeID");
                String PTypeName = data.getStringExtra("PTypeName");
                filterView.onActivityResult(requestCode, resultCode, PTypeID, PTypeName);
                break;
            case 1002:
                String ETypeID = data.getStringExtra("ETypeID");
                String EFullName = data.getStringExtra("EFullName");
                filterView.onActivityResult(requestCode, resultCode, ETypeID, EFullName);
                break;
            case 1004:
                String KTypeID = data.getStringExtra("KTypeID");
                String KName = data.getStringExtra("KTypeName");
                filterView.onActivityResult(requestCode, resultCode, KTypeID, KName);
                break;
            case 1006:
                String DTypeID = data.getStringExtra("DTypeID");
                String DTypeName = data.getStringExtra("DTypeName");
                filterView.onActivityResult(requestCode, resultCode, DTypeID, DTypeName);
                break;
            // Sent when a voucher opened from a row returns; the list reloads from page 0 whatever
            // the result code is.
            case 1007:
                if (presenter != null) {
                    presenter.page = 0;
                    presenter.loadBusinessProcess();
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * Shows or hides the price area by voucher type, fills the summary and the masked total, and
     * enables a bottom pull only when the server reports another page. It then replaces or appends
     * rows depending on presenter.page.
     */
    @Override
    public void showData(BusinessProcessRv list) {
        //判断是否显示价格
        if (presenter.vchType == VChType2.BSD.id ||
                presenter.vchType == VChType2.BYD.id ||
                presenter.vchType == VChType2.QTCKD.id ||
                presenter.vchType == VChType2.QTRKD.id ||
                presenter.vchType == VChType2.TJDB.id ||
                presenter.vchType == VChType2.BJDB.id) {
            // The price row is hidden for the six stock-transfer and stock-adjustment voucher
            // types listed above and shown for all others.
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string passes setText a CharSequence; a bare int would be
        // taken as a resource id.
        summaryText.setText("" + list.Summarizing);

        int priceCheckAuth;
        // The first row's permission stands for the whole page. For example, an empty ListData
        // falls back to the permission sent at the outer level.
        if (ListUtils.isNotEmpty(list.ListData)) {
            priceCheckAuth = list.ListData.get(0).PriceCheckAuth;
        } else {
            priceCheckAuth = list.PriceCheckAuth;//没有数据时使用外层的权限
        }

        totalText.setText(GoodsFormatUtils.maskedAmount(list.SumTotal, priceCheckAuth));
        // BOTH lets the user pull from the bottom, which increments page in onRefreshDirection;
        // TOP allows only a reload of page 0.
        if (list.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // On page 0 the adapter contents are replaced and the empty view swaps with the list. For
        // example, a first page with zero rows shows emptyLayout and hides the refresh layout.
        if (presenter.page == 0) {
            adapter.refresh(list.ListData);
            if (ListUtils.isEmpty(list.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Later pages are appended and leave the empty or list visibility as page 0 set it.
            adapter.addRecords(list.ListData);
        }
    }

    @Override
    public void showLoading() {
        // View.post queues the change on the UI thread, so the presenter can call this from any
        // thread.
        refreshLayout.post(() -> showRefreshing());
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(() -> hideRefreshing());
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }


    /**
     * Returns Unit to fit the Kotlin-typed callback of addTextWatcher, which is why the method
     * ends with return null; the text goes into the debounced stream set up in initEvent.
     */
    private Unit emitSearch() {
        if (searchEmitter != null) {
            searchEmitter.onNext(searchEditText.getText());
        }
        return null;
    }

    private void showOrderTypePopup() {
        // The popup is built once on first use and reused after that, so its list and click
        // handler are created only once.
        if (orderTypePopup == null) {

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_list, null);
            ListView orderTypeListView = contentView.findViewById(R.id.list_view);
            final String[] orderTypes = {"单据编号", "商品备注", "单据摘要", "附加说明"};
            orderTypeListView.setAdapter(new StringListAdapter(Arrays.asList(orderTypes), getActivity()));
            // The width is 120dp converted to pixels, and focusable is true so the popup takes
            // touch and key focus while it is open.
            orderTypePopup = new PopupWindow(contentView, DensityUtils.dip2px(getActivity(), 120F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent ColorDrawable gives the popup a background that shows no color.
            orderTypePopup.setBackgroundDrawable(new ColorDrawable(0));
            orderTypePopup.setOutsideTouchable(false);
            // The chosen position doubles as presenter.searchType, so the order of orderTypes must
            // match the search types the presenter expects. This reload restarts from page 0.
            orderTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // The label and the search hint both change to the chosen field, so the user
                    // can see which field the text is matched against.
                    orderTypeText.setText(orderTypes[i]);
                    searchEditText.setHint(orderTypes[i]);
                    orderTypePopup.dismiss();
                    //按所选字段重新查询
                    presenter.number = searchEditText.getText();
                    presenter.searchType = i;
                    presenter.page = 0;
                    presenter.loadBusinessProcess();
                }
            });
        }

        // Anchors the popup below orderTypeText with right gravity, so their right edges line up.
        PopupWindowCompat.showAsDropDown(orderTypePopup, orderTypeText, 0, 0, Gravity.RIGHT);
    }

    /**
     * The first call creates the FilterDialog and builds the groups, which also shows them; later
     * calls show the same parent list again, so earlier selections stay in place.
     */
    private void showFilter() {
        if (ListUtils.isEmpty(filterParents)) {
            filterBuilder = new FilterDialog(getActivity(), "filter");
            buildFilterItems();
        } else {
            filterView.setDataAndShow(filterParents);
        }
    }

    private void initViews(View view) {
        orderTypeText = view.findViewById(R.id.order_type_text);
        filterButton = view.findViewById(R.id.filter_button);
        recyclerView = view.findViewById(R.id.recycler_view);
        priceLayout = view.findViewById(R.id.ll_price);
        summaryText = view.findViewById(R.id.summary_text);
        totalText = view.findViewById(R.id.total_text);
        // The layout manager is set here, before initData attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchEditText = view.findViewById(R.id.edit_search);
        filterView = view.findViewById(R.id.filter_view);
        datePickView = view.findViewById(R.id.date_pick_view);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        headerLayout = view.findViewById(R.id.ll_header);
        footerLayout = view.findViewById(R.id.ll_footer);
        // The divider uses the divider_spaces drawable in place of the default divider between
        // rows.
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_spaces);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        searchEditText.setHint("单据编号");
    }

    private void initData() {
        // Requires arguments such as those set by newInstance; a missing key reads as 0, which
        // also means draft mode 0 and its extra filter group.
        int vchType = getArguments().getInt("VchType");
        draftMode = getArguments().getInt("Draft");
        adapter = new BusinessProcessAdapter(true, draftMode);
        recyclerView.setAdapter(adapter);
        presenter = new BusinessProcessPresenter(this);
        presenter.vchType = vchType;
        presenter.typeNo = draftMode;
        // The first load runs right away with the default page, empty search text and no filters.
        presenter.loadBusinessProcess();
    }

    private void initEvent() {
        // A new date range replaces both bounds and restarts paging; the lambda returns null to
        // satisfy its Kotlin Unit return type.
        datePickView.setOnPickDate((begin, end) -> {
            presenter.beginDate = begin;
            presenter.endDate = end;
            presenter.page = 0;
            presenter.loadBusinessProcess();
            return null;
        });

        orderTypeText.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        //搜索内容变化，停顿一秒后再查询
        Observable.<String>create(emitter -> setSearchEmitter(emitter))
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Fires on the main thread once the text has been still for one second. For
                    // example, three keystrokes typed half a second apart produce a single query
                    // with the full text.
                    onSearchInput(s);
                });
        // Each text change pushes the current text into the emitter, which feeds the debounce.
        searchEditText.addTextWatcher(this::emitSearch);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tapped voucher by its VchType and VchCode, with VName in the bundle,
                // under request code 1007, so coming back triggers the reload in onActivityResult.
                BusinessProcessEntity entity = adapter.getRecord(position);
                //去选单
                Bundle bundle = new Bundle();
                bundle.putString("VName", entity.VName);
                startFragmentForResult(entity.VchType, entity.VchCode, false, false, 1007, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        refreshLayout.setOnRefreshListener(this::onRefreshDirection);
        // The editor action searches at once through refreshSearch, without waiting for the
        // debounce.
        searchEditText.addOnEditorActionListener(this::refreshSearch);

        // Results from the pickers come back to this fragment's onActivityResult, which forwards
        // them to the filter view.
        filterView.setFragment(this);
        // On dismiss the filter view hands over the selected headers, one per group that has a
        // selection.
        filterView.setOnWindowDismiss(t -> {
            applyFilters(t);
        });
    }
    /**
     * Clears the shown rows before loading, so the list is empty until the new page-0 result
     * arrives.
     */
    private void onSearchInput(String s) {
        presenter.page = 0;
        presenter.number = s;
        if (adapter != null) {
            adapter.clear();
        }
        presenter.loadBusinessProcess();
    }
    /**
     * Editor-action search restarts at page 0 and clears the list before loading.
     */
    private Unit refreshSearch() {
        if (adapter != null) {
            adapter.clear();
        }

        presenter.page = 0;
        presenter.number = searchEditText.getText();
        presenter.loadBusinessProcess();
        return null;
    }
    /**
     * Every filter field is reset first, so a group with no header goes back to "all". For
     * example, a single header with parentID "0" and childID "X" gives bTypeId "X" with the other
     * ids empty and excludeRed 0.
     */
    private void applyFilters(List<Header> t) {
        presenter.page = 0;
        presenter.bTypeId = "";
        presenter.pTypeId = "";
        presenter.eTypeId = "";
        presenter.kTypeId = "";
        presenter.dTypeId = "";
        presenter.excludeRed = 0;
        for (Header item : t) {
            switch (item.parentID) {
                case "0":
                    presenter.bTypeId = item.childID;
                    break;
                case "1":
                    presenter.pTypeId = item.childID;
                    break;
                case "2":
                    presenter.eTypeId = item.childID;
                    break;
                case "3":
                    presenter.kTypeId = item.childID;
                    break;
                case "5":
                    presenter.dTypeId = item.childID;
                    break;
                case "6":
                    // Group "6" has only the child id "1", so this parse yields 1.
                    presenter.excludeRed = Integer.valueOf(item.childID);
                    break;
            }
        }
        adapter.clear();
        presenter.loadBusinessProcess();
    }

    private void setSearchEmitter(ObservableEmitter<String> emitter) {
        this.searchEmitter = emitter;
    }

    /**
     * A top pull restarts at page 0; a bottom pull moves to the next page, for example from 2 to
     * 3, and showData then appends. The search text is read again here, so a term still waiting in
     * the debounce is already used.
     */
    private void onRefreshDirection(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.number = searchEditText.getText();
        presenter.loadBusinessProcess();
    }

    /**
     * The argument keys must match the ones initData reads: "VchType" and "Draft".
     */
    public static HHBusinessDraftFragment newInstance(int vchType, int draft) {
        HHBusinessDraftFragment fragment = new HHBusinessDraftFragment();
        Bundle args = new Bundle();
        args.putInt("VchType", vchType);
        args.putInt("Draft", draft);
        fragment.setArguments(args);
        return fragment;
    }
}
