/*
 * Lists approval states, each carrying a display color and a label; toString returns the label, so
 * printing or concatenating a state shows that text.
 */
package com.ixlevel.checkin.enmu;

import android.graphics.Color;

public enum ApproveState {
    PENDING_APPROVE(Color.BLACK, "\u5f85\u5ba1\u6838"),
    APPROVIING(Color.BLACK, "\u5ba1\u6838\u4e2d"),
    /**
     * APPROVED uses a literal ARGB color, while the other states use platform Color constants.
     */
    APPROVED(0xFF00BBA3, "\u5df2\u540c\u610f"),
    REJECT(Color.RED, "\u5df2\u5426\u51b3");

    private int color;
    private String label;

    ApproveState(int color, String label) {
        this.color = color;
        this.label = label;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return label;
    }
}
