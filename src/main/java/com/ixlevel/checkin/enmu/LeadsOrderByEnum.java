/*
 * Gives each leads sort order a code, 0 for update time and 1 for create time.
 */
package com.ixlevel.checkin.enmu;

public enum LeadsOrderByEnum {
    UPDATE_TIME(0), CREATE_TIME(1);

    private int value = 0;

    LeadsOrderByEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
