/*
 * Gives each status filter an integer code from 0 to 7 and converts codes back to constants with
 * fromValue.
 */
package com.ixlevel.checkin.enmu;

public enum StatusFilterType {
    ALL(0), NORMAL(1), TASK(2), CUSTOMER(3), LEADS(4), SALES_CHANCE(5), STORE(6), CopyToMe(7);
    private int value = 0;

    StatusFilterType(int value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 7 fall to ALL, so this never returns null.
     */
    public static StatusFilterType fromValue(int type) {
        // The switch restates every code instead of reading the value field, so a new constant
        // needs a matching case here, or its code will come back as ALL.
        switch (type) {
            case 0:
                return ALL;
            case 1:
                return NORMAL;
            case 2:
                return TASK;
            case 3:
                return CUSTOMER;
            case 4:
                return LEADS;
            case 5:
                return SALES_CHANCE;
            case 6:
                return STORE;
            case 7:
                return CopyToMe;
            default:
                return ALL;
        }
    }

    public int getValue() {
        return value;
    }
}
