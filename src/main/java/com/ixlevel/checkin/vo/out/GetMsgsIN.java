package com.ixlevel.checkin.vo.out;

/**
 * 获取消息记录接口参数
 */
public class GetMsgsIN extends BaseIN {
	// 消息记录 过滤条件
	public int Type;
	// 消息记录分页页数
	public int Page;
}
