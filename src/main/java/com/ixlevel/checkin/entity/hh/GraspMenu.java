/*
 * Menu node with ID, name, integer permission flags and child menus, which form a tree.
 */
package com.ixlevel.checkin.entity.hh;

import java.util.List;

/**
 * 用户菜单
 */
public class GraspMenu implements Cloneable{

    /**
     * 菜单ID
     */
    public String ID;

    /**
     * 菜单名称
     */
    public String Name;

    /**
     * 是否可以保存
     */
    public int AddAuth;

    /**
     * 是否可以过账
     */
    public int PostingAuth;

    /**
     * 是否可以打印
     */
    public int PrintAuth;

    /**
     * 是否可以审核
     */
    public int CheckAuth;

    /**
     * 是否可以修改和删除
     */
    public int UpdateAndDeletedAuth;


    public List<GraspMenu> ChildMenus;

    /**
     * super.clone makes a shallow copy, so the clone shares the same ChildMenus list and changing
     * children through one object changes both.
     */
    @Override
    public Object clone() {
        GraspMenu o = null;
        try {
            o = (GraspMenu) super.clone();
        } catch (CloneNotSupportedException e) {
            // The exception is only logged, and the method then returns null.
            e.printStackTrace();
        }
        return o;
    }
}
