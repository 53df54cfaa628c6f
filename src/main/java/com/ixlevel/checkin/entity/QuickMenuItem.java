/*
 * Describes a quick menu entry as a name, an integer tag and an open flag.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.app.CheckInApplication;

public class QuickMenuItem {
    public QuickMenuItem() {
    }

    public QuickMenuItem(String name, int tag, boolean open) {
        this.name = name;
        this.tag = tag;
        this.open = open;
    }

    /**
     * Resolves the string resource ID once, through CheckInApplication.getInstance(), which must
     * be ready when this constructor runs.
     */
    public QuickMenuItem(int name, int tag, boolean open) {
        this.name = CheckInApplication.getInstance().getString(name);
        this.tag = tag;
        this.open = open;
    }

    public String name;
    public int tag;
    public boolean open;
}
