/*
 * Serializable option of a custom setting, usable in choice dialogs and linked to that setting by
 * SettingID. toString and toLabel both return Name, so widgets that render through toString show
 * the same text as the dialog. value returns ID boxed as an Integer.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.io.Serializable;

public class CustomValue implements ChoiceAdapterInterface, Serializable {

    private static final long serialVersionUID = -8705498124013967907L;
    public int ID;
    public String Name;
    public int SettingID;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns null when Name has not been set.
     */
    public String toString() {
        return Name;
    }

    public String toLabel() {
        return Name;
    }

    @Override
    public Object value() {
        return ID;
    }
}
