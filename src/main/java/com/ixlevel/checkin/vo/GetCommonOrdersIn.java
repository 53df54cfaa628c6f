package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

/**
 * 单据搜索条件实例
 *
 */
public class GetCommonOrdersIn extends BaseListIN {
    /**
     * 单据号
     */
    public List<String> InputNoList;
    /**
     * 订单号
     */
    public String OrderNo;
    /**
     * 搜索字符
     */
    public String Date;
    /**
     * 排序类型
     */
    public int Type;
    /**
     * 客户ID
     */
    public String BTypeID;
    /**
     * 开始日期
     */
    public String BeginDate;
    /**
     * 结束日期
     */
    public String EndDate;
    /**
     * 草稿状态
     * -1:全部
     * 0:正式单据
     * 1:草稿
     */
    public int DraftType;
}
