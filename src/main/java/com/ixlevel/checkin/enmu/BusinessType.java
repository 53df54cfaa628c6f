/*
 * Gives each business record kind an integer code and converts codes back to constants through
 * fromValue.
 */
package com.ixlevel.checkin.enmu;

public enum BusinessType {
    ALL(-1), System(0), VacationApply(1), BusinessTripApply(2), CostApply(3),
    DailyReport(4), WeeklyReport(5), MonthlyReport(6), Announce(7), StatusReply(8)
    ,FmcgOrder(9),Task(10),ActivityApply(12),PLAN(13),PURCHASE(14);

    int value;

    BusinessType(int value) {
        this.value = value;
    }

    /**
     * Matches the code case by case, without reading the value field, so a new constant needs its
     * own case here. Code 11 and any code outside -1 to 14 fall to default and return ALL, so the
     * result is never null, but an unknown code can't be told apart from a real -1.
     */
    public static BusinessType fromValue(int value) {

        switch (value) {
            case -1:
                return ALL;
            case 0:
                return System;
            case 1:
                return VacationApply;
            case 2:
                return BusinessTripApply;
            case 3:
                return CostApply;
            case 4:
                return DailyReport;
            case 5:
                return WeeklyReport;
            case 6:
                return MonthlyReport;
            case 7:
                return Announce;
            case 8:
                return StatusReply;
            case 9:
                return FmcgOrder;
            case 10:
                return Task;
            case 12:
                return ActivityApply;
            case 13:
                return PLAN;
            case 14:
                return PURCHASE;
            default:
                return ALL;
        }

    }
}
