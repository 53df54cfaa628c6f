/*
 * Paged request for voucher flow queries in which TypeNo and VchType choose the view. The
 * remaining string fields filter by date range, parties, warehouse, department, product and
 * number.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 单据流程详情 入参bean
 *
 */

public class GetBusinessProcessIn extends BaseListIN {

    /**
     *
     1单据流程 2本次流程
     */
    public int TypeNo;

    /**
     *
     3表示采购、批发、采购退货、批发退货共用,其他表示FVchType.ItemType
     */
    public int VchType;
    public String BeginDate;
    public String EndDate;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
    public String DTypeID;
    public String PTypeID;
    public String Number;
    public int ExcludeRed; // 1排除红冲 2包含红冲
    public int SearchType;

}
