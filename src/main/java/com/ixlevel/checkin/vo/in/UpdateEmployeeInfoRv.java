/*
 * A result carrying the updated Employee object.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Employee;

public class UpdateEmployeeInfoRv extends BaseReturnValue {

    public Employee Employee;
}
