/*
 * Sales-summary query: a query mode, sort and tree settings, a string date range and four optional
 * ID filters.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * @desc 销售汇总 请求
 */
public class GetCMSaleSummaryListIN extends BaseListIN {

    /**
     * 查询条件
     * 参见CMQueryType
     */
    public int QueryType;

    /**
     * An int code with no meaning defined here; it is 0 when not set.
     */
    public int SortType;

    /**
     * An int flag rather than a boolean, so it is 0 when left unset.
     */
    public int IsTree;

    /**
     * 开始时间
     */
    public String BeginDate;

    /**
     * 结束时间
     */
    public String EndDate;

    /**
     * 往来单位类别ID
     */
    public String BTypeID;

    /**
     * 商品类别ID
     */
    public String PTypeID;

    /**
     * 经手人ID
     */
    public String ETypeID;

    /**
     * 仓库ID
     */
    public String KTypeID;

}
