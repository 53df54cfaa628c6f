/*
 * Describes a named patrol plan flow with its patrol item list, creation and update dates, remark
 * and a Selected flag.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 巡店计划流程类
 */

public class PatrolStorePlanFlow implements Serializable {

    public int ID;
    public int CompanyID; // 公司ID
    public int CreatorID; // 创建者ID
    public String UpdateDate; // 更新日期
    public String CreateDate; // 创建日期
    public String Name;
    public String Remark;
    public List<PatrolStoreItem> PatrolStoreItems;
    public boolean Selected;

}
