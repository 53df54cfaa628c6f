/*
 * Response adding two independent lists, employee groups and employees, to BaseReturnValue; the
 * class itself ties no employee to a group.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;

/**
 * 获取足迹查询员工和组返回参数
 */
public class GetTrackQueryEmployeesAndGroupsRv extends BaseReturnValue {
    public ArrayList<EmployeeGroup> EmployeeGroups;
    public ArrayList<Employee> Employees;
}
