/*
 * Paged request holding a PTypeID string, an int DisplayZero and a name-or-number filter string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetGoodStockByPTypeIDIn extends BaseListIN {
    public String PTypeID;
    public int DisplayZero;
    public String FilterNameOrNumber;
}
