/*
 * Gathers what one printed document needs as public fields: header text, numbers and totals held
 * as strings, a table stored as a header list plus a list of row lists, Account entries, and two
 * lists of PInfo product lines. Since amounts are strings, any number formatting happens before
 * they are set. Nothing here checks that each row in pContents has as many cells as pTitle.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts null or zero, because there is no constructor and no initializer.
 */
public class PrintEntity implements Serializable {
    /**
     * 工号
     */
    public String EName;

    /**
     * 设置打印头
     */
    public String title;
    /**
     * 收货人
     */
    public String lj;
    /**
     * 单号
     */
    public String Number;

    /**
     * 制单日期
     */
    public String Date;

    /**
     * 电话地址
     */
    public String TelAndAddress;

    /**
     * 公司简介
     */
    public String Summary;

    /**
     * 备注
     */
    public String Comment;

    /**
     * 数量
     */
    public String QtyTotal;

    /**
     * 销售总金额
     */
    public String Total;

    /**
     * 收款总金额
     */
    public String InMoney;

    /**
     * 付款总金额
     */
    public String OutMoney;

    /**
     * 优惠总金额
     */
    public String YHTotal;

    /**
     * 营业员
     */
    public String BName;

    /**
     * 折扣率
     */
    public String DefDiscount;
    /**
     * 仓库
     */
    public String KName;
    /**
     * 物流公司
     */
    public String Supply;
    /**
     * 总金额
     */
    public String Custom;

    /**
     * 预交
     */
    public String yj;

    /**
     * 补差
     */
    public String bc;

    /**
     * 优惠
     */
    public String YH;

    /**
     * A single name-and-value pair, so this class carries exactly one custom header entry.
     */
    public String CustomFieldName1;
    public String CustomFieldValue1;


    /**
     * 交货日期
     */
    public String DeliveryDate;
    /**
     * 所有销售数量
     */
    public String AllSaleQty;
    /**
     * 所有库存数量
     */
    public String AllStockQty;
    /**
     * 总价
     */
    public String AllTotal;

    //------------多单位专用--------
    /**
     * 表头的title
     */
    public List<String> pTitle;
    /**
     * 表体的内容
     */
    public List<List<String>> pContents;

    /**
     * 欠款
     */
    public String outTotal;

    /**
     * 页尾加的客户剩余欠款
     */
    public String inTotal;

    /**
     * 结算公司
     */
    public String SettleName;

    /**
     * Holds Account objects, whereas PrintEntity2 keeps PrintAccount entries with string amounts,
     * so the two print models cannot share this list.
     */
    public List<Account> Accounts;
    /**
     * 制单人
     */
    public String InputName;
    /**
     * 仓库收货人
     */
    public String KOutName;
    /**
     * Two independent PInfo lists that both start null. Nothing here relates the contents of one
     * to the other.
     */
    public List<PInfo> PList;
    public List<PInfo> PList2;
    public String Address;
    /**
     * VchCode and VchType are ints, unlike the string amounts around them.
     */
    public int VchCode;
    public int VchType;
    /**
     * 是否启用复核功能 1是
     */
    public int PriceCheckAuth;
    public String Person;
}
