/*
 * Stock-distribution list query narrowed by two type IDs and a name filter.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * @desc 仓库分布 请求
 */
public class GetCMStockDistributionListIN extends BaseListIN {

    public String PTypeID;

    /**
     * 仓库ID
     */
    public String KTypeID;

    /**
     * 名称搜索条件
     */
    public String FilterName;
}
