/*
 * List filter for audit rows by bill type, bill code, a string date range and an integer audit
 * state.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class AuditListFilterIn extends BaseListIN {

    public int BillType;

    public String BillCode;

    public String BeginDate;

    public String EndDate;

    public int AudState;
}
