package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 往来帐款明细 入参bean
 *
 */
public class GetAccountDetailedIn extends BaseListIN {

    /**
     * Only the values 1 and 2 are defined. This field selects receivable or payable.
     */
    public int Type; // 页面类型，1 应收账款，2 应付账款
    public String BTypeID; // 客户BtypeID
    public String BeginDate; // 开始日期
    public String EndDate; // 截止日期
    public boolean Sort;
}
