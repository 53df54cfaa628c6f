package com.ixlevel.checkin.vo.out;

/**
 * 职员IN
 * 入参无任何属性
 */

public class EmployeeIN extends BaseIN {
}
