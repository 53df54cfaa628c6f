/*
 * Shows a paged list of business records, or of drafts when the "Draft" argument is 1, and lets
 * the user narrow it by document-number search, date range, filter rows and a choice of search
 * field. Each user action writes the query fields of BusinessProcessPresenter (page, number,
 * searchType, dates, filter ids), then calls loadBusinessProcess. The presenter reports back
 * through showLoading, hideLoading, showData and showError. The presenter's page field is the
 * shared state: page 0 replaces the list, and any higher page appends to it. Setup must run
 * initViews, then initData, then initEvent, because each step uses what the one before it created.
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
import com.ixlevel.checkin.callback2.BusinessProcessView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.BusinessProcessEntity;
import com.ixlevel.checkin.entity.hh.BusinessProcessRv;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHDepartmentSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHVchTypeSelectFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.BusinessProcessPresenter;
import com.ixlevel.checkin.utils.DateUtils;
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

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Acts as the view half of the presenter pair, and as the one click listener for the back, filter
 * and option buttons.
 */
public class HHBusinessProcessFragment extends BasestFragment implements BusinessProcessView<BusinessProcessRv>, View.OnClickListener {
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private TextView backButton, titleView, filterButton, optionView;
    private BusinessProcessAdapter adapter;
    private BusinessProcessPresenter presenter;
    /**
     * Stays null until the search Observable in initEvent is subscribed; emitKeyword checks for
     * null so that earlier text changes are dropped.
     */
    private ObservableEmitter<String> emitter;
    private SearchEditText searchEditText;
    private FilterDialog filterManager;
    /**
     * Is empty until the filter panel is first opened; after that, its being non-empty tells
     * openFilter to reuse it instead of building the rows again.
     */
    private List<Parent> filterParents = new ArrayList<>();
    private FilterView filterView;
    private LoadingDialog loadingDialog;
    /**
     * Is 1 for drafts and 0 for history, read from the "Draft" argument; it also picks the adapter
     * mode, presenter.typeNo, the log calls and whether the red-reversal filter row is built.
     */
    private int draftMode; // 草稿
    /**
     * Is built on the first tap of the option button and kept for later taps.
     */
    private PopupWindow optionPopup;
    private PickDateView datePicker;

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * HasNext decides whether pull-up (BOTTOM) is allowed. The page number decides whether the
     * results replace the list or are appended to it. For example, with page 2 and an empty
     * ListData, nothing is appended and the empty view is left as it was.
     */
    @Override
    public void showData(BusinessProcessRv data) {
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        if (presenter.page == 0) {
            adapter.refresh(data.ListData);
            // The empty view is only switched on a first-page load, so a later page that comes
            // back empty never hides a list that already has rows.
            if (ListUtils.isEmpty(data.ListData)) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addRecords(data.ListData);
        }
    }

