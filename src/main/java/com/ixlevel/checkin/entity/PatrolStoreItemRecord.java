/*
 * Links one patrol item, with its name, to a store under a company.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 巡店项目记录表（哪些小店有巡店）
 */

public class PatrolStoreItemRecord implements Serializable {

    public int CompanyID; // 公司id
    public int PatrolStoreID; // 门店id
    public int PatrolStoreItemID; // 巡店项目ID
    public String ItemName; // 项目名称

}
