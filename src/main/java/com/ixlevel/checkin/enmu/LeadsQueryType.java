/*
 * Gives each leads query scope an integer code from 0 to 3, read through getValue.
 */
package com.ixlevel.checkin.enmu;

public enum LeadsQueryType {
    CREATE(0), PRINCIPAL(1), ALL(2), POOL(3);

    private int value = 0;

    LeadsQueryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