    @Override
    public void hideLoading() {
        // View.post queues the change on the main thread, so the presenter may call this from any
        // thread.
        refreshLayout.post(this::hideRefresh);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::showRefresh);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code except 1007 comes from a filter selector screen and carries an
        // id/name pair under keys chosen by that selector.
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent there is nothing to apply, but a returning detail screen reloads
        // even without data.
        if (data == null && requestCode != 1007) {
            return;
        }
        switch (requestCode) {
            case 1000: // 往来单位
                String bTypeId = data.getStringExtra("BTypeID");
                String bTypeName = data.getStringExtra("BTypeName");
                // The request code tells filterView which filter row gets this id and display
                // name.
                filterView.onActivityResult(requestCode, resultCode, bTypeId, bTypeName);
                break;
            case 1001: // 商品
                String pTypeId = data.getStringExtra("PTypeID");
                String pTypeName = data.getStringExtra("PTypeName");
                filterView.onActivityResult(requestCode, resultCode, pTypeId, pTypeName);
                break;
            case 1002: // 经手人
                String eTypeId = data.getStringExtra("ETypeID");
                String eTypeName = data.getStringExtra("EFullName");
                filterView.onActivityResult(requestCode, resultCode, eTypeId, eTypeName);
                break;
            case 1004: // 仓库
                String kTypeId = data.getStringExtra("KTypeID");
                String kTypeName = data.getStringExtra("KTypeName");
                filterView.onActivityResult(requestCode, resultCode, kTypeId, kTypeName);
                break;
            case 1005: // 单据类型
                String vChTypeId = data.getStringExtra("VChTypeID");
                String vChTypeName = data.getStringExtra("VChTypeName");
                filterView.onActivityResult(requestCode, resultCode, vChTypeId, vChTypeName);
                break;
            case 1006: // 部门
                String dTypeId = data.getStringExtra("DTypeID");
                String dTypeName = data.getStringExtra("DTypeName");
                filterView.onActivityResult(requestCode, resultCode, dTypeId, dTypeName);
                break;
            // 点击了单据
            case 1007:
                // Code 1007 is the request code used when a record is opened from the list.
                // Returning from that screen reloads from page 0 with the current search text, so
                // edits made there show up.
                presenter.page = 0;
                presenter.number = searchEditText.getText();
                presenter.loadBusinessProcess();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                getActivity().finish();
                break;
            case R.id.filterButton:
                openFilter();
                break;
            case R.id.optionView:
                showOptionPopup();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_histrory_documents, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter so that results arriving after the fragment is
        // gone are not sent to it.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData needs the title and list views, and initEvent needs the
        // adapter and presenter that initData creates.
        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // getInt returns 0 when "Draft" is missing, so the default is history mode.
        draftMode = bundle.getInt("Draft");
        if (draftMode == 1) {
            titleView.setText("业务草稿");
            LogUploadManager.getInstance().viewBusinessDraft();
        } else {
            titleView.setText("经营历程");
            LogUploadManager.getInstance().viewBusinessHistory();
        }
        this.adapter = new BusinessProcessAdapter(false, draftMode);
        this.recyclerView.setAdapter(adapter);
        this.presenter = new BusinessProcessPresenter(this);
        // The begin and end dates are both today, so the first load covers only today until the
        // date picker changes them.
        presenter.beginDate = DateUtils.getToday();
        presenter.endDate = DateUtils.getToday();
        presenter.page = 0;
        presenter.typeNo = draftMode;
        // The first load runs here, before any listeners are attached in initEvent.
        presenter.loadBusinessProcess();
    }

