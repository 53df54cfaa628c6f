package com.ixlevel.checkin.vo.out;

/** 获取有权限分组
 * 入参
 * 公共字段
 */

public class GetEmployeeGroupsAuthorizedIN extends BaseIN {
}
