/*
 * Holds public final references to a header text, title, list, refresh container and footer text,
 * assigned once in constructor order.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshRecyclerLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final BLTextView headerTextView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TextView footerView;

    /**
     * Parameters map by position: header to headerTextView, title to titleView, list to rv,
     * refresh to refreshLayout, and footer to footerView.
     */
    protected RefreshRecyclerLayoutBinding(Object component, View root, int index, BLTextView header, TextView title, RecyclerView list, SmartRefreshLayout refresh, TextView footer) {
        super(component, root, index);
        this.headerTextView = header;
        this.titleView = title;
        this.rv = list;
        this.refreshLayout = refresh;
        this.footerView = footer;
    }

}
