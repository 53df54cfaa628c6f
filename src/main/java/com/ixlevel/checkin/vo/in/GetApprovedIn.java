/*
 * Extends GetUnApprovalsIn with an ApprovalStates int filter and adds no logic.
 */
package com.ixlevel.checkin.vo.in;

public class GetApprovedIn extends GetUnApprovalsIn {
    public int ApprovalStates;
    public GetApprovedIn() {
    }
}
