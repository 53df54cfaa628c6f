/*
 * A flat audit-list row giving one document's type, code, date, number, parties, status and total.
 */
package com.ixlevel.checkin.vo.in;

public class AuditListEntity {

    public int PriceAuth;
    public int VchType;
    public int VchCode;
    public String VchTypeName;
    public String Date;
    public String Number;
    public String Summary;
    public String KFullName;
    public String BFullName;
    public String EFullName;
    /**
     * The status is text here, while the audit requests use integer status codes.
     */
    public String Status;
    public double Total;
}
