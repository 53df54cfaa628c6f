package com.ixlevel.checkin.entity.report;

import java.io.Serializable;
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
}
