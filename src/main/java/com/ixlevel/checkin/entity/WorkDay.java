/*
 * Serializable holder for a day-of-week number that displays as its weekday name.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.data.WeekdayNames;

import java.io.Serializable;

public class WorkDay implements Serializable {
    private static final long serialVersionUID = 655818010982846106L;
    public int dayOfWeek;//1 2 3 4 5 6 7
    
    @Override
    public String toString() {
        // Looked up by dayOfWeek, so lists show the weekday name rather than the number.
        return WeekdayNames.getWeekdayName(dayOfWeek);
    }
    
    public WorkDay() {
        
    }
    
    public WorkDay(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
