package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Purchase statistics query; QueryType is a numeric code held as a string.
 */
public class BuyStatisticsIn extends BaseListIN {
    /**
     * 1:按客户，2:按部门 3:按职员 4:按商品 5:按仓库 6:按项目 7:按单号
     */
    public String QueryType;

    // 商品列表是否显示0库存 0：不显示 1:显示
    public int ShowZore;
    // 开始时间
    public String BeginDate;
    // 结束时间
    public String EndDate;
    // 部门ID
    public String DID;
    // 职员ID
    public String EID;
    // 产品ID
    public String SID;
    // 客户ID
    public String BID;
    // 仓库ID
    public String KID;
    // 项目ID
    public String PID;
    // 0,只显示正确的单据 1,显示正确的单据和未审核的单据 2,显示红字的单据
    public int ListType;

    public String BTypeID;
    public String DTypeID;
    public String ETypeID;

    public String STypeID;
    public String KTypeID;
    public String PTypeID;
}
