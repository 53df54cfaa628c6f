/*
 * Names fixed permission bits, each one MenuConstants value, so a caller reads a field instead of
 * picking the bit itself.
 */
package com.ixlevel.checkin.permission;

/**
 * 权限判断用到的全局权限位（见 MenuConstants）
 */
public class AppContext {
    /** 菜单可见所需的权限位 */
    public static final int requiredFlag = MenuConstants.VIEW;
    /** 新建入口所需的权限位 */
    public static final int flags = MenuConstants.ADD;
    /** 审批页签所需的权限位 */
    public static final int permissions = MenuConstants.APPROVE;
    /**
     * Same bit as permissions.
     */
    public static final int menuRights = MenuConstants.APPROVE;
    public static final int menuPermissions = MenuConstants.APPROVE;
}
