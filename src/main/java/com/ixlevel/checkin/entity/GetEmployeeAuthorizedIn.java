package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.io.Serializable;

/**
 * 调用webservice类-获取员工账号密码请求参数
 */
public class GetEmployeeAuthorizedIn extends BaseIN implements Serializable {
}
