/*
 * Extends BaseReturnValue with a list of ChoiceItem entries named Items.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.utils.ChoiceItem;

import java.util.List;

public class GetMonthlyReportCustomItemBySettingIDRv extends BaseReturnValue {

    public List<ChoiceItem> Items;
}
