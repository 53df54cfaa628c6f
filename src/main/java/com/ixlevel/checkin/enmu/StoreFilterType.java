/*
 * Store filter codes read through getValue: 0 for all stores and 1 for only those in one's charge.
 */
package com.ixlevel.checkin.enmu;

/**
 * 店过滤类型
 */
public enum StoreFilterType {

    ALL(0), //所有
    INCHARGE(1); //只看负责的
    private int value = 0;

    private StoreFilterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
