/*
 * Keeps final references to the views of a list header, three TextViews and a RecyclerView, each
 * passed once to the protected constructor by a subclass.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表头部统计信息的布局 Binding
 */
public abstract class ListHeaderBinding extends ViewDataBinding {
    protected ListHeaderBinding(Object dataView,
                                View paramView,
                                int paramInt,
                                TextView headerText,
                                RecyclerView recyclerView,
                                TextView subtitleText,
                                TextView footerText) {
        // The recyclerView argument is stored in the field rv; the three text views keep their
        // parameter names as field names.
        super(dataView, paramView, paramInt);
        this.headerText = headerText;
        this.rv = recyclerView;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    public final TextView headerText;

    public final RecyclerView rv;

    public final TextView subtitleText;

    public final TextView footerText;
}
