/*
 * Builds AutoSignInConfig objects from a push message, from fixed defaults, or from stored
 * preferences. createAutoSignInConfig validates the message first, then splits its begin and end
 * times on colons into hour and minute fields and copies the remaining schedule fields unchanged.
 * getAutoSignInConfig reads the object saved under the AutoSignInConfig key and falls back to the
 * defaults when nothing is stored.
 */
package com.ixlevel.checkin.entity.factory;

import com.ixlevel.checkin.entity.AutoSignInConfig;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.vo.in.PushMessage;

public class AutoSignInConfigFactory {
    /**
     * Accepts a message only when it and both its time strings are present; the time format itself
     * is not checked here.
     */
    private static boolean checkPushMsg(PushMessage pushMessage) {
        if (pushMessage == null) {
            return false;
        }
        if (StringUtils.isEmpty(pushMessage.getBeginTime()) || StringUtils.isEmpty(pushMessage.getEndTime())) {
            return false;
        }

        return true;
    }

    public static AutoSignInConfig createAutoSignInConfig(PushMessage pushMessage) {
        if (!checkPushMsg(pushMessage)) {
            return null;
        }
        AutoSignInConfig autoSignInConfig = new AutoSignInConfig();
        // Times are read as hour:minute, so 08:30 gives hour 8 and minute 30; a string without a
        // colon throws on the missing index, and non-digit parts throw from parseInt.
        String[] beginParts = pushMessage.getBeginTime().split(":");
        String[] endParts = pushMessage.getEndTime().split(":");
        autoSignInConfig.beginHour = Integer.parseInt(beginParts[0]);
        autoSignInConfig.beginMinute = Integer.parseInt(beginParts[1]);
        autoSignInConfig.endHour = Integer.parseInt(endParts[0]);
        autoSignInConfig.endMinute = Integer.parseInt(endParts[1]);
        autoSignInConfig.repeatCycle = pushMessage.getRepeatCycle();
        autoSignInConfig.timeSpan = pushMessage.getTimeSpan();
        autoSignInConfig.workDay = pushMessage.getWorkDay();
        autoSignInConfig.workDayText = pushMessage.getWorkDayText();
        return autoSignInConfig;
    }

    public static AutoSignInConfig createDefaultAutoSignInConfig() {
        AutoSignInConfig autoSignInConfig = new AutoSignInConfig();
        // Leaves the begin fields at their class defaults and sets end hour 24, time span 10 and
        // repeat cycle REPEAT_TODAY.
        autoSignInConfig.endHour = 24;
        autoSignInConfig.timeSpan = 10;
        autoSignInConfig.repeatCycle = AutoSignInConfig.REPEAT_TODAY;
        return autoSignInConfig;
    }

    public static AutoSignInConfig getAutoSignInConfig() {
        // A missing stored config yields fresh defaults, which are not saved back, so each call
        // without a stored config builds a new object.
        AutoSignInConfig autoSignInConfig = PreferenceUtils.getObject("AutoSignInConfig", AutoSignInConfig.class);
        if (autoSignInConfig == null) {
            autoSignInConfig = AutoSignInConfigFactory.createDefaultAutoSignInConfig();
        }
        return autoSignInConfig;
    }
}
