/*
 * Adds no members; it fixes BaseListRV's element type to EmployeeAccount.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.EmployeeAccount;

public class GetEmployeeAccountDetailRv extends BaseListRV<EmployeeAccount> {
}
