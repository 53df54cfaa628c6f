/*
 * Approval query parameters on top of BaseIN: voucher type, draft flag as an int, date range as
 * strings and a number.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class AApprovalIn extends BaseIN {

    public int         VchType;
    public int         Draft;
    public String      BeginDate;
    public String      EndDate;
    public String      Number;
}
