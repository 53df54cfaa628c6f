/*
 * Shows weekly report statistics for one week and year as counts, sent and absent percentages and
 * a pie chart. loadStatistics posts the week and year and wraps an "ok" response into a Statistic.
 * updateViews then renders that Statistic or, while it is null, hides the chart and shows
 * placeholder text. Loads run on creation, on pull-down, whenever the fragment is shown again and
 * when onWeekChanged supplies a new week, and each load ends by completing the pull-to-refresh
 * header.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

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
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.PieView;
import com.ixlevel.checkin.view.datepicker.DatePicker;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.ixlevel.checkin.vo.in.GetWeeklyReportStatisticsIn;
import com.ixlevel.checkin.vo.in.GetWeeklyReportStatisticsRv;

import java.util.Calendar;

/**
 * 查询统计类
 */
public class WeeklyStatisticDetailFragment extends WeeklyStatisticBaseFragment {

	private Button queryButton;
	// 请求相关的变量
	private ApiClient client = ApiClient.getInstance();
	/**
	 * Null until the first successful response; updateViews uses null to choose the placeholder
	 * state.
	 */
	Statistic statistic;
	private RelativeLayout contentLayout;
	private PullToRefreshView pullRefreshView;
	private PieView pieChart;
	private TextView sentTotalText;
	private TextView wholeCountText;
	private TextView sentCountText;
	private TextView absentCountText;
	private TextView sentRateText;
	private TextView absentRateText;
	/**
	 * Start at today's week and year from the date picker, and are replaced by onWeekChanged.
	 */
	private int week;
	private int year;
	
	/**
	 * 更新视图
	 */
	private boolean updateViews() {
		String type = queryButton.getText().toString();
		// 判断是否应该显示,统计情况视图，还是没有数据视图
		if (statistic != null) {
			contentLayout.setVisibility(View.VISIBLE);
			wholeCountText.setText(String.valueOf(statistic.getWholeCount()));
			sentCountText.setText(String.valueOf(statistic.getSentCount()));
			absentCountText.setText(String.valueOf(statistic.getAbsentCount()));
			sentTotalText.setText(statistic.getSentCount()
					+ "");

			pieChart.setVisibility(View.VISIBLE);
			// Counts are widened to double so the rates keep their fractions; for example, 3 sent
			// out of 8 gives 3 / 8 * 100 = 37.5 before NumberUtils formats it.
			double reported = statistic.SentCount;
			double unreported = statistic.AbsentCount;
			sentRateText
					.setText((NumberUtils
							.format(reported / statistic.getWholeCount() * 100)
							+ "%"));
			absentRateText.setText(NumberUtils.format(unreported
					/ statistic.getWholeCount() * 100)
					+ "%");
			// The pie chart receives the absent count first and the sent count second.
			pieChart.setData(statistic.AbsentCount, statistic.SentCount);
			return true;
		} else {
			// Without statistics the detail block and chart are hidden and each count shows the
			// same placeholder string.
			contentLayout.setVisibility(View.GONE);
			wholeCountText.setText(R.string.cannot_production);
			sentCountText.setText(R.string.cannot_production);
			absentCountText.setText(R.string.cannot_production);
			pieChart.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * 请求统计数据
	 */
	private void loadStatistics() {
		String queryType = queryButton.getText().toString().trim();

		GetWeeklyReportStatisticsIn statisticIn = new GetWeeklyReportStatisticsIn();
		statisticIn.setYear(year);
		statisticIn.setWeekOfYear(week);
		statisticIn.MenuID = 142;

		// 请求数据
		client.postAttendance(
				"GetWeeklyReportStatistics", statisticIn,
				new ResponseCallback<GetWeeklyReportStatisticsRv>(
						GetWeeklyReportStatisticsRv.class) {

					@Override
					public void onSuccess(GetWeeklyReportStatisticsRv returnData) {
						if (returnData != null) {
							// A result other than "ok" is shown to the user as its raw result
							// text.
							if ("ok".equals(returnData.getResult())) {
								parseStatistic(returnData);
								updateViews();
							} else {
								ToastUtils.show(returnData.getResult());
							}
						} else {
							ToastUtils.show(R.string.checkin_ononline_submit_failed);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ToastUtils.show(R.string.checkin_ononline_submit_failed);
					}

					@Override
					public void onFinish() {
						// Closes the pull-down header however the request ended, including loads
						// that were not started by a pull.
						pullRefreshView.onHeaderRefreshComplete();
					}
				}
		);
	}

	/**
	 * 头部刷新监听器
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			loadStatistics();
		}
	};

	/**
	 * 初始化视图
	 */
	private void initViews() {
		pullRefreshView = (PullToRefreshView) findView(R.id.pullrefresh_view);
		// Only pull-down is enabled, and each pull re-fetches the same week and year.
		pullRefreshView.setPullDownEnable(true);
		pullRefreshView
				.setOnHeaderRefreshListener(headerRefreshListener);

		sentRateText = (TextView) findView(R.id.sent_rate_value);
		absentRateText = (TextView) findView(R.id.absent_rate_value);
		sentTotalText = (TextView) findView(R.id.tv_report_count);
		wholeCountText = (TextView) findView(R.id.whole_count_value);
		sentCountText = (TextView) findView(R.id.sent_count_value);
		absentCountText = (TextView) findView(R.id.absent_count_value);
		contentLayout = (RelativeLayout) findView(R.id.layout_statistic_detail);
		pieChart = (PieView)findView(R.id.pieview_daily);
		
		// The query button lives in the host activity, so it is looked up there rather than in
		// this fragment's layout.
		queryButton = (Button) getActivity().findViewById(R.id.btn_query);
		
		new StatisticManager(getActivity());

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Employee employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);

		// 初始化日期
		DatePicker datePicker = new DatePicker(getActivity());
		Calendar calendar = Calendar.getInstance();
		datePicker.setDate(calendar);
		datePicker.getWeek();
		// Today's week is derived from the picker position, the same way as in the report list
		// fragment.
		week = datePicker.getPosition() + 2;
		year = calendar.get(Calendar.YEAR);
		
		
		// updateViews runs before the request so the placeholder state shows until data arrives.
		updateViews();
		loadStatistics();
	}

	@Override
	public void onWeekChanged(int week, int year) {
		// Stores the new week and reloads at once; unlike the report list fragment, nothing is
		// saved to preferences.
		this.week = week;
		this.year = year;
		loadStatistics();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_weekly_statistic_detail,
				null);
		setRootView(contentView);
		initViews();
		initData();
		return contentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the page becomes visible again, the statistics are re-fetched for the current
		// week and year.
		if (!hidden)
			loadStatistics();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void parseStatistic(GetWeeklyReportStatisticsRv returnData) {
		// Each successful response replaces the previous Statistic object entirely.
		statistic = new Statistic(returnData);
	}

}
