/*
 * List query input with VchType, State, a date range and Number.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SKFKIn extends BaseListIN{

    public int VchType;
    public int State;
    public String BeginDate;
    public String EndDate;
    public String Number;
}
