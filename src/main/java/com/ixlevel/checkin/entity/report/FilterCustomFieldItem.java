package com.ixlevel.checkin.entity.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义对象集合
 */
public class FilterCustomFieldItem implements Serializable{

    //细节和CustomItemCollection实体不同 Label和Items 改为Values

    public int SettingID; //设置ID

    /**
     * Values holds the chosen option ids, where CustomItemCollection holds Label and Items.
     */
    public List<Integer> Values; //自定义字段选项

    /**
     * Adds a chosen option to the item for its setting, and starts an item for a setting not yet
     * in the list.
     */
    public static void addValue(List<FilterCustomFieldItem> items, int settingId, Integer value) {
        for (FilterCustomFieldItem item : items) {
            if (item.SettingID == settingId) {
                item.Values.add(value);
                return;
            }
        }
        FilterCustomFieldItem item = new FilterCustomFieldItem();
        item.SettingID = settingId;
        item.Values = new ArrayList<>();
        item.Values.add(value);
        items.add(item);
    }
}
