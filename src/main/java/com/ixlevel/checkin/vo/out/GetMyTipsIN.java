package com.ixlevel.checkin.vo.out;

/**
 * 获取“我的工作提醒”接口所需参数
 */
public class GetMyTipsIN extends BaseListIN {
	//工作提醒类型（未处理,已处理,已提交）
	public int MyTipType;
}
