/*
 * Shows how much of one product each warehouse holds, paged from the GetStockDistribution service,
 * with a search on warehouse name or number and a zero-stock display flag. Every load goes through
 * loadStockList, which builds its request from the shared fields page, filterText and
 * showZeroStock. A response for page 0 replaces the list, and later pages append to it. Search
 * text reaches the request through a one-second debounced RxJava stream, while the zero-stock flag
 * comes in through setShowZeroStock or an EventBus Integer event. Tapping a warehouse either opens
 * the stock detail page at once or offers serial-number, batch and stock detail choices in a
 * bottom sheet.
 */
package com.ixlevel.checkin.fragment.hh.product;

import com.blankj.utilcode.util.SizeUtils;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.StockListAdapter;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.recyclerview.CommonAdapter;
import com.ixlevel.checkin.view.recyclerview.MultiItemTypeAdapter;
import com.ixlevel.checkin.view.recyclerview.ViewHolder;
import com.ixlevel.checkin.vo.in.GetGoodStockByPTypeIDIn;
import com.ixlevel.checkin.vo.in.GetGoodStockInfoByPTypeIDRv;
import com.ixlevel.checkin.vo.in.HH_Stock;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.noober.background.drawable.DrawableCreator;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HHStockDistributedFragment extends BasestFragment {

    private SearchEditText searchEditText;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private String pTypeId;  // 商品id
    /**
     * Sent as DisplayZero in every request; only setShowZeroStock and onMessageEvent change it,
     * and both reload afterwards.
     */
    private int showZeroStock;
    private int page;
    /**
     * Stays null until the debounced stream is subscribed in initEvent and setEmitter runs;
     * emitSearchText drops text sent before then.
     */
    private ObservableEmitter<String> emitter; //输入时使用
    /**
     * Read from the arguments; a value of 1 adds the serial-number choice to the detail sheet.
     */
    private int snManFlag = 0;
    //是否开启了批次管理
    private int batchFlag = 0;
    private StockListAdapter adapter;
    /**
     * Reused for every tap: it is cleared and refilled with the labels for the tapped row, then
     * handed to the sheet's adapter as its data.
     */
    private ArrayList<String> detailTypes = new ArrayList<>();
    /**
     * The row last tapped; the open methods read its KTypeID and do nothing while it is null.
     */
    private HH_Stock selectedStock;
    private String filterText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_hhstock_distributed, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every Integer posted on the default bus, on the main thread; only a visible
     * fragment applies it, and the reload keeps the current page and filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer object) {
        if (isVisible()) {
            showZeroStock = object;
            loadStockList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        bindViews(view);
        initData();
        initEvent();
    }

    /**
     * Requires the view to exist, since loadStockList posts to refreshLayout; the page and the
     * filter stay as they are.
     */
    public void setShowZeroStock(int showZeroStock) {
        this.showZeroStock = showZeroStock;
        loadStockList();
    }

    private void bindViews(View view) {
        searchEditText = (SearchEditText) view.findViewById(R.id.hhStockDistributeSearchEdit);
        searchEditText.setHint("仓库名称或编号");
        Drawable backgrounddrawable =
                new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(15.0F)).setSolidColor(Color.WHITE).build();
        searchEditText.setSearchBackground(backgrounddrawable);
        refreshLayout = view.findViewById(R.id.hHstockDistributeShowSwipeLayout);
        recyclerView = view.findViewById(R.id.stockDistributeShowRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1 dp gap under each row.
                outRect.bottom = SizeUtils.dp2px(1.0F);
            }
        });
    }

    private void initData() {
        // Without arguments the flags default to 0 and pTypeId to null, and the detail pages then
        // do not open.
        snManFlag = getArguments() != null ? getArguments().getInt("HHPRODUCT_SNManCode") : 0;
        pTypeId = getArguments() != null ? getArguments().getString("TypeID") : null;
        adapter = new StockListAdapter();
        // The adapter is attached before the first load so the response has somewhere to go;
        // initEvent registers its click listener afterwards.
        recyclerView.setAdapter(adapter);
        loadStockList();
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // Observable.create calls setEmitter when the stream is subscribed, which hands the
        // emitter to emitSearchText. debounce then passes text on only after one second with no
        // new input, so typing two letters quickly yields a single onFilterTextChanged with both
        // letters.
        Observable.<String>create(this::setEmitter)
                .debounce(1, TimeUnit.SECONDS)//时间选择为1秒
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFilterTextChanged);
        // The watcher is built around this fragment; onSearchInput is the public method that
        // pushes the current text into the stream.
        searchEditText.addTextWatcher(new StockDistributedInvoker(this));

        adapter.setOnItemClickListener(
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedStock = adapter.getStock(position);
                        detailTypes.clear();
                        // Example: snManFlag 1 and batchFlag 0 give the choices serial-number
                        // detail and stock detail; with both flags at 0 the list stays empty and
                        // the stock detail page opens straight away.
                        if (snManFlag == 1) {
                            detailTypes.add("序列号明细");
                        }
                        if (batchFlag == 1) {
                            detailTypes.add("批次明细");
                        }
                        if (!detailTypes.isEmpty()) {
                            // Whenever the sheet is shown, stock detail is always its last choice.
                            detailTypes.add("库存明细");
                            showDetailDialog();
                        } else {
                            openStockDetail();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                });
    }

    private void onFilterTextChanged(String text) {
        // A new filter restarts at page 0 and empties the adapter, so the filtered results replace
        // the old rows.
        page = 0;
        filterText = text;
        if (adapter != null) {
            adapter.clear();
        }
        loadStockList();
    }

    private void onDetailTypeSelected(String type) {
        // Cases must exactly match the labels added in the row click handler; any other string
        // does nothing.
        switch (type) {
            case "序列号明细":
                openSerialDetail();
                break;
            case "批次明细":
                openBatchDetail();
                break;
            case "库存明细":
                openStockDetail();
                break;
        }
    }

    private void openBatchDetail() {
        // Returns without navigating when the product id or the tapped row is missing.
        if (pTypeId == null || selectedStock == null) return;

        Bundle args = new Bundle();
        args.putString("KTypeID", selectedStock.KTypeID);
        args.putString("PTypeID", pTypeId);
        startFragment(args, HHProductBatchDetailFragment.class);
    }

    private void openSerialDetail() {
        if (pTypeId == null || selectedStock == null) return;
        // newArguments also adds the Type value that the serial-number screen sends to its
        // service.
        startFragment(
                HHProductSerialNumberDetailFragment.newArguments(pTypeId, selectedStock.KTypeID),
                HHProductSerialNumberDetailFragment.class);
    }

    private void openStockDetail() {
        if (pTypeId == null || selectedStock == null) return;

        Bundle args = new Bundle();
        args.putString("PTypeID", pTypeId);
        args.putString("KTypeID", selectedStock.KTypeID);
        startFragment(args, HHStockDetailFragment.class);
    }

    private void showDetailDialog() {
        createDetailDialog(detailTypes).show();
    }

    /**
     * The sheet's list uses the given labels as its data; a tap looks up the label at that
     * position, passes it to onDetailTypeSelected and dismisses the sheet. The back key or a touch
     * outside also closes it without a choice.
     */
    private BottomSheetDialog createDetailDialog(ArrayList<String> detailTypes) {
        LinearLayout root = new LinearLayout(requireContext());
        RecyclerView recyclerView = new RecyclerView(requireContext());
        root.addView(recyclerView);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Adds a 5 dp gap under each choice.
                        outRect.set(0, 0, 0, SizeUtils.dp2px(5.0F));
                    }
                });
        CommonAdapter<String> commonAdapter =
                new CommonAdapter<String>(requireContext(), R.layout.item_dialog, detailTypes) {
                    @Override
                    protected void convert(ViewHolder holder, String detailType, int position) {
                        holder.setText(R.id.hhitemDialogTxt, detailType);
                    }
                };
        recyclerView.setAdapter(commonAdapter);

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.ActionSheetDialog);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        commonAdapter.setOnItemClickListener(
                new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        onDetailTypeSelected(commonAdapter.getDatas().get(position));
                        dialog.dismiss();
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
        return dialog;
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull-up is possible only when the last response had HasNext, since onSuccess sets BOTH
        // only then. The search text is read directly here, so a refresh uses what is typed even
        // before the debounce has fired.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
        } else {
            page++;
        }
        filterText = searchEditText.getText();
        loadStockList();
    }

    private void setEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Pushes the current search text into the debounced stream; returns null for its Kotlin Unit
     * return type.
     */
    private Unit emitSearchText() {
        io.reactivex.Emitter searchEmitter = emitter;
        if (searchEmitter != null) {
            searchEmitter.onNext(searchEditText.getText());
        }
        return null;
    }

    /**
     * The argument keys must match those read in initData: TypeID for the product and
     * HHPRODUCT_SNManCode for the serial flag.
     */
    public static HHStockDistributedFragment newInstance(String pTypeID, int snManFlag) {
        HHStockDistributedFragment fragment = new HHStockDistributedFragment();
        Bundle arguments = new Bundle();
        arguments.putString("TypeID", pTypeID);
        arguments.putInt("HHPRODUCT_SNManCode", snManFlag);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void loadStockList() {
        // Posted to the layout's message queue, so the spinner starts on the main thread after the
        // current work finishes.
        refreshLayout.post(this::showRefreshing);

        GetGoodStockByPTypeIDIn request = new GetGoodStockByPTypeIDIn();
        request.PTypeID = pTypeId;
        request.FilterNameOrNumber = filterText;
        request.DisplayZero = showZeroStock;
        request.Page = page;
        ApiClient.getInstance()
                .postToService(
                        ApiMethodNames.GetStockDistribution,
                        "FmcgService",
                        request,
                        new BaseResultCallback<GetGoodStockInfoByPTypeIDRv>(
                                GetGoodStockInfoByPTypeIDRv.class) {
                            @Override
                            public void onFailulreResult(GetGoodStockInfoByPTypeIDRv result) {
                                super.onFailulreResult(result);
                            }

                            @Override
                            public void onSuccess(GetGoodStockInfoByPTypeIDRv result) {
                                // BOTH enables pull-up paging; TOP leaves only pull-down once the
                                // last page has arrived.
                                if (result.HasNext) {
                                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                                } else {
                                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                                }
                                // When ListUtils.isEmpty reports the page empty, the list is left
                                // untouched, so a pull-down that finds nothing keeps the earlier
                                // rows; filter changes clear the adapter beforehand.
                                if (!ListUtils.isEmpty(result.ListData)) {
                                    if (page == 0) {
                                        adapter.refresh(result.ListData);
                                    } else {
                                        adapter.addStocks(result.ListData);
                                    }
                                }
                                // Taken from every successful response, so the batch choice
                                // follows the latest load.
                                batchFlag = result.NeedPJobManCode;
                            }

                            private void stopRefreshing() {
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // onFinish runs after success or failure; the stop is posted to
                                // the layout, like the start in loadStockList.
                                refreshLayout.post(this::stopRefreshing);
                            }
                        });
    }

    /**
     * Public entry that feeds the current search text into the debounced stream.
     */
    public Unit onSearchInput() {
        emitSearchText();
        return null;
    }
}
