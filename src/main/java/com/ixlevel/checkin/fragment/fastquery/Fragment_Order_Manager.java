/*
 * Hosts a ViewPager of 10000 Fragment_Order pages, one per day, where page 5000 is today.
 * Selecting a page recomputes its date, records whether the move crossed a month, updates
 * IndexCalendarFragment.sharedCalendar, notifies the DateChangeListener and reloads the visible
 * page. Filter choices live in public static fields that each Fragment_Order reads on every
 * request, and initViewPager clears them. setDate moves the pager to a date chosen elsewhere.
 */
package com.ixlevel.checkin.fragment.fastquery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.clander.IndexCalendarFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.CalendarManagerFargment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_Order_Manager extends BasestFragment {
    private ViewPager viewPager;
    /**
     * Last selected page, compared with the new page to tell the swipe direction.
     */
    private int currentPosition;
    /**
     * 日期变化时的监听
     */
    private CalendarManagerFargment.DateChangeListener dateChangeListener;
    /**
     * 日历面板滑动监听
     */
    private IndexCalendarFragment.OnPanelScrollListener calendarScrollListener;
    /**
     * 用于ViewPager显示的各页面fragment
     */
    private Fragment[] pageFragments = new Fragment[10000];
    /**
     * 是否刚切换完天
     */
    private boolean dateJustChanged = false;
    /**
     * 跨月滑动方向， 1：向后  0：未跨月  -1：向前
     */
    private int scrollDirection;

    PagerAdapter pagerAdapter;

    /**
     * 用于筛选的员工ID(来自筛选的结果)
     */
    public static ArrayList<Integer> filterEmployeeIds;
    /**
     * 单据状态(来自筛选的结果)
     */
    public static int filterStateType = -1;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Day offset from today is position minus 5000, so 4998 means two days ago.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (position - 5000));
            // 滑动时跨月
            if (IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                // Worked case: today is the 31st of January on page 5000. Swiping to 5001 gives
                // the 1st of February, the month differs, and 5001 is greater than 5000, so
                // scrollDirection becomes 1.
                if (position > currentPosition) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = -1;
                }
            } else { //滑动时没有跨月
                scrollDirection = 0;
            }
            IndexCalendarFragment.sharedCalendar = calendar;
            if (dateChangeListener != null) {
                dateChangeListener.onDateChanged(IndexCalendarFragment.sharedCalendar.get(Calendar.YEAR), IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH), IndexCalendarFragment.sharedCalendar.get(Calendar.DAY_OF_MONTH), dateJustChanged, scrollDirection);
            }
            // Reports false exactly once after setDate, and true for later selections.
            dateJustChanged = true;
            currentPosition = position;
            //刷新当前页
            refreshCurrentPage();

            // The page fragment may not exist yet. In that case getItem attaches the listener when
            // it creates the fragment.
            Fragment fragment = pageFragments[position];
            if (fragment != null) {
                ((Fragment_Order) fragment).setCalendarScrollListener(calendarScrollListener);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 初始化pageAdapter
     */
    private void initPagerAdapter() {
        // Cache indexed by pager position and filled lazily in getItem. Rebuilding the adapter
        // starts with an empty cache.
        pageFragments = new Fragment[10000];
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Reuses the cached instance so that refreshCurrentPage and applyFilter reach the
                // same objects that getItem returned.
                Fragment fragment = pageFragments[position];
                if (fragment == null) {
                    fragment = Fragment_Order.newInstance(position);
                    if (calendarScrollListener != null) {
                        ((Fragment_Order) fragment).setCalendarScrollListener(calendarScrollListener);
                    }
                    pageFragments[position] = fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // 5000 pages lie on each side of today's page.
                return 10000;
            }
        };
    }

    public void refreshCurrentPage() {
        // Nothing happens if the current page has not been created yet.
        Fragment fragment = pageFragments[viewPager.getCurrentItem()];
        if (fragment != null) {
            Fragment_Order fOrder = ((Fragment_Order) fragment);
            // 筛选条件为空
            if (CollectionUtils.isEmpty(filterEmployeeIds) && filterStateType == -1) {
                // 初始化数据
                fOrder.initData();
            } else {
                // dateType 0 clears the page's dates, so the page reloads a one-day range for its
                // own day.
                fOrder.applyFilter(filterEmployeeIds, filterStateType, 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView returns the inflated layout.
        initViewPager(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_manager, null);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setDate(int year, int month, int day) {
        System.out.println("---Calendar------refershDate---" + year + "-----" + month + "------" + day);
        // Month is zero-based, as in Calendar.
        IndexCalendarFragment.sharedCalendar.set(year, month, day);
        // 两个日期相差的天数
        int currentPosition = daysBetween(IndexCalendarFragment.sharedCalendar);
        // Cleared so that the next page selection reports a date change that came from here.
        dateJustChanged = false;
        // Moving to the page that is already current fires no selection callback, and
        // dateJustChanged then stays false.
        viewPager.setCurrentItem(5000 + currentPosition);
    }

    public void setDateChangeListener(CalendarManagerFargment.DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // 初始化情况下，使用所有员工的显示方式
        filterEmployeeIds = null;
        // The static filters outlive this instance, so a new pager starts with no filters.
        filterStateType = -1;
        initPagerAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(5000);
        // Set after moving to today's page so that later selections compare against page 5000.
        currentPosition = 5000;
    }

    /**
     * 设置日历面板滑动监听
     */
    public void setCalendarScrollListener(IndexCalendarFragment.OnPanelScrollListener onPanelScrollListener) {
        this.calendarScrollListener = onPanelScrollListener;
    }

    /**
     * 此函数用来取得calendar和当前时间相比相差的天数
     */
    public static int daysBetween(Calendar c) {
        return DateUtils.daysFromToday(c);
    }

    /**
     * @param employeeIds 员工ID
     * @param stateType   单据状态
     * @param dateType    日期筛选类型
     */
    public void applyFilter(ArrayList<Integer> employeeIds, int stateType, int dateType) {
        // 修改筛选条件
        filterEmployeeIds = employeeIds;
        // Stored before updating the pages, so pages created later pick the filters up through
        // initData.
        filterStateType = stateType;
        // 更新三个当前页
        for (int i = 0; i < 3; i++) {
            // For i from 0 to 2 this touches current minus 1, current and current plus 1. For
            // example, current 5000 gives 4999, 5000 and 5001.
            Fragment fragment = pageFragments[viewPager.getCurrentItem() - (1 - i)];
            if (fragment != null) {
                ((Fragment_Order) fragment).applyFilter(employeeIds, stateType, dateType);
            }
        }
    }
}
