package com.ixlevel.checkin.enmu;

/**
 * Function:线索状态
 */

public enum LeadsStateTypeEnum {
    /**
     * A value of -1 means no state filter. The real states are 0 to 2.
     */
    UNLIMITED(-1, "不限"),
    UNTREATED(0, "未处理"),
    CONTACTED(1, "已联系"),
    CLOSED(2, "已关闭");

    private int value = 0;
    private String label;

    LeadsStateTypeEnum(int value, String label) {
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
    public static LeadsStateTypeEnum fromValue(int value) {
        for (LeadsStateTypeEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
