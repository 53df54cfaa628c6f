/*
 * Extends BaseIN with the one integer LeadsID to look up.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 线索详情接口参数
 */
public class GetLeadsIN extends BaseIN {
	public int LeadsID;
}
