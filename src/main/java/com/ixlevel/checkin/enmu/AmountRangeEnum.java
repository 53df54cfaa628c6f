/*
 * Amount-range filter choices, each with an int value for matching and a label that toString
 * returns.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function:金额范围
 * 返回单据的金额范围,例如0~499
 */

public enum AmountRangeEnum {
    /**
     * ALL is -1 and the rest run 0 to 6 in declaration order, so each value is its ordinal minus
     * one; for example, _2000_4999 has ordinal 3 and value 2.
     */
    ALL(-1, "不限"),
    _0_499(0, "0~499元"),
    _500_1999(1, "500~1999元"),
    _2000_4999(2, "2000~4999元"),
    _5000_9999(3, "5000~9999元"),
    _10000_49999(4, "10000~49999元"),
    _50000_99999(5, "50000~99999元"),
    _100000_MAX(6, "10万以上");


    private int value;
    private String label;

    AmountRangeEnum(int value, String label) {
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
}
