/*
 * Each public method is one fixed key into the shared day map, and every call stores today. A day
 * is encoded as year×1000 + day of year: day 45 gives year×1000+45. Day of year never reaches
 * 1000, so each day has its own code.
 */
package com.ixlevel.checkin.common;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 跨天检查：显示“今天”数据的页面在回到前台时，若日期已变（如过了零点），需要重新加载。
 * <p>
 * Each check keeps its own last-seen day, so one screen's refresh does not use up another's. The
 * first call of a check only records the day.
 */
public class ReportRefreshChecker {
    /**
     * The map is static, so it lasts as long as the process; after a restart, the first check only
     * records the day again.
     */
    private static final Map<String, Integer> lastDays = new HashMap<>();

    /** 日报页：日期变化后回到今天 */
    public static boolean needsRefresh() {
        return dayChanged("needsRefresh");
    }

    /** 位置上报页 */
    public static boolean shouldRefresh() {
        return dayChanged("shouldRefresh");
    }

    /** 今日考勤页 */
    public static boolean needRefresh() {
        return dayChanged("needRefresh");
    }

    /**
     * synchronized because every caller shares the one HashMap.
     */
    private static synchronized boolean dayChanged(String key) {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        // put records today and returns the previous value in a single step; null means this key
        // has never been checked.
        Integer last = lastDays.put(key, today);
        // last is unboxed here, so the values are compared as numbers; any change counts as a new
        // day, a clock moved back included.
        return last != null && last != today;
    }
}
