/*
 * Pairs an int value with a display label for choice dialogs; value() returns the int boxed as an
 * Integer.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

public class ChoiceItem2 implements ChoiceAdapterInterface {
    public int itemValue;
    public String itemLabel;

    @Override
    public String toLabel() {
        return itemLabel;
    }

    @Override
    public Object value() {
        return itemValue;
    }
}
