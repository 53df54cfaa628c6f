/*
 * Request to audit a bill, identified by bill type and number, with the audit decision, audit type
 * and comment.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class AuditIn extends BaseIN {

    public int          BillType;
    public int          BillNumber;
    //审批方式  0 拒绝 1 同意 2 转审
    public int          Agree;
    public int          AuditType;
    public String       Comment;// 审批意见

}
