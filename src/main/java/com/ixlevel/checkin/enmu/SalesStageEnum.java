/*
 * Sales-stage filter choices, each with an int value for matching and a label, and fromValue maps
 * a value back to its constant.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function:销售阶段
 */

public enum SalesStageEnum {
    /**
     * UNLIMITED (-1) is the no-filter choice, while the real stages run 0 to 5.
     */
    UNLIMITED(-1, "不限"),
    CONNECT(0, "初步接洽"),
    DEMAND(1, "需求确定"),
    SOLUTION_PRICE(2, "方案/报价"),
    NEGOTIATION(3, "谈判审核"),
    WIN(4, "赢单"),
    LOSE(5, "输单");

    private int value = 0;
    private String label;

    SalesStageEnum(int value, String label) {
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
    public static SalesStageEnum fromValue(int value) {
        // A linear scan: 4 returns WIN and 6 returns null.
        for (SalesStageEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
