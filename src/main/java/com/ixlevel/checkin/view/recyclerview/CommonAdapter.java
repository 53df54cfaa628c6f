/*
 * Lets a list with one kind of row supply just a layout id and convert; every view type maps to
 * that same layout.
 */
package com.ixlevel.checkin.view.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * MultiItemTypeAdapter with one row layout for every item.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }
}
