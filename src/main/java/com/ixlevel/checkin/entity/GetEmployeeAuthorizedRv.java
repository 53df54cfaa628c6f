/*
 * Adds an Employees list, which stays null until assigned, to the fields inherited from
 * BaseReturnValue.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.io.Serializable;
import java.util.ArrayList;

//"successed":true,"msg":"","failReason":0,"employees":[]
public class GetEmployeeAuthorizedRv extends BaseReturnValue implements Serializable {

	public ArrayList<Employee> Employees;
}
