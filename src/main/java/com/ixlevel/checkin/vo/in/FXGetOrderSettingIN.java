package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 类描述：分销获取订货设置信息
 */
public class FXGetOrderSettingIN extends BaseIN {
    /**
     * 用户ID
     * 必传
     */
    public String SID;
    /**
     * 顾问ID
     * 必传
     */
    public String KID;
    /**
     * 目录ID 最底层 CategoryType = 1
     */
    public String BID;
    /**
     * 目录类型 ID  默认可传 BID=1000000
          */
    public String BTypeID;
    /**
     * 传入客户ID
     */
    public String InKID;
    /**
     * 传入客户类型ID
     */
    public String InKTypeID;
    /**
     * 传出客户ID
     */
    public String OutKID;
    /**
     * 传出客户类型ID
     */
    public String OutKTypeID;
    /**
     * 单据类型ID
     * 必传
     */
    public int BillType;
    /**
     * 专卖店类别
     */
    public String SType;
    /**
     * 为空或者为0时只获取所有主营目录,为1时获取商品的主营目录,为2时获取客户的主营目录
     */
    public int IsVisit;

}
