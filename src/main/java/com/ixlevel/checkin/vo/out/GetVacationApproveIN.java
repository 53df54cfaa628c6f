/*
 * Request carrying only an approver ID beside the BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class GetVacationApproveIN extends BaseIN {
    public int ApproverID;
}
