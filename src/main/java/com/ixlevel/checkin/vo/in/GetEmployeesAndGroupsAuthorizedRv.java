/*
 * Extends BaseReturnValue with two independent lists, one of Employee and one of EmployeeGroup;
 * both start null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;

public class GetEmployeesAndGroupsAuthorizedRv extends BaseReturnValue{
	
	public ArrayList<Employee> Employees;
	public ArrayList<EmployeeGroup> EmployeeGroups;
}
