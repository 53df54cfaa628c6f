/*
 * Stock-detail list query with a full-name filter, a date range and two type IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * @desc 仓库明细 请求
 */
public class GetCMStockDetailListIN extends BaseListIN {

    public String PFullName;

    /**
     * The dates are plain strings, and no format is enforced here.
     */
    public String BeginDate;

    public String EndDate;

    public String KTypeID;

    public String PTypeID;

}
