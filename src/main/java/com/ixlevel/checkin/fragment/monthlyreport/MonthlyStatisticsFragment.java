/*
 * Hosts three statistics tabs for monthly reports — a base statistics page, a page of employees
 * not needing a report and a page of all employees needing one — in a ViewPager linked to a
 * sliding tab strip. Visibility changes and refresh requests from the host are passed on only to
 * the page currently shown.
 */
package com.ixlevel.checkin.fragment.monthlyreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.MonthlyAbsentEmoloyeeFragment;
import com.ixlevel.checkin.fragment.MonthlyAllEmployeeFragment;
import com.ixlevel.checkin.fragment.MonthlyStatisticDetailFragment;
import com.ixlevel.checkin.fragment.dailyreport.DailyReportBaseFragment;
import com.ixlevel.checkin.fragment.dailyreport.DailyReportPagerAdapter;
import com.ixlevel.checkin.fragment.dailyreport.StatisticBaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.PreferenceUtils;

import java.util.ArrayList;

public class MonthlyStatisticsFragment extends DailyReportBaseFragment {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private DailyReportPagerAdapter adapter;

    public MonthlyStatisticsFragment() {
        ApiClient.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic_container, null);
        setRootView(view);

        setupTabs();
        return view;
    }

    /**
     * Tab order follows the list order, so page indexes 0, 1 and 2 are detail, not-needed and
     * all-employee.
     */
    private void setupTabs() {
        Employee employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.pager);

        ArrayList<Fragment> fragments = new ArrayList<>();
        StatisticBaseFragment detailFragment, notSubmittedFragment, allEmpFragment;
        detailFragment = new MonthlyStatisticDetailFragment();
        detailFragment.setTitle(getActivity().getString(R.string.title_report_base_statistics));

        notSubmittedFragment = new MonthlyAbsentEmoloyeeFragment();
        notSubmittedFragment.setTitle(getActivity().getString(R.string.title_no_need_monthly_report_emloyee_statistics));

        allEmpFragment = new MonthlyAllEmployeeFragment();
        allEmpFragment.setTitle(getActivity().getString(R.string.all_need_monthly_report_emloyee_statistics));

        fragments.add(detailFragment);
        fragments.add(notSubmittedFragment);
        fragments.add(allEmpFragment);
        adapter = new DailyReportPagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        adapter.getItem(viewPager.getCurrentItem()).onHiddenChanged(hidden);
    }

    @Override
    public void refreshData(String method) {
        ((StatisticBaseFragment) adapter.getItem(viewPager.getCurrentItem())).refreshData(method);
    }
}
