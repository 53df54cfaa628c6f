/*
 * Hosts a 10000-page ViewPager of CalendarFaragment day pages. Page 5000 is today, and the page
 * index minus 5000 is the day offset. The adapter creates pages lazily and caches them in the
 * fragments array, so refreshCurrentFragment and dispatchActivityResult can reach the page on
 * screen. On each page selection, the page's date is compared with
 * IndexCalendarFragment.sharedCalendar to get a scroll direction. The page's schedules are
 * reloaded, the shared calendar is replaced, and the listener is told. setDate works the other
 * way, turning a date into a page index.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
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
import com.ixlevel.checkin.utils.DateUtils;

import java.util.Calendar;

/**
 * 日历工作台
 **/
public class CalendarManagerFargment extends BasestFragment {

    /** 滚动方向 */
    private int scrollDirection;
    /** 页码索引 */
    private int currentPage;
    /** pager适配器 */
    PagerAdapter pagerAdapter;
    /** 日历pager */
    private ViewPager viewPager;
    /** 日历pager的片段 */
    private Fragment[] fragments = new Fragment[10000];
    /** 日历改变监听 */
    private DateChangeListener dateChangeListener;
    /** 日历页面改变标志 */
    private boolean pageChanged = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is available here because onCreateView has already returned the inflated layout.
        initViews(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_manager_calendar, null);
    }

    /**
     * 设置日期
     */
    public void setDate(int year, int month, int day) {
        // The month is zero-based as in Calendar.set. The shared calendar is updated first and
        // then turned into a day offset: a date three days after today gives 3, so page 5003.
        IndexCalendarFragment.sharedCalendar.set(year, month, day);
        int index = daysBetween(IndexCalendarFragment.sharedCalendar);
        // Cleared so the listener call from this programmatic jump reports changed as false.
        pageChanged = false;
        viewPager.setCurrentItem(index + 5000);
    }

    /**
     * 刷新当前片段
     */
    public void refreshCurrentFragment() {
        // Indexed by the pager position. The entry is null until getItem has created that page,
        // and nothing is loaded then.
        CalendarFaragment fragment = (CalendarFaragment) fragments[viewPager.getCurrentItem()];
        if (fragment != null)
            fragment.loadSchedules();
    }

    /**
     * 设置日历监听
     */
    public void setDateChangeListener(DateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    /**
     * 初始化pager，创建适配器
     */
    private void setupPagerAdapter() {
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // An instance cached in the array is reused, so each index maps to at most one day
                // fragment for this pager.
                Fragment fragment = fragments[position];
                if (fragment == null) {
                    fragment = CalendarFaragment.newInstance(position);
                    fragments[position] = fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The fixed count gives about 5000 days on either side of today.
                return 10000;
            }
        };
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.calendar_pager);
        setupPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Starts on today, and currentPage is kept in step for the first direction check.
        viewPager.setCurrentItem(5000);
        currentPage = 5000;
    }

    /**
     * 计算两日期差的天数
     */
    public static int daysBetween(Calendar current) {
        return DateUtils.daysFromToday(current);
    }

    /**
     * 页面改变监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("---------onPageChange--------" + position);
            Calendar calendar = Calendar.getInstance();
            // Same offset rule as in CalendarFaragment. The lenient Calendar rolls over month and
            // year boundaries.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + position - 5000);
            // Only the month field is compared. Moving from the last day of a month (page 5002) to
            // the next page (5003) gives 1, and moving back gives -1.
            if (IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                if (position > currentPage) {
                    scrollDirection = 1;// 向下滚动
                } else {
                    scrollDirection = -1;// 向上滚动
                }
            } else {
                scrollDirection = 0;// 同一个月份
            }
            // Runs before sharedCalendar is replaced, and it loads only if the page's fragment
            // already exists.
            refreshCurrentFragment();
            IndexCalendarFragment.sharedCalendar = calendar;
            if (dateChangeListener != null) {
                // changed is false only for the first selection after setDate, because it is set
                // to true just below.
                dateChangeListener.onDateChanged(IndexCalendarFragment.sharedCalendar.get(Calendar.YEAR), IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH), IndexCalendarFragment.sharedCalendar.get(Calendar.DAY_OF_MONTH), pageChanged,
                        scrollDirection);
            }
            pageChanged = true;
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the page on screen, and only if its fragment has been created.
        CalendarFaragment calendarFaragment = (CalendarFaragment) fragments[viewPager.getCurrentItem()];
        if (calendarFaragment != null) {
            calendarFaragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }


    /**
     * 日期改变监听
     */
    public interface DateChangeListener {
        void onDateChanged(int year, int month, int day, boolean changed, int scollDirection);
    }
}
