/*
 * Generic setting ID and label paired with a list of T items.
 */
package com.ixlevel.checkin.entity.report;

import java.util.List;

/**
 * 描述：自定义对象集合
 */
public class CustomItemCollection<T> {

    public  int SettingID; //设置ID

    public String Label; //自定义字段选项头

    public List<T> Items; //自定义字段选项
}
