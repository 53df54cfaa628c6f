/*
 * Lets subclasses fill rows through ViewHolder instead of handling inflation and view recycling
 * themselves. Whichever hook a subclass overrides, it receives the item, its position and either
 * the holder or the raw convertView, depending on selfBuiltRows. The holder is found again through
 * the recycled row's tag, so each row is inflated once.
 */
package com.ixlevel.checkin.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.ixlevel.checkin.adapter.BaseListAdapter;

/**
 * List adapter over one row layout. Each row gets a ViewHolder for layoutResId and is filled by
 * the subclass in one of the row hooks (getView, getItemView, createItemView, bindView or convert,
 * all with the same arguments; each one by default hands on to the next). A hook that returns null
 * leaves the holder's own row on screen.
 * <p>
 * With selfBuiltRows the subclass builds every row itself: the hooks get no holder and the
 * convertView from the list, and must return the row.
 */
public abstract class SimpleListAdapter<T> extends BaseListAdapter<T> {

    /**
     * Ignored in selfBuiltRows mode, where the subclass inflates its own rows.
     */
    private final int layoutResId;
    private final boolean selfBuiltRows;

    public SimpleListAdapter(Context context, @LayoutRes int layoutResId) {
        this(context, layoutResId, false);
    }

    public SimpleListAdapter(Context context, @LayoutRes int layoutResId, boolean selfBuiltRows) {
        super(context);
        this.layoutResId = layoutResId;
        this.selfBuiltRows = selfBuiltRows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (selfBuiltRows) {
            // The list's convertView passes through unchanged and may be null, so a self-built
            // hook must inflate when it gets null.
            return getView(null, getItem(position), position, convertView);
        }
        // Reuses the holder tagged on convertView, or inflates layoutResId when the view carries
        // none.
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutResId);
        // The hook gets the holder's root as convertView rather than the list's view, so a hook
        // that returns its convertView returns the holder row.
        View row = getView(holder, getItem(position), position, holder.getRootView());
        // A null from the hook falls back to the holder's root, which is always a valid row here.
        return row != null ? row : holder.getRootView();
    }

    public View getView(ViewHolder holder, T item, int position, View convertView) {
        return getItemView(holder, item, position, convertView);
    }

    public View getItemView(ViewHolder holder, T item, int position, View convertView) {
        return createItemView(holder, item, position, convertView);
    }

    public View createItemView(ViewHolder holder, T item, int position, View convertView) {
        return bindView(holder, item, position, convertView);
    }

    public View bindView(ViewHolder holder, T item, int position, View convertView) {
        return convert(holder, item, position, convertView);
    }

    /**
     * End of the hook chain. Returning null here means the holder's row is shown as filled by any
     * earlier hook, or as inflated if no hook was overridden.
     */
    public View convert(ViewHolder holder, T item, int position, View convertView) {
        return null;
    }
}
