package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class holding four panels, a content layout, a list and four labels.
 */
public abstract class PanelLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;

    /**
     * Eight parameters share types pairwise (four LinearLayouts, four TextViews), so callers that
     * swap them compile but bind the wrong views.
     */
    protected PanelLayoutBinding(Object component, View root, int index, LinearLayout panel1, LinearLayout panel2, LinearLayout panel3, LinearLayout panel4, RelativeLayout layout, RecyclerView list, TextView label1, TextView label2, TextView label3, TextView label4) {
        super(component, root, index);
        this.panelOne = panel1;
        this.panelTwo = panel2;
        this.panelThree = panel3;
        this.panelFour = panel4;
        this.contentPanel = layout;
        this.recyclerView = list;
        this.labelOne = label1;
        this.labelTwo = label2;
        this.labelThree = label3;
        this.labelFour = label4;
    }

    /**
     * Declared after the constructor but still final, so it is assigned exactly once in the
     * constructor above.
     */
    @NonNull
    public final RelativeLayout contentPanel;
    @NonNull
    public final LinearLayout panelOne;
    @NonNull
    public final LinearLayout panelTwo;
    @NonNull
    public final LinearLayout panelThree;
    @NonNull
    public final LinearLayout panelFour;

}
