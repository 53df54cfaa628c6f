/*
 * Hosts the daily-report statistics screen: it inflates a layout with a tab strip and a ViewPager,
 * fills the pager with three statistic pages (detail, absent employees, all employees' daily
 * reports), and forwards hide/show changes and date refreshes to whichever page is currently
 * selected. initPager must run after setRootView, because it finds its views through findView on
 * that root view.
 */
package com.ixlevel.checkin.fragment.dailyreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * 分析统计Fragment
 */
public class StatisticFragment extends DailyReportBaseFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private DailyReportPagerAdapter pagerAdapter;

    public StatisticFragment() {
        ApiClient.getInstance();
    }

    /**
     * 初始化统计页签
     */
    private void initPager() {
        Employee mEmployee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.pager);
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Each page is a StatisticBaseFragment so that refreshData can later cast the current page
        // to that type; the order of adding here is the tab order.
        StatisticBaseFragment baseFragment = new StatisticDetailFragment();
        baseFragment.setTitle(getActivity().getString(R.string.statistic_detail));
        fragments.add(baseFragment);

        baseFragment = new AbsentEmployeeFragment();
        baseFragment.setTitle(getActivity().getString(R.string.absent_employee));
        fragments.add(baseFragment);

        baseFragment = new AllEmployeeDailyReportFragment();
        baseFragment.setTitle(getActivity().getString(R.string.all_employee_dailyreport));
        fragments.add(baseFragment);

        // The child fragment manager is used because the pages live inside this fragment;
        // setViewPager comes after setAdapter so the strip has pages to build its tabs from.
        pagerAdapter = new DailyReportPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dailyreport_statistic, null);
        //根视图，供 findView 查找控件使用
        setRootView(view);
        initPager();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the page at the current pager index receives the change; the other pages are not
        // notified.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.onHiddenChanged(hidden);
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData(String date) {
        // Only the page shown at the current index is refreshed; the cast relies on initPager
        // having filled the pager with StatisticBaseFragment pages.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        StatisticBaseFragment baseFragment = (StatisticBaseFragment) fragment;
        baseFragment.refreshData(date);
    }
}
