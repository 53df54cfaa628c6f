/*
 * Names one company price type by its string ID and display name.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class HH_PriceType implements Serializable {
    public int CompanyID;   //int 公司主键
    public String PrTypeID; // 价格类型编号
    public String PrDisName; //  价格类型名称
}
