package com.ixlevel.checkin.vo.out;

/**
 * 获取职员权限
 *
 * 入参
 * 公共字段
 * IsIncludeSelf(是否包含自己)
 * IsIncludeAdmin
 */

public class GetEmployeeAuthorizedIn extends BaseIN {

    /**
     * Both flags read false when not set.
     */
    public boolean IsIncludeSelf;
    public boolean IsIncludeAdmin;
}
