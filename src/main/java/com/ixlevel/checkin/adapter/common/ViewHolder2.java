/*
 * Row holder for list adapters: it inflates a layout once and stores itself as the root view's
 * tag, and on reuse it is read back from that tag, so a recycled row keeps its cached child
 * lookups. Setters find their child through findView and mostly return the holder for chaining.
 */
package com.ixlevel.checkin.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

public class ViewHolder2 {

    private final SparseArray<View> viewCache = new SparseArray<>();
    private View rootView;

    private ViewHolder2(Context context, ViewGroup parent, @LayoutRes int layoutResId, int position) {
        rootView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        rootView.setTag(this);
    }

    /**
     * Builds a new holder only when there is no view to reuse; otherwise convertView must be a
     * root made here, because its tag is cast to ViewHolder2.
     */
    public static ViewHolder2 obtain(Context context, View convertView, ViewGroup parent, @LayoutRes int layoutResId, int position) {
        if (convertView == null) {
            return new ViewHolder2(context, parent, layoutResId, position);
        } else {
            return (ViewHolder2) convertView.getTag();
        }
    }

    /**
     * Looks each id up under the root once and keeps it in viewCache; the cast is unchecked, so
     * requesting the wrong view type fails where the result is assigned.
     */
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public ViewHolder2 setText2(int id, String text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public ViewHolder2 setImageRes(int id, @DrawableRes int resId) {
        ImageView view = findView(id);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder2 setBackgroundRes(int id, @DrawableRes int resId) {
        View view = findView(id);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * Unlike the other setters, this and setOnClick return nothing and cannot be chained.
     */
    public void setVisible(int id, int visibility) {
        View view = findView(id);
        view.setVisibility(visibility);
    }

    public void setOnClick(int id, View.OnClickListener onClickListener) {
        View view = findView(id);
        view.setOnClickListener(onClickListener);
    }

    public ViewHolder2 setTextColor2(int id, @ColorInt int color) {
        TextView view = findView(id);
        view.setTextColor(color);
        return this;
    }
}
