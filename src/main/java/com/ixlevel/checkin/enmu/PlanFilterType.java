/*
 * Gives each visit plan filter a fixed integer code, 0 to 2, returned by getValue.
 */
package com.ixlevel.checkin.enmu;

/**
 * 拜访计划 过滤器
 */

public enum PlanFilterType {
    //拜访计划过滤条件，0--全部，1--我负责 ，2--我创建
    ALL(0), INCHARGE(1), CREATE(2);

    private int value = 0;

    PlanFilterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
