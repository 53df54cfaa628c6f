/*
 * Holds one static list of menus; replaceMenus clears it and stores the result of clone() for each
 * given menu.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.entity.hh.GraspMenu;

import java.util.ArrayList;
import java.util.List;

/*
    功能菜单缓存
 */
public class MenuCache {
    private static List<GraspMenu> menuCache = new ArrayList<>();

    public static void replaceMenus(List<GraspMenu> menus) {
        menuCache.clear();
        for (GraspMenu menu : menus) {
            menuCache.add((GraspMenu) menu.clone());
        }
    }
}
