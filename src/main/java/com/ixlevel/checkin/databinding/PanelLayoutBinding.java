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
    public final RecyclerView rv;
    @NonNull
    public final TextView tvBtName;
    @NonNull
    public final TextView tvPrint;
    @NonNull
    public final TextView tvPrintNum;
    @NonNull
    public final TextView tvSetting;

    /**
     * Eight parameters share types pairwise (four LinearLayouts, four TextViews), so callers that
     * swap them compile but bind the wrong views.
     */
    protected PanelLayoutBinding(Object component, View root, int index, LinearLayout panel1, LinearLayout panel2, LinearLayout panel3, LinearLayout panel4, RelativeLayout layout, RecyclerView list, TextView label1, TextView label2, TextView label3, TextView label4) {
        super(component, root, index);
        this.tvBack = panel1;
        this.llPrintNum = panel2;
        this.panelThree = panel3;
        this.panelFour = panel4;
        this.contentPanel = layout;
        this.rv = list;
        this.tvBtName = label1;
        this.tvPrint = label2;
        this.tvPrintNum = label3;
        this.tvSetting = label4;
    }

    /**
     * Declared after the constructor but still final, so it is assigned exactly once in the
     * constructor above.
     */
    @NonNull
    public final RelativeLayout contentPanel;
    @NonNull
    public final LinearLayout tvBack;
    @NonNull
    public final LinearLayout llPrintNum;
    @NonNull
    public final LinearLayout panelThree;
    @NonNull
    public final LinearLayout panelFour;

}
