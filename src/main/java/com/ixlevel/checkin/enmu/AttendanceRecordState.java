/*
 * Maps the integer filter states of attendance records to enum constants and back through getValue
 * and fromValue.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function: 考勤记录筛选状态, in the order of the tabs of the monthly attendance screen; leave and
 * business trips share Other.
 */
public enum AttendanceRecordState {
    All(0),         //全部
    Normal(1),      //正常
    Late(2),        //迟到
    Early(3),       //早退
    InComplete(4),  //缺卡
    Absence(5),     //旷工
    Other(6);       //请假、出差

    private final int value;

    AttendanceRecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives All.
     */
    public static AttendanceRecordState fromValue(int value) {
        // Scans values() in declaration order; fromValue(4) gives InComplete, and fromValue(9)
        // matches nothing and gives All, the same result as fromValue(0).
        for (AttendanceRecordState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return All;
    }
}
