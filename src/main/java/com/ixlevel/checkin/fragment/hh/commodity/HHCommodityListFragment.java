/*
 * Shows a paged, searchable list of commodities (PType) and routes user actions to a
 * CommodityListPresenter, which reports back through the HHPTypeByPageView callbacks below. Setup
 * in onViewCreated runs in a fixed order: views are bound, then the adapter and presenter are
 * created and the first load starts, then listeners are attached. Paging is driven by
 * presenter.page: pull-to-refresh resets it to 0, load-more increments it, and showData replaces
 * the rows on page 0 and appends otherwise. A search can start from the keyboard action, a
 * one-second debounced text stream, or a scanned barcode. Results from the scan, detail and
 * field-setting screens come back through onActivityResult under request codes 1000, 1001 and
 * 1002.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.PTypeAdapter2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.fragment.hh.createorder.HHCommodityFiledSettingFragment;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.fragment.hh.product.HHProductManagerFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.callback2.HHPTypeByPageView;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.presenter.handheld.CommodityListPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.vo.in.GetHH_PTypeByPageRV;
import com.ixlevel.checkin.vo.out.GetPTypeDetailRv;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class HHCommodityListFragment extends PDAFragment implements HHPTypeByPageView<GetHH_PTypeByPageRV> {

    private TextView backButton;
    private TextView addButton;
    private RecyclerView recyclerView;
    private TextView reloadButton;
    private TextView settingButton;
    private RelativeLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    private SearchEditText searchEditText;
    private ImageView scanButton;

    private CommodityListPresenter presenter;
    private PTypeAdapter2 adapter;
    /**
     * Emitter of the debounced search stream; it stays null until that stream is subscribed in
     * initEvent, and notifySearchCallback drops text changes while it is null.
     */
    private ObservableEmitter<String> searchCallback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_hh_recycler_view_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData uses views bound by initViews, and initEvent registers listeners
        // on the adapter that initData creates, so swapping these calls would hit null fields.
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initData, which is given this fragment as its view.
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the viewProduct call made at the end of initData.
        LogUploadManager.getInstance().closeProduct();
        super.onDestroyView();
    }

    @Override
    public void scanResult(String data) {
        // Only fills the search box; unlike request code 1000 in onActivityResult, it does not
        // call filterByName itself.
        searchEditText.setText(data);
    }

    private void initViews(View view) {
        backButton = view.findViewById(R.id.btnBack);
        addButton = view.findViewById(R.id.btnAdd);
        recyclerView = view.findViewById(R.id.recyclerView);
        reloadButton = view.findViewById(R.id.btnReload);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        settingButton = view.findViewById(R.id.btnSetting);
        emptyView = view.findViewById(R.id.layoutEmpty);
        searchEditText = view.findViewById(R.id.search_edit_text);
        scanButton = view.findViewById(R.id.iv_scan);

        searchEditText.setHint("名称，编号，规格，型号，条码");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_item_line_margin_left);
        DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);
    }

    private void initData() {
        HomeAuth auth = new HomeAuth();
        // 需要控制“添加”按钮的显隐
        if (auth.getAddAuth(203)) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        adapter = new PTypeAdapter2();
        recyclerView.setAdapter(adapter);
        // The field configuration loaded here is loaded again after the field-setting screen
        // returns with request code 1002.
        adapter.getCommodityFiled();

        presenter = new CommodityListPresenter(this);
        // The first-load flag is set before the load starts so the presenter sees it on this call.
        presenter.firstLoad = true;
        presenter.loadPTypes();

        LogUploadManager.getInstance().viewProduct();
    }

    private void initEvent() {
        backButton.setOnClickListener(view -> onBackClick(view));
        reloadButton.setOnClickListener(view -> onReloadClick(view));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        scanButton.setOnClickListener(view -> onScanClick(view));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PType pType = (PType) adapter.getItem(position);
                // PSonNum 0 marks a row with no children, which opens the detail screen; any other
                // value makes the presenter enter that row's children instead.
                if (pType.PSonNum == 0) {
                    // 保存位置
                    presenter.selectedIndex = position;
                    // 显示商品详情，跳转到商品明细界面
                    Bundle bundle = new Bundle();
                    bundle.putString("HHPRODUCT_PTYPEID", pType.PTypeID);
                    bundle.putInt("Index", 1);
                    // Request code 1001 brings the returned detail to onActivityResult, which
                    // patches the row stored in selectedIndex.
                    startFragmentForResult(bundle, HHProductManagerFragment.class, 1001);
                } else {
                    presenter.enterChild(pType.PTypeID);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter.setImageClickListener((v, position) -> onItemImageClick(v, position));
        searchEditText.addOnEditorActionListener(() -> onSearchAction());
        // Each text change is pushed through this emitter, and debounce passes on only a value
        // followed by one quiet second, so typing a, ab and abc quickly gives a single search one
        // second after the last key. Both scheduling steps use the main thread, so searchByKeyword
        // touches views on it.
        Observable.<String>create(emitter -> setSearchCallback(emitter))
                .debounce(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(keyword -> {
                    searchByKeyword(keyword);
                });
        searchEditText.addTextWatcher(() -> onSearchTextChange());
        addButton.setOnClickListener(view -> onAddClick(view));
        settingButton.setOnClickListener(view -> onSettingClick(view));
    }

    /**
     * Keyboard search action; it returns null in place of Unit because it is passed as a Kotlin
     * lambda.
     */
    public Unit onSearchAction() {
        resetAndSearch();
        return null;
    }

    /**
     * Rows are cleared before the presenter filters, so rows of the new filter do not follow old
     * ones.
     */
    private Unit resetAndSearch() {
        if (adapter != null) {
            adapter.clear();
        }
        presenter.filterByName(searchEditText.getText());
        return null;
    }

    public Unit onSearchTextChange() {
        notifySearchCallback();
        return null;
    }

    private void setSearchCallback(ObservableEmitter<String> emitter) {
        searchCallback = emitter;
    }

    /**
     * Sends the field's current text into the debounced stream; nothing is sent while
     * searchCallback is null.
     */
    private Unit notifySearchCallback() {
        if (searchCallback != null) {
            searchCallback.onNext(searchEditText.getText());
        }
        return null;
    }

    /**
     * Same clear-then-filter steps as resetAndSearch; the filter text is read from the search
     * field when the debounced value arrives.
     */
    private void searchByKeyword(String keyword) {
        if (adapter != null) {
            adapter.clear();
        }
        presenter.filterByName(searchEditText.getText());
    }

    private void onBackClick(View view) {
        // Back closes the whole hosting activity, not only this fragment.
        requireActivity().finish();
    }

    private void onReloadClick(View view) {
        // Reloads with the presenter's current page and filter, which this handler leaves
        // unchanged.
        presenter.loadPTypes();
    }

    private void onAddClick(View view) {
        startFragment(HHCommodityNewAndUpdateFragment.class);
    }

    private void onSettingClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY", "CMCommodityFiled");
        startFragmentForResult(bundle, HHCommodityFiledSettingFragment.class, 1002);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Page 0 makes showData replace the rows instead of appending.
        presenter.page = 0;
        presenter.loadPTypes();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // showData appends whenever page is not 0; load-more stays enabled only while the last
        // response had HasNext set.
        presenter.page += 1;
        presenter.loadPTypes();
    }

    private void onScanClick(View view) {
        // 打开扫码界面，然后异步获取扫描结果
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        // The barcode comes back through onActivityResult under request code 1000.
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, 1000);
    }

    private void onItemImageClick(View v, int position) {
        PType pType = (PType) adapter.getItem(position);
        List<PTypeImageModel> imageList = pType.ImageList;
        // Images open only for rows with at least one image and PSonNum 0; taps on rows with
        // children or without images are ignored.
        if (!ListUtils.isNotEmpty(imageList)) {
            return;
        } else if (pType.PSonNum != 0) {
            return;
        }
        // Collects each image model's URL, in list order, for the picture viewer.
        List<String> uris = kotlin.collections.CollectionsKt.map(imageList, model -> model.URL);
        CommonHelpersKt.openPictureViewers(requireActivity(), uris);
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void showData(GetHH_PTypeByPageRV rv) {
        // Load-more follows HasNext of every response, so it is switched off once a response
        // reports no further page.
        refreshLayout.setEnableLoadMore(rv.HasNext);
        // On page 0 an empty result swaps the list for the empty view, and a non-empty one
        // replaces the rows and scrolls back to the top; later pages only append.
        if (presenter.page == 0) {
            //是否有数据
            if (ListUtils.isEmpty(rv.ListData)) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(rv.ListData);
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            adapter.addPTypes(rv.ListData);
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void hideLoading() {
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void startRefresh() {
        // The reload button is hidden while a refresh runs and shown again by stopRefresh.
        reloadButton.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {
        reloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for every request code.
        if (null != data) {
            switch (requestCode) {
                case 1000:
                    // 扫码返回
                    searchEditText.setText("");
                    // barCode is null when the result has no BarCode extra; it is still set in the
                    // field and passed to filterByName.
                    String barCode = data.getStringExtra("BarCode");
                    searchEditText.setText(barCode);
                    // 搜索条码
                    presenter.filterByName(barCode);
                    break;
                case 1001:
                    // 查看详情返回
                    GetPTypeDetailRv rv = (GetPTypeDetailRv) data.getSerializableExtra("Detail");
                    // Without a Detail extra the method returns at once and the rows stay as they
                    // were.
                    if (rv == null) {
                        return;
                    }
                    List<PType> pTypes = adapter.getPTypes();
                    // The loop stops only at selectedIndex; if that index is not below the list
                    // size, for example 7 against 5 rows after a shorter reload, no row is
                    // updated.
                    for (int i = 0; i < pTypes.size(); i++) {
                        if (i == presenter.selectedIndex) {
                            // 更新数据
                            pTypes.get(i).ImageList = rv.ImageList;
                            // 更新UI
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    break;
                case 1002:
                    // 自定义字段设置返回
                    adapter.loadCommodityFiled();
                    presenter.loadPTypes();
                    break;
            }
        }
    }

}
