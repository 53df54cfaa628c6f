/*
 * Hosts a 10000-page ViewPager in which each page is a Fragment_Shop_Inspection for one day, with
 * position 5000 meaning today. Page fragments are created on demand and cached by position in an
 * array, so filter changes and refreshes can reach them. On each page change, it sets the shared
 * calendar to that day and works out whether the month changed, then notifies the date listener
 * and reloads the current page. Employee and store filters are kept in public static fields that
 * every page reads when it requests data.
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

/**
 * 按日期左右滑动切换的巡店列表
 */

public class Fragment_Shop_Manager extends BasestFragment {

    private ViewPager viewPager;

    PagerAdapter pagerAdapter;

    /**
     * Shared by all page fragments; null or empty means no employee filter. initView clears it so
     * earlier filters do not carry over.
     */
    public static ArrayList<Integer> filterEmployeeIds;
    /**
     * -1 means no store filter; initView resets it to -1.
     */
    public static int filterPatrolStoreId = -1;

    private IndexCalendarFragment.OnPanelScrollListener calendarListener;

    private int currentPosition;

    /**
     * Indexed by pager position, so its size matches getCount; a slot stays null until getItem
     * first builds that page.
     */
    private Fragment[] fragments = new Fragment[10000];

    private CalendarManagerFargment.DateChangeListener dateChangeListener;

    /**
     * False when the last page change came from showDate or the first selection, true for changes
     * made by swiping after that.
     */
    private boolean dateChanged = false;

    /**
     * 1 or -1 when the selected day falls in a different month than the previous one, for a move
     * right or left; 0 otherwise.
     */
    private int scrollDirection;

    private void initAdapter() {
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                // Reuses the cached fragment for this position, so the array and the pager refer
                // to the same instance.
                Fragment fragment = fragments[arg0];
                if (fragment == null) {
                    fragment = Fragment_Shop_Inspection.newInstance(arg0);
                    if (calendarListener != null) {
                        ((Fragment_Shop_Inspection) fragment).setCalendarListener(calendarListener);
                    }
                    fragments[arg0] = fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // 10000 pages let the user move about 5000 days either way from today.
                return 10000;
            }
        };
    }

    public void setCalendarListener(IndexCalendarFragment.OnPanelScrollListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Calendar calendar1 = Calendar.getInstance();
            // Same mapping as in Fragment_Shop_Inspection: position 5003 is three days after
            // today.
            calendar1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH) + (arg0 - 5000));
            // Only the month field is compared; if the month differs, the direction is set from
            // where the pager moved relative to currentPosition.
            if (IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH) != calendar1.get(Calendar.MONTH)) {
                if (arg0 > currentPosition) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = -1;
                }
            } else {
                scrollDirection = 0;
            }
            IndexCalendarFragment.sharedCalendar = calendar1;
            if (dateChangeListener != null) {
                dateChangeListener.onDateChanged(IndexCalendarFragment.sharedCalendar.get(Calendar.YEAR),
                        IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH),
                        IndexCalendarFragment.sharedCalendar.get(Calendar.DAY_OF_MONTH), dateChanged, scrollDirection);
            }
            // Set after notifying, so only the first change after showDate reports false.
            dateChanged = true;
            currentPosition = arg0;
            refreshCurrentPage();
            // Passes the listener to the page again, since it may have been created before
            // setCalendarListener was called.
            Fragment fragment = fragments[arg0];
            if (fragment != null) {
                ((Fragment_Shop_Inspection) fragment).setCalendarListener(calendarListener);
            }
        }
    };

    private void initView(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        filterEmployeeIds = null;
        filterPatrolStoreId = -1;
        initAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        // Opens on today; currentPosition is set to match so the first swipe gets the right
        // direction.
        viewPager.setCurrentItem(5000);
        currentPosition = 5000;
    }

    public void refreshCurrentPage() {
        Fragment fragment = fragments[viewPager.getCurrentItem()];
        if (fragment != null) {
            Fragment_Shop_Inspection frg = (Fragment_Shop_Inspection) fragment;
            // With no filters the page reloads as it stands; otherwise applyFilter with type 0
            // clears its dates, so it reloads its own day with the filters.
            if (CollectionUtils.isEmpty(filterEmployeeIds) && filterPatrolStoreId == -1) {
                frg.initData();
            } else {
                frg.applyFilter(filterEmployeeIds, filterPatrolStoreId, 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_shopmanager, null);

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
     * The month is zero-based, as Calendar.set expects. The pager moves to 5000 plus the day
     * offset from today; for example, a date three days back opens position 4997.
     */
    public void showDate(int year, int month, int day) {
        System.out.println("---Calendar------refershDate---" + year + "-----" + month + "------" + day);
        IndexCalendarFragment.sharedCalendar.set(year, month, day);
        int page = getDayOffset(IndexCalendarFragment.sharedCalendar);
        // Marks the coming page change as one made by this call, not by a swipe.
        dateChanged = false;
        viewPager.setCurrentItem(page + 5000);
    }

    public void setDateChangeListener(CalendarManagerFargment.DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    public static int getDayOffset(Calendar sharedCalendar) {
        return DateUtils.daysFromToday(sharedCalendar);
    }

    /**
     * Stores the filters in the static fields first, so each page's initData can read them, then
     * applies them to the pages at the current position, one before and one after.
     */
    public void applyFilter(ArrayList<Integer> employeeIds, int patrolStoreId, int filterType) {
        filterEmployeeIds = employeeIds;
        filterPatrolStoreId = patrolStoreId;
        for (int i = 0; i < 3; i++) {
            Fragment fragment = fragments[viewPager.getCurrentItem() - (1 - i)];
            if (fragment != null) {
                ((Fragment_Shop_Inspection) fragment).applyFilter(employeeIds, patrolStoreId, filterType);
            }
        }
    }


}
