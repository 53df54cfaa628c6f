/*
 * Customer category for choice dialogs, plus a shared ALL_CATEGORY entry with ID -1 and the label
 * "不限" built in the static block. value returns the object itself rather than its ID, so a
 * selection hands back the whole category. Callers can detect the "no limit" choice by comparing
 * ID with ID_ALL.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

/**
 * 客户分组
 */
public class CustomerCategory implements ChoiceAdapterInterface {
    /**
     * Read once when the static block runs, so reassigning it later leaves ALL_CATEGORY.ID at -1.
     */
    public static int ID_ALL = -1;
    public static CustomerCategory ALL_CATEGORY;

    public int ID;
    public int SortID;
    public String Name;
    public String Remark;
    public int CompanyID;

    public CustomerCategory() {
    }

    /**
     * 客户分组—”所有分组“
     */
    static {
        ALL_CATEGORY = new CustomerCategory();
        ALL_CATEGORY.ID = ID_ALL;
        ALL_CATEGORY.Name = "不限";
    }

    public String toString() {
        return Name;
    }

    public String toLabel() {
        return Name;
    }

    @Override
    public Object value() {
        return this;
    }
}
