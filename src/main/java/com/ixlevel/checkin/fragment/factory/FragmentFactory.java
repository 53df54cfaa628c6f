/*
 * Keeps one report page per tab id in a static SparseArray. On each request it decides whether the
 * stored page can be handed out again or must be replaced.
 */
package com.ixlevel.checkin.fragment.factory;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixlevel.checkin.fragment.dailyreport.RecordsFragment;
import com.ixlevel.checkin.fragment.dailyreport.StatisticFragment;
import com.ixlevel.checkin.fragment.monthlyreport.MonthlyReportFragment;
import com.ixlevel.checkin.fragment.monthlyreport.MonthlyStatisticsFragment;
import com.ixlevel.checkin.fragment.weeklyreport.WeeklyReportFragment;
import com.ixlevel.checkin.fragment.weeklyreport.WeeklyStatisticsFragment;

/**
 * The tab pages of the report screens, by tab id: 8 and 9 are the daily records and summary, 34
 * and 35 the monthly ones, 37 and 38 the weekly ones. A page that still belongs to the asking
 * screen's fragment manager (added, hidden or detached) is handed out again, so switching tabs
 * keeps each tab's state; otherwise a new one is made (another open report screen's page is not
 * shared).
 */
public class FragmentFactory {
    /**
     * The array is static, so stored pages stay referenced for the life of the process, and each
     * id holds only its latest page.
     */
    private static final SparseArray<Fragment> pages = new SparseArray<>();

    private FragmentFactory() {
    }

    public static Fragment getFragment(int tabId, FragmentManager fm) {
        Fragment fragment = pages.get(tabId);
        // getFragmentManager is the manager the page belongs to, or null when it belongs to none,
        // so a page removed from its screen or belonging to another screen fails this test. For
        // example, tab 9 requested by a newly opened screen gets a fresh StatisticFragment, which
        // then replaces the stored one.
        if (fragment != null && fragment.getFragmentManager() == fm) {
            return fragment;
        }
        switch (tabId) {
            case 8:
                fragment = new RecordsFragment();
                break;
            case 9:
                fragment = new StatisticFragment();
                break;
            case 34:
                fragment = new MonthlyReportFragment();
                break;
            case 35:
                fragment = new MonthlyStatisticsFragment();
                break;
            case 37:
                fragment = new WeeklyReportFragment();
                break;
            case 38:
                fragment = new WeeklyStatisticsFragment();
                break;
            default:
                // An unknown id throws instead of returning null, so callers must pass one of the
                // six ids.
                throw new IllegalArgumentException("No report tab " + tabId);
        }
        // The new page replaces any page stored for this id.
        pages.put(tabId, fragment);
        return fragment;
    }
}
