package com.ixlevel.checkin.entity;

import java.io.Serializable;

// 失败原因
public enum FailureReasons implements Serializable {
	/**
	 * The ordinal positions matter if values are matched by number, so add new entries only at the
	 * end.
	 */
	None, // 正常
	NoCompany, // 公司不存在
	NoTelNumber, // 手机号码不存在
	WrongTelSnNumber, // 手机号码正常，IMEI号错误
	WrongBind, // 绑定错误
	WrongUsers; // 超用户数限制
}
