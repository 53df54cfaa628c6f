/*
 * Submits one audit decision on a document. The document is named by VchType and VchCode and also
 * by the InputNo and Number strings. The request also carries the customer ID, the customer's
 * receivable total after the audit and a free-text note.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class AuditingIn extends BaseIN {
    /**
     * 单据类型
     */
    public int VchType;

    /**
     * 单据号
     */
    public int VchCode;

    /**
     * 客户ID
     */
    public String BTypeID;

    /**
     * 审核后的客户应收总额
     */
    public double Total	;

    /**
     * 是否通过 2：通过 3：驳回,5忽略
     */
    public int AuditType;

    /**
     * 审核时输入的备注
     */
    public String AuditSummary;

    /**
     * 单据号
     */
    public String InputNo;

    /**
     * 单据编号
     */
    public String Number;
}
