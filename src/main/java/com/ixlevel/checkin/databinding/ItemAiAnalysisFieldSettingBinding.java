/*
 * Abstract holder for the item_ai_analysis_field_setting row: the root layout and three text
 * views, filled in by a concrete binding. The short inflate adds the default component and calls
 * the deprecated overload. That overload passes the layout id to the data binding runtime and
 * casts the result.
 */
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
public abstract class ItemAiAnalysisFieldSettingBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final TextView tvPictureField;
    public final TextView tvSort;
    public final TextView tvSystemField;

    /**
     * Parameters map by position: firstText becomes tvPictureField, secondText becomes tvSort and
     * thirdText becomes tvSystemField. All three are TextView, so only the caller's order decides
     * which view lands in which field.
     */
    protected ItemAiAnalysisFieldSettingBinding(Object obj, View view, int i, LinearLayout rootLayout, TextView firstText, TextView secondText, TextView thirdText) {
        super(obj, view, i);
        this.rootLayout = rootLayout;
        this.tvPictureField = firstText;
        this.tvSort = secondText;
        this.tvSystemField = thirdText;
    }

    /**
     * Inflates summary_header through the default binding component; attachToParent follows the
     * usual LayoutInflater meaning.
     */
    public static ItemAiAnalysisFieldSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Kept for callers that pass their own component; the cast holds only while summary_header
     * produces this binding type.
     */
    @Deprecated
    public static ItemAiAnalysisFieldSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        // Both overloads use this same layout id, so every binding from here wraps
        // item_ai_analysis_field_setting.
        return (ItemAiAnalysisFieldSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_ai_analysis_field_setting, viewGroup, attachToParent, obj);
    }
}
