/*
 * Shows a paged, filterable list of orders whose kind comes from the "VchType" argument, and opens
 * a detail screen for a tapped order. Each filter change (order number search, date range, custom
 * dates, posted tab, refresh direction, return from a child screen) updates shared fields and then
 * calls presenter.loadOrders(buildQuery()), so the query carries the current page, orderNo,
 * draftType, dates and bTypeID together. The presenter answers through showLoading,
 * showCommonOrders, hideLoading and showError. initViews must run before initData, whose first
 * query needs vchType and the dates, and initData before initEvent, which attaches a click
 * listener to the adapter created in initData.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.CommonOrdersAdapter2;
import com.ixlevel.checkin.callback.CommonOrdersView;
import com.ixlevel.checkin.adapter.report.StringListAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.poi.CommonOrdersPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.GetCommonOrdersIn;
import com.ixlevel.checkin.vo.in.CommonOrdersRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the CommonOrdersView for its presenter and as the shared click listener for the date,
 * range and add views, dispatching on view id in onClick.
 */
public class HHSalesOrderListFragment extends BasestFragment implements CommonOrdersView, View.OnClickListener {

    /**
     * Created in initData with this fragment as its view and detached in onDestroy.
     */
    private CommonOrdersPresenter presenter;

    /**
     * Unit filter read once from the "BTypeID" argument and sent unchanged in every query.
     */
    private String bTypeID;

    private SwipyRefreshLayout mRefreshLayout;
    private SearchBar searchBar;
    private RecyclerView recyclerView;
    private Button backBtn;
    private Button addBtn;

    private RelativeLayout filterLayout;
    private TextView rangeText;//日期范围类型
    private TextView beginDateText;
    private TextView endDateText;
    private String beginDate;
    private String endDate;

    private RelativeLayout emptyLayout;//空视图

    //日期选择窗口
    private CustomizeDatePickerDialog beginDatePicker;
    private CustomizeDatePickerDialog endDatePicker;

    private RelativeLayout anchorLayout;//悬浮窗 anchor
    private TitleExpandView titleExpandView;
    private PopupWindow rangePopup;//时间范围弹出框
    private CommonOrdersAdapter2 adapter;


    /**
     * 1 selects the unposted tab and 2 the posted one, see switchDraftType; it starts at 1 to
     * match the first tab, which initViews adds as selected.
     */
    private int draftType = 1;

    private TextView returnHintText;//销售退货时显示的提示

    /**
     * Read from the arguments in initViews; it decides the query Type, the tab titles and which
     * detail screen opens.
     */
    private int vchType;//单据类型
    /**
     * Taken from the latest showCommonOrders response and forwarded to the order detail screen; 0
     * until the first response arrives.
     */
    private int priceCheckAuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // getArguments() is used without a null check, so this fragment expects arguments holding
        // AddAuth, BTypeID and VchType; a missing AddAuth reads as 0 and hides the add button.
        int addAuth = getArguments().getInt("AddAuth");
        bTypeID = getArguments().getString("BTypeID");

