/*
 * Lead-source filter choices, each with an int value for matching and a label, and fromValue maps
 * a value back to its constant.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function:来源类型
 */

public enum SourceTypeEnum {
    /**
     * UNLIMITED (-1) means no filter, which is distinct from NONE (0), a real stored value.
     */
    UNLIMITED(-1, "不限"),
    NONE(0, "无"),
    AD(1, "广告"),
    SEMINAR(2, "研讨会"),
    SEARCH_ENGINE(3, "搜索引擎"),
    CUSTOMER_INTRODUCTION(4, "客户介绍"),
    OTHER(5, "其他");

    private int value = 0;
    private String label;

    SourceTypeEnum(int value, String label) {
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
    public static SourceTypeEnum fromValue(int value) {
        // A linear scan: 4 returns CUSTOMER_INTRODUCTION and 7 returns null.
        for (SourceTypeEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
