/*
 * Holds one option of a filter list: its id, display text, checked state and the id of its parent
 * group. The getAny factories build a pre-checked catch-all option with id "0" under a parent,
 * using either a fixed default label or a label given by the caller.
 */
package com.ixlevel.checkin.view.filter;

public class Child {

    public String id;
    public String text;
    public boolean isChecked;
    public String parentID;
    public String id2;

    public Child() {
    }

    public Child(String parentID, String id, String text, boolean isChecked) {
        this.id = id;
        this.text = text;
        this.isChecked = isChecked;
        this.parentID = parentID;
    }

    public static Child getAny(String parentID) {
        Child child = new Child();
        child.id = "0";
        child.text = "不限";
        child.parentID = parentID;
        child.isChecked = true;
        return child;
    }

    public static Child getAny(String parentID, String reason) {
        Child child = new Child();
        child.id = "0";
        child.text = reason;
        child.parentID = parentID;
        child.isChecked = true;
        return child;
    }

    @Override
    public String toString() {
        return "Child{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", isChecked=" + isChecked +
                ", parentID='" + parentID + '\'' +
                '}';
    }
}
