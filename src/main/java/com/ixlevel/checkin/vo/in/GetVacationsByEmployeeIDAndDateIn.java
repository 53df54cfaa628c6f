/*
 * Request holding one date string. Nothing in this class parses the date or checks its format.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetVacationsByEmployeeIDAndDateIn extends BaseIN {
    /**
     * 日期格式为 2016-01-01
     */
    public String Date;
}
