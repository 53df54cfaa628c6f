/*
 * Shows a paged list of sales documents filtered by the type, dates and ids in the arguments, and
 * opens a document when its row is tapped. initData copies these filters into
 * SalesAccountPresenter fields and starts the first load, and initEvent wires the list and
 * gestures. The presenter answers through the LoadView methods showData, showError, showLoading
 * and hideLoading. Page 0 clears the adapter before adding rows, while later pages append.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.HHSalesRankDetailAdapter2;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.SalesAccountEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.presenter.handheld.SalesAccountPresenter;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetSalesAccountRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import kotlin.Unit;

public class HHSalesRankDetailFragment extends BasestFragment implements LoadView<GetSalesAccountRv> {
    private RecyclerView recyclerView;
    private TextView titleText;
    private LinearLayout backButton;
    private SwipyRefreshLayout refreshLayout;
    private HHSalesRankDetailAdapter2 adapter;
    private LinearLayout emptyView;

    private SalesAccountPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_sales_rank_detail_2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        titleText = view.findViewById(R.id.title_text);
        backButton = view.findViewById(R.id.back_button);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void initData() {
        // Without arguments, no title, adapter or presenter is set up and no load starts.
        if (getArguments() == null) return;
        int type = getArguments().getInt("Type");
        String etypeName = getArguments().getString("ETypeName");
        String btypeName = getArguments().getString("BTypeName");

        // The staff name falls back to "职员" and is used only in the document-type titles below.
        if (StringUtils2.isEmpty(etypeName)) {
            etypeName = "职员";
        }
        // Types 0, 1 and 2 come from the ranking screen. Any other value is compared with VChType2
        // ids, and if none matches, the title is left unchanged.
        if (type == 0) {
            titleText.setText("商品明细账本");
        } else if (type == 1) {
            titleText.setText(String.format("%s商品明细账本", btypeName));
        } else if (type == 2) {
            titleText.setText("职员明细账本");
        } else {
            if (type == VChType2.XSD.id) {
                titleText.setText(String.format("%s销售明细", etypeName));
            } else if (type == VChType2.XSTH.id) {
                titleText.setText(String.format("%s销售退货明细", etypeName));
            } else if (type == VChType2.XSHHD.id) {
                titleText.setText(String.format("%s销售换货明细", etypeName));
            }
        }
        String beginDate = getArguments().getString("BeginDate");
        String endDate = getArguments().getString("EndDate");

        String btypeId = getArguments().getString("BTypeID");
        String ptypeId = getArguments().getString("PTypeID");
        String ktypeId = getArguments().getString("KTypeID");
        String etypeId = getArguments().getString("ETypeID");
        String dtypeId = getArguments().getString("DTypeID");

        // The adapter gets the same type as the presenter, so rows are drawn for the same kind of
        // query.
        adapter = new HHSalesRankDetailAdapter2(type);

        // Any id missing from the arguments is passed to the presenter as null.
        presenter = new SalesAccountPresenter(this);
        presenter.type = type;
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.btypeId = btypeId;
        presenter.ptypeId = ptypeId;
        presenter.ktypeId = ktypeId;
        presenter.etypeId = etypeId;
        presenter.dtypeId = dtypeId;
        presenter.loadSalesAccount();
    }

    private void initEvent() {
        // The empty view stays hidden until showData decides from the first response.
        emptyView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap below every row.
                outRect.bottom = SizeUtils.dp2px(10.0F);
            }
        });

        //点击返回按钮
        backButton.setOnClickListener(this::onBackClick);
        //下拉刷新 & 加载更多
        refreshLayout.setOnRefreshListener(this::onRefresh);
        //点击打开单据
        adapter.setOnItemClickListener(entity -> onVoucherClick(entity));
    }

    /**
     * VchCode is parsed as an int, so a non-numeric code throws NumberFormatException. The Unit
     * return type with null fits the Kotlin-style item click callback.
     */
    private Unit openVoucher(SalesAccountEntity entity) {
        startFragment(entity.VchType, Integer.parseInt(entity.VchCode), true, false);
        return null;
    }

    /**
     * 点击返回按钮
     *
     * @param view 视图
     */
    private void onBackClick(View view) {
        requireActivity().finish();
    }

    /**
     * 刷新 or 加载更多
     *
     * @param direction 刷新方向
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull restarts at page 0, and a bottom pull, allowed only while HasNext, asks for
        // the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadSalesAccount();
    }

    @Override
    public void showData(GetSalesAccountRv rv) {
        adapter.setShowPrice(rv.PriceCheckAuth);

        if (rv.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Clearing only on page 0 makes refreshes replace the rows and further pages append them.
        if (presenter.page == 0) {
            adapter.clear();
        }
        adapter.add(rv.ListData);
        // The empty view shows only when the adapter ends up with no rows and this response
        // brought none.
        if (adapter.getItemCount() == 0 && rv.ListData.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void hideLoading() {
        // Posted so the refresh indicator changes on the UI thread after pending work.
        refreshLayout.post(() -> stopRefreshing());
    }

    @Override
    public void showLoading() {
        refreshLayout.post(() -> startRefreshing());
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Entry point for the adapter's item click; delegates to openVoucher.
     */
    public Unit onVoucherClick(SalesAccountEntity entity) {
        openVoucher(entity);
        return null;
    }
}
