/*
 * Gives each sales chance query scope a code from 0 to 2 via getValue.
 */
package com.ixlevel.checkin.enmu;

public enum SalesChanceQueryType {
    CREATE(0), PRINCIPAL(1), ALL(2);

    private int value = 0;

    SalesChanceQueryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
