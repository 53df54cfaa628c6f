/*
 * Holds final references to nine views of one layout: a FilterView, a PickDateView, an ImageView,
 * a SmartRefreshLayout, a RecyclerView and four TextViews. A subclass sets them once through the
 * protected constructor, and callers read them as public fields.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.filter.FilterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FilterPageBinding extends androidx.databinding.ViewDataBinding {

    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final FilterView filterView;
    public final ImageView imageView;
    public final PickDateView pickDateView;
    public final SmartRefreshLayout refreshLayout;
    /**
     * Assigned from the constructor parameter recyclerView; the field and parameter names differ.
     */
    public final RecyclerView rv;

    /**
     * Subclasses must pass views in this parameter order, which differs from the field order. The
     * four text views come last, after the RecyclerView, in firstText to fourthText order.
     */
    protected FilterPageBinding(Object _bindingComponent, View _root, int _localFieldCount
                    , FilterView filterView , ImageView imageView, PickDateView pickDateView
                    ,com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
                    ,androidx.recyclerview.widget.RecyclerView recyclerView
                    ,android.widget.TextView firstText
                    ,android.widget.TextView secondText
                    ,android.widget.TextView thirdText
                    ,android.widget.TextView fourthText
                   ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterView = filterView;
        this.imageView = imageView;
        this.pickDateView = pickDateView;
        this.refreshLayout = refreshLayout;
        this.rv = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
}
