/*
 * Request with a single Type switch, and values other than 1 or 2 are not rejected here.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 获取帐款入参实体类
 */
public class GetAccountIn extends BaseIN {
    public int Type; // 1 应收，2 应付
}
