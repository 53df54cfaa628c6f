/*
 * Shows receivable and payable balances per business unit in a paged list, with five totals above
 * it. The list can be viewed as a tree (typeId 0 or 1) or flat (typeId -1), and can be filtered by
 * unit and amount and sorted. Every handler first changes the shared fields typeId, page, bTypeId,
 * filterType and orderType. It then calls presenter.loadBTypeAccount(buildQueryParams()), and the
 * presenter answers through showAccount. Drilling into tree nodes pushes entries onto breadcrumbs
 * and the back button pops them. onViewCreated must run bindViews, initEvent and initData in that
 * order, because each step uses what the one before it created.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.ReceivableAndPayableAdapter2;
import com.ixlevel.checkin.callback2.BTypeAccountView;
import com.ixlevel.checkin.entity.hh.BType;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.presenter.handheld.BTypeAccountPresenter;
import com.ixlevel.checkin.utils.BundleUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.view.SingleSelector;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetBTypeAccountIn;
import com.ixlevel.checkin.vo.in.GetBTypeAccountRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

/**
 * 应收应付
 */
public class ReceivableAndPayableFragment extends BasestFragment implements BTypeAccountView {
    /**
     * Read once when the fragment is constructed and used as the scale for all five totals in
     * showAccount.
     */
    private final int decimalPlaces = MmkvUtils.getInt("DitTotal");

    /**
     * TypeID：-1 为线性，其余为树形
     */
    private int typeId = 0;

    /**
     * 当前往来单位ID
     */
    private String bTypeId = "00000";

    /**
     * 排序类型
     */
    private int orderType = 0;

    /**
     * Argument value 0 selects the tree tab and 1 the linear tab; any other value leaves typeId at
     * its default of 0.
     */
    public static final String ARG_STRUCTURE = BundleUtils.format(ReceivableAndPayableFragment.class, "Structure");
    public static final String ARG_SORT_TYPE = BundleUtils.format(ReceivableAndPayableFragment.class, "SortType");
    /**
     * Zero-based page sent with each query; 0 makes showAccount replace the list, larger values
     * append to it.
     */
    private int page;
    private BTypeAccountPresenter presenter;
    private ReceivableAndPayableAdapter2 adapter;
    private FilterDialog filterManager;
    /**
     * Stays empty until the first showFilter call; that emptiness is what triggers building the
     * filter dialog.
     */
    private final List<Parent> filterParents = new ArrayList<>();

    private TextView allTotalText;
    private TextView arTotalText;
    private TextView apTotalText;
    private TextView ypTotalText;
    private TextView yrTotalText;

    private SwipyRefreshLayout refreshLayout;
    private SingleSelector sortSelector;

    private SwitchMultiButton switchButton;
    private ImageView emptyImage;
    private LinearLayout selectorLayout;
    private LinearLayout backLayout;
    private LinearLayout closeLayout;
    private LinearLayout filterLayout;
    private FilterView filterView;
    private RecyclerView recyclerView;

    private boolean hasRootHeader;//是否选择了往来单位筛选
    // 树形浏览路径，每项为 "往来单位ID_TypeID"
    private final LinkedList<String> breadcrumbs = new LinkedList<>();
    /**
     * Amount filter sent as FilterType: the childID "1" to "4" picked under filter parent "1", or
     * 0 when none is picked.
     */
    public int filterType;


