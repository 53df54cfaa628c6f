package com.ixlevel.checkin.vo.out;

/**
 * Application请求状态列表所需参数
 * 
 */
public class GetStatusesIN extends BaseListIN {

	// 动态范围类型Type //动态获取类型
	// 0:好友可见动态;走分页 1:我的动态 走分页
	// 2.获取发布在某个类目下动态，走分页，以LastItemID分页//3获取全局-浏览全部 走分页

	// 动态请求字符串
	// QueryString 所需

	// 动态过滤条件
	// 0，全部 1浏览未读 2我的赞过 3我发布的
	/**
	 * 动态列表所需参数<br>
	 * 说明： 主要用于分页
	 */
	public int LastItemID;

	/**
	 * RangeType, StatusFilterType and QueryString follow the codes listed in the comment above;
	 * paging uses LastItemID.
	 */
	public int RangeType;

	public String QueryString;

	public int StatusFilterType;
}
