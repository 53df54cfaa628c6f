/*
 * Inflates one row and tags it with itself, so a recycled row leads straight back to its holder
 * and its cached children. Child views are looked up once by id and kept in a SparseArray. Every
 * setter goes through findView and returns this, so calls chain, e.g. holder.setText(a,
 * name).setVisibility(b, View.GONE).
 */
package com.ixlevel.checkin.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import java.math.BigDecimal;

/**
 * Row helper for SimpleListAdapter: owns one inflated row, kept as the row's tag, and caches child
 * lookups by id.
 */
public class ViewHolder {

    /**
     * A missing id stores null, and SparseArray.get returns null for it, so such an id is searched
     * again on every call.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    private final View rootView;

    private ViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutResId) {
        // The parent supplies layout params; false leaves attaching the row to the list.
        rootView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // obtain relies on this tag; a view whose tag is anything else is never reused as a holder
        // row.
        rootView.setTag(this);
    }

    /**
     * Reuses the holder kept in convertView's tag, or inflates layoutResId when there is none.
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, @LayoutRes int layoutResId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutResId);
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public ViewHolder setText(int id, double value) {
        TextView view = findView(id);
        // Shows the raw double text, e.g. 12 as "12.0"; use setNumber to drop the fraction.
        view.setText(String.valueOf(value));
        return this;
    }

    /**
     * Shows a number without trailing zeros: 12.0 shows as "12", 12.50 as "12.5".
     */
    public ViewHolder setNumber(int id, double value) {
        TextView view = findView(id);
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays "0.1". toPlainString
        // avoids the exponent that stripTrailingZeros leaves on whole tens: 100.0 becomes 1E+2 and
        // then shows as "100".
        view.setText(BigDecimal.valueOf(value).stripTrailingZeros().toPlainString());
        return this;
    }

    public ViewHolder setTextRes(int id, @StringRes int resId) {
        TextView view = findView(id);
        // Resource id overload: the string is resolved from resources rather than shown as a
        // number.
        view.setText(resId);
        return this;
    }

    /**
     * color is a resolved ARGB value, not a color resource id.
     */
    public ViewHolder setTextColor(int id, @ColorInt int color) {
        TextView view = findView(id);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int id, @DrawableRes int resId) {
        ImageView view = findView(id);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; it works on any view type, not only TextViews.
     */
    public ViewHolder setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }

    /**
     * Checks a Checkable view; any other view shows the state as selected.
     */
    public ViewHolder setChecked(int id, boolean checked) {
        View view = findView(id);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        return this;
    }
}
