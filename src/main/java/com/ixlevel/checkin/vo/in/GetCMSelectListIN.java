package com.ixlevel.checkin.vo.in;

/**
 * @desc 单据引用 BaseListIN
 */
public class GetCMSelectListIN extends CMBaseListIN {
}