    private void initEvent() {
        this.datePicker.setOnPickDate(this::setDateRange);
        this.backButton.setOnClickListener(this);
        this.filterButton.setOnClickListener(this);
        this.optionView.setOnClickListener(this);
        // 监听过滤事件
        io.reactivex.Observable.<String>create(this::setEmitter)
                // 每间隔1.0s
                .debounce(1L, TimeUnit.SECONDS)
                // 主线程
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // 跳转主线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // 接收
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) {
                        // A debounced keyword starts a fresh search: back to page 0, list cleared,
                        // then loaded.
                        presenter.page = 0;
                        presenter.number = o;
                        if (adapter != null) {
                            adapter.clear();
                        }
                        presenter.loadBusinessProcess();
                    }
                });
        this.searchEditText.addTextWatcher(this::emitKeyword);
        // The editor action (keyboard search) skips the debounce and searches at once through
        // resetAndSearch.
        this.searchEditText.addOnEditorActionListener(this::resetAndSearch);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BusinessProcessEntity entity = adapter.getRecord(position);
                // The record's VchType and VchCode open its detail screen with request code 1007,
                // which onActivityResult uses to reload the list on return.
                startFragmentForResult(entity.VchType, entity.VchCode, false, false, 1007);
                // Drafts and history records are logged through different LogUploadManager calls,
                // both given the type name and the record number.
                if (draftMode == 1) {
                    // 记录日志
                    LogUploadManager.getInstance().viewOrder(VChType2.getTypeNameById(entity.VchType), entity.Number);
                } else {
                    // 记录日志
                    LogUploadManager.getInstance().viewDocument(VChType2.getTypeNameById(entity.VchType), entity.Number);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Pull-down and pull-up both go to onSwipeRefresh, which tells them apart by direction.
        this.refreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        // Closing the filter panel hands the chosen headers to onFilterDismiss, which turns them
        // into presenter fields.
        this.filterView.setOnWindowDismiss(this::onFilterDismiss);

    }

    private void initViews(View view) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        this.emptyView = view.findViewById(R.id.emptyView);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divide_line);
        // A vertical divider using the divide_line drawable is placed between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        this.backButton = view.findViewById(R.id.backButton);
        this.titleView = view.findViewById(R.id.titleView);
        this.filterButton = view.findViewById(R.id.filterButton);
        this.searchEditText = view.findViewById(R.id.searchEditText);
        this.searchEditText.setHint("单据编号");
        this.filterView = view.findViewById(R.id.filterView);
        // The loading dialog is created here and cannot be dismissed by touching outside it; the
        // refresh spinner is what shows loading in this fragment.
        this.loadingDialog = new LoadingDialog(getActivity());
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.optionView = view.findViewById(R.id.optionView);
        this.datePicker = view.findViewById(R.id.datePicker);
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void openFilter() {
        // 之前没有过滤
        if (ListUtils.isEmpty(filterParents)) {
            this.filterManager = new FilterDialog(getActivity(), "filter");
            buildFilterItems();
        } else {
            filterView.setDataAndShow(filterParents);
        }
    }

    /**
     * Each row's id ("0" to "5", and "7") must match a case in onFilterDismiss, and each request
     * code must match a case in onActivityResult; changing one without the other drops that
     * filter.
     */
    private void buildFilterItems() {
        if (draftMode == 0) {
            List<Child> excludeRedChildren = new ArrayList<>();
            // The red-reversal row exists only in history mode. It has no selector screen (null
            // Intent, request code 0), just one child with id "1", and onFilterDismiss turns that
            // id into excludeRed = 1.
            excludeRedChildren.add(new Child("7", "1", "不显示", false));
            GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "7", "红冲单据", "显示", null, 0, excludeRedChildren);
        }
        Intent bTypeIntent = new Intent();
        bTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        bTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "0", "往来单位", "所有往来单位", bTypeIntent, 1000, null);
        Intent commodityIntent = new Intent();
        commodityIntent.setClass(getActivity(), FragmentContentActivity.class);
        commodityIntent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "1", "商品", "所有商品", commodityIntent, 1001, null);
        Intent eTypeIntent = new Intent();
        eTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        eTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "2", "经手人", "所有经手人", eTypeIntent, 1002, null);
        Intent kTypeIntent = new Intent();
        kTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        kTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        // The stock selector gets two extra flags, notChoiceParent false and IsStop 0, that the
        // other selectors do not get.
        kTypeIntent.putExtra("notChoiceParent", false);
        kTypeIntent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "3", "仓库", "所有仓库", kTypeIntent, 1004, null);
        Intent vchTypeIntent = new Intent();
        vchTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        vchTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHVchTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "4", "单据类型", "所有单据", vchTypeIntent, 1005, null);
        Intent dTypeIntent = new Intent();
        dTypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        dTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHDepartmentSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "5", "部门", "所有部门", dTypeIntent, 1006, null);
        filterView.setDataAndShow(filterParents);
    }

    private void showOptionPopup() {
        if (optionPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_option_menu, null);
            ListView listView = contentView.findViewById(R.id.listView);
            // 可搜索的字段
            String[] orderTypes = {"单据编号", "商品备注", "单据摘要", "附加说明"};
            listView.setAdapter(new StringListAdapter(Arrays.asList(orderTypes), getActivity()));
            // The width is 120dp converted to pixels, the height wraps the list, and the last
            // argument makes the popup focusable.
            optionPopup = new PopupWindow(contentView, DensityUtils.dp2px(getActivity(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is given to the PopupWindow.
            optionPopup.setBackgroundDrawable(new ColorDrawable(0));
            optionPopup.setOutsideTouchable(false);
            // 选择搜索字段
            listView.setOnItemClickListener((adapterView, view, position, id) -> {
                // The chosen label is shown both on the option button and as the search hint, so
                // the user can see which field the text is matched against.
                optionView.setText(orderTypes[position]);
                // 设置Hint
                searchEditText.setHint(orderTypes[position]);
                optionPopup.dismiss();
                presenter.page = 0;
                presenter.number = searchEditText.getText();
                presenter.searchType = position;
                presenter.loadBusinessProcess();
            });
        }
        // The popup is anchored under optionView and aligned to its right edge.
        PopupWindowCompat.showAsDropDown(optionPopup, optionView, 0, 0, Gravity.RIGHT);
    }

    /**
     * The date picker callback replaces both dates and reloads from page 0, keeping the current
     * keyword and filters.
     */
    Unit setDateRange(String beginDate, String endDate) {
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.page = 0;
        presenter.loadBusinessProcess();
        return null;
    }

    private void setEmitter(ObservableEmitter o) {
        emitter = o;
    }

    /**
     * Each text change pushes the current text into the debounced stream; the search itself runs
     * later, in the subscriber in initEvent.
     */
    Unit emitKeyword() {
        if (emitter != null) {
            emitter.onNext(searchEditText.getText());
        }
        return null;
    }

    /**
     * Like the other search paths this sets the page back to 0, so it searches from the first
     * page.
     */
    Unit resetAndSearch() {
        // The adapter is cleared before the load, so old rows are gone even if the new query
        // returns nothing.
        if (adapter != null) {
            adapter.clear();
        }
        presenter.page = 0;
        presenter.number = searchEditText.getText();
        presenter.loadBusinessProcess();
        return null;
    }

    private void onSwipeRefresh(SwipyRefreshLayoutDirection direction) {
        // 刷新动作
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else { // 加载动作
            presenter.page += 1;
        }
        // The current search text is sent again, so paging keeps the same keyword.
        presenter.number = searchEditText.getText();
        presenter.loadBusinessProcess();
    }

    private void onFilterDismiss(List list) {
        // All filter fields are reset first, so a filter the user removed does not stay in effect;
        // only the headers in the list are then applied.
        presenter.page = 0;
        // 重置参数
        presenter.bTypeId = presenter.pTypeId = presenter.eTypeId = presenter.kTypeId = presenter.dTypeId = "";
        presenter.vchType = 0;
        presenter.excludeRed = 0;
        for (Object header : list) {
            switch (((Header) header).parentID) {
                case "0": // 往来单位
                    presenter.bTypeId = ((Header) header).childID;
                    break;
                case "1": // 商品
                    presenter.pTypeId = ((Header) header).childID;
                    break;
                case "2": // 经手人
                    presenter.eTypeId = ((Header) header).childID;
                    break;
                case "3": // 仓库
                    presenter.kTypeId = ((Header) header).childID;
                    break;
                case "4": // 单据类型
                    // The document-type and red-reversal ids are parsed as integers, while the
                    // other ids are passed on as strings. For example, the header "7"/"1" sets
                    // excludeRed to 1.
                    presenter.vchType = Integer.valueOf(((Header) header).childID);
                    break;
                case "5": // 部门
                    presenter.dTypeId = ((Header) header).childID;
                    break;
                case "7": // 红冲单据
                    presenter.excludeRed = Integer.valueOf(((Header) header).childID);
                    break;
            }
        }
        // The list is cleared before the reload so that rows from the previous filter set are not
        // shown alongside the new results.
        adapter.clear();
        presenter.loadBusinessProcess();
    }

}
