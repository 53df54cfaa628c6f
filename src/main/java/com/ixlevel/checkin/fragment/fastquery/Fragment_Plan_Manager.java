/*
 * Hosts a day-by-day ViewPager of 10000 Fragment_Plan pages, where position 5000 is today and each
 * step is one day. Swipes reach onPageSelected, which works out the page's date, stores it in
 * IndexCalendarFragment.sharedCalendar, reports it to the date listener with a month-change
 * direction, and reloads the selected page. setDate goes the other way, turning a calendar pick
 * into a pager position. The principal and state filters live in static fields that
 * Fragment_Plan.loadPlans also reads, and applyFilter pushes them to the current page and its
 * neighbours.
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

public class Fragment_Plan_Manager extends BasestFragment {
    private ViewPager viewPager;

    /**
     * Indexed by pager position and sized to match getCount. A slot is filled the first time the
     * adapter asks for that page and is kept after that.
     */
    private Fragment[] pageFragments = new Fragment[10000];

    private CalendarManagerFargment.DateChangeListener dateChangeListener;
    /**
     * 滚动方向，1向后翻页，-1向前翻页，0为同月内
     */
    private int scrollDirection;
    /**
     * 上次滑动到的位置
     */
    private int currentPosition;

    private IndexCalendarFragment.OnPanelScrollListener scrollCallback;

    /**
     * -1 means no state filter. Together with an empty principal list, it makes refreshCurrentPage
     * use the unfiltered load.
     */
    public static int filterState = -1;

    PagerAdapter pagerAdapter;

    /**
     * Static so that Fragment_Plan.loadPlans can put it into each request; initViewPager resets it
     * to null.
     */
    public static ArrayList<Integer> principalIds;

    /**
     * False while a change comes from setDate, so the listener can tell a calendar pick from a
     * swipe. It is set to true after every page selection.
     */
    private boolean dateChanged = false;

    public void applyFilter(ArrayList<Integer> principalIds, int stateType,
                            int userType) {
        Fragment_Plan_Manager.principalIds = principalIds;
        filterState = stateType;

        // The loop covers the previous, current and next positions, the pages a ViewPager keeps
        // alive by default. Slots not yet created are skipped.
        for (int i = 0; i < 3; i++) {
            Fragment tempFragment = pageFragments[-(1 - i)
                    + viewPager.getCurrentItem()];
            if (tempFragment != null) {
                ((Fragment_Plan) tempFragment).applyFilter(principalIds,
                        stateType, userType);
            }
        }

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The page's date is rebuilt from its position the same way Fragment_Plan does it, so
            // position 4998 is two days before today.
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.set(Calendar.DAY_OF_MONTH,
                    tempCalendar.get(Calendar.DAY_OF_MONTH) + (position - 5000));
            // Direction is measured against the previously shared date. Moving from the last day
            // of a month to the next position gives 1, moving back across a month boundary gives
            // -1, and staying in the same month gives 0.
            if (IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH) != tempCalendar
                    .get(Calendar.MONTH)) {
                if (position > currentPosition) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = -1;
                }
            } else {
                scrollDirection = 0;
            }
            // The shared calendar is replaced rather than changed, so the listener and the next
            // comparison see the selected page's day.
            IndexCalendarFragment.sharedCalendar = tempCalendar;
            if (dateChangeListener != null) {
                dateChangeListener.onDateChanged(
                        IndexCalendarFragment.sharedCalendar.get(Calendar.YEAR),
                        IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH),
                        IndexCalendarFragment.sharedCalendar
                                .get(Calendar.DAY_OF_MONTH), dateChanged,
                        scrollDirection);
            }
            dateChanged = true;
            currentPosition = position;
            // The selected page reloads with the current filters. It also gets the scroll callback
            // in case it was created before one was set.
            refreshCurrentPage();
            Fragment tempFragment = pageFragments[position];
            if (tempFragment != null) {
                ((Fragment_Plan) tempFragment)
                        .setScrollCallback(scrollCallback);
            }
        }
    };

    private void initAdapter() {
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Reuses the cached page for this position if there is one, so at most one
                // Fragment_Plan is created per position.
                Fragment tempFragment = pageFragments[position];
                if (tempFragment == null) {
                    tempFragment = Fragment_Plan.newInstance(position);
                    if (scrollCallback != null) {
                        ((Fragment_Plan) tempFragment)
                                .setScrollCallback(scrollCallback);
                    }
                    pageFragments[position] = tempFragment;
                }
                return tempFragment;
            }

            @Override
            public int getCount() {
                return 10000;
            }
        };

    }

    public void refreshCurrentPage() {
        Fragment tempFragment = pageFragments[viewPager.getCurrentItem()];
        if (tempFragment != null) {
            // With no principals and state -1, the page reloads unfiltered. Otherwise it goes
            // through Fragment_Plan.applyFilter, which resets it to the first page and stores
            // filterState; a -1 there is sent as 0.
            if (CollectionUtils.isEmpty(principalIds) && filterState == -1) {
                ((Fragment_Plan) tempFragment).loadPlans(true);
            } else {
                ((Fragment_Plan) tempFragment).applyFilter(principalIds,
                        filterState, 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewPager(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_fm_plan_manager, null);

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

    /**
     * 设置日期。这里的日期是从日历传来的
     */
    public void setDate(int year, int month, int day) {
        System.out.println("---Calendar------refershDate---" + year + "-----"
                + month + "------" + day);
        IndexCalendarFragment.sharedCalendar.set(year, month, day);
        // The offset from today becomes the pager position, so a date three days ago gives 4997.
        // dateChanged is cleared first so that the page selection this triggers is reported as not
        // coming from a swipe.
        int days = daysBetween(IndexCalendarFragment.sharedCalendar);
        dateChanged = false;
        viewPager.setCurrentItem((days + 5000));
    }

    public void setDateChangeListener(CalendarManagerFargment.DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.fragment_manager_viewpager);
        // The static filters are cleared here because they outlive any single instance of this
        // fragment.
        principalIds = null;
        filterState = -1;
        initAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(5000);
        // Starts at today's position, so the direction of the first swipe is measured from it.
        currentPosition = 5000;
    }

    public void setScrollCallback(IndexCalendarFragment.OnPanelScrollListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * 计算某天离今天的天数. 过去的天数计算结果为负数，现在及未来的天数计算结果为正数
     *
     * @param calendar 要计算的日期
     * @return 小于0：过去时间 等于0：今天 大于0：未来时间 天数
     */
    public static int daysBetween(Calendar calendar) {
        return DateUtils.daysFromToday(calendar);
    }

}
