package com.ixlevel.checkin.vo.out;

/**
 * 获取终端状态详情IN实体类文件
 */
public class GetStoreDetailIN extends BaseIN {

	// 0 代表不拜访 1代表外勤打卡 2 代授权限
	public int Type;

	// 终端ID
	public int StoreID;
}
