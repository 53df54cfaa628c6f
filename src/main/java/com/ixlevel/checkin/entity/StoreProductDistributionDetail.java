package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * One product line on a distribution form, linked by StoreProductDistributionID.
 */
public class StoreProductDistributionDetail implements Serializable {
    //ID
    public int ID;
    //公司ID
    public int CompanyID;
    //商品ID
    public int ProductID;
    //商品名称
    public String ProductName;
    //门店ID
    public int StoreID;
    //门店名称
    public String StoreName;
    //铺货单ID
    public int StoreProductDistributionID;
    //单位
    public String Unit;
    //数量
    public int Qty;
}
