/*
 * Extends BaseReturnValue with one list of Employee objects, null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Employee;

import java.util.ArrayList;

public class GetEmployeeAuthorizedRv extends BaseReturnValue{
	
	public ArrayList<Employee> Employees;
}
