/*
 * Print request naming VchType and VchCode ints and a PrintID string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class SaleOrderPrintIn extends BaseIN {
    public int VchType;
    public String PrintID;
    public int VchCode;
}
