/*
 * Holds one filter group's id, title, selection mode and option list, plus the Intent and request
 * code of the screen that picks its options elsewhere. getChildCheckedNum then counts what ended
 * up checked.
 */
package com.ixlevel.checkin.view.filter;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter group of a FilterView: its id and title on the left, its Child options on the right.
 * A group whose options come from another screen carries the Intent and request code that open it.
 */
public class Parent {

    public String id;
    public String text;
    /**
     * 0: single choice (picking an option replaces the last); otherwise multiple choice.
     */
    public int type;
    public boolean isChecked;
    public List<Child> children = new ArrayList<>();

    /**
     * Set by setJumpIntent: the options are picked on the screen that intent opens.
     */
    public boolean isNeedJump;
    public Intent intent;
    public int requestCode;

    public void setJumpIntent(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
        // A null intent clears isNeedJump, so passing null turns the jump off while still storing
        // the request code.
        this.isNeedJump = intent != null;
    }

    /**
     * Number of checked options in this group.
     */
    public int getChildCheckedNum() {
        // A null children list gives 0; with three options of which two are checked, the result is
        // 2.
        int count = 0;
        if (children != null) {
            for (Child child : children) {
                if (child.isChecked) {
                    count++;
                }
            }
        }
        return count;
    }
}
