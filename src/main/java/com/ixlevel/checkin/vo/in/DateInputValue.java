/*
 * Request carrying a begin date and an end date, both as strings.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class DateInputValue extends BaseIN{
    public String BeginDate;

    public String EndDate;
}
