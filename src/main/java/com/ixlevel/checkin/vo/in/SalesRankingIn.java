/*
 * List query input with a String Type, an int RankingType, a date range and STypeID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SalesRankingIn extends BaseListIN{

    public String Type;
    public int RankingType;
    public String BeginDate;
    public String EndDate;
    public String STypeID;
}
