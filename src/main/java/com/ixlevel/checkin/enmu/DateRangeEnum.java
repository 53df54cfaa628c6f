/*
 * Date-range filter choices, each with an int value for matching and a label that toString
 * returns.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function:日期范围
 */

public enum DateRangeEnum {
    /**
     * ALL is -1 and the rest run 0 to 8 in declaration order, so each value is its ordinal minus
     * one.
     */
    ALL(-1, "不限"),
    MONTH(0, "本月"),
    SEASON(1, "本季"),
    YEAR(2, "本年"),
    WEEK(3, "本周"),
    TODAY(4, "今天"),
    WEEK_PRE(5, "上周"),
    WEEK_NEXT(6, "下周"),
    MONTH_PRE(7, "上月"),
    MONTH_NEXT(8, "下月");


    private int value;
    private String label;

    DateRangeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * The constant whose value is the given one, or null if none has it.
     */
    public static DateRangeEnum fromValue(int value) {
        // A linear scan over values(): an input of 3 returns WEEK, and 9 matches nothing.
        for (DateRangeEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
