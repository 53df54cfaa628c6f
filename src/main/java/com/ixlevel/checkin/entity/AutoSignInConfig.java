/*
 * Holds the automatic sign-in settings. getTime formats the begin and end times for display, and
 * both getRepeatStr variants turn repeatCycle into a label from the application's string
 * resources, so CheckInApplication.getInstance() must return a live Application when they run.
 */
package com.ixlevel.checkin.entity;

import android.app.Application;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;

/**
 * 自动签到配置
 */
public class AutoSignInConfig {
    public static final int REPEAT_TODAY = 1;       //重复类型 今天
    public static final int REPEAT_WORKDAY = 2;     //重复类型 工作日

    public int repeatCycle;                 //1：今天，2：工作日
    public int beginHour;
    public int beginMinute;
    public int endHour;
    public int endMinute;
    public String workDay;                  //workDay,011111
    public String workDayText;              //workDayText, 周一 周二
    public boolean open;                    //是否开启自动签到
    public int timeSpan;                    //时间间隔

    public long repeatDate;                 //今天时间戳

    //时间段，格式 HH:mm~HH:mm
    public String getTime() {
        // Pads each hour and minute below 10 with a leading zero, so 8:5 to 17:30 gives
        // 08:05~17:30; nothing limits the range, so a negative value still gets the 0 prefix.
        String beginTime = "";
        String endTime = "";
        if (beginHour < 10) beginTime = "0" + beginHour + "";
        else beginTime = beginHour + "";
        if (beginMinute < 10) beginTime = beginTime + ":0" + beginMinute + "";
        else beginTime = beginTime + ":" + beginMinute + "";
        if (endHour < 10) endTime = "0" + endHour + "";
        else endTime = endHour + "";
        if (endMinute < 10) endTime = endTime + ":0" + endMinute + "";
        else endTime = endTime + ":" + endMinute + "";
        return beginTime + "~" + endTime;
    }

    /**
     * 重复类型，今天/工作日
     */
    public String getRepeatStr() {
        Application ctx = CheckInApplication.getInstance();
        // Any repeatCycle other than the two constants, including the default 0, keeps this
        // every-day label.
        String label = ctx.getString(R.string.every_day);

        switch (repeatCycle) {
            case REPEAT_TODAY:
                label = ctx.getString(R.string.today);
                break;
            case REPEAT_WORKDAY:
                label = ctx.getString(R.string.workday);
                break;
        }

        return label;
    }

    /**
     * 重复类型，今天/工作日，工作日时返回所给配置的工作日文字
     */
    public String getRepeatStr(AutoSignInConfig autoSignInConfig) {
        Application ctx = CheckInApplication.getInstance();
        String label = ctx.getString(R.string.every_day);

        switch (repeatCycle) {
            case REPEAT_TODAY:
                label = ctx.getString(R.string.today);
                break;
            case REPEAT_WORKDAY:
                // Reads the argument's workDayText, not this object's, while repeatCycle comes
                // from this object; a null argument throws only in the workday case.
                label = autoSignInConfig.workDayText;
                break;
        }

        return label;
    }
}
