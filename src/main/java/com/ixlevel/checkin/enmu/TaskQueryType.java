/*
 * Gives each task query scope a code; the constants are declared from 3 down to 0, so ordinal and
 * getValue differ.
 */
package com.ixlevel.checkin.enmu;

public enum TaskQueryType {
    CREATE(3), RELATED(2), PRINCIPAL(1), ALL(0);

    private int value = 0;

    TaskQueryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
