/*
 * Carries a Code and a Tel; AgentIDStr is preset on every new instance unless it is reassigned.
 */
package com.ixlevel.checkin.vo.out;

public class CodeIN extends BaseIN {
	public String Code; // 验证码
	public String Tel; // 注册电话号码
	
	/**
	 * 口令客户端_保存用
	 */
	public String AgentIDStr="02861002";
}
