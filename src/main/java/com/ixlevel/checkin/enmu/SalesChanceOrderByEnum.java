/*
 * Gives each sales chance sort key an integer code from 0 to 4, read through getValue.
 */
package com.ixlevel.checkin.enmu;

public enum SalesChanceOrderByEnum {
    UPDATE_TIME(0), CREATE_TIME(1), AMOUNT(2), STAGE(3), DEAD_LINE(4);

    private int value = 0;

    SalesChanceOrderByEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
