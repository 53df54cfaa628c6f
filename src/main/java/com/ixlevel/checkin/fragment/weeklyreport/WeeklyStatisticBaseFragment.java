/*
 * Base for the weekly statistics pages: keeps a settable title returned by getTitle and implements
 * ItemClickListener.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

public abstract class WeeklyStatisticBaseFragment extends WeeklyReportBaseFragment implements ItemClickListener {

	private String title;

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
