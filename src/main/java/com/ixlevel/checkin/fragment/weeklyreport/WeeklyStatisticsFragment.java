/*
 * Hosts the weekly statistics as three tabbed child fragments (the statistics detail, the
 * not-submitted list and the submitted list) in a ViewPager driven by a PagerSlidingTabStrip. Week
 * changes and hidden-state changes are forwarded only to the page the pager currently shows. The
 * other pages are not notified of them.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.dailyreport.DailyReportPagerAdapter;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;

import java.util.ArrayList;

public class WeeklyStatisticsFragment extends WeeklyReportBaseFragment {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private DailyReportPagerAdapter pagerAdapter;

	public WeeklyStatisticsFragment() {
		ApiClient.getInstance();
	}

	private void initPages() {
		Employee employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
		tabStrip = (PagerSlidingTabStrip) findView(R.id.weekly_statistics_tabs);
		viewPager = (ViewPager) findView(R.id.weekly_statistics_viewpager);
		// The order of additions fixes the tab order: index 0 is detail, 1 is not sent and 2 is
		// sent, and the forwarding methods below look pages up by this index.
		ArrayList<Fragment> pages = new ArrayList<>();
		// "详情"视图,里面包含了统计信息
		WeeklyStatisticBaseFragment detailFragment = new WeeklyStatisticDetailFragment();
		detailFragment.setTitle(getActivity().getString(R.string.daily_statistic));
		// "未发"视图
		WeeklyStatisticBaseFragment notSentReportList = new WeeklyAbsentEmployeeFragment();
		notSentReportList.setTitle(getActivity().getString(R.string.weekly_not_commit_employee));
		// "已发"视图
		WeeklyStatisticBaseFragment sentDailyList = new WeeklyAllEmployeeFragment();
		sentDailyList.setTitle(getActivity().getString(R.string.weekly_commit_work));
		// 添加"详情"视图
		pages.add(detailFragment);
		// 添加 "未发"视图
		pages.add(notSentReportList);
		// 添加 "已发"视图
		pages.add(sentDailyList);

		// Uses the child fragment manager so the pages are nested inside this fragment.
		pagerAdapter = new DailyReportPagerAdapter(
				getChildFragmentManager(),
				pages);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
	}

	@Override
	public void onWeekChanged(int week, int year) {
		// Looks up the selected page by the pager's current index; the cast holds because all
		// three pages added in initPages extend WeeklyStatisticBaseFragment.
		WeeklyStatisticBaseFragment currentPage = (WeeklyStatisticBaseFragment)pagerAdapter.getItem(viewPager.getCurrentItem());
		currentPage.onWeekChanged(week, year);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_statistics_page,
				null);
		setRootView(contentView);
		initPages();
		return contentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Passes visibility changes to the selected page, so for example the detail page reloads
		// its statistics when this fragment is shown again.
		Fragment currentPage = pagerAdapter
				.getItem(viewPager.getCurrentItem());
		currentPage.onHiddenChanged(hidden);
	}
}
