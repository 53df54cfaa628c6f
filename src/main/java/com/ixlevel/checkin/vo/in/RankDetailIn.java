/*
 * List query input with a date range, STypeID and ParID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class RankDetailIn extends BaseListIN {

    public String BeginDate;
    public String EndDate;
    public String STypeID;
    public String ParID;
}