        if (addAuth == 1) {
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.GONE);
        }

        presenter = new CommonOrdersPresenter(this);
        // The initial load uses the defaults set so far: page 0, no order number, draftType 1 and
        // today as both begin and end date.
        presenter.loadOrders(buildQuery());

        adapter = new CommonOrdersAdapter2();

        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    private void initEvent() {

        beginDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        // closePage and onRefresh are method references, so these events go straight to those
        // private methods.
        backBtn.setOnClickListener(this::closePage);

        mRefreshLayout.setOnRefreshListener(this::onRefresh);

        // 按单据编号搜索
        Observable.<String>create(this::setSearchEmitter)
                .debounce(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applyOrderNoFilter);
        // Subscribing above runs setSearchEmitter at once, so the emitter exists before any text
        // arrives; each edit is pushed into it and debounce passes on only text left unchanged for
        // one second, e.g. typing three characters quickly gives a single query. debounce delivers
        // on its own timer thread, which is why observeOn moves the value back to the main thread
        // before applyOrderNoFilter touches views.
        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against edits that arrive before the subscription has stored the emitter.
                if (searchEmitter != null) {
                    searchEmitter.onNext(s.toString());
                }
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                CommonOrdersEntity item = (CommonOrdersEntity) adapter.getItem(pos);
                // The detail screen opens first; the view is then logged with the type name looked
                // up from the item's own VChType and its order number.
                openOrderDetail(item);

                //日志上传
                LogUploadManager.getInstance().viewOrder(VChType2.getTypeNameById(item.VChType), item.OrderNo);
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
    }


    /**
     * Order-number filter from the debounced search; null until the first search emits, and sent
     * as is in every query.
     */
    private String orderNo;
    /**
     * Page index sent to the server; 0 means a fresh first page that replaces the list in
     * showCommonOrders, any higher value appends.
     */
    private int page;
    private ObservableEmitter<String> searchEmitter;

    //设置 emitter
    private void setSearchEmitter(ObservableEmitter<String> e) {
        searchEmitter = e;
    }

    /**
     * Starts a new search from page 0 and empties the list at once, so old rows do not stay
     * visible while the filtered page loads.
     */
    private void applyOrderNoFilter(String s) {
        page = 0;
        orderNo = s;
        if (adapter != null) {
            adapter.clear();
        }
        presenter.loadOrders(buildQuery());
    }

    private void closePage(View view) {
        getActivity().finish();
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down at the top reloads page 0; pulling up at the bottom asks for the next page,
        // e.g. after pages 0 and 1 the next pull sends page 2. Pulling up is only enabled while
        // the last response had HasNext, see showCommonOrders.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
        } else {
            page++;
        }
        presenter.loadOrders(buildQuery());
    }

    /**
     * Builds a new request from the current fields each time, so a filter change followed by
     * loadOrders always sends every filter together.
     */
    private GetCommonOrdersIn buildQuery() {
        GetCommonOrdersIn query = new GetCommonOrdersIn();
        query.Page = page;
        query.OrderNo = orderNo;
        query.DraftType = draftType;
        query.BeginDate = beginDate;
        query.EndDate = endDate;
        query.BTypeID = bTypeID;

        // Maps vchType to the request Type: XSD gives 1, JHD 2, ZHTJXSD 4, and any other type,
        // XSTH included, gives 3.
        if (vchType == VChType2.XSD.id) {
            query.Type = 1;
        } else if (vchType == VChType2.JHD.id) { //进货
            query.Type = 2;
        } else if (vchType == VChType2.ZHTJXSD.id) {
            query.Type = 4;
        } else {
            query.Type = 3;
        }

        return query;
    }

    private void openOrderDetail(CommonOrdersEntity order) {
        Bundle bundle = new Bundle();
        // ZHTJXSD orders open the kit detail screen with only code and type, under the keys
        // "VchCode" and "VchType"; other orders open the sales detail screen with the fuller
        // bundle below, whose keys use different casing.
        if (vchType == VChType2.ZHTJXSD.id) {
            bundle.putInt("VchCode", order.VChcode);
            bundle.putInt("VchType", order.VChType);
            startFragmentForResult(bundle, HHKitOrderDetailFragment.class, this::reloadAfterKitDetail);
        } else {
            bundle.putString("OrderNo", order.OrderNo);
            bundle.putString("OrderDate", order.OrderDate);
            bundle.putInt("OrderID", order.VChcode);
            bundle.putInt("VChType", order.VChType);
            bundle.putInt("PriceCheckAuth", priceCheckAuth);
            // IsShare is passed through from this fragment's arguments, defaulting to false when
            // there are no arguments or the key is missing.
            bundle.putBoolean("IsShare", getArguments() != null && getArguments().getBoolean("IsShare", false));
            if(vchType == VChType2.XSTH.id) { //销售退货 需传递参数
                bundle.putBoolean("HideAgainOrder", true);
                bundle.putBoolean("Adjust", true);
            }
            startFragmentForResult(bundle, HHSalesOrderDetailFragment.class, this::onOrderDetailResult);
        }
    }

    /**
     * Ignores the returned Intent and reloads page 0 so changes made on the kit detail screen show
     * up.
     */
    private void reloadAfterKitDetail(Intent data) {
        if (presenter != null) {
            page = 0;
            presenter.loadOrders(buildQuery());
        }
    }


    /**
     * For XSTH the detail's result Intent is handed on to this fragment's own caller before
     * finishing; any other type stays on the list and reloads page 0.
     */
    private void onOrderDetailResult(Intent data) {
        if(vchType == VChType2.XSTH.id) { //销售退货：回传结果并关闭页面
            setResult(data);
            if(getActivity() != null) {
                getActivity().finish();
            }
        } else {
            if (presenter != null) {
                page = 0;
                presenter.loadOrders(buildQuery());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into views that are being torn down.
        presenter.detachView();
    }

    private void startRefreshing() {
        mRefreshLayout.setRefreshing(true);
    }

    private void stopRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e) {
        ToastUtils2.showShortToast(e.getMessage());
    }

    @Override
    public void showLoading() {
        // post defers the spinner change to the layout's message queue instead of changing it
        // inside the presenter callback.
        mRefreshLayout.post(this::startRefreshing);
    }

    @Override
    public void showCommonOrders(CommonOrdersRv data) {
        // Kept for openOrderDetail as well as given to the adapter, so the detail screen gets the
        // flag from the latest response.
        priceCheckAuth = data.PriceCheckAuth;
        adapter.setPriceMode(priceCheckAuth);

        if (data.HasNext) {
            mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // page decides replace versus append: 0 replaces the rows, any other value adds the new
        // rows after the existing ones.
        if (page == 0) {
            if (ListUtils.isEmpty(data.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                // refresh is still called with the empty result so rows from a previous filter are
                // removed.
                adapter.refresh(data.ListData);
            } else {
                emptyLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(data.ListData);
                // Jumps back to the top because a reload can arrive while the list is scrolled
                // down.
                recyclerView.smoothScrollToPosition(0);
            }


        } else {
            adapter.addOrders(data.ListData);
        }
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_add:
                openUnitList();
                break;
            case R.id.date_range_layout:
                // The popup and its list are built on the first tap only and reused on later taps.
                if (rangePopup == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_popup, null);
                    ListView listView = view.findViewById(R.id.listView);
                    final String[] rangeNames = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
                    listView.setAdapter(new StringListAdapter(Arrays.asList(rangeNames), getActivity()));

                    // 120 dp wide, converted to pixels for the device; the last argument makes the
                    // popup focusable so it takes touches while open.
                    rangePopup = new PopupWindow(view, DensityUtils.dip2px(getActivity(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // Fully transparent background drawable.
                    rangePopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 000, 000, 000)));
                    rangePopup.setOutsideTouchable(false);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            //设置类型名称
                            rangeText.setText(rangeNames[position]);

                            //设置日期
                            String[] dates = DateUtils.getPeriodRange(rangeNames[position]);
                            // getPeriodRange is used as returning the begin date at index 0 and
                            // the end date at index 1; both the labels and the query fields are
                            // updated.
                            beginDateText.setText(dates[0]);
                            beginDate = dates[0];
                            endDateText.setText(dates[1]);
                            endDate = dates[1];

                            //刷新
                            page = 0;
                            // page was reset just above, so the new range starts a fresh list once
                            // the popup closes.
                            rangePopup.dismiss();
                            presenter.loadOrders(buildQuery());
                        }
                    });
                }
                // Shown below filterLayout and aligned to its right edge.
                PopupWindowCompat.showAsDropDown(rangePopup, filterLayout, 0, 0, Gravity.RIGHT);
                break;
            case R.id.begin_date:
                // Created lazily with the current begin date; on later taps updateTime resyncs it,
                // since the range popup may have changed beginDate in between.
                if (beginDatePicker == null) {
                    beginDatePicker = new CustomizeDatePickerDialog(getActivity(), beginDate);
                    //设置回调
                    beginDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            beginDate = date;
                            beginDateText.setText(date);
                            // A hand-picked date no longer matches a named range, so the label
                            // switches to the custom-time text and the first page is reloaded.
                            rangeText.setText("自定义时间");
                            page = 0;
                            presenter.loadOrders(buildQuery());
                        }
                    });
                } else {
                    beginDatePicker.updateTime(beginDate);
                }
                beginDatePicker.show();
                break;
            case R.id.end_date:
                // Same lazy creation and resync as the begin picker, applied to the end date.
                if (endDatePicker == null) {
                    endDatePicker = new CustomizeDatePickerDialog(getActivity(), endDate);
                    //设置回调
                    endDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            endDate = date;
                            endDateText.setText(date);
                            rangeText.setText("自定义时间");
                            page = 0;
                            presenter.loadOrders(buildQuery());
                        }
                    });
                } else {
                    endDatePicker.updateTime(endDate);
                }
                endDatePicker.show();
                break;
            default:
                break;
        }
    }

    //选择往来单位
    private void openUnitList() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", true);
        bundle.putInt("VChType", vchType);
        // 998 is the request code passed along; on return reloadAfterSelect runs.
        startFragmentForResult(bundle,HHUnitListFragment.class,998,this::reloadAfterSelect);
    }
    /**
     * Ignores the returned Intent and reloads page 0.
     */
    private void reloadAfterSelect(Intent data) {
        if (presenter != null) {
            page = 0;
            presenter.loadOrders(buildQuery());
        }
    }
    //未过账 已过账切换Tab
    private void selectUnauditedTab(View v) {
        switchDraftType(1);
    }

    //未过账 已过账切换Tab
    private void selectAuditedTab(View v) {
        switchDraftType(2);
    }

    /**
     * Switching tabs keeps the dates and order number but restarts paging at 0.
     */
    private void switchDraftType(int type) {
        draftType = type;
        page = 0;
        presenter.loadOrders(buildQuery());
    }

    private void initViews(View view) {
        // Read first because the tab titles below and every later query depend on it.
        vchType = getArguments().getInt("VchType");

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        searchBar = view.findViewById(R.id.search_bar);
        searchBar.setHint("单据编号");
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        Drawable divider = ContextCompat.getDrawable(getActivity(),R.drawable.divide_line);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        backBtn = view.findViewById(R.id.btn_back);
        addBtn = view.findViewById(R.id.btn_add);

        beginDateText = view.findViewById(R.id.begin_date);
        // Both ends of the range start at today, so the first load covers a single day.
        beginDate = DateUtils.getToday();
        beginDateText.setText(beginDate);
        endDateText = view.findViewById(R.id.end_date);
        endDate = beginDate;
        endDateText.setText(endDate);
        rangeText = view.findViewById(R.id.date_range);
        filterLayout = view.findViewById(R.id.date_range_layout);

        //无记录
        emptyLayout = view.findViewById(R.id.empty_layout);
        anchorLayout = view.findViewById(R.id.anchor_view);

        //titleExpandView 子类型 view
        titleExpandView = view.findViewById(R.id.title_expand_view);
        returnHintText = view.findViewById(R.id.return_goods_hint);

        // anchorLayout is handed to the title view as the view it sits below.
        titleExpandView.setBelowView(anchorLayout);
        // XSTH hides the posted and unposted tabs and shows the return hint instead, so draftType
        // stays at 1 for that type.
        if (vchType == VChType2.XSTH.id) {
            titleExpandView.setVisibility(View.GONE);
            returnHintText.setVisibility(View.VISIBLE);
        } else {
            titleExpandView.setVisibility(View.VISIBLE);
            returnHintText.setVisibility(View.GONE);
            // titleExpandView 弹出框
            String unAuditedTitle = "未过账" + VChType2.getTypeNameById(vchType);
            String auditedTitle = "已过账" + VChType2.getTypeNameById(vchType);
            String[] tabTitles = new String[]{unAuditedTitle, auditedTitle};
            // The first title is shown and its tab added as selected, matching draftType's start
            // value of 1; its handler sets 1 and the second tab's sets 2.
            titleExpandView.setTitleText(tabTitles[0]);
            //未过账
            titleExpandView.addItem(tabTitles[0], true, this::selectUnauditedTab);
            //已过账
            titleExpandView.addItem(tabTitles[1], this::selectAuditedTab);
        }
    }

}
