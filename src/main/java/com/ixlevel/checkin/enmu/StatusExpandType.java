/*
 * Gives each status expansion kind an integer code from 1 to 4 via getValue.
 */
package com.ixlevel.checkin.enmu;

public enum StatusExpandType {
    TASK(1), LEADS(2), SALES_CHANCE(3), STORE(4);

    private int value = 0;

    StatusExpandType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
