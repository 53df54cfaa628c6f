/*
 * Holds public final references to a detail panel's views, which a subclass supplies through the
 * protected constructor so callers reach them without looking them up.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLTextView;

public abstract class DetailPanelBinding extends ViewDataBinding {
    public final BLTextView actionButton;
    public final TextView captionView;
    public final RecyclerView rvTemplate;
    public final RelativeLayout panelLayout;
    public final LinearLayout rootLayout;

    /**
     * Arguments arrive in a different order than the fields are declared, and listView is stored
     * as rvTemplate, so callers must pass views by position.
     */
    protected DetailPanelBinding(Object obj, View view, int i, LinearLayout rootLayout, RelativeLayout panelLayout, RecyclerView listView, BLTextView actionButton, TextView captionView) {
        super(obj, view, i);
        this.rootLayout = rootLayout;
        this.panelLayout = panelLayout;
        this.rvTemplate = listView;
        this.actionButton = actionButton;
        this.captionView = captionView;
    }
}
