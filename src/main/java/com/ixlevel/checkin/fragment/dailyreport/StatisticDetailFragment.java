/*
 * Shows daily-report submission statistics for the date on the host activity's date button: total,
 * sent and absent counts, sent and absent percentages, and a pie chart. Results are cached through
 * StatisticManager under that date text, and updateStatisticViews renders only from the cache, so
 * each server response is saved first and then read back. onStart shows any cached figures and
 * then requests fresh ones. Becoming visible or refreshData sends a request only when nothing is
 * cached for the date, while a pull-down always sends one.
 */
package com.ixlevel.checkin.fragment.dailyreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.manager.StatisticManager;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Statistic;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.PieView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.in.GetDailyReportStatisticsIn;
import com.ixlevel.checkin.vo.out.GetDailyReportStatisticsRv;

import java.util.ArrayList;

public class StatisticDetailFragment extends StatisticBaseFragment {
    private Employee employee;
    /**
     * Cache of Statistic objects keyed by date text; created in initViews.
     */
    private StatisticManager statisticStore;
    private ApiClient apiClient = ApiClient.getInstance();
    private TextView wholeCountText;
    private TextView sentCountText;
    private TextView absentCountText;
    private Button dateButton;
    private PullToRefreshView pullToRefreshView;
    private TextView sentRateText;
    private TextView absentRateText;
    private TextView sentCountDisplay;
    private PieView pieView;
    /**
     * A pull-down always reloads, even when the cache already holds the date.
     */
    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            loadStatistics();
        }
    };

    /**
     * Renders the cached statistic for the current button date and returns true; with nothing
     * cached it shows placeholder text, hides the pie chart and returns false, which callers use
     * to decide whether to fetch.
     */
    private boolean updateStatisticViews() {
        String date = dateButton.getText().toString();
        Statistic statistic = statisticStore.getStatistic(date);
        if (statistic != null) {
            wholeCountText.setText(String.valueOf(statistic.getWholeCount()));
            sentCountText.setText(String.valueOf(statistic.getSentCount()));
            absentCountText.setText(String.valueOf(statistic.getAbsentCount()));
            sentCountDisplay.setText("" + statistic.getSentCount());
            pieView.setVisibility(View.VISIBLE);
            // The counts are copied into doubles so the division is not integer division; with 3
            // sent out of 4 the rate is 3.0 / 4 * 100 = 75 before NumberUtils.round. A total of 0
            // shows 0% instead of dividing by zero.
            double sentRate = statistic.getSentCount();
            double absentRate = statistic.getAbsentCount();
            sentRateText.setText((statistic.getWholeCount() == 0 ? 0 : NumberUtils.round(sentRate
                    / statistic.getWholeCount() * 100))
                    + "%");
            absentRateText.setText((statistic.getWholeCount() == 0 ? 0 : NumberUtils.round(absentRate
                    / statistic.getWholeCount() * 100))
                    + "%");
            pieView.setData(statistic.getAbsentCount(), statistic.getSentCount());
        } else {
			wholeCountText.setText(R.string.none);
			sentCountText.setText(R.string.none);
			absentCountText.setText(R.string.none);
			pieView.setVisibility(View.GONE);
			return false;
		}
        return true;
    }

    /**
     * Requests the statistics for the date on the button; onFinish ends the pull-down header's
     * refresh state.
     */
    private void loadStatistics() {
        GetDailyReportStatisticsIn in = new GetDailyReportStatisticsIn();
        in.Date = dateButton.getText().toString();
        in.EmployeeID = employee.getID();
        in.MenuID = 99;
        apiClient.postAttendance("GetDailyReportStatistics", in,
                new ResponseCallback<GetDailyReportStatisticsRv>(GetDailyReportStatisticsRv.class) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        pullToRefreshView.onHeaderRefreshComplete();
                    }

                    @Override
                    public void onSuccess(GetDailyReportStatisticsRv rv) {
                        // A null response shows a failure toast; a result other than "ok" leaves
                        // the views as they were and shows no toast.
                        if (rv != null) {
                            if ("ok".equals(rv.getResult())) {
                                Statistic statistic = new Statistic();
                                statistic.setWholeCount(rv.WholeCount);
                                statistic.setSentCount(rv.SentCount);
                                statistic.setAbsentCount(rv.AbsentCount);
                                statistic.setAbsentEmployees((ArrayList) rv.AbsentEmployees);
                                statistic.setAllEmployees((ArrayList) rv.AllEmployees);
                                // Saved before rendering, because updateStatisticViews reads only
                                // from the cache.
                                saveStatistic(statistic);
                                updateStatisticViews();
                            }
                        } else {
                            ToastUtils.showRes(R.string.getStatisticFailed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        ToastUtils.showRes(R.string.getStatisticFailed);
                    }

                });
    }

    private void initViews() {
        pullToRefreshView = (PullToRefreshView) findView(R.id.pullToRefreshView);
        pullToRefreshView.setPullDownEnable(true);
        pullToRefreshView.setOnHeaderRefreshListener(headerRefreshListener);

        sentRateText = (TextView) findView(R.id.btnSentRate);
        absentRateText = (TextView) findView(R.id.btnAbsentRate);
        sentCountDisplay = (TextView) findView(R.id.displayTextView);
        wholeCountText = (TextView) findView(R.id.wholeCountText);
        sentCountText = (TextView) findView(R.id.sentCountText);
        absentCountText = (TextView) findView(R.id.absentCountText);
        pieView = (PieView) findView(R.id.pieView);
        // The date button belongs to the host activity's layout.
        dateButton = (Button) getActivity().findViewById(R.id.daily_report_date_button);

        statisticStore = new StatisticManager(getActivity());
    }

    /**
     * Shows cached figures immediately, then refreshes from the server; it needs the views and
     * store from initViews.
     */
    private void initData() {
        employee = PreferenceUtils.getObject("EmployeeInfo",
                Employee.class);
        updateStatisticViews();
        loadStatistics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dailyreport_statistic_detail, null);
        setRootView(view);
        initViews();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches only when the fragment is shown again and nothing is cached for the date.
        if (!hidden && !updateStatisticViews()) {
            loadStatistics();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen re-reads the employee and reloads the
        // statistics.
        initData();
    }

    @Override
    public void refreshData(String date) {
        // The date argument is not used: the date comes from the button text, and a request is
        // sent only when nothing is cached for it.
        if (!updateStatisticViews()) {
            loadStatistics();
        }
    }

    private void saveStatistic(Statistic statistic) {
        // Stores the statistic under the button's current text, the same key that
        // updateStatisticViews reads.
        statisticStore.saveStatistic(statistic, dateButton.getText().toString());
    }
}
