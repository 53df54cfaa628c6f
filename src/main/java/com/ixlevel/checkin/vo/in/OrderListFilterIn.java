/*
 * List filter adding a bill type, code, date range, ID and type string pairs, and two int flags,
 * Draft and ExcludeRed, to BaseListIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class OrderListFilterIn extends BaseListIN {
    public int BillType;
    public String BillCode;
    public String BeginDate;
    public String EndDate;
    public String PID;
    public String PType;
    public String BID;
    public String BType;
    public String EID;
    public String EType;
    public String KID;
    public String KType;
    public String DID;
    public String DType;
    public String SType;
    /**
     * Both int flags read as 0 when never set.
     */
    public int Draft;
    public int ExcludeRed;
}
