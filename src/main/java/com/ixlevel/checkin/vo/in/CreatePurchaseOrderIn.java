/*
 * Purchase order request with header IDs, totals, patrol-store links, payment account entries and
 * product detail lines. Unlike the other requests here it extends no base class, so it carries
 * only these fields. ProductDetailList is declared as an ArrayList, so a plain List cannot be
 * assigned to it.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.ProductDetialInfo;

import java.util.ArrayList;
import java.util.List;

public class CreatePurchaseOrderIn  {
    public String Number;// 订单编号
    public String BTypeID;// 商家内码
    public String ETypeID;// 业务员内码
    public String KTypeID;// 仓库内码

    public double Total;//订单总金额
    public double DefDiscount;//折扣

    public String Summary;// 摘要

    public String Comment;// 备注，合同号

    public int PatrolStoreID; //巡店ID
    public int PatrolStoreItemID; //其他 指用户拜访其他客户选择客户或者是扫描，再提交的


    public List<Account> AccountList;// 收款数据

    public ArrayList<ProductDetialInfo> ProductDetailList;

}
