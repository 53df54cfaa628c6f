/*
 * Filter input for listing serial numbers, with paging inherited from BaseListIN. State takes 0
 * for unsold or 1 for sold.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SnManCodeTailIn extends BaseListIN {
    public String BTypeID;//客户ID
    public String Snno;//序列号
    public int State;//销售状态（0未售，1已售）
    public String KTypeID;//仓库ID
    public String ETypeID;
    public String PTypeID;//商品ID
    public String BeginDate;//开始日期
    public String EndDate;//结束日期

}
