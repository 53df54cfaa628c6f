package com.ixlevel.checkin.enmu;

/**
 * Function:机会类型
 */

public enum SalesChanceTypeEnum {
    /**
     * A value of -1 means no filter, which is distinct from NONE (0), a chance recorded with no
     * type.
     */
    UNLIMITED(-1, "不限"),
    NONE(0, "无"),
    NEW(1, "新客户机会"),
    OLD(2, "老客户机会");

    private int value = 0;
    private String label;

    SalesChanceTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant whose value is the given one, or null if none has it.
     */
    public static SalesChanceTypeEnum fromValue(int value) {
        for (SalesChanceTypeEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
