/*
 * Lists cash and bank accounts with a pie chart of each account's share, and lets the user drill
 * into sub-accounts or open a detail screen. CashBankPresenter fetches pages and calls back into
 * showData, which clears the adapter on page 0, appends the rows, turns them into chart data and
 * pushes it as JSON to an EChartsData function in a page the WebView loads from app assets. The
 * presenter also keeps the current group level: tapping an account with children calls enterGroup
 * and hides the legend, while tapping the progress layout calls goBack and shows the legend only
 * at the root. onViewCreated must run initViews, initData and initEvent in that order, since each
 * uses fields the previous one fills.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.HHBankAdapter2;
import com.ixlevel.checkin.entity.hh.CashBankEntity;
import com.ixlevel.checkin.entity.hh.HHBankChartData;
import com.ixlevel.checkin.entity.hh.HHBankSeriesData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.callback2.CashBankView;
import com.ixlevel.checkin.net.ReportingJsonCodec;
import com.ixlevel.checkin.presenter.handheld.CashBankPresenter;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.X5WebView;
import com.ixlevel.checkin.vo.in.GetCashBankRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * 报表/现金银行
 */
public class HHBankFragment extends BasestFragment implements CashBankView<GetCashBankRv> {

    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout titleBar;
    private LinearLayout backLayout;
    private LinearLayout progressLayout;
    private ImageView emptyImage;
    private X5WebView chartWebView;

    private HHBankAdapter2 adapter;
    /**
     * Copied into each chart that buildChartData builds, so a change only shows with the next data
     * that arrives; it starts true for the root level.
     */
    private boolean showLegend = true;

