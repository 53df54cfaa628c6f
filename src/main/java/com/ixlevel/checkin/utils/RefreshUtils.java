/*
 * Lets a SwipyRefreshLayout be pulled from the top only, or from both ends while more pages exist.
 * It also stretches a ListView to the full height of its rows. Every direction setter ends in
 * updateDirection(layout, boolean), and a null layout is ignored. setupListView measures the rows
 * as they are now, so it has to be called again after the adapter's data changes.
 */
package com.ixlevel.checkin.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * Pull-to-refresh helpers: a list that has a next page may be pulled from both ends (refresh at
 * the top, next page at the bottom); a list without one only from the top.
 */
public class RefreshUtils {

    public static void updateDirection(SwipyRefreshLayout layout, boolean hasNext) {
        if (layout != null) {
            layout.setDirection(hasNext ? SwipyRefreshLayoutDirection.BOTH : SwipyRefreshLayoutDirection.TOP);
        }
    }

    /** A full page (as many rows as the page size) means that a next page may follow. */
    public static void updateDirection(SwipyRefreshLayout layout, List<?> page, int pageSize) {
        // With pageSize 20, a page of 20 rows allows a pull from the bottom and a page of 13 does
        // not. A last page that is exactly full still allows one more pull. A null page or a
        // pageSize of 0 or less means top only.
        updateDirection(layout, page != null && pageSize > 0 && page.size() >= pageSize);
    }

    public static void updateLoadMore(SwipyRefreshLayout layout, boolean hasNext) {
        updateDirection(layout, hasNext);
    }

    public static void setHasNext(SwipyRefreshLayout layout, boolean hasNext) {
        updateDirection(layout, hasNext);
    }

    public static void setCanLoadMore(SwipyRefreshLayout layout, boolean hasNext) {
        updateDirection(layout, hasNext);
    }

    public static void setRefreshDirection(SwipyRefreshLayout layout, boolean hasNext) {
        updateDirection(layout, hasNext);
    }

    /**
     * Gives a list that sits inside a scrolling page the height of all its rows, so that it shows
     * them all without scrolling itself.
     */
    public static void setupListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Before the first layout the width is 0, so rows are measured without a width limit.
        // After that they wrap to the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row view is built for every position, with nothing reused, so the cost grows
            // with the row count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            return;
        }
        // n rows have n - 1 dividers: three rows of 50 px with 2 px dividers give 154, and no rows
        // give 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
