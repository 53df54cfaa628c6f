package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 巡店项目实例
 */

public class PatrolStoreItemValue implements Serializable {

    /**
     * One filled-in instance of a patrol item at a store, with its field values in Values.
     */
    public int ID; // ID
    public int CompanyID; // 公司ID
    public int StoreID; // 门店ID
    public int PatrolStoreItemID; // 巡店项目ID
    public int PatrolStoreID; // 巡店ID
    /**
     * Dates are kept as strings, so any ordering or comparison depends on their text format.
     */
    public String CreateDate; // 创建日期
    public String UpdateDate; // 更新日期
    public int CreatorID; // 创建者ID
    /**
     * May be null or empty when no custom field has been filled in.
     */
    public List<PatrolStoreItemCustomFieldValue> Values; // 巡店自定义字段值表

}
