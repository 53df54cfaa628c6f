/*
 * Gives daily-report statistic fragments a settable title, returned by getTitle, and makes every
 * subclass an ItemClickListener.
 */
package com.ixlevel.checkin.fragment.dailyreport;

import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

public abstract class StatisticBaseFragment extends DailyReportBaseFragment implements
        ItemClickListener {

    private String title;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
