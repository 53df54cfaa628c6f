/*
 * Abstract list adapter that also handles clicks on its own items and carries a start type and
 * flag; subclasses define how the first item becomes the default and how the selection resets.
 */
package com.ixlevel.checkin.view.dialog.customer;

import android.content.Context;
import android.widget.AdapterView;

import com.ixlevel.checkin.adapter.BaseListAdapter;

public abstract class FilterChoiceDialogAdapter<T> extends BaseListAdapter<T> implements AdapterView.OnItemClickListener {
    public enum StartType {
        Region, Employee, Group, Product, ProductType, Store
    }
    public boolean isStart;
    public StartType startType;
    public FilterChoiceDialogAdapter(Context context) {
        super(context);
    }

    public abstract void enableCheckFirtItemAsDefault();
    public abstract void reset();
}
