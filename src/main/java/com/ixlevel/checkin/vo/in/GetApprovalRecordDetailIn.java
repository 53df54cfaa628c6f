/*
 * Request for one approval record, keyed by approval item ID and business ID, and both ints
 * default to 0.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetApprovalRecordDetailIn extends BaseIN {
    public int ApprovalItemID;
    public int BusinessID;

    public GetApprovalRecordDetailIn() {
    }
}
