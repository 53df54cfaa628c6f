/*
 * Mode flags and default label strings for department selection, where the labels default to "部门"
 * and "全公司".
 */
package com.ixlevel.checkin.entity;

public class DepartSelectMode {




    public boolean isStock;
    public boolean isBType;
    public boolean isStockAndChoiceParent;
    public String   str_GroupName = "部门";
    public String str_openselect = "全公司";
}
