/*
 * One chart entry with a display name, category ID and summed value as text.
 */
package com.ixlevel.checkin.entity.hh;

public class HHBankSeriesData {
    //显示名称
    public String name;
    //分类id
    public String id;
    //分类下的汇总
    public String value;
}
