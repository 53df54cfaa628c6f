/*
 * Describes one menu button: its text and background resource ids, an optional target to open (a
 * class flagged as fragment or not, with extras, a request code or a page id) and optional nested
 * child buttons. Each constructor fills only the fields it takes and leaves the rest at their
 * defaults, so a button built with child buttons has a null target class, and one built with a
 * request code has null extras and page id.
 */
package com.ixlevel.checkin.entity;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 便捷菜单按钮子按钮
 */
public class SubMenuBtn {
    public int textRes;
    public int bgRes;
    public Bundle data;
    public boolean showBadge;
    public boolean isFragment;//是否是fragment
    public boolean isHHEdtion;//是否置灰
    public Class<?> cls;
    public String fragmentName;
    public int requestCode;
    public ArrayList<SubMenuBtn> subMenuBtns;
    public String pageID;


    public SubMenuBtn(int textRes, int bgRes) {
        this.textRes = textRes;
        this.bgRes = bgRes;
    }

    /**
     * Leaves every field at its default, for filling fields directly after construction.
     */
    public SubMenuBtn() {
    }

    public SubMenuBtn(int textRes, int bgRes, boolean fragment, Class<?> cls, String pageID) {
        // Delegates to the six-argument constructor with null extras.
        this(textRes, bgRes, fragment, cls, null, pageID);
    }

    /**
     * 带跳转的构造方法
     *
     * @param textRes 文字
     * @param bgRes   背景
     * @param cls     跳转页面
     */
    public SubMenuBtn(int textRes, int bgRes, boolean fragment, Class<?> cls, Bundle data, String pageID) {
        this.textRes = textRes;
        this.bgRes = bgRes;
        this.data = data;
        this.isFragment = fragment;
        this.cls = cls;
        this.pageID = pageID;
    }

    /**
     * 带返回的构造方法
     *
     * @param textRes     文字
     * @param bgRes       背景
     * @param cls         跳转页面
     */
    public SubMenuBtn(int textRes, int bgRes, boolean isFragment, Class<?> cls, int requestCode) {
        this.textRes = textRes;
        this.bgRes = bgRes;
        this.isFragment = isFragment;
        this.cls = cls;
        // requestCode is set only here; every other constructor leaves it at 0.
        this.requestCode = requestCode;
    }

    /**
     * 带子按钮的方法
     */
    public SubMenuBtn(int textRes, int bgRes, ArrayList<SubMenuBtn> subMenuBtns) {
        this.textRes = textRes;
        this.bgRes = bgRes;
        // The list is stored by reference, so buttons added to it later also appear as children.
        this.subMenuBtns = subMenuBtns;
    }
}
