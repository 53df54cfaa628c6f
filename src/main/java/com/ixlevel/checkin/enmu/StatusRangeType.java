/*
 * Tags the status range as company-wide, code 0, or own, code 1, and converts codes back to
 * constants.
 */
package com.ixlevel.checkin.enmu;

public enum StatusRangeType {
    COMPANY(0), ME(1);
    private int value = 0;

    StatusRangeType(int value) {
        this.value = value;
    }

    /**
     * Only 0 and 1 map to constants; any other code returns null, which callers must handle.
     */
    public static StatusRangeType fromValue(int type) {
        switch (type) {
            case 0:
                return COMPANY;
            case 1:
                return ME;
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }
}
