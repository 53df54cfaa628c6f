/*
 * Shows one kind of sales ranking as a paged list, with a bar chart of the top ten rows, for the
 * kind passed in the "Type" argument ("p", "b" or "e"). Every user action writes page,
 * rankingType, beginDate or endDate straight into SalesRankingPresenter fields and then calls
 * loadSalesRanking. The presenter answers through showRanking, showLoading and hideLoading. Page 0
 * replaces the list and redraws the chart, while later pages only append rows. Tapping a row opens
 * HHSalesRankDetailFragment with the current date range and that row's id.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.SalesRankingAdapter;
import com.ixlevel.checkin.callback2.SalesRankingView;
import com.ixlevel.checkin.entity.hh.SalesRankingEntity;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.presenter.handheld.SalesRankingPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.vo.in.GetSalesRankingRv;
import com.ixlevel.checkin.adapter.report.StringListAdapter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;

public class HHSalesRankChildFragment extends BasestFragment implements SalesRankingView, View.OnClickListener {
    /**
     * Holds at most the first ten rows of the latest page-0 response and feeds only updateChart;
     * the adapter keeps the full list, including appended pages.
     */
    private ArrayList<SalesRankingEntity> rankings = new ArrayList<>();

    private TextView beginDateText;
    private TextView endDateText;
    private RelativeLayout rangeLayout;
    private BridgeWebView webView;
    private RelativeLayout emptyView;
    private ListView listView;
    private SwipyRefreshLayout refreshLayout;
    private SwitchMultiButton switchButton;
    private TextView rangeText;
    private TextView totalAmountText;
    private TextView salesNumText;

    private View headerView;
    private View headerShadow;

    private SalesRankingAdapter adapter;

    private SalesRankingPresenter presenter;

    private CustomizeDatePickerDialog beginDatePicker;
    private CustomizeDatePickerDialog endDatePicker;

    private PopupWindow rangePopup;
    private TextView amountLabel;
    private TextView quantityLabel;

    /**
     * Largest height in pixels the header shadow may grow to, set from 3dp in initData.
     */
    private int headerOffset;

    /**
     * Ranking kind from the "Type" argument; it picks the chart title and which id is passed to
     * the detail screen.
     */
    private String type;

    private FrameLayout.LayoutParams shadowParams;

    /**
     * Whether ChartBar.html is already loaded into webView. bindViews resets it, so a recreated
     * view loads the page again.
     */
    private boolean chartLoaded;

    /**
     * The kind is stored under "Type", which initData reads back and hands to the presenter.
     */
    public static HHSalesRankChildFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("Type", type);
        HHSalesRankChildFragment fragment = new HHSalesRankChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_sales_ranking, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData sets the adapter on the listView found here, and the listeners
        // added in initEvent use the presenter and adapter created in initData.
        bindViews(view);
        initData();
        initEvent();
    }

    private void bindViews(View view) {
        // The header is added before initData calls setAdapter and takes list position 0, so
        // adapter rows sit one position lower; the item click handler allows for this.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_sales_ranking, null, false);
        listView = view.findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        webView = view.findViewById(R.id.webview);
        chartLoaded = false;
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        emptyView = view.findViewById(R.id.layout_empty_chart);

        refreshLayout = view.findViewById(R.id.refresh_layout);

        switchButton = headerView.findViewById(R.id.switch_button);
        // Tab index 0 is amount and 1 is quantity; onSwitch maps them to presenter.rankingType 0
        // and 1.
        switchButton.setText(Arrays.asList("金额", "销量"));

        beginDateText = view.findViewById(R.id.txt_begin_date);
        // Both labels start at today but are display only. The dates sent with a request are
        // presenter.beginDate and endDate, which the popup and date pickers update together with
        // these labels.
        String today = DateUtils.getToday();
        beginDateText.setText(today);

        rangeLayout = view.findViewById(R.id.layout_sales_range);
        endDateText = view.findViewById(R.id.txt_end_date);
        endDateText.setText(today);

        rangeText = view.findViewById(R.id.txt_range);

        headerShadow = view.findViewById(R.id.header_shadow);

        totalAmountText = headerView.findViewById(R.id.txt_total_amount);
        salesNumText = headerView.findViewById(R.id.txt_sales_num);

        amountLabel = headerView.findViewById(R.id.label_amount);
        quantityLabel = headerView.findViewById(R.id.label_quantity);
    }

    private void initData() {
        // Converts 3dp to pixels once; onScroll caps the shadow height at this value.
        headerOffset = DensityUtils.dip2px(getActivity(), 3.0F);
        // Assumes the fragment was built through newInstance, so the arguments and "Type" are
        // present.
        type = getArguments().getString("Type");
        adapter = new SalesRankingAdapter();
        listView.setAdapter(adapter);

        presenter = new SalesRankingPresenter(this, type);
        // The first load uses whatever page, ranking type and dates the presenter starts with.
        presenter.loadSalesRanking();
    }

    private void initEvent() {
        beginDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        rangeLayout.setOnClickListener(this);

        // 刷新或加载更多
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the top resets to page 0, so showRanking replaces the list and
                // chart. Pulling from the bottom, which showRanking allows only when HasNext is
                // set, asks for the next page, and its rows are appended.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;
                } else {
                    presenter.page++;
                }
                presenter.loadSalesRanking();
            }
        });

        switchButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                if (position == 0) {
                    presenter.rankingType = 0;
                } else {
                    presenter.rankingType = 1;
                }
                // Changing the measure restarts at page 0, so both the list and the chart are
                // rebuilt for amount or quantity.
                presenter.page = 0;
                presenter.loadSalesRanking();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = view.getChildAt(0);
                if (c == null) return;
                // Offset is how far the first visible child has scrolled above the list top,
                // capped at headerOffset. For example, with a 9px cap, a top of -4 gives a 4px
                // shadow, a top of -20 gives 9px and a top of 0 hides it.
                int offset = -view.getChildAt(0).getTop();
                offset = Math.min(headerOffset, offset);
                shadowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offset);
                headerShadow.setLayoutParams(shadowParams);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored; subtracting one turns the list position
                // into the adapter index.
                if (position > 0) {
                    SalesRankingEntity ranking = (SalesRankingEntity) adapter.getItem(position - 1);
                    Bundle b = new Bundle();
                    b.putString("BeginDate", presenter.beginDate);
                    b.putString("EndDate", presenter.endDate);

                    // Maps the kind to the detail's integer Type: 0 product, 1 customer (its name
                    // is also sent for the title), 2 staff. For any other kind, no "Type" or id is
                    // put.
                    if ("p".equals(type)) {
                        b.putInt("Type", 0);
                        b.putString("PTypeID", ranking.PTypeID);
                    } else if ("b".equals(type)) {
                        b.putInt("Type", 1);
                        b.putString("BTypeID", ranking.BTypeID);
                        b.putString("BTypeName", ranking.Name);
                    } else if ("e".equals(type)) {
                        b.putInt("Type", 2);
                        b.putString("ETypeID", ranking.ETypeID);
                    }
                    startFragment(b, HHSalesRankDetailFragment.class);
                }
            }
        });
    }

    @Override
    public void showRanking(GetSalesRankingRv rv) {
        // The permission values come with every response, so the adapter's column visibility is
        // refreshed on each page.
        adapter.setColumnFlags(rv.PriceCheckAuth, rv.CostAuth);

        // Loading more from the bottom is allowed only while the server reports further pages.
        if (rv.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Only page 0 rebuilds the chart, from the first ten rows. For example, 25 rows give 10
        // bars and 6 rows give 6 bars. Later pages change the list only.
        if (presenter.page == 0) {
            adapter.setRankings(rv.ListData);
            rankings.clear();
            if (rv.ListData.size() < 10) {
                rankings.addAll(rv.ListData);
            } else {
                for (int i = 0; i < 10; i++) {
                    rankings.add(rv.ListData.get(i));
                }
            }
            updateChart();
        } else {
            adapter.addRankings(rv.ListData);
        }

        // The total is shown, rounded to the "DitTotal" decimal count stored in MMKV, only when
        // PriceCheckAuth is 1; otherwise it is masked. The sales quantity is always shown.
        if (rv.PriceCheckAuth == 1) {
            totalAmountText.setText(NumberFormatUtils.formatDecimal(rv.SalesTotal, MmkvUtils.getInt("DitTotal")));
        } else {
            totalAmountText.setText("***");
        }
        salesNumText.setText(GoodsFormatUtils.formatDecimal4(rv.SalesNum));
    }

    @Override
    public void hideLoading() {
        // Posting to the layout queues the change on the UI thread, so it takes effect after
        // pending work instead of at once.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Builds ReportGraphicsData from rankings: names on the x axis, amount or quantity values
     * according to rankingType, and the mean as a mark line. The data is serialised with Gson and
     * sent through the bridge to ChartBar.html.
     */
    private void updateChart() {
        ReportGraphicsData graphicsData = new ReportGraphicsData();
        int length = rankings.size();
        String[] xAxisData = new String[length];
        double[] seriesData = new double[length];
        double average = 0;
        double total = 0;
        for (int i = 0; i < length; i++) {
            xAxisData[i] = rankings.get(i).Name;
            if (presenter.rankingType == 0) {
                // Bars use amounts formatted to "DitTotal" digits and parsed back, while the
                // running total adds the raw Tax_Total.
                seriesData[i] = Double.parseDouble(NumberFormatUtils.formatDecimal(rankings.get(i).Tax_Total, MmkvUtils.getInt("DitTotal")));
                total += rankings.get(i).Tax_Total;
            } else {
                // With quantities 3, 5 and 10, total is 18, so the mark line is average 18 / 3 =
                // 6.0 after round2.
                seriesData[i] = GoodsFormatUtils.round4(rankings.get(i).QTY);
                total += rankings.get(i).QTY;
            }
        }
        // Guards against dividing by zero when there are no rows, which leaves the average at 0.
        if (length != 0) {
            average = total / length;
        }

        graphicsData.setxAxisData(xAxisData);
        graphicsData.setSeriesData(seriesData);
        graphicsData.setMarkLineyAxis(GoodsFormatUtils.round2(average));
        String txt = "";
        if ("p".equals(type)) {
            txt = "商品";
        } else if ("b".equals(type)) {
            txt = "客户";
        } else if ("e".equals(type)) {
            txt = "职员";
        }
        graphicsData.setText(txt + "销售前10排行");
        if (presenter.rankingType == 0) {
            graphicsData.setSeriesName("金额");
        } else {
            graphicsData.setSeriesName("数量");
        }
        // Chart animation is turned on only from API 21 (Lollipop) upward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            graphicsData.setShowAnimation(false);
        } else {
            graphicsData.setShowAnimation(true);
        }
        String data = new Gson().toJson(graphicsData);
        // With no rows, the empty placeholder replaces the web view and no data is sent.
        if (ListUtils.isEmpty(rankings)) {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The chart page is loaded only once per web view; later updates just send new data to
            // the same page.
            if (!chartLoaded) {
                webView.loadUrl("file:///android_asset/ChartBar.html");
                chartLoaded = !chartLoaded;
            }
            webView.send(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sales_range:

                // The popup and its list are built on first use and then reused, so its item
                // listener is attached only once.
                if (rangePopup == null) {
                    View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_sales_ranking_time, null);
                    ListView listView = popupView.findViewById(R.id.list_time_range);
                    String[] titles = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
                    listView.setAdapter(new StringListAdapter(Arrays.asList(titles), getActivity()));
                    // 120dp wide and wrapping its content; the final true makes the popup
                    // focusable, and the transparent background drawable is set with it.
                    rangePopup = new PopupWindow(popupView, DensityUtils.dip2px(getActivity(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    rangePopup.setBackgroundDrawable(new ColorDrawable(0));
                    rangePopup.setOutsideTouchable(false);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            rangeText.setText(titles[position]);
                            // getPeriodRangeToToday returns the begin date at index 0 and the end
                            // date at index 1. Both go to the labels and the presenter, and the
                            // period name prefixes the two header captions.
                            String[] arr = DateUtils.getPeriodRangeToToday(titles[position]);
                            beginDateText.setText(arr[0]);
                            endDateText.setText(arr[1]);
                            amountLabel.setText(titles[position] + "订单金额(元)");
                            quantityLabel.setText(titles[position] + "销量");
                            presenter.beginDate = arr[0];
                            presenter.endDate = arr[1];
                            // Resets to page 0 before dismissing and reloading, so the new range
                            // replaces the list instead of adding to it.
                            presenter.page = 0;
                            rangePopup.dismiss();
                            presenter.loadSalesRanking();
                        }
                    });
                }
                PopupWindowCompat.showAsDropDown(rangePopup, rangeLayout, 0, 0, Gravity.RIGHT);
                break;
            case R.id.txt_begin_date:
                // Each picker is created once. On later opens, updateTime syncs it to
                // presenter.beginDate, which the period popup may have changed in the meantime.
                if (beginDatePicker == null) {
                    beginDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.beginDate);
                    beginDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            beginDateText.setText(date);
                            // Picking a single date switches the range caption to custom and
                            // removes the period prefix from the header captions; the other bound
                            // is kept.
                            rangeText.setText("自定义时间");
                            amountLabel.setText("订单金额(元)");
                            quantityLabel.setText("销量");
                            presenter.page = 0;
                            presenter.beginDate = date;
                            presenter.loadSalesRanking();
                        }
                    });
                } else {
                    beginDatePicker.updateTime(presenter.beginDate);
                }
                beginDatePicker.show();
                break;
            case R.id.txt_end_date:
                if (endDatePicker == null) {
                    endDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.endDate);
                    endDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            endDateText.setText(date);
                            rangeText.setText("自定义时间");
                            amountLabel.setText("订单金额(元)");
                            quantityLabel.setText("销量");
                            presenter.endDate = date;
                            presenter.page = 0;
                            presenter.loadSalesRanking();
                        }
                    });
                } else {
                    endDatePicker.updateTime(presenter.endDate);
                }
                endDatePicker.show();
                break;
        }
    }
}
