/*
 * Gives each query range, employee, group or company, a code from 1 to 3 via getValue.
 */
package com.ixlevel.checkin.enmu;

public enum QueryRangeType {
    //1:员工,2:部门,3:公司
    EMPLOYEE(1), GROUP(2), COMPANY(3);

    private int value = 0;

    QueryRangeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
