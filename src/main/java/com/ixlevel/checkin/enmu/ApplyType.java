/*
 * Maps the integer message-type codes of applications to enum constants and back.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function: 申请消息类型; the codes are those of BusinessType.
 */
public enum ApplyType {
    /**
     * Any other message type.
     */
    OTHER(-1),
    VACATION_APPLY(1),      //请假
    BUSINESS_TRIP_APPLY(2), //出差
    COST_APPLY(3);          //费用报销

    private final int value;

    ApplyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code gives OTHER, never null.
     */
    public static ApplyType fromType(int type) {
        // Linear scan over values(); for example fromType(2) gives BUSINESS_TRIP_APPLY, while
        // fromType(0) matches nothing and falls through to OTHER, as does -1 by a direct match.
        for (ApplyType applyType : values()) {
            if (applyType.value == type) {
                return applyType;
            }
        }
        return OTHER;
    }
}
