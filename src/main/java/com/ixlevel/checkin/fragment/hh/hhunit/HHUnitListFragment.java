/*
 * Shows a paged, searchable list of BType2 records that can be drilled into by level, narrowed by
 * an area filter and an optional 30-day filter, and then either opened for detail or picked and
 * returned to the calling activity. Launch arguments configure a BTypeListPresenter, which loads
 * pages and reports back through the HHBTypeListView callbacks. Before each loadBTypes or reset
 * call, the fragment writes the page number, search text and filter values into the presenter's
 * public fields. Typed search text passes through a one-second debounce, and the swipe direction
 * chooses between reloading and fetching the next page. In select mode, picking a leaf item ends
 * the activity with a result bundle.
 */
package com.ixlevel.checkin.fragment.hh.hhunit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.PartnerAdapter;
import com.ixlevel.checkin.callback2.HHBTypeListView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHAreaSelectFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.presenter.handheld.BTypeListPresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetHH_BTypeListRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class HHUnitListFragment extends BasestFragment implements HHBTypeListView<GetHH_BTypeListRv>, View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout topLayout, emptyLayout;
    private TextView sureButton, addButton, backView, filterButton;
    private SearchEditText searchEdit;
    private FilterView filterView;
    private LoadingDialog loadingDialog;


    /**
     * Set from the "isSelect" argument. It decides whether a leaf tap returns a result or opens
     * details, whether the adapter shows selection, and whether the LogUploadManager view and
     * close calls are made.
     */
    private boolean selectMode;
    private Boolean isTypeMode;
    private String beginDate;
    private String endDate;

    private Boolean reportType;
    /**
     * Read from "VChType", which is 0 when absent. Only the VChType2.XSD id triggers the overdue
     * check, and the value is copied into every result bundle.
     */
    private int vchType;

    private PartnerAdapter adapter;

    /**
     * Captured when the search Observable is subscribed in initEvent and null before that, which
     * is why emitSearchText checks it.
     */
    private ObservableEmitter<String> searchEmitter;

    /**
     * Filled by showFilter the first time it runs and reused on later opens, so the filter window
     * keeps its earlier options.
     */
    private final List<Parent> filterParents = new ArrayList<>();

    private BTypeListPresenter presenter;
    private Boolean showThirtyDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_hh_partner_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the viewUnit call in initData, so each view and close pair is made only outside
        // select mode.
        if (!selectMode) {
            LogUploadManager.getInstance().closeUnit();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData uses views found by initView, and initEvent attaches
        // listeners to the adapter created in initData.
        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyLayout = view.findViewById(R.id.lay_no_data);


        Drawable dividerDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_divider_h1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        backView = view.findViewById(R.id.tv_back);
        filterButton = view.findViewById(R.id.tv_filter);
        sureButton = view.findViewById(R.id.btn_select);
        addButton = view.findViewById(R.id.tv_add);
        searchEdit = view.findViewById(R.id.et_search);
        topLayout = view.findViewById(R.id.lay_top_container);
        searchEdit.setHint("编号,名称,电话,拼音");
        filterView = view.findViewById(R.id.filter_view);
        filterView.setBlue(false);
        loadingDialog = new LoadingDialog(requireActivity());
    }

    private void initData() {
        // getArguments() must be non-null here. Missing booleans read as false, except
        // "isShowThirty", which defaults to true.
        showThirtyDay = getArguments().getBoolean("isShowThirty", true);
        beginDate = getArguments().getString("BeginDate");
        endDate = getArguments().getString("EndDate");
        reportType = getArguments().getBoolean("ReportType");
        isTypeMode = getArguments().getBoolean("type");
        vchType = getArguments().getInt("VChType");
        selectMode = getArguments().getBoolean("isSelect");

        // The add button is visible only when getAddAuth(290) returns true.
        if (new HomeAuth().getAddAuth(290)) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        adapter = new PartnerAdapter();
        adapter.setShowSelection(selectMode);
        recyclerView.setAdapter(adapter);


        presenter = new BTypeListPresenter(this);
        // Every list starts at parent id "00000" on page 0. Drilling down and going back are
        // handled by presenter.enterChild and presenter.goBack.
        presenter.parId = "00000";
        presenter.page = 0;
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.type = isTypeMode;
        presenter.reportType = reportType;
        // isStop is set only in select mode; otherwise the presenter keeps its own default.
        if (selectMode) {
            presenter.isStop = 1;
        }
        //开始加载
        presenter.loadBTypes();

        if (!selectMode) {
            LogUploadManager.getInstance().viewUnit();
        }
    }

    private void initEvent() {
        backView.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        //输入停止1秒后再搜索
        Observable.<String>create(e -> {
                    setSearchEmitter(e);
                })
                .debounce(1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(text -> {
                    onSearchText(text);
                });
        searchEdit.addTextWatcher(new ListFragmentFirstAction(this));

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A row with children opens the next level. A leaf row returns it in select mode,
                // or opens the detail screen otherwise.
                BType2 item = adapter.getPartner(position);
                //进入下一级列表
                if (item.BSonNum > 0) {
                    presenter.enterChild(item.BTypeID);
                } else {
                    //在最后一级
                    if (selectMode) {//如果是选择模式，判断是否超期
                        // For this voucher type the choice is asynchronous: the presenter checks
                        // for overdue receivables and answers through onBTypeSelected with the
                        // same position.
                        if (vchType == VChType2.XSD.id) {
                            presenter.checkVchArtotal(item, position);
                        } else {
                            adapter.setSelectedPosition(position);
                            returnResult(item);
                        }
                    } else {
                        //进入详情模式
                        Bundle bundle = new Bundle();
                        bundle.putString("BTypeID", item.BTypeID);
                        startFragment(bundle, HHUnitDetailFragment.class);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        // TOP reloads from page 0, and the other direction loads the next page (see
        // onSwipeRefresh).
        refreshLayout.setOnRefreshListener(direction ->
                onSwipeRefresh(direction)
        );
        searchEdit.addOnEditorActionListener(new ListFragmentSecondAction(this));
        //确定按钮
        filterView.setOnWindowDismiss(filterHeaders -> {
            applyFilterResult(filterHeaders);
        });

    }

    private void applyFilterResult(List<Header> headers) {
        // Every filter run starts clean at page 0, with no area and type false, and the headers
        // then set values again. For example, headers {parentID "0", childID "A1"} alone give
        // areaTypeId "A1" and type false, while adding a parentID "1" header sets type true.
        presenter.page = 0;
        presenter.areaTypeId = "";
        presenter.type = false;
        for (Header header : headers) {
            switch (header.parentID) {
                case "0"://地区
                    presenter.areaTypeId = header.childID;
                    break;
                case "1"://单位  全部(false)   30天(true)
                    presenter.type = true;
                    break;
            }
        }

        // The adapter is cleared before the presenter reloads, so the old rows are not merged with
        // the filtered results.
        adapter.clear();
        presenter.reset();
    }

    @Override
    public void startRefresh() {
        sureButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefresh() {
        sureButton.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        loadingDialog.dismiss();
    }

    @Override
    public void hideEmpty() {
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request 1000 comes from the area picker that showFilter sets up, and 1001 comes from
            // the add button in onClick. Results without data are ignored.
            switch (requestCode) {
                case 1000://选择地区
                    String areaID = data.getStringExtra("AreaTypeID");
                    String areaName = data.getStringExtra("RFullName");
                    filterView.onActivityResult(1000, resultCode, areaID, areaName);
                    break;
                case 1001:
                    if (selectMode) {
                        // A record created from this screen is returned straight to the caller,
                        // but only in select mode.
                        BType2 item = (BType2) data.getSerializableExtra("BType");
                        returnResult(item);
                    }
                    break;
            }
        }
    }


    public Unit refreshList() {
        // Returns null as its Unit value, so callers get nothing back.
        reloadList();
        return null;
    }

    public Unit searchSubmit() {
        emitSearchText();
        return null;
    }

    @Override
    public void onBTypeSelected(int resultCode, BType2 bType, int pos) {
        // Result code 1 asks for confirmation through the overdue dialog, and any other code
        // selects the row and returns it at once.
        switch (resultCode) {
            case 1://应收超期
                showOverdueDialog(pos, bType);
                break;
            default:
                adapter.setSelectedPosition(pos);
                returnResult(bType);
                break;
        }
    }

    @Override
    public void showData(GetHH_BTypeListRv rv) {
        adapter.setAmountMode(rv.MoneyAuth);

        // BOTH allows a bottom pull to load more, and TOP alone stops paging once the presenter
        // reports no next page.
        if (rv.HasNext)
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        else
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        // Page 0 replaces the list and switches to the empty layout when there is no data. Later
        // pages only append, so the empty state is never shown for them.
        if (presenter.page == 0) {
            adapter.refresh(rv.ListData);
            if (ListUtils.isEmpty(rv.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

            }

        } else {
            adapter.addPartners(rv.ListData);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) { //不需要实现该方法

    }

    @Override
    public void showLoading() {
        // Posting defers the spinner change to the view's message queue, after any pending layout
        // pass.
        refreshLayout.post(this::showRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::hideRefreshing);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void showError(String message) {
        ToastUtils2.showShortToast(message);
    }


    private void returnResult(BType2 bType) {
        // The caller reads the record under "BType2" and the voucher type under "VChType".
        Bundle bundle = new Bundle();
        bundle.putSerializable("BType2", bType);
        bundle.putInt("VChType", vchType);
        if (vchType != VChType2.JHDD.id && vchType != VChType2.XSDD.id && vchType != VChType2.XSD.id && vchType != VChType2.JHD.id && vchType != VChType2.XSTH.id && vchType != VChType2.JHTD.id
                && vchType != VChType2.QTCKD.id && vchType != VChType2.QTRKD.id && vchType != VChType2.BSD.id
                && vchType != VChType2.BYD.id && vchType != VChType2.SKD.id && vchType != VChType2.FKD.id && vchType != VChType2.XSHHD.id
                && vchType != VChType2.JHHHD.id && vchType != VChType2.YBFY.id && vchType != VChType2.XJFY.id
                && vchType != VChType2.ZHTJXSDD.id && vchType != VChType2.ZHTJXSD.id) {
        }
        // The result is set before the host activity finishes, so it is delivered with the finish.
        setResult(bundle);
        getActivity().finish();
    }

    private void showFilter() {
        // The filter options are built only once. The area parent opens HHAreaSelectFragment for
        // request 1000, and the 30-day option is added only when showThirtyDay is true.
        if (ListUtils.isEmpty(filterParents)) {
            Intent intent;
            FilterDialog dialog = new FilterDialog(requireActivity(), "filter");
            intent = new Intent();
            intent.setClass(getActivity(), FragmentContentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_NAME", HHAreaSelectFragment.class.getName());
            GoodsFormatUtils.addParentWithIntent(dialog, filterParents, "0", "地区", "所有地区", intent, 1000, null);
            if (this.showThirtyDay) {
                List<Child> children = new ArrayList<>();
                children.add(new Child("1", "1", "30天未开单客户", false));
                GoodsFormatUtils.addParentWithIntent(dialog, filterParents, "1", "单位", "全部单位", null, 0, children);
            }
        }
        filterView.setDataAndShow(filterParents);
    }

    /**
     * 应收超期对话框
     *
     * @param position 位置
     * @param item     往来单位
     */
    private void showOverdueDialog(int position, BType2 item) {
        // "Yes" selects and returns the item through onOverdueConfirmed, and "No" only closes the
        // dialog, leaving the list unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("该单位有超期应收款，是否继续？");
        builder.setPositiveButton("是", (dialog, which) -> {
            onOverdueConfirmed(position, item, dialog, which);
        });
        builder.setNegativeButton("否", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    //确定按钮
    private void onOverdueConfirmed(int position, BType2 item, DialogInterface dialog, int which) {
        // The selection is marked before returnResult finishes the activity, and the dialog is
        // then dismissed.
        adapter.setSelectedPosition(position);
        returnResult(item);
        dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.tv_add://新建
                startFragmentForResult(HHUnitNewAndUpdateFragment.class, 1001);
                break;
            case R.id.btn_select:
                presenter.goBack();
                break;
            case R.id.tv_back:
                requireActivity().finish();
                break;
            case R.id.tv_filter:
                showFilter();
                break;
            default:
                break;
        }
    }


    private void setSearchEmitter(ObservableEmitter<String> e) {
        searchEmitter = e;
    }

    private void onSearchText(String text) {
        // A new search restarts paging at page 0 and clears the old rows. The adapter check covers
        // searches that fire before initData has run.
        presenter.page = 0;
        presenter.filterName = text;
        if (adapter != null)
            adapter.clear();
        presenter.loadBTypes();
    }

    private Unit emitSearchText() {
        // Text typed before the Observable is subscribed is dropped, because no emitter exists
        // yet.
        if (null != searchEmitter)
            searchEmitter.onNext(searchEdit.getText());
        return null;
    }

    // 下拉刷新是page为0，加载更多时增加
    private void onSwipeRefresh(SwipyRefreshLayoutDirection direction) {
        // For example, from page 2 a bottom pull requests page 3, and a top pull returns to page
        // 0, which showData treats as a full replace.
        if (direction == SwipyRefreshLayoutDirection.TOP)
            presenter.page = 0;
        else
            presenter.page++;
        presenter.filterName = searchEdit.getText();
        presenter.loadBTypes();
    }


    private Unit reloadList() {
        // Reloads using the current search text without resetting the page, so it refetches
        // whatever page the presenter is on.
        if (null != adapter)
            adapter.clear();
        presenter.filterName = searchEdit.getText();
        presenter.loadBTypes();
        return null;
    }

}
