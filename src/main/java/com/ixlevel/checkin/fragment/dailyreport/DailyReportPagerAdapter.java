/*
 * Serves a fixed list of fragments to a ViewPager and takes each tab's title from pages that
 * implement ItemClickListener.
 */
package com.ixlevel.checkin.fragment.dailyreport;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.List;

/**
 * Pages of a statistics or status pager, in the given order. A page's tab shows the title the
 * page gives through getTitle.
 */
public class DailyReportPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> pages;

    public DailyReportPagerAdapter(FragmentManager fm, List<? extends Fragment> pages) {
        super(fm);
        // The list is stored as given, not copied, so changes to it reach the pager only when the
        // pager is notified.
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager has no page for the position yet,
        // so each list entry is handed out once and then reused.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment page = pages.get(position);
        // A page that is not an ItemClickListener gets a null title.
        return page instanceof ItemClickListener ? ((ItemClickListener) page).getTitle() : null;
    }
}
