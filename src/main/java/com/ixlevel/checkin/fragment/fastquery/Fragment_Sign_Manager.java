/*
 * Hosts a 10,000-page ViewPager of Fragment_Sign pages, one per day, with page 5000 as today, so
 * offsets from -5000 to 4999 days are reachable. Created pages are cached in an array by position
 * and given the panel scroll listener. Each page change updates
 * IndexCalendarFragment.sharedCalendar, notifies the date listener with the direction of any month
 * change, and reloads the visible page. Filter state lives in public static fields that every
 * Fragment_Sign reads when it queries, so setting them here affects each page's next load.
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
 * 员工签到
 */
public class Fragment_Sign_Manager extends BasestFragment {
    private ViewPager viewPager;
    PagerAdapter pagerAdapter;
    /**
     * Cache indexed by pager position and sized to match getCount. getItem reuses an entry before
     * creating a new page.
     */
    private Fragment[] fragments = new Fragment[10000];
    /**
     * Last selected position, compared in onPageSelected to tell forward swipes from backward
     * ones.
     */
    private int centerPosition;
    /**
     * False for the first selection and for the one following setDate, true afterwards. This lets
     * the listener tell a date set from outside apart from a swipe.
     */
    private boolean dateChanged = false;
    /**
     * 1 when the selected day is in another month and later in the pager, -1 when it is earlier, 0
     * when it is in the same month.
     */
    private int scrollDirection;


    private IndexCalendarFragment.OnPanelScrollListener scrollListener;
    private CalendarManagerFargment.DateChangeListener dateChangeListener;

    /**
     * 过滤条件
     */
    public static ArrayList<Integer> filterEmployeeIds;
    /**
     * -1 means no GPS data type filter. It is reset on each setupViewPager.
     */
    public static int filterGpsDataType = -1;

    private void createPagerAdapter() {
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                Fragment fragment = fragments[position];

                if (fragment == null) {
                    // A new page takes its day from its position: Fragment_Sign offsets today by
                    // position minus 5000.
                    fragment = Fragment_Sign.newInstance(position);
                    if (scrollListener != null) {
                        ((Fragment_Sign) fragment).setScrollListener(scrollListener);
                    }

                    fragments[position] = fragment;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 10000;
            }


        };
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
            Calendar tmpCalendar = Calendar.getInstance();
            // The page date is today plus position minus 5000, so page 4998 is two days ago.
            tmpCalendar.set(Calendar.DAY_OF_MONTH, tmpCalendar.get(Calendar.DAY_OF_MONTH) + (arg0 - 5000));
            // Only the month field is compared with the previously shown date. Moving from page
            // 5000 on the 1st of a month to page 4999 crosses into the previous month and gives
            // -1.
            if (IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH) != tmpCalendar.get(Calendar.MONTH)) {
                // month changed
                if (arg0 > centerPosition) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = -1;
                }

            } else {
                scrollDirection = 0;
            }
            // The shared calendar is replaced before the listener call, so the listener reads the
            // new day.
            IndexCalendarFragment.sharedCalendar = tmpCalendar;

            if (dateChangeListener != null) {
                dateChangeListener.onDateChanged(IndexCalendarFragment.sharedCalendar.get(Calendar.YEAR), IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH),
                        IndexCalendarFragment.sharedCalendar.get(Calendar.DAY_OF_MONTH), dateChanged, scrollDirection);
            }
            dateChanged = true;
            centerPosition = arg0;
            // Reloads the newly current page if it already exists. A page not yet created loads in
            // its own onActivityCreated.
            refreshCurrentFragment();
            Fragment fragment = fragments[arg0];

            if (fragment != null)
                ((Fragment_Sign) fragment).setScrollListener(scrollListener);
        }
    };

    private void setupViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Filters are cleared before any page is created, so new pages start unfiltered.
        filterEmployeeIds = null;
        filterGpsDataType = -1;
        createPagerAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        // Starts on today's page, leaving about 5000 days reachable in each direction.
        viewPager.setCurrentItem(5000);
        centerPosition = 5000; // 用于判断滑动方向
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager(this.getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return LayoutInflater.from(this.getActivity())
                .inflate(R.layout.fragment_sign_manager_layout, null);
    }

    /**
     * With no filters set, the page reloads its own query. Otherwise applyFilter with timeType 0
     * clears any date range, so the page shows its own day with the current filters.
     */
    public void refreshCurrentFragment() {
        Fragment fragment = fragments[viewPager.getCurrentItem()];

        if (fragment != null) {
            Fragment_Sign fragment2 = (Fragment_Sign) fragment;
            if (CollectionUtils.isEmpty(filterEmployeeIds)
                    && filterGpsDataType == -1) {
                fragment2.initData();
            } else {
                fragment2.applyFilter(filterEmployeeIds, filterGpsDataType, 0);
            }
        }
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
     * 刷新时间
     *
     * @param year
     * @param month
     * @param day
     */
    public void setDate(int year, int month, int day) {
        System.out.println("---Calendar------refershDate---" + year + "-----" + month + "------" + day);
        IndexCalendarFragment.sharedCalendar.set(year, month, day);
        // A date three days ahead gives days 3 and page 5003.
        int days = Fragment_Sign_Manager.daysFromToday(IndexCalendarFragment.sharedCalendar);
        // False makes the resulting onPageSelected pass false to the listener, which then sets the
        // flag back to true.
        dateChanged = false;
        viewPager.setCurrentItem(days + 5000);

    }

    public void setDateChangeListener(CalendarManagerFargment.DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    public void setScrollListener(IndexCalendarFragment.OnPanelScrollListener l) {
        this.scrollListener = l;
    }

    public static int daysFromToday(Calendar calendar) {
        return DateUtils.daysFromToday(calendar);
    }


    /**
     * Stores the filters in the static fields, then applies them with timeType to the current page
     * and its two neighbours (current-1, current, current+1) where they exist. Pages created later
     * read the stored filters but use their own day rather than timeType.
     */
    public void applyFilter(ArrayList<Integer> filterEmployeeIds, int fitlerType, int timeType) {
        Fragment_Sign_Manager.filterEmployeeIds = filterEmployeeIds;
        Fragment_Sign_Manager.filterGpsDataType = fitlerType;
        for (int i = 0; i < 3; i++) {
            Fragment fragment = fragments[viewPager.getCurrentItem() - (1 - i)];
            if (fragment != null) {
                Fragment_Sign fragment2 = (Fragment_Sign) fragment;
                fragment2.applyFilter(filterEmployeeIds, fitlerType, timeType);


            }
        }

    }
}
