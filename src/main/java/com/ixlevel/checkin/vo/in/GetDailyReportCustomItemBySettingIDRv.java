/*
 * Response holding a list of daily-report custom items, which stays null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DailyReportCustomItem;

import java.util.List;

public class GetDailyReportCustomItemBySettingIDRv extends BaseReturnValue {

    public List<DailyReportCustomItem> Items;
}
