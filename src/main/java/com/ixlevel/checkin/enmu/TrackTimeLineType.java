/*
 * Maps the integer label codes of track timeline entries to enum constants and back through
 * getValue and fromValue.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function: 轨迹时间线的标签类型 (TrackTimeLine.Type).
 */
public enum TrackTimeLineType {
    Start(0),   //轨迹开始
    End(1),     //轨迹结束
    Stay(2),    //停留
    Point(3),   //轨迹点
    Error(4);   //异常（低电量、关闭定位等）

    private final int value;

    TrackTimeLineType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code gives Point.
     */
    public static TrackTimeLineType fromValue(int value) {
        // Linear scan; fromValue(2) gives Stay, while an unmatched code such as 8 falls back to
        // Point.
        for (TrackTimeLineType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Point;
    }
}
