/*
 * Request for an operation summary by KTypeID over a begin and end date string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetOperationSummaryIn extends BaseIN {
    public String KTypeID;
    public String BeginDate;
    public String EndDate;
}
