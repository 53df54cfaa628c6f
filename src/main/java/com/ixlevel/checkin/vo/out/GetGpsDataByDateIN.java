/*
 * Paged request that adds a date string and the ID of the employee to query.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 签到查询接口参数
 */
public class GetGpsDataByDateIN extends BaseListIN {

	public String Date;
	public int QueryEmpID;
}
