/*
 * Request adding one int IsStop to BaseIN; it defaults to 0.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetGraspEmployeesIn extends BaseIN {
    //是否停用 0(查询未停用员工) 1(查询停用员工)
    public int IsStop;
}
