/*
 * Package of return and request value objects for create and query calls.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Status;

/**
 * 创建动态成功时，返回该动态对象。
 *
 */
public class CreateStatusRV extends BaseReturnValue {
    public Status Status;
}
