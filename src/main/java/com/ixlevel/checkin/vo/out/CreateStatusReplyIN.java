/*
 * Pairs Content with a StatusID and a ReplyToEmpID on top of BaseIN.
 */
package com.ixlevel.checkin.vo.out;

public class CreateStatusReplyIN extends BaseIN {
    public int StatusID;
    public int ReplyToEmpID;
    public String Content;
}
