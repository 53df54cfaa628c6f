/*
 * Builds a MonitorRule from a pushed message by copying its time window, repeat cycle, time span
 * and work-day fields, but only when the message carries both a begin time and an end time.
 */
package com.ixlevel.checkin.entity.factory;

import com.ixlevel.checkin.entity.MonitorRule;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.in.PushMessage;

public class MonitorRuleFactory {
    
    /**
     * True only for a non-null message whose begin and end times are both non-blank.
     */
    private static boolean checkPushMsg(PushMessage pushMsg) {
        if (pushMsg == null) {
            return false;
        }
        String beginTime = pushMsg.getBeginTime();
        String endTime = pushMsg.getEndTime();
        if (!StringUtils2.isBlank(beginTime) && !StringUtils2.isBlank(endTime)) {
        
        } else {
            return false;
        }
        return true;
    }
    
    public static MonitorRule create(PushMessage pushMsg) {
        // Returns null in that case, so callers must check before using the rule.
        if (!checkPushMsg(pushMsg))
            return null;
        
        
        MonitorRule rule = new MonitorRule();
        rule.BeginTime = pushMsg.getBeginTime();
        rule.EndTime = pushMsg.getEndTime();
        rule.RepeatCycle = pushMsg.getRepeatCycle();
        rule.TimeSpan = pushMsg.getTimeSpan();
        rule.WorkDay = pushMsg.getWorkDay();
        rule.WorkDayText = pushMsg.getWorkDayText();
        
        return rule;
    }
    
}
