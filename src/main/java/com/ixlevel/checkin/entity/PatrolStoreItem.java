package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 巡店项目
 */

public class PatrolStoreItem implements Serializable {

    /**
     * Plain data holder; the capitalised field names are kept as they stand, so renaming one
     * changes its serialized name.
     */
    public int CompanyID; // 公司ID
    public int ID; // 巡店项目ID
    public String Name; // 项目名称
    public String Icon; // 图标
    public int Sort; // 排序值
    public String Remarkl; // 备注
    /**
     * Set for items that must be filled in.
     */
    public boolean IsFixed; // 必填
    /**
     * isSelect and isReport are lower-case, unlike the other fields, and work as UI-side flags on
     * this item.
     */
    public boolean isSelect; //选择标志
    public boolean isReport; //上报标志

}
