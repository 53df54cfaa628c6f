/*
 * Shows report totals for the month in the activity's date button: total, sent and absent counts,
 * sent and absent percentages and a pie chart. loadStatistics parses the month, posts
 * GetMonthlyReportStatistics, and on an "ok" result wraps the response in a Statistic kept in the
 * statistic field. updateStatistic then draws from that field, or hides the content and shows
 * placeholders while it is null. Loads run at creation, when the fragment is shown again, on a
 * pull-down and on refreshData, and each finished request closes the pull header.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.manager.StatisticManager;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Statistic;
import com.ixlevel.checkin.fragment.dailyreport.StatisticBaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.PieView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.GetMonthlyReportStatisticsIn;
import com.ixlevel.checkin.vo.in.GetMonthlyReportStatisticsRv;

/**
 * 员工月报统计
 */
public class MonthlyStatisticDetailFragment extends StatisticBaseFragment {

    private RelativeLayout contentLayout;
    private TextView totalCountView;
    private TextView sentCountView;
    private TextView absentCountView;

    private PullToRefreshView refreshView;
    private TextView sentTotalView;
    private TextView absentRateView;
    private TextView sentRateView;

    private Button dateButton;
    private PieView pieView;

    private ApiClient apiClient = ApiClient.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.monthly_main_detail, null);

        setRootView(layout);

        initViews();

        // Draws the current state first, then requests fresh data.
        initData();
        return layout;
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findView(R.id.pull_refresh_view);
        // Enables the pull-down gesture, whose listener reloads the statistics.
        refreshView.setPullDownEnable(true);
        refreshView.setOnHeaderRefreshListener(headerRefreshListener);

        sentRateView = (TextView) findView(R.id.sent_rate);
        absentRateView = (TextView) findView(R.id.absent_rate);

        sentTotalView = (TextView) findView(R.id.sent_total);
        totalCountView = (TextView) findView(R.id.total_count);
        sentCountView = (TextView) findView(R.id.sent_count);
        absentCountView = (TextView) findView(R.id.absent_count);

        contentLayout = (RelativeLayout) findView(R.id.content);

        pieView = (PieView) findView(R.id.pie_view);
        // Looked up across the whole activity, not this fragment's root, by the id the hosting
        // month picker uses.
        dateButton = (Button) getActivity().findViewById(R.id.selectTime_btn);

        new StatisticManager(getActivity());

    }

    private void initData() {
        Employee user = PreferenceUtils.getObject("EmployeeInfo", Employee.class);

        // On first creation statistic is null, so this shows placeholders; if the view is rebuilt
        // while the field still holds an earlier result, that result is drawn at once.
        updateStatistic();
        loadStatistics();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when a transaction hides or shows this fragment; showing it again reloads the
        // month.
        if (!hidden) {
            loadStatistics();
        }
    }


    /**
     * The last successful result; null until the first "ok" response, and after that only
     * replaced, never cleared.
     */
    Statistic statistic;

    /**
     * Returns true when data was drawn and false when placeholders were shown.
     */
    private boolean updateStatistic() {
        //获取日期文本
        String day = dateButton.getText().toString();
        if (statistic != null) {
            contentLayout.setVisibility(View.VISIBLE);

            totalCountView.setText(String.valueOf(statistic.getWholeCount()));
            sentCountView.setText(String.valueOf(statistic.getSentCount()));
            absentCountView.setText(String.valueOf(statistic.getAbsentCount()));

            sentTotalView.setText("" + statistic.getSentCount());

            pieView.setVisibility(View.VISIBLE);

            double abs = statistic.getAbsentCount();
            double sent = statistic.getSentCount();

            // Rates use double division: a total of 20 with 15 sent and 5 absent gives 75 and 25
            // before formatting. A total of 0 gives NaN or Infinity rather than an exception.
            sentRateView.setText(NumberUtils.formatDecimal(sent / statistic.getWholeCount() * 100) + "%");
            absentRateView.setText(NumberUtils.formatDecimal(abs / statistic.getWholeCount() * 100) + "%");

            // The pie takes the absent count first and the sent count second.
            pieView.setData(statistic.getAbsentCount(), statistic.getSentCount());

            return true;
        } else {
            // Placeholders replace the counts; the rate views keep their earlier text.
            contentLayout.setVisibility(View.GONE);

            totalCountView.setText(R.string.default_empty_data);
            sentCountView.setText(R.string.default_empty_data);
            absentCountView.setText(R.string.default_empty_data);

            pieView.setVisibility(View.GONE);
            return false;
        }
    }

    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            loadStatistics();
        }
    };

    @Override
    public void refreshData(String date) {
        loadStatistics();
    }

    /**
     * 加载统计数据
     */
    private void loadStatistics() {
        // Parsed as in MonthlyAllEmployeeFragment: a seven-character text takes characters 5 and 6
        // as the month, and any other length takes everything from index 5. On a parse error month
        // and year stay at what was parsed, 0 otherwise, and the request is still sent.
        String day = dateButton.getText().toString().trim();

        //从 yyyy-M 或 yyyy-MM 格式的日期中依次截取出月、年
        int month = 0, year = 0;
        try {
            if (day.length() == 7) {
                month = Integer.parseInt(day.substring(5, 7));
            } else
                month = Integer.parseInt(day.substring(5));
            year = Integer.parseInt(day.substring(0, 4));
        } catch (Exception ex) {

        }

        GetMonthlyReportStatisticsIn in = new GetMonthlyReportStatisticsIn();
        in.setYear(year);
        in.setMonth(month);
        in.MenuID = 144;
        apiClient.postAttendance("GetMonthlyReportStatistics", in, new ResponseCallback<GetMonthlyReportStatisticsRv>(GetMonthlyReportStatisticsRv.class) {
            @Override
            public void onSuccess(GetMonthlyReportStatisticsRv rv) {
                if (rv != null) {
                    if ("ok".equals(rv.getResult())) {
                        // The stored result is replaced before drawing, because updateStatistic
                        // reads only the field.
                        setStatistic(rv);
                        updateStatistic();
                    } else {
                        ToastUtils.show(rv.getResult());
                    }
                } else {
                    ToastUtils.show(R.string.error_service_connect);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network failure shows the same connection error as a null response.
                ToastUtils.show(R.string.error_service_connect);
            }

            @Override
            public void onFinish() {
                // Closes the pull header whether the request succeeded or failed.
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    private void setStatistic(GetMonthlyReportStatisticsRv rv) {
        statistic = new Statistic(rv);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
