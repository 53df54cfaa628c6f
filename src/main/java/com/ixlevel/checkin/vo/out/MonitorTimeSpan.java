/*
 * Plain holder for a schedule window: begin, end and send times, a time span and a work day, all
 * kept as strings, plus an int repeat cycle; it extends no base class and SendNotificationIN
 * embeds it.
 */
package com.ixlevel.checkin.vo.out;

public class MonitorTimeSpan {

    public String BeginTime;
    public String EndTime;
    public int RepeatCycle;
    public String SendTime;
    public String TimeSpan;
    public String WorkDay;

    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getRepeatCycle() {
        return RepeatCycle;
    }

    public String getSendTime() {
        return SendTime;
    }

    public String getTimeSpan() {
        return TimeSpan;
    }

    public String getWorkDay() {
        return WorkDay;
    }

    /**
     * Each setter stores its argument as given, with no parsing or checks, so a null or malformed
     * time string passes through unchanged.
     */
    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setRepeatCycle(int RepeatCycle) {
        this.RepeatCycle = RepeatCycle;
    }

    public void setSendTime(String SendTime) {
        this.SendTime = SendTime;
    }

    public void setTimeSpan(String TimeSpan) {
        this.TimeSpan = TimeSpan;
    }

    public void setWorkDay(String WorkDay) {
        this.WorkDay = WorkDay;
    }
}
