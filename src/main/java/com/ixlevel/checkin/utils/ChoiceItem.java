/*
 * Pairs a display label with an int value for choice dialogs; value() returns the int boxed as an
 * Integer.
 */
package com.ixlevel.checkin.utils;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

public class ChoiceItem implements ChoiceAdapterInterface {
    public String label;
    public int value;

    @Override
    public String toLabel() {
        return label;
    }

    @Override
    public Object value() {
        return value;
    }
}
