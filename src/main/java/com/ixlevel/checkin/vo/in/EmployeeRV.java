/*
 * Return value carrying one Employee, reached through the public field or through its plain getter
 * and setter.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Employee;

public class EmployeeRV extends BaseReturnValue {
    public Employee Employee;

    public Employee getEmployee() {
        return Employee;
    }

    public void setEmployee(Employee employee) {
        Employee = employee;
    }
}
