/*
 * Request whose only own field is Date, held as a string with no format check.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 获取考勤的出差数据
 */
public class GetBusinessTripByEmployeeIDAndDateIn extends BaseIN {
    public String Date;
    public GetBusinessTripByEmployeeIDAndDateIn() {
    }
}
