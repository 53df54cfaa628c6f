/*
 * Holds public final references to a list screen's header, refresh container, list and text views,
 * set once by the constructor in parameter order. RefreshListBinding3 fills it from slots 8, 1, 7,
 * 6, 4, 5, 3 and 2, so its statusView is the ivBack view and footerText4 is the tvTitle view.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final BLTextView headerView;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvBarCode;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvPTypeName;
    @NonNull
    public final TextView footerText4;

    /**
     * The super call runs first, then each argument is stored as given, without a null check.
     */
    protected RefreshListLayoutBinding(Object component, View root, int index, BLTextView headerView, TextView statusView, RecyclerView rv, SmartRefreshLayout refreshLayout, TextView tvBarCode, TextView tvCount, TextView tvPTypeName, TextView footerText4) {
        super(component, root, index);
        this.headerView = headerView;
        this.statusView = statusView;
        this.rv = rv;
        this.refreshLayout = refreshLayout;
        this.tvBarCode = tvBarCode;
        this.tvCount = tvCount;
        this.tvPTypeName = tvPTypeName;
        this.footerText4 = footerText4;
    }

}
