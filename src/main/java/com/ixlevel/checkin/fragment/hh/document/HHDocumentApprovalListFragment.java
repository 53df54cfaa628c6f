/*
 * Shows a paged, searchable and filterable list of approval documents and opens the chosen one for
 * review. onViewCreated runs initViews, initData and initEvent in that order, because the adapter
 * and presenter must exist before listeners are attached to them. Every reload first sets the
 * presenter's shared query fields (page, number, vchType, approvalState) and then calls
 * loadApprovals. The presenter answers through the LoadView callbacks showLoading, showData,
 * hideLoading and showError. showData uses page 0 to decide whether to replace or append rows, so
 * every path that starts a fresh query resets page to 0 first.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ApprovalAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.ApprovalEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.ApprovalPresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view: presenter results arrive through the LoadView methods, and clicks
 * on the back and filter buttons are routed through onClick.
 */
public class HHDocumentApprovalListFragment extends BasestFragment implements LoadView<BaseListRV<ApprovalEntity>>, View.OnClickListener {
    private RecyclerView recyclerView;
    private ApprovalAdapter adapter;
    private ApprovalPresenter presenter;
    private RelativeLayout emptyView;
    private SwipyRefreshLayout refreshLayout;
    private TextView backView;
    private TextView filterButton;
    private SearchBar searchBar;
    private FilterView filterView;
    private FilterDialog filterDialog;
    /**
     * Emitter captured when the debounced search stream is subscribed in initEvent; it stays null
     * before that, which is why afterTextChanged checks it.
     */
    private ObservableEmitter<String> searchCallback;

    /**
     * Stays empty until the first filter click builds the groups, and is then reused, so the
     * filter data is assembled only once per fragment.
     */
    private List<Parent> filterParents = new ArrayList<>();

    /**
     * Must run after initViews because it needs recyclerView; the first loadApprovals uses
     * whatever query fields the presenter starts with.
     */
    private void initData() {
        adapter = new ApprovalAdapter();
        recyclerView.setAdapter(adapter);
        presenter = new ApprovalPresenter(this);
        presenter.loadApprovals();
    }

    /**
     * Needs adapter from initData, because the item click listener is attached to it here.
     */
    @SuppressLint("CheckResult")
    private void initEvent() {
        backView.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // search text is debounced before it triggers a reload
        Observable
                .<String>create(emitter -> setSearchCallback(emitter))
                .debounce(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onSearchText(s));


        // Every edit pushes the full text into the debounced stream, so typing "A1" then "A12"
        // within a second produces only one reload, for "A12".
        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchCallback != null) {
                    searchCallback.onNext(s.toString());
                }
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current rows, which showData keeps in sync
                // with the loaded pages.
                ApprovalEntity entity = (ApprovalEntity) adapter.getItem(position);
                // Request code 1001 is the one onActivityResult checks, so the list reloads from
                // page 0 after the detail screen returns.
                startFragmentForResult(entity.VchType, entity.VchCode, true, true, 1001);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Pulls from either edge go to onRefresh, which reads the direction to choose between
        // reloading and loading the next page.
        refreshLayout.setOnRefreshListener(direction -> onRefresh(direction));

