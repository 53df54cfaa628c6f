/*
 * Answers menu permission questions for screens by forwarding to FlagChecker, and shows or hides
 * views by the answer. The one-argument checks use FlagChecker.hasRequiredFlag and the
 * two-argument checks use FlagChecker.hasFlags. Every other method is a renamed pass-through to
 * one of these two or to applyPermission, so a change in behaviour belongs in those three methods.
 */
package com.ixlevel.checkin.permission;

import android.view.View;

/**
 * 菜单权限判断：菜单是否可用、某项操作（MenuConstants）是否允许，以及按权限显示或隐藏控件。
 * <p>
 * Reads the menu authorities that the login caches (see FlagChecker). The screens call the same
 * checks under several names; each name below is one of them.
 */
public class PermissionChecker {

    /** 菜单是否可用（有查看权限） */
    public static boolean hasPermission(int menuId) {
        return FlagChecker.hasRequiredFlag(menuId);
    }

    /** 菜单上的某项操作是否允许 */
    public static boolean hasPermission(int menuId, int operation) {
        // operation is passed on as given, so a value that combines several MenuConstants bits
        // reaches FlagChecker.hasFlags unchanged.
        return FlagChecker.hasFlags(menuId, operation);
    }

    /**
     * This and the next two are one-argument aliases of hasPermission(menuId).
     */
    public static boolean isEnabled(int menuId) {
        return hasPermission(menuId);
    }

    public static boolean hasMenu(int menuId) {
        return hasPermission(menuId);
    }

    public static boolean hasMenuPermission(int menuId) {
        return hasPermission(menuId);
    }

    public static boolean hasMenuPermission(int menuId, int operation) {
        return hasPermission(menuId, operation);
    }

    public static boolean hasMenuRight(int menuId, int operation) {
        return hasPermission(menuId, operation);
    }

    /** 有权限时显示控件，否则隐藏 */
    public static void applyPermission(int menuId, int operation, View view) {
        // A null view is skipped rather than throwing, so nothing changes on screen.
        if (view != null) {
            // GONE rather than INVISIBLE, so a denied control also gives up its layout space.
            view.setVisibility(hasPermission(menuId, operation) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This and every method below only forward to applyPermission under another name.
     */
    public static void check(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void checkPermission(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void bindPermission(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void setPermission(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void applyMenuPermission(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void setButtonAuthority(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void checkAuthority(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void checkMenuAuthority(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }

    public static void checkViewPermission(int menuId, int operation, View view) {
        applyPermission(menuId, operation, view);
    }
}
