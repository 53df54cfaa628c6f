/*
 * Holds the two LinearLayout panels of a two-column layout, each stored once from a constructor
 * argument; TwoColumnBindingImpl supplies the view with id layout_scan as leftPanel and
 * layout_select_product as rightPanel.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TwoColumnBinding extends ViewDataBinding {

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    protected TwoColumnBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               LinearLayout leftPanel, LinearLayout rightPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

}