    /**
     * Created in initData and detached in onDestroyView; its page field is shared with this
     * fragment, which resets or advances it before each load and reads it in showData.
     */
    private CashBankPresenter presenter;

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.hh_report_bar);
        backLayout = (LinearLayout) rootView.findViewById(R.id.back);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progresslayout);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_pic);
        chartWebView = (X5WebView) rootView.findViewById(R.id.web_view);
    }

    /**
     * Stores showBack in the arguments; initEvent reads it to show or hide the title bar, and
     * returns before wiring the list if there are no arguments, so screens should be created
     * through this method.
     */
    public static HHBankFragment newInstance(boolean showBack) {
        HHBankFragment fragment = new HHBankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_bank_list2, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        adapter = new HHBankAdapter2();
        presenter = new CashBankPresenter(this);
        // The first page is requested before initEvent attaches the adapter to the RecyclerView;
        // rows still go into the adapter object created just above.
        presenter.loadCashBanks();
    }

    private void initEvent() {
        Bundle bundle = getArguments();
        // Without arguments nothing below runs: no adapter, layout manager, click or refresh
        // listeners, and no chart page.
        if (bundle == null) {
            return;
        }

        boolean showBack = bundle.getBoolean("showBack");
        if (showBack) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // Both start hidden; showData later toggles the empty image, and startRefresh and
        // stopRefresh toggle the progress layout.
        progressLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        backLayout.setOnClickListener(this::onBackClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A view with no adapter position, such as one being removed, gets no offset.
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // no divider below the last item
                int itemCount = state.getItemCount();
                if (itemCount > 0 && position == itemCount - 1) {
                    return;
                }

                // Every other item gets a 1dp gap below it; with 5 items, positions 0 to 3 get the
                // gap and position 4 gets none.
                outRect.bottom = SizeUtils.dp2px(1.0F);
            }
        });

        // Item clicks go to a BankEntityCallback wrapping this fragment; onBankEntityClick at the
        // end of the class is the public route into onBankItemClick.
        adapter.setOnClickItem(new BankEntityCallback(this));
        // The progress layout also serves as the way up one level: clicking it runs onLegendClick.
        progressLayout.setOnClickListener(this::onLegendClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // The chart page is started loading here, and it must define EChartsData before showData
        // evaluates its script.
        chartWebView.loadUrl("file:///android_asset/ChartSectorLegentPie.html");
    }

    /**
     * A positive ASonNum sends the presenter into that group and turns the legend off for the next
     * chart. Zero or less opens HHBankDetailFragment with the account's ATypeID under the key
     * AtypeID. Returns null as the Unit value the callback expects.
     */
    private Unit onBankItemClick(CashBankEntity entity) {
        if(entity.ASonNum > 0){
            // 有下级 查看下级银行
            presenter.enterGroup(entity.ATypeID);
            // 关闭图例
            showLegend = false;
        }else{
            // 查看获取银行明细
            Bundle bundle = new Bundle();
            bundle.putString("AtypeID", entity.ATypeID);
            startFragment(bundle, HHBankDetailFragment.class);
        }

        return null;
    }

    private void onLegendClick(View view){
        // 点击查看上级
        presenter.goBack();
        // The legend state follows the presenter's level after goBack, so it is shown again only
        // once the view is back at the root.
        showLegend = presenter.isAtRoot();
    }

    /**
     * Pulling from the top restarts at page 0. Pulling from the bottom asks for the next page;
     * showData enables that only while HasNext is true. Both then reload through the presenter.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // 下拉刷新
            presenter.page = 0;
        } else {
            // 上拉加载更多
            presenter.page++;
        }
        presenter.loadCashBanks();
    }

    /**
     * Percentages are taken against the sum of absolute totals, so negative balances still count
     * toward the whole. Example: totals 300 and -100 give a sum of 400; the first becomes
     * 300/400*100 = 75, and the second becomes -100/400*100 = -25, stored as 25 after Math.abs;
     * both are formatted with scale 2. If every total is zero, each value is the string "0", which
     * avoids dividing by zero.
     */
    private HHBankChartData buildChartData(List<CashBankEntity> dataList) {
        HHBankChartData chartData = new HHBankChartData();
        chartData.seriesData = new ArrayList<>();
        // 饼图颜色主题
        chartData.color = Arrays.asList(new String[]{"#4A87EC", "#F3743C", "#3E7BF8", "#F7B651"});

        chartData.text = "现金银行占比";
        chartData.showLegend = showLegend;

        // 求出每一项的比例
        double sum = 0;
        for (CashBankEntity cashBankEntity : dataList) {
            double allTotal =  cashBankEntity.AllTotal;
            sum += Math.abs(allTotal);
        }

        for (CashBankEntity entity : dataList) {
            HHBankSeriesData seriesData = new HHBankSeriesData();
            seriesData.name = entity.Name;

            if(sum != 0){
                double value = entity.AllTotal / sum * 100;
                seriesData.value = NumberFormatUtils.formatScale(Math.abs(value), 2);
            }else{
                seriesData.value = "0";
            }

            // Each slice carries the account id along with its name and share.
            seriesData.id = entity.ATypeID;
            chartData.seriesData.add(seriesData);
        }
        return chartData;
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils2.showShortToast(errorMessage);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void startRefresh() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showData(GetCashBankRv data) {
        // HasNext decides whether pull-up loading is allowed; once there is no next page, only
        // pull-down refresh remains.
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Page 0 replaces the list; later pages are appended after the existing rows.
        if (presenter.page == 0) {
            adapter.clear();
        }

        if (data.ListData != null) {
            adapter.add(data.ListData);
            if (!data.ListData.isEmpty()) {
                // The chart is built only from the page just received, not from all rows held by
                // the adapter.
                HHBankChartData chartData = buildChartData(data.ListData);
                String js = String.format("EChartsData(%s)",
                        ReportingJsonCodec.toJson(chartData));

                // 刷新饼图
                chartWebView.evaluateJavascript(js, (String value) -> {
                });
            }
        }

        // 数据为空时显示提示图片,隐藏echart
        if (data.ListData == null || data.ListData.isEmpty()) {
            // A missing or empty page shows the empty image and hides the chart. This includes a
            // later page with no rows, even though earlier rows stay in the adapter.
            emptyImage.setVisibility(View.VISIBLE);
            chartWebView.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            chartWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry used for item clicks; it delegates to onBankItemClick and returns its null
     * Unit.
     */
    public Unit onBankEntityClick(CashBankEntity entity) {
        return onBankItemClick(entity);
    }
}
