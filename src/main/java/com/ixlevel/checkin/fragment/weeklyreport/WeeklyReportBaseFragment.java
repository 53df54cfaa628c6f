/*
 * Base for fragments that WeeklyFragment notifies of a picked week, passing week then year.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

import com.ixlevel.checkin.fragment.BaseFragment;

public abstract class WeeklyReportBaseFragment extends BaseFragment {
    public abstract void onWeekChanged(int weekOfYear, int year);
}
