/*
 * Request naming one general-expense voucher by VchCode and VchType.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 综合费用详情入参实体类
 */
public class GeneralExpenseDetailIN extends BaseIN {

    public int VchCode;
    public int VchType;


}
