/*
 * Callback for row clicks and long clicks with the adapter position, plus an optional page title;
 * every member has a do-nothing or null default.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.View;

/**
 * Row click listener of the RecyclerView adapters: the clicked view and its adapter position.
 * Both callbacks do nothing unless overridden, so a screen that only takes part as a listener
 * (the statistics pages) need not handle either.
 */
public interface ItemClickListener {

    default void onItemClick(View view, int position) {
    }

    default void onItemLongClick(View view, int position) {
    }

    /**
     * The title of a pager page that takes part as a listener; DailyReportPagerAdapter shows it on
     * the page's tab.
     */
    default String getTitle() {
        // null means the page supplies no title.
        return null;
    }
}
