/*
 * Create result that returns the saved document's code and type and an integer print permission
 * flag.
 */
package com.ixlevel.checkin.vo.in;

public class CreateBaseReturnValue extends BaseReturnValue {

    /**
     * 单据号
     */
    public int VchCode;

    /**
     * 单据类型
     */
    public int VchType;

    /**
     * 打印权限
     * 0 没有权限 1有权限
     */
    public int PrintAuth;
}
