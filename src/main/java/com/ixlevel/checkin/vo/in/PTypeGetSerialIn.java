/*
 * List query input carrying ID and name strings for several types, a Serial string, a BillType,
 * and date and user values.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class PTypeGetSerialIn extends BaseListIN {

    public String PID;
    public String BID;
    public String STypeId;
    public String BTypeId;
    public String BTypeName;
    public String SID;
    public String Serial;
    public int BillType;

    public String KID;
    public String KTypeName;

    public String ChvDenominated;
    public String UserCode;
    public String BillDate;
}
