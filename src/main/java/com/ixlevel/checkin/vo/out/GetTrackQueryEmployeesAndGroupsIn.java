package com.ixlevel.checkin.vo.out;

/**
 * 获取足迹查询员工和组入参
 */
public class GetTrackQueryEmployeesAndGroupsIn extends BaseIN {
}
