/*
 * Request that saves an order document. It carries the date, customer, discount, number,
 * department, salesperson, warehouse, summary and product lines. It also carries attachments,
 * custom date settings, store visit IDs, accounts, a total and a delivery time.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.ProductDetial;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateDDIn extends BaseIN {
    /**
     * 开单日期
     */
    public String Date;
    /**
     * 客户Id
     */
    public String BTypeID;

    /**
     * 折扣率
     */
    public double DefDiscount;

    /**
     * 外部单据编号
     */
    public String Number;

    /**
     * 部门Id
     */
    public String DTypeID;

    /**
     * 业务员Id
     */
    public String ETypeID;

    /**
     * 商品列表
     */
    public List<ProductDetial> ProductDetailList;

    /**
     * 仓库Id
     */
    public String KTypeID;

    /**
     * 摘要
     */
    public String Summary;

    /**
     * Uses the same UploadAppendixEntity type that GetSaleOrderDetialRv returns as UploadImage.
     */
    public List<UploadAppendixEntity> HH_Uploads;

    /**
     * Uses the same CustomConfigEntity list type as DiyDateConfig in GetSaleOrderDetialRv.
     */
    public List<CustomConfigEntity> DiyDateConfig;

    public int PatrolStoreID;

    public int PatrolStoreItemID;

    public String Comment;

    public int VchType;

    public int UpdateVchCode;

    public List<Integer> RemoveCheckFlag;

    public List<Account> AccountList;

    /**
     * The caller sends this total, and this type does not work it out from ProductDetailList.
     */
    public double Total;

    public String DeliveryTime;
}
