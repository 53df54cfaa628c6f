/*
 * Plain data holder for one filter section: its label, its choice items, how selection behaves,
 * and an optional header layout resource.
 */
package com.ixlevel.checkin.view.dialog.customer;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.util.ArrayList;

public class CommonFilterItem {
    public boolean singleChoice;
    public boolean checkFirstAsDefault;
    public boolean checkFirstAsAll;
    public String label;
    public boolean isStore;
    public boolean isRegion;
    public boolean isProduct;
    public boolean isProduct_Type;
    public int headerViewRes;
    public ArrayList<? extends ChoiceAdapterInterface> data;

    /**
     * The constructors never set isStore, isRegion, isProduct or isProduct_Type, so these stay
     * false unless assigned afterwards.
     */
    public CommonFilterItem(boolean singleChoice, boolean checkFirstAsDefault, boolean checkFirstAsAll, String label, ArrayList<? extends ChoiceAdapterInterface> data, int headerViewRes) {
        this.singleChoice = singleChoice;
        this.checkFirstAsDefault = checkFirstAsDefault;
        this.checkFirstAsAll = checkFirstAsAll;
        this.label = label;
        this.data = data;
        this.headerViewRes = headerViewRes;
    }

    /**
     * Delegates to the full constructor with headerViewRes set to 0.
     */
    public CommonFilterItem(boolean singleChoice, boolean checkFirstAsDefault, boolean checkFirstAsAll, String label, ArrayList<? extends ChoiceAdapterInterface> data) {
        this(singleChoice, checkFirstAsDefault, checkFirstAsAll, label, data, 0);
    }
}
