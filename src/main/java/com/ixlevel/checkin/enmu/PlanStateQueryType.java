/*
 * Tags plan completion filters with codes 0 to 2, held in a private field.
 */
package com.ixlevel.checkin.enmu;

public enum PlanStateQueryType {
    //是否完成过滤，所有，已完成，未完成
    ALL(0), COMPLETED(1), INCOMPLETE(2);

    private int value = 0;

    PlanStateQueryType(int value) {
        this.value = value;
    }
}
