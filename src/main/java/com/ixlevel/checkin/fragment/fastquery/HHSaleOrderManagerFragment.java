/*
 * Hosts a ten-thousand-page pager of daily order lists in which page 5000 stands for today, so
 * each page's date is today plus (position − 5000) days. Page fragments are created lazily in
 * getItem and kept in an array by position, which lets the host reach them later to pass filters
 * and the panel scroll listener. Selecting a page rewrites the static shared calendar and tells
 * the date listener the new day and whether the month moved forward or back. It then reapplies any
 * active filter to that page, and setDate goes the other way, turning a picked day into a page
 * position.
 */
package com.ixlevel.checkin.fragment.fastquery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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

public class HHSaleOrderManagerFragment extends BasestFragment {

    private ViewPager viewPager;

    private int lastPosition;

    /**
     * Indexed by pager position and sized to match getCount, so a fragment stays reachable after
     * it is created.
     */
    private Fragment[] fragments = new Fragment[10000];

    private PagerAdapter pagerAdapter;
    private CalendarManagerFargment.DateChangeListener calendarListener;

    /**
     * False only until the first selection after setDate or creation, which lets the date listener
     * tell a date picked elsewhere from a swipe.
     */
    private boolean pageChanged = false;

    /**
     * Filter kept here so a newly selected page can be given it by refreshCurrentPage.
     */
    public ArrayList<String> inputNoList;
    public int draftType;

    private int scrollDirection; // 0 same month, 1 later month, -1 earlier month

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        bindViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.checkin_fragment_hhmanager_common_orders, null);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Calendar calendar = Calendar.getInstance();
            // Example: position 4998 gives diff −2, two days before today, with month rollover
            // handled by the lenient calendar.
            int diff = position - 5000;
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + diff);
            // The month is compared against the previous selection's shared calendar before it is
            // overwritten, and the position order gives the direction.
            if (IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
                if (position > lastPosition) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = -1;
                }
            } else {
                scrollDirection = 0;
            }
            IndexCalendarFragment.sharedCalendar = calendar;
            if (calendarListener != null) {
                calendarListener.onDateChanged(IndexCalendarFragment.sharedCalendar.get(Calendar.YEAR), IndexCalendarFragment.sharedCalendar.get(Calendar.MONTH),
                        IndexCalendarFragment.sharedCalendar.get(Calendar.DAY_OF_MONTH), pageChanged, scrollDirection);
            }
            pageChanged = true;
            lastPosition = position;
            // Reapplies the stored filter to the newly selected page, if that page has been
            // created.
            refreshCurrentPage();
            Fragment f = fragments[position];
            if (f != null) {
                ((HHSaleOrderFQFragment) f).setScrollListener(scrollListener);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initPagerAdapter() {
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments[position];
                // A fragment is created once per position, cached, and given the current scroll
                // listener if one is set.
                if (fragment == null) {
                    fragment = HHSaleOrderFQFragment.newInstance(position);
                    if (scrollListener != null) {
                        ((HHSaleOrderFQFragment) fragment).setScrollListener(scrollListener);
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

    public void refreshCurrentPage() {
        Fragment fragment = fragments[viewPager.getCurrentItem()];
        if (fragment != null) {
            HHSaleOrderFQFragment currentFragment = (HHSaleOrderFQFragment) fragment;
            // With no input numbers and draft type 0 there is no filter, so the page keeps what it
            // loaded on its own.
            if (!CollectionUtils.isEmpty(inputNoList) || draftType != 0) {
                currentFragment.applyFilter(draftType, inputNoList);
            }
        }
    }

    public void refreshPages(int draftType, ArrayList<String> inputNoList) {
        this.inputNoList = inputNoList;
        this.draftType = draftType;
        // Covers offsets −1, 0 and +1 from the current item, the selected page and its two
        // neighbours. The pager keeps those alive by default.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = fragments[viewPager.getCurrentItem() - (1 - i)];
            if (fragment != null) {
                HHSaleOrderFQFragment currentFragment = (HHSaleOrderFQFragment) fragment;
                currentFragment.applyFilter(draftType, inputNoList);
            }
        }
    }

    public void setDate(int year, int month, int day) {
        IndexCalendarFragment.sharedCalendar.set(year, month, day);
        int position = dayOffset(IndexCalendarFragment.sharedCalendar);
        // Marks the next selection as coming from this call, so the date listener receives false
        // for it.
        pageChanged = false;
        // Converts the day offset back to a pager position by adding the same 5000 used for today.
        viewPager.setCurrentItem(position + 5000);
    }

    public void setCalendarListener(CalendarManagerFargment.DateChangeListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private void bindViews(View view) {
        viewPager = view.findViewById(R.id.vp_hh_orders_manager);
        initPagerAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        // page 5000 is today
        viewPager.setCurrentItem(5000);
        lastPosition = 5000;
    }

    private IndexCalendarFragment.OnPanelScrollListener scrollListener;

    public void setScrollListener(IndexCalendarFragment.OnPanelScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Whole calendar days from today to date. Both are taken at midnight and the difference is
     * rounded, so the time of day and daylight-saving shifts do not change the count.
     */
    public static int dayOffset(Calendar date) {
        return DateUtils.daysFromToday(date);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
