/*
 * Serializable header of a store distribution document: store identity and coordinates, document
 * number, creator and creation date, with its detail lines and custom field values held as child
 * lists. All members are public fields, so nothing here keeps the detail lines' store fields in
 * step with the header.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreProductDistribution implements Serializable {
    //主键
    public int ID;
    //门店ID
    public int StoreID;
    //巡店ID
    public int PatrolStoreID;
    //公司ID
    public int CompanyID;
    //门店名称
    public String StoreName;
    //单据编号
    public String Number;
    //地址
    public String StoreAddress;
    //门店纬度
    public double StoreLat;
    //门店经度
    public double StoreLng;
    //创建日期
    public String CreateDate;
    //创建人ID(账号)
    public int CreatorID;
    //明细
    public ArrayList<StoreProductDistributionDetail> StoreProductDistributionDetail;
    //自定义字段
    public List<PatrolStoreItemCustomFieldValue> Values;
}
