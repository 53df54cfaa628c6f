/*
 * Paged list request that carries the integer SalesChanceID it concerns.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 销售机会主页接口参数
 */
public class GetSalesChanceHomeIN extends BaseListIN {
	public int SalesChanceID;
}
