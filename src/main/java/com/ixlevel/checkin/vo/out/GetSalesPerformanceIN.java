/*
 * Paged sales performance request with range and date-range codes, one employee-or-group ID, an
 * order code, date strings, and employee and group ID lists.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

/**
 * 销售业绩图
 */
public class GetSalesPerformanceIN extends BaseListIN{

	
	public int QueryRangeType; 

	public int EmpOrGroupID;

	public int DateRangeType;

	public int SalesChanceOrder;

	public String BeginDate;

	public String EndDate;

	public ArrayList<Integer> EmployeeIDs;

	public ArrayList<Integer> GroupIDs;

	public int ListDataQueryRangeType;


}
