package com.ixlevel.checkin.vo.out;

/**
 * 获取动态详情所需参数
 */

public class GetStatusDetailIN extends BaseIN {

	// 动态ID
	public int StatusID;

	// 评论ID
	public int StatusReplyID;
	// 评论ID 分页条件中判断条件
	public int LastItemID;
	// 评论点赞列表分页条件参数
	public int page;
}
