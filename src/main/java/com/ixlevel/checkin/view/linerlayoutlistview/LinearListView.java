/*
 * Lays out every adapter row as a plain child view, with no recycling, so it suits short lists.
 * Any change goes through rebuildRows, which drops all children and asks the adapter for fresh
 * views: a new adapter, a new listener, the adapter's own notify, or notifyDataSetChanged here.
 */
package com.ixlevel.checkin.view.linerlayoutlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * LinearLayout that shows every row of a ListAdapter as a child, for short lists inside a
 * scrolling page. Rows are rebuilt on notifyDataSetChanged (its own or the adapter's); a tap on a
 * row gives the row's item and position to the OnItemClickListener.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * Registered on the current adapter in setAdapter and unregistered when that adapter is
     * replaced, so an old adapter no longer rebuilds this view.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildRows();
        }

        @Override
        public void onInvalidated() {
            rebuildRows();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rows stack vertically unless the layout gives another orientation.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        if (!a.hasValue(0)) {
            setOrientation(VERTICAL);
        }
        a.recycle();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rebuildRows();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Rows get their click handlers only while being built, so a new listener takes effect
        // only through this rebuild.
        rebuildRows();
    }

    /**
     * Rebuilds the rows from the adapter.
     */
    public void notifyDataSetChanged() {
        rebuildRows();
    }

    private void rebuildRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a new row every time; nothing is
            // recycled between rebuilds.
            View row = adapter.getView(i, null, this);
            if (onItemClickListener != null) {
                // Copied into a final local so each click handler keeps its own row index; the
                // item itself is fetched from the adapter at click time.
                final int position = i;
                row.setOnClickListener(v -> onItemClickListener.onItemClick(adapter.getItem(position), position));
            }
            addView(row);
        }
    }
}
