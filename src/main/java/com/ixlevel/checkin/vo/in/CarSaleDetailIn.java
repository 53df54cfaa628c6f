/*
 * Request asking for the details of one car-sale document, given by its integer VchCode.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CarSaleDetailIn extends BaseIN {
    /**
     * 查询条件
     */
    public int VchCode;
}
