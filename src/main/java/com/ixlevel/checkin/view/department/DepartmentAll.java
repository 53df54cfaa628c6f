/*
 * Groups a titled department list together with nested child groups.
 */
package com.ixlevel.checkin.view.department;

import java.util.ArrayList;

/**
 * 
 * 功能：部门列表集合
 */
public class DepartmentAll {
	public String Title;
	ArrayList<DepartmentAll> list_Children;
	ArrayList<Department> list_Department;
}
