/*
 * Holds one tab's fragment class and the resource IDs for its title, normal icon and selected
 * icon, all set once by the constructor and then read directly.
 */
package com.ixlevel.checkin.fragment.apply;

public class TabInfo {
    /**
     * A raw Class, so any class is accepted here.
     */
    public Class fragmentClass;

    public int titleId;

    public int iconId;

    public int selectedIconId;

    public TabInfo(Class fragmentClass,
                   int titleId,
                   int iconId,
                   int selectedIconId) {
        this.fragmentClass = fragmentClass;
        this.titleId = titleId;
        this.iconId = iconId;
        this.selectedIconId = selectedIconId;
    }
}
