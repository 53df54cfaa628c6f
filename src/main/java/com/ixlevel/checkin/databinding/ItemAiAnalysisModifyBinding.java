/*
 * Abstract holder for the item_ai_analysis_modify row: an icon, a label and the nested list
 * rvField, set by a concrete binding. Both inflate overloads end in the runtime's inflateInternal
 * with that layout id and cast the result to this type.
 */
package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;

/**
 * Base binding for the list_item_icon layout: an icon, a label and a nested list.
 */
public abstract class ItemAiAnalysisModifyBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView tvPTypeName;
    public final RecyclerView rvField;

    /**
     * Takes the list before the label, unlike the field order above. The two have different types,
     * so a caller that passes them in the wrong order fails to compile.
     */
    protected ItemAiAnalysisModifyBinding(Object obj, View view, int i, ImageView iconView, RecyclerView listView, TextView labelView) {
        super(obj, view, i);
        this.iconView = iconView;
        this.rvField = listView;
        this.tvPTypeName = labelView;
    }

    /**
     * Inflates list_item_icon with the default binding component.
     */
    public static ItemAiAnalysisModifyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only while list_item_icon produces this binding type.
     */
    @Deprecated
    public static ItemAiAnalysisModifyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        // Passing attachToParent as true adds the row to viewGroup at once.
        return (ItemAiAnalysisModifyBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_ai_analysis_modify, viewGroup, attachToParent, obj);
    }
}
