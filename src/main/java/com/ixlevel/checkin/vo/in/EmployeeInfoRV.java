/*
 * Return value for employee information; it adds no fields to its base.
 */
package com.ixlevel.checkin.vo.in;

public class EmployeeInfoRV extends BaseReturnValue {
}
