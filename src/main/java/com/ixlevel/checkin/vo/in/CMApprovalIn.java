/*
 * Request to approve a voucher, identified by code and type, with an audit message and an audit
 * type.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CMApprovalIn extends BaseIN {

    public String AuditMsg;//审批意见
    public int    AuditType;//审批方式
    public int    VchCode;//单据Code
    public int    VchType;//单据类型
}
