/*
 * Serializable notification payload with an ID, type, title, content, time window, repeat and
 * work-day values. Each field is public and also has a getter and setter that only read or write
 * it. TimeSpan and RepeatCycle are int here, where NotificationReturnValue keeps them as String,
 * so moving values between the two needs a conversion.
 */
package com.ixlevel.checkin.vo.in;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * Fixed so Java serialization keeps matching this class across recompiles; changing it makes
     * streams written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3402470368623882784L;

    public int NotificationID;

    public int Type;

    public String Title;

    public String Content;

    public String BeginTime;

    public String EndTime;

    public int TimeSpan;

    public int RepeatCycle;

    public String WorkDay;

    public String WorkDayText;

    public String getBeginTime() {
        return BeginTime;
    }

    public String getContent() {
        return Content;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getNotificationID() {
        return NotificationID;
    }

    public int getRepeatCycle() {
        return RepeatCycle;
    }

    public int getTimeSpan() {
        return TimeSpan;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public String getWorkDay() {
        return WorkDay;
    }

    public String getWorkDayText() {
        return WorkDayText;
    }

    public void setBeginTime(String value) {
        this.BeginTime = value;
    }

    public void setContent(String value) {
        this.Content = value;
    }

    public void setEndTime(String value) {
        this.EndTime = value;
    }

    public void setNotificationID(int value) {
        this.NotificationID = value;
    }

    /**
     * Stores the int as given; no range is checked.
     */
    public void setRepeatCycle(int value) {
        this.RepeatCycle = value;
    }

    public void setTimeSpan(int value) {
        this.TimeSpan = value;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public void setType(int value) {
        this.Type = value;
    }

    public void setWorkDay(String value) {
        this.WorkDay = value;
    }

    public void setWorkDayText(String value) {
        this.WorkDayText = value;
    }
}
