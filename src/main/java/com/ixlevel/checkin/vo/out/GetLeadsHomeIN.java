/*
 * Paged request that targets a single lead through its integer LeadsID.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 线索主页接口参数
 */
public class GetLeadsHomeIN extends BaseListIN {
	public int LeadsID;
}