    /**
     * bindViews must come first since initEvent uses the views; initData needs sortSelector, which
     * initEvent creates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initEvent();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bankdetail, container, false);
    }

    private void bindViews(View rootView) {
        switchButton = rootView.findViewById(R.id.smb_bt);
        refreshLayout = rootView.findViewById(R.id.srl_bankDetail);
        emptyImage = rootView.findViewById(R.id.iv_empty);
        allTotalText = rootView.findViewById(R.id.tv_bankdetail_alltotal);
        arTotalText = rootView.findViewById(R.id.tv_bankdetail_ar);
        apTotalText = rootView.findViewById(R.id.tv_bankdetail_ap);
        yrTotalText = rootView.findViewById(R.id.tv_bankdetail_yr);
        ypTotalText = rootView.findViewById(R.id.tv_bankdetail_yp);
        selectorLayout = rootView.findViewById(R.id.ll_order_sort);
        backLayout = rootView.findViewById(R.id.ll_order_back);
        closeLayout = rootView.findViewById(R.id.close);
        filterLayout = rootView.findViewById(R.id.filter);
        filterView = rootView.findViewById(R.id.fl_filter_view);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        filterView.setBlue(true);
    }

    private void initEvent() {
        backLayout.setVisibility(View.GONE);
        adapter = new ReceivableAndPayableAdapter2();

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap below every list item.
                outRect.bottom = DensityUtils.dp2px(requireContext(), 10.0F);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Clicks go through onBTypeItemClick to openBType, which either opens the detail screen or
        // drills into the unit.
        adapter.setOnClickItem(type -> onBTypeItemClick(type));

        // Tab order fixes the listener's positions: 0 is tree, 1 is linear.
        switchButton.setText(Arrays.asList("树形", "线性"));

        // In tree mode typeId is 1 when a unit was chosen in the filter, otherwise 0. If the user
        // has drilled below the root (more than one breadcrumb), back is shown and a filtered view
        // falls back to typeId 0. Linear mode has no drill path, so back is hidden.
        switchButton.setOnSwitchListener((position, tabText) -> {
            if (position == 0) {
                typeId = hasRootHeader ? 1 : 0;
                if (breadcrumbs.size() > 1) {
                    backLayout.setVisibility(View.VISIBLE);
                    if (hasRootHeader) {
                        typeId = 0;
                    }
                }

            } else {
                typeId = -1;
                backLayout.setVisibility(View.GONE);
            }
            // Restarting at page 0 makes showAccount replace the list instead of appending to it.
            page = 0;
            presenter.loadBTypeAccount(buildQueryParams());
        });

        // Pulling from the top reloads page 0. Pulling from the bottom fetches the next page, and
        // showAccount only allows that direction while the result has HasNext set.
        refreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
            } else {
                page++;
            }
            presenter.loadBTypeAccount(buildQueryParams());
        });


        // Pops the current level and restores bTypeId and typeId from the entry that becomes the
        // last one. This needs at least two entries, which is the only case in which back is
        // visible. Example: ["00000_0","A_0"] pops A, hides back, and reloads the root "00000"
        // with typeId 0.
        backLayout.setOnClickListener(v -> {
            String lastId = breadcrumbs.pollLast().split("_")[0];
            if (breadcrumbs.size() <= 1) {
                backLayout.setVisibility(View.GONE);
            } else {
                backLayout.setVisibility(View.VISIBLE);
            }
            String[] current = breadcrumbs.peekLast().split("_");
            bTypeId = current[0];
            typeId = Integer.parseInt(current[1]);
            // When the popped id equals the restored one, tree type 1 is forced. Example:
            // ["X_1","X_0"] pops X, restores X with 0, then sets 1.
            if (lastId != null && lastId.equals(bTypeId)) {
                typeId = 1;
            }
            page = 0;
            presenter.loadBTypeAccount(buildQueryParams());
        });


        selectorLayout.setOnClickListener(v -> sortSelector.show());

        // Close finishes the whole host activity, not just this fragment.
        closeLayout.setOnClickListener(v -> requireActivity().finish());

        filterLayout.setOnClickListener(v -> showFilter());

        filterView.setFragment(this);
        // Applying the filter resets paging, the amount filter and the drill path, then rebuilds
        // the path from the chosen headers. Parent "0" is the unit picker and parent "1" the
        // amount filter, matching initFilterDialogs. orderType is left unchanged, so the chosen
        // sort survives filtering.
        filterView.setOnWindowDismiss(headers -> {
            bTypeId = "00000";
            page = 0;
            filterType = 0;
            hasRootHeader = false;
            breadcrumbs.clear();
            for (Header header : headers) {
                switch (header.parentID) {
                    case "0":
                        // A chosen unit becomes the tree root with typeId 1; linear mode keeps -1.
                        typeId = typeId != -1 ? 1 : -1;
                        bTypeId = header.childID;
                        breadcrumbs.add(bTypeId + "_" + typeId);
                        hasRootHeader = true;
                        backLayout.setVisibility(View.GONE);
                        break;
                    case "1":
                        // childID is one of "1" to "4" from the amount children, parsed into the
                        // FilterType code.
                        filterType = Integer.parseInt(header.childID);
                        break;
                }
            }
            // With no unit chosen, the root is "00000" with typeId 0 in tree mode or -1 in linear
            // mode.
            if (!hasRootHeader) {
                typeId = typeId != -1 ? 0 : -1;
                bTypeId = "00000";
                breadcrumbs.add(bTypeId + "_" + typeId);
                hasRootHeader = false;
                backLayout.setVisibility(View.GONE);
            }
            adapter.clear();

            presenter.loadBTypeAccount(buildQueryParams());
        });
        // Built here, before initData, because initData selects its first item.
        sortSelector = new SingleSelector(requireActivity(), filterView, buildSortItems());
        sortSelector.setOnItemSelected(item -> {
            // The item id, 0 to 4 from buildSortItems, is sent unchanged as OrderType.
            orderType = item.id;
            page = 0;
            presenter.loadBTypeAccount(buildQueryParams());
        });
    }

    /**
     * Ids: 0 default order, 1 receivable ascending, 2 receivable descending, 3 payable ascending,
     * 4 payable descending.
     */
    private List<SingleSelector.Item> buildSortItems() {
        List<SingleSelector.Item> items = new ArrayList<>();
        items.add(new SingleSelector.Item(0, "默认排序"));
        items.add(new SingleSelector.Item(1, "应收升序"));
        items.add(new SingleSelector.Item(2, "应收降序"));
        items.add(new SingleSelector.Item(3, "应付升序"));
        items.add(new SingleSelector.Item(4, "应付降序"));
        return items;
    }

