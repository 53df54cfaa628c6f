/*
 * Abstract holder for the item_ai_analysis_result row: three icons, a container, the rvField list
 * and three texts, set once by a concrete binding. inflate fills in the default component and
 * calls inflateInternal. inflateInternal has the data binding runtime inflate the fixed layout
 * into root and casts the result.
 */
package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;

/**
 * Binding for R.layout.item_ai_analysis_result, which holds three icons, a container, a list and three texts.
 */
public abstract class ItemAiAnalysisResultBinding extends ViewDataBinding {

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ImageView ivStates;

    public final RelativeLayout container;

    public final RecyclerView rvField;

    public final TextView tvErrorInfo;

    public final TextView tvOriginalPTypeName;

    public final TextView tvPTypeName;

    /**
     * Parameters map by position, not by name: centerIcon becomes ivStates and list becomes
     * rvField. textFirst, textSecond and textThird become tvErrorInfo, tvOriginalPTypeName and
     * tvPTypeName.
     */
    protected ItemAiAnalysisResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView leftIcon, ImageView rightIcon, ImageView centerIcon,
            RelativeLayout container, RecyclerView list,
            TextView textFirst, TextView textSecond, TextView textThird) {
        // Runs first, so the base class holds the component and root before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.ivStates = centerIcon;
        this.container = container;
        this.rvField = list;
        this.tvErrorInfo = textFirst;
        this.tvOriginalPTypeName = textSecond;
        this.tvPTypeName = textThird;
    }

    public static ItemAiAnalysisResultBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the inflated view to root at once.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated public static ItemAiAnalysisResultBinding inflateInternal(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // Fails with a ClassCastException unless that layout is bound to a subclass of this type.
        return (ItemAiAnalysisResultBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_ai_analysis_result, root, attachToRoot, bindingComponent);
    }
}
