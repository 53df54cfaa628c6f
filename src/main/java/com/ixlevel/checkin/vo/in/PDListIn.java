/*
 * List query input with a date range and a bill code.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class PDListIn extends BaseListIN {
    public String BeginDate;
    public String EndDate;
    public String BillCode;

}