        searchBar.getEditText().setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // When the filter window closes, its selected headers are turned into presenter filter
        // values.
        filterView.setOnWindowDismiss(list -> onFilterDismiss(list));
    }

    /**
     * Only finds and configures views; the data and listeners that depend on them are set up
     * afterwards in initData and initEvent.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = view.findViewById(R.id.swipe_layout);


        emptyView = view.findViewById(R.id.empty_layout);


        //装饰器资源
        Drawable mDivider = ContextCompat.getDrawable(requireActivity(), R.drawable.divider);
        //分割线资源
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL);
        mDividerItemDecoration.setDrawable(mDivider);
        recyclerView.addItemDecoration(mDividerItemDecoration);


        backView = view.findViewById(R.id.tv_back);
        filterButton = view.findViewById(R.id.filter);
        searchBar = view.findViewById(R.id.search_bar);
        searchBar.setHint("单据编号");
        searchBar.setImeOptionsSearch();

        filterView = view.findViewById(R.id.filterView);
        filterView.setBlue(false);
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void setSearchCallback(ObservableEmitter<String> search) {
        this.searchCallback = search;
    }

    /**
     * Receives the debounced text, restarts at page 0 and clears the old rows before loading, so
     * results for the new number are never mixed with the old ones.
     */
    private void onSearchText(String s) {
        presenter.page = 0;
        presenter.number = s;

        if (adapter != null) {
            adapter.clear();
        }

        presenter.loadApprovals();
    }

    /**
     * A top pull reloads page 0, which showData then uses to replace the rows; a bottom pull
     * advances the page, for example from 2 to 3, and the result is appended. The adapter is not
     * cleared here, so the old rows stay visible while loading.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }

        // Reads the search text directly, so paging matches what is typed even if the debounce has
        // not fired yet.
        presenter.number = searchBar.getText();

        presenter.loadApprovals();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action reloads at once from the first page without waiting for the
        // debounce.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (adapter != null) {
                adapter.clear();
            }

            presenter.page = 0;
            presenter.number = searchBar.getText();
            presenter.loadApprovals();
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }

    /**
     * Resetting both values to 0 first means a group with no selected header falls back to 0.
     * Headers with parentID "0" set approvalState and those with "1" set vchType; for example,
     * header ("1", "34") sets vchType to 34. Other parent IDs are ignored, and a non-numeric
     * childID makes Integer.parseInt throw.
     */
    private void onFilterDismiss(List<Header> list) {
        presenter.page = 0;
        presenter.vchType = 0;
        presenter.approvalState = 0;
        for (Header data : list) {
            switch (data.parentID) {
                case "0":
                    presenter.approvalState = Integer.parseInt(data.childID);
                    break;
                case "1":
                    presenter.vchType = Integer.parseInt(data.childID);
                    break;
            }
        }

        adapter.clear();

        presenter.loadApprovals();
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * The first click creates the dialog and builds the groups, which loadFilterData also shows;
     * later clicks show the stored groups again.
     */
    private void onFilterClick() {
        if (ListUtils.isEmpty(filterParents)) {
            filterDialog = new FilterDialog(requireActivity(), "filter");
            loadFilterData();
        } else {
            filterView.setDataAndShow(filterParents);
        }
    }


    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    /**
     * HasNext enables bottom pulls only while more pages exist. Only page 0 replaces the rows and
     * toggles the empty view, so an empty later page leaves both as they were.
     */
    @Override
    public void showData(BaseListRV<ApprovalEntity> data) {
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        if (presenter.page == 0) {
            adapter.refresh(data.ListData);
            if (ListUtils.isEmpty(data.ListData)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            adapter.addItems(data.ListData);
        }
    }

    /**
     * Posting to the refresh layout runs the change on the UI thread through the view's message
     * queue.
     */
    @Override
    public void hideLoading() {
        refreshLayout.post(() -> hideRefresh());
    }

    @Override
    public void showLoading() {
        refreshLayout.post(() -> showRefresh());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_document_approval_list, container, false);
    }

    /**
     * Detaches the view from the presenter so that loads finishing after destruction do not call
     * back into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }


    /**
     * Builds two filter groups whose parent IDs, "0" and "1", are the same keys that
     * onFilterDismiss switches on, and each child ID becomes the number parsed there. Each
     * addParentWithIntent call appends to filterParents, and onFilterClick calls this only while
     * that list is empty and after creating filterDialog.
     */
    public void loadFilterData() {


        Child child1 = new Child("0", "1", "未审核", false);
        Child child2 = new Child("0", "2", "审核中", false);
        Child child3 = new Child("0", "3", "审核完成", false);
        Child child4 = new Child("0", "4", "待我审核", false);
        Child child5 = new Child("0", "5", "我已审核", false);
        Child child6 = new Child("0", "6", "驳回", false);
        List<Child> childList = new ArrayList<>();
        childList.add(child1);
        childList.add(child2);
        childList.add(child3);
        childList.add(child4);
        childList.add(child5);
        childList.add(child6);
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "0", "审批状态", "所有状态", null, 0, childList);


        Child child7 = new Child("1", "11", "销售单", false);
        Child child8 = new Child("1", "34", "进货单", false);
        Child child9 = new Child("1", "7", "进货订单", false);
        Child child10 = new Child("1", "8", "销售订单", false);
        Child child11 = new Child("1", "4", "收款单", false);
        Child child12 = new Child("1", "66", "付款单", false);
        Child child13 = new Child("1", "17", "同价调拨单", false);
        Child child14 = new Child("1", "45", "销售退货单", false);
        Child child15 = new Child("1", "6", "进货退货单", false);
        Child child16 = new Child("1", "142", "销售换货单", false);
        Child child17 = new Child("1", "143", "进货换货单", false);
        Child child18 = new Child("1", "126", "其它入库单", false);
        Child child19 = new Child("1", "139", "其它出库单", false);
        Child child20 = new Child("1", "36", "一般费用单", false);
        Child child21 = new Child("1", "9", "报损单", false);
        Child child22 = new Child("1", "14", "报溢单", false);
        Child child23 = new Child("1", "35", "现金费用单", false);
        Child child24 = new Child("1", "77", "提现存现转账单", false);
        // These three child IDs come from VChType2 constants rather than literals, and their
        // values are turned into strings to match the other child IDs.
        Child child25 = new Child("1", String.valueOf(VChType2.ZHTJXSD.id), "套件销售单", false);
        Child child26 = new Child("1", String.valueOf(VChType2.ZHTJXSDD.id), "套件订单", false);
        Child child27 = new Child("1", String.valueOf(VChType2.CZD.id), String.valueOf(VChType2.CZD.typeName), false);

        List<Child> childList2 = new ArrayList<>();
        childList2.add(child7);
        childList2.add(child8);
        childList2.add(child9);
        childList2.add(child10);
        childList2.add(child11);
        childList2.add(child12);
        childList2.add(child13);
        childList2.add(child14);
        childList2.add(child15);
        childList2.add(child16);
        childList2.add(child17);
        childList2.add(child18);
        childList2.add(child19);
        childList2.add(child20);
        childList2.add(child21);
        childList2.add(child22);
        childList2.add(child23);
        childList2.add(child24);
        childList2.add(child25);
        childList2.add(child26);
        childList2.add(child27);

        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "1", "单据类型", "所有单据", null, 0, childList2);
        filterView.setDataAndShow(filterParents);

    }

    /**
     * Any result for 1001 reloads page 0 whatever resultCode is. The presenter keeps the current
     * search number and filters for this reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            presenter.page = 0;
            adapter.clear();
            presenter.loadApprovals();
        }
    }

    /**
     * The back button finishes the hosting activity instead of popping only this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                requireActivity().finish();
                break;
            case R.id.filter:
                onFilterClick();
                break;
        }
    }
}