    /**
     * hasRootHeader is still false at this point, so the tree tab gives typeId 0 and the root
     * breadcrumb is "00000_0".
     */
    private void initData() {
        if (getArguments() != null) {
            int structureId = getArguments().getInt(ARG_STRUCTURE);
            if (structureId == 0) {
                typeId = hasRootHeader ? 1 : 0;
                switchButton.setSelectedTab(0);
            } else if (structureId == 1) {
                typeId = -1;
                switchButton.setSelectedTab(1);
            }
            sortSelector.setSelectedItem(0);
        }
        breadcrumbs.add("00000_" + (hasRootHeader ? 1 : 0));

        // The presenter is created only here, after all listeners that call it are registered; the
        // first load asks for page 0 of the root unit.
        presenter = new BTypeAccountPresenter(this);
        presenter.loadBTypeAccount(buildQueryParams());
    }


    /**
     * Takes a snapshot of the current query fields, so callers must update those fields before
     * calling it.
     */
    private GetBTypeAccountIn buildQueryParams() {
        GetBTypeAccountIn param = new GetBTypeAccountIn();
        param.TypeID = typeId;
        param.Page = page;
        param.BTypeID = bTypeId;
        param.FilterType = filterType;
        param.OrderType = orderType;
        return param;
    }


    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The first call builds the dialog and both filter groups; later calls reuse the same
     * filterParents list.
     */
    private void showFilter() {
        if (ListUtils.isEmpty(filterParents)) {
            filterManager = new FilterDialog(requireContext(), "filter");
            initFilterDialogs();
        }
        filterView.setDataAndShow(filterParents);
    }

    private void initFilterDialogs() {
        Intent intent = new Intent();
        intent.setClass(requireContext(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        // Parent "0" opens HHBTypeSelectFragment inside FragmentContentActivity with request code
        // 1000; the picked unit comes back through onActivityResult.
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "0", "往来单位", "所有往来单位", intent, 1000, null);

        List<Child> childList = new ArrayList<>();
        //最外层为parentID，第二层为childID，第三层为name
        Child childSH = new Child("1", "1", "应收或应付不为0", false);
        Child childYS = new Child("1", "2", "只显示应收不为0", false);
        Child childYF = new Child("1", "3", "只显示应付不为0", false);
        Child childYSF = new Child("1", "4", "预收或预付不为0", false);

        childList.add(childSH);
        childList.add(childYS);
        childList.add(childYF);
        childList.add(childYSF);
        // Parent "1" has no intent and offers the four amount filters with childIDs "1" to "4".
        GoodsFormatUtils.addParentWithIntent(filterManager, filterParents, "1", "金额筛选", "显示全部", null, 0, childList);
    }

    @Override
    public void showAccount(@NonNull GetBTypeAccountRv result) {
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Page 0 means a fresh query, so the old rows are dropped before the new ones are added.
        if (page == 0) {
            adapter.clear();
        }
        adapter.add(result.ListData);

        // The empty image shows only when neither the adapter nor this page holds any rows.
        if (adapter.getItemCount() == 0 && result.ListData.isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        // The totals come from the latest result and are overwritten on every page.
        allTotalText.setText(String.valueOf(NumberFormatUtils.formatScale(result.AllTotalSum, decimalPlaces)));
        arTotalText.setText(String.valueOf(NumberFormatUtils.formatScale(result.ArTotalSum, decimalPlaces)));
        apTotalText.setText(String.valueOf(NumberFormatUtils.formatScale(result.ApTotalSum, decimalPlaces)));
        yrTotalText.setText(String.valueOf(NumberFormatUtils.formatScale(result.YRTotalSum, decimalPlaces)));
        ypTotalText.setText(String.valueOf(NumberFormatUtils.formatScale(result.YPTotalSum, decimalPlaces)));
    }

    @Override
    public void hideLoading() {
        // Posted to the view's message queue so the spinner changes on the UI thread whatever
        // thread the presenter calls from.
        refreshLayout.post(this::hideRefreshing);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::showRefreshing);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Only the unit picker's request code 1000 is handled; its BTypeID and BTypeName go to
            // filterView, with resultCode passed on unchecked.
            case 1000:
                String typeId = data.getStringExtra("BTypeID");
                String typeName = data.getStringExtra("BTypeName");
                filterView.onActivityResult(1000, resultCode, typeId, typeName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed view.
        presenter.detachView();
    }

    private Unit openBType(@NonNull BType type) {
        // A unit with no children (BSonNum 0) opens ReceivableAndPayableDetailFragment; a unit
        // with children is drilled into in place.
        if (type.BSonNum == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("BTypeID", type.BTypeID);
            startFragment(bundle, ReceivableAndPayableDetailFragment.class);
        } else {
            bTypeId = type.BTypeID;
            // The breadcrumb stores the new id with the typeId from before it is reset to 0.
            breadcrumbs.add(bTypeId + "_" + typeId);
            typeId = 0;
            backLayout.setVisibility(View.VISIBLE);
            page = 0;
            presenter.loadBTypeAccount(buildQueryParams());
        }
        return null;
    }

    /**
     * Public entry point for the adapter's click lambda; it returns null as the Unit result.
     */
    public Unit onBTypeItemClick(BType type) {
        openBType(type);
        return null;
    }
}
