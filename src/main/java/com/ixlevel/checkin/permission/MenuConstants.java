/*
 * Defines the operation bits of a menu's authority number and many alias names for them. Each base
 * value is a distinct power of two, so a sum keeps every bit apart; for example ADD plus APPROVE
 * is 18, with both bits still separate.
 */
package com.ixlevel.checkin.permission;

/**
 * 菜单操作权限位。
 * <p>
 * The login caches each menu's authority number under its menu id (see FlagChecker); each
 * operation is one bit of that number: 1 view, 2 add, 4 edit, 8 delete, 16 approve.
 */
public class MenuConstants {
    /** 查看（菜单可见） */
    public static final int VIEW = 1;
    /** 新增 */
    public static final int ADD = 2;
    /** 修改 */
    public static final int EDIT = 4;
    /** 删除 */
    public static final int DELETE = 8;
    /** 审批 */
    public static final int APPROVE = 16;

    /**
     * Aliases of ADD. They are declared from ADD, so changing ADD changes every one of them.
     */
    public static final int CREATE = ADD;
    public static final int MENU_ADD = ADD;
    public static final int TASK_CREATE = ADD;
    public static final int MENU_ADD_PEOPLE = ADD;

    public static final int UPDATE = EDIT;
    public static final int MODIFY = EDIT;
    public static final int EDIT_AUTHORITY = EDIT;
    public static final int CUSTOMER_INFO_EDIT = EDIT;

    public static final int MENU_DELETE = DELETE;

    public static final int AUDIT = APPROVE;

    /** 菜单本身的查看权限（页签、筛选等随菜单显示） */
    public static final int DEFAULT_RIGHT = VIEW;
    /**
     * Aliases of VIEW, asking for the same bit as DEFAULT_RIGHT.
     */
    public static final int DEFAULT_AUTHORITY = VIEW;
    public static final int AUTH_LEVEL = VIEW;
    public static final int sReadWriteAuthority = VIEW;
    public static final int MENU_BOSS_PERMISSION = VIEW;
    public static final int STORE_LIST = VIEW;
    public static final int CONTACT = VIEW;
}
