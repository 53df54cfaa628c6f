package com.ixlevel.checkin.vo.out;

/**
 * 签退上传
 */
public class AttendanceCheckOutInputValue extends AttendanceBaseCheckInputValue {
}
