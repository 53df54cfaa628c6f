package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Base binding for the summary_header layout, holding the root layout and three text views.
 */
public abstract class SummaryHeaderBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    protected SummaryHeaderBinding(Object obj, View view, int i, LinearLayout rootLayout, TextView firstText, TextView secondText, TextView thirdText) {
        super(obj, view, i);
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * Inflates summary_header through the default binding component; attachToParent follows the
     * usual LayoutInflater meaning.
     */
    public static SummaryHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Kept for callers that pass their own component; the cast holds only while summary_header
     * produces this binding type.
     */
    @Deprecated
    public static SummaryHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        return (SummaryHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.summary_header, viewGroup, attachToParent, obj);
    }
}
