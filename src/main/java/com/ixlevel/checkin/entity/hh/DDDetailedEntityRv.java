/*
 * Serializable detail view of one document, extending BaseReturnValue so it carries the shared
 * return fields alongside the document header. The header covers counterparty, warehouse, employee
 * and department names and IDs, the number, dates, summary, type and code. It also carries
 * permission and audit flags, amount and tax totals, map coordinates, attached accounts, approver
 * names, product line lists, uploaded images, a nested detail result and custom field configs.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetDD_PDetailedRv;
import com.ixlevel.checkin.vo.in.UploadAppendixEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 单据详情
 */

public class DDDetailedEntityRv extends BaseReturnValue implements Serializable  {

    //是否定制页面
    public int type = 0;


    /**
     * Sets nothing itself, so type, ModifyAuth and OrderOver keep their declared 0 and every other
     * field keeps the Java default until filled.
     */
    public DDDetailedEntityRv(){

    }






    public String BName;


    public String KName;


    public String EName;


    public String Number;


    public String DFullName;


    public String Address;

    public String TelAndAddress;


    public String Date;

    public String SaveDate;

    public String BTypeID;


    public String Comment;

    public String InputName;

    public String InputNo;


    public String DTypeID;

    public String KTypeID;


    public String ETypeID;


    public String ToDate;


    public String DefBFullName;


    public String Summary;


    public int VchType;

    public int VchCode;

    public int StoreID;

    public int PrintAuth;

    //允许数量取负 0：不允许 ，1：允许
    public int ModifyAuth = 0;
    //是否是 启用审核功能界面 0为没有开启审核功能，1为开启审核功能
    public int OrderOver = 0;
    /**
     * 审核状态
     *     6(0x6): 没有开启审核时候
     *     2(0x2): 未提交
     *     3(0x3): 已提交  不可编辑，需要审核
     *     4(0x4): 通过 允许编辑
     *     5(0x5): 未通过
     */
    public int AuditState;
    //是否显示金额 0显示金额 1不显示金额
    public int PriceCheckAuth;
    /**
     * Accounts attached to the document, each with subject ID, name, amount and bank number.
     */
    public List<Account> AList;
    //金额
    public double Total;

    //商品明细纬度
    public double Latitude;
    //商品明细经度
    public double Longitude;

    public int IsReject;
    public int CanReject;

    public int ICanDo;


    public String Person;
    public double DefDiscount;

    /**
     * Approver names held as plain strings.
     */
    public List<String> ApprovalName;

    public double ProductMoney;

    public double Tax_Total;

    public double ProductSum;

    public List<PInfo> ProductDetailList;

    public double DetailSum;

    public double DetailMoney;

    public List<UploadAppendixEntity> UploadImage;
    /**
     * Nested detail result of type GetDD_PDetailedRv, carried alongside the flat fields.
     */
    public GetDD_PDetailedRv detailRV;
    public List<PInfo> PList;
    /**
     * Custom field configurations for the document header.
     */
    public List<CustomConfigEntity> DiyDateConfig;
    public double StatisticalQty;
    public int IfShowTax ;
}
