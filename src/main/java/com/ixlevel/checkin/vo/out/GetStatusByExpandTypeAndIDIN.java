/*
 * Paged request that selects statuses by the ExpandID and ExpandType pair.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 根据not_fk_id获取状态
 */
public class GetStatusByExpandTypeAndIDIN extends BaseListIN {
	public int ExpandID;
	public int ExpandType;
}
