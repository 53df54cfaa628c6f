package com.ixlevel.checkin.vo.in;

/**
 * @desc 账户列表 请求
 */
public class GetCMATypeListIN extends CMBaseListIN {
}
