/*
 * Holds a page size and a list of DailyReportMsg items, adding both to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReportMsg;

import java.util.ArrayList;

public class GetDailyReportMsgsRV extends BaseReturnValue {
    public int PageSize;
    public ArrayList<DailyReportMsg> DailyReportMsgs;
}
