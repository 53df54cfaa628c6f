/*
 * Returns a list of ChoiceItem2 entries alongside the common return fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.utils.ChoiceItem2;

import java.util.List;

public class GetWeeklyReportCustomItemBySettingIDRv extends BaseReturnValue{
    public List<ChoiceItem2> Items;
}
