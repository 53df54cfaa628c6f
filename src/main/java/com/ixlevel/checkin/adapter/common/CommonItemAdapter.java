/*
 * Base list adapter that builds each row through ViewHolder2 from one layout and passes the
 * holder, item and position to the subclass's bindView. With multiTypeEnabled set, no holder is
 * made: bindView receives null and the view it returns becomes the row. Otherwise its return value
 * is ignored and the holder's root view is returned.
 */
package com.ixlevel.checkin.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.checkin.adapter.BaseListAdapter;

public abstract class CommonItemAdapter<T> extends BaseListAdapter<T> {

    public boolean multiTypeEnabled;
    private int layoutResId;
    private int viewTypeCounter = 0;

    public CommonItemAdapter(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    private ViewHolder2 createViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder2.obtain(context, convertView, parent, layoutResId, position);
    }

    @Override
    public int getViewTypeCount() {
        return 1000;
    }

    @Override
    public int getItemViewType(int position) {
        // When multiTypeEnabled is set, each call returns the next counter value, so no two calls
        // return the same type; otherwise the base adapter decides.
        return multiTypeEnabled ? ++viewTypeCounter : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (multiTypeEnabled) {
            return bindView(null, getItem(position), position, convertView);
        } else {
            ViewHolder2 holder = createViewHolder(position, convertView, parent);
            bindView(holder, getItem(position), position, convertView);
            return holder.getRootView();
        }
    }

    public abstract View bindView(ViewHolder2 holder, T item, int position, View convertView);

}
