/*
 * Serializable paged request with codes for range, principal employee, group, order and date
 * range, plus begin and end date strings.
 */
package com.ixlevel.checkin.vo.out;

import java.io.Serializable;

/**
 * 销售漏斗统计
 */
public class GetSalesFunnelIN extends BaseListIN implements Serializable {
	

	private static final long serialVersionUID = 101030029200532369L;

	public int QueryRangeType;

	public int PrincipalEmployeeID;

	public int GroupID;

	public int SalesChanceOrder;

	public int DateRangeType;

	public String BeginDate;

	public String EndDate;

}
