/*
 * Converts between date and time text and Date, Calendar and android Time values, mostly in the
 * "yyyy-MM-dd" form, and works out dates relative to now, such as yesterday, tomorrow and the
 * Monday-first week and month boundaries. Several methods share the static SimpleDateFormat
 * fields, while a few parsers build a fresh formatter on each call. The three getPeriodRange
 * methods turn a Chinese period label into a two-element start and end array by combining the
 * boundary helpers at the bottom with getToday, getYesterday and getTomorrow. Most parse failures
 * print a stack trace and fall back to 0, "" or null instead of throwing.
 */
package com.ixlevel.checkin.utils;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    /**
     * Shared formatters, all with Locale.CHINA, so word-producing patterns such as "EEEE" in
     * weekdayFormat give Chinese text; they use the default time zone and lenient parsing, so an
     * out-of-range field such as month 13 rolls into the next year instead of failing.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat timeSecondFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.CHINA);
    private static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.CHINA);

    /**
     * Reads a "yyyy-MM-dd" text with the shared format and returns its calendar year, or 0 when it
     * does not parse; text after the date is ignored because DateFormat.parse needs only a leading
     * match.
     */
    public static int getYear(String date) {
        try {
            Date d = dateFormat.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats with strftime-style codes in the Time object's own time zone: four-digit year, then
     * two-digit month, day, hour, minute and second.
     */
    public static String formatTimeDateTime(Time time) {
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * Same fields as formatTimeDateTime with no separators, so 14 digits for a four-digit year.
     */
    public static String formatTimeCompact(Time time) {
        return time.format("%Y%m%d%H%M%S");
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Today in the default time zone, through the shared dash format.
     */
    public static String getToday() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Calendar.add carries over month and year ends, so on the last day of a month the result is
     * the first of the next.
     */
    public static String getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动

        Date tomorrowDay = calendar.getTime();
        return dateFormat.format(tomorrowDay);
    }

    /**
     * On the first of a month this gives the last day of the previous month, since add carries the
     * change into the month field.
     */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);//把日期往前移动一天.整数往后推,负数往前移动

        Date yesterdayDay = calendar.getTime();
        return dateFormat.format(yesterdayDay);
    }

    /**
     * Both sides pass through parseDate, so each is midnight of its day and a date equal to today
     * gives false; time must parse as "yyyy-MM-dd" for this call to return a result.
     */
    public static boolean isBeforeToday(String time) {
        return parseDate(time).before(parseDate(getCurrentDate()));
    }


    /**
     * Builds its own formatter on each call, in the default locale; returns null and prints the
     * trace when the text is not "yyyy-MM-dd HH:mm".
     */
    public static Date parseMinuteDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date result = null;
        try {
            result = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Tries the dash form first and then the slash form, so both "yyyy-MM-dd" and "yyyy/MM/dd" are
     * read; any exception from an attempt, including one from null input, just moves on, and null
     * comes back only when both fail. Text after a matching date, such as a clock time, is ignored
     * because parse needs only a leading match.
     */
    private static Date parseDateLenient(String date) {
        try {
            return dateFormat.parse(date);
        } catch (Exception ignored) {
        }

        try {
            return slashDateFormat.parse(date);
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * 获取时间范围
     *
     * @param type 时间简写
     * @return 时间范围
     */
    public static String[] getPeriodRange(String type) {
        // Each label yields a start date and an exclusive end date, the start of the following
        // period; an unknown label leaves both elements null. On a Wednesday, "本周" gives that
        // week's Monday and the next Monday, and "近三个月" gives the first of the month two back and
        // the first of next month, covering three whole months.
        String[] range = new String[2];
        switch (type) {
            case "本周":
                range[0] = getThisWeekStart();
                range[1] = getNextWeekStart();
                break;
            case "本月":
                range[0] = getThisMonthStart();
                range[1] = getNextMonthStart();
                break;
            case "近三个月":
                range[0] = getTwoMonthsAgoStart();
                range[1] = getNextMonthStart();
                break;
            case "上周":
                range[0] = getLastWeekStart();
                range[1] = getThisWeekStart();
                break;
            case "上月":
                range[0] = getLastMonthStart();
                range[1] = getThisMonthStart();
                break;
            case "昨日":
                range[0] = getYesterday();
                range[1] = getToday();
                break;
            case "今日":
                range[0] = getToday();
                range[1] = getTomorrow();
                break;
        }

        return range;
    }

    /**
     * 获取时间范围，并限制到指定今天
     *
     * @param type 时间简写
     * @return 时间范围
     */
    public static String[] getPeriodRangeToToday(String type) {
        // Unlike getPeriodRange the end is inclusive: current periods stop at today, while last
        // week, last month and yesterday stop at their own last day. An unknown label leaves both
        // elements null.
        String[] range = new String[2];
        switch (type) {
            case "本周":
                range[0] = getThisWeekStart();
                range[1] = getToday();
                break;
            case "本月":
                range[0] = getThisMonthStart();
                range[1] = getToday();
                break;
            case "近三个月":
                range[0] = getTwoMonthsAgoStart();
                range[1] = getToday();
                break;
            case "上周":
                range[0] = getLastWeekStart();
                range[1] = getLastWeekEnd();
                break;
            case "上月":
                range[0] = getLastMonthStart();
                range[1] = getLastMonthEnd();
                break;
            case "昨日":
                range[0] = getYesterday();
                range[1] = getYesterday();
                break;
            case "今日":
                range[0] = getToday();
                range[1] = getToday();
                break;
        }

        return range;
    }


    /**
     * 获取时间范围，结束日期为所在周期的最后一天
     *
     * @param type 时间简写
     * @return 时间范围
     */
    public static String[] getPeriodRangeToMonthEnd(String type) {
        // Inclusive ranges that run to the end of the period even when it lies in the future, so
        // "本周" ends on this week's Sunday and "近三个月" on the last day of this month.
        String[] range = new String[2];
        switch (type) {
            case "本周":
                range[0] = getThisWeekStart();
                range[1] = getThisWeekEnd();
                break;
            case "本月":
                range[0] = getThisMonthStart();
                range[1] = getThisMonthEnd();
                break;
            case "近三个月":
                range[0] = getTwoMonthsAgoStart();
                range[1] = getThisMonthEnd();
                break;
            case "上周":
                range[0] = getLastWeekStart();
                range[1] = getLastWeekEnd();
                break;
            case "上月":
                range[0] = getLastMonthStart();
                range[1] = getLastMonthEnd();
                break;
            case "昨日":
                range[0] = getYesterday();
                range[1] = getYesterday();
                break;
            case "今日":
                range[0] = getToday();
                range[1] = getToday();
                break;
        }

        return range;
    }

    /**
     * The day of the month as two digits, with a leading zero below 10; "" when the text does not
     * parse.
     */
    public static String getDayOfMonthString(String dateString) {
        try {
            Date date = dateFormat.parse(dateString);
            return dayFormat.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Parsing and reformatting gives a one-digit month or day a leading zero, and since the shared
     * format is lenient a day 30 in February rolls into March; "" on failure.
     */
    public static String normalizeDate(String date) {
        try {
            Date dateDate = dateFormat.parse(date);
            return dateFormat.format(dateDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Cuts a "yyyy-MM-dd HH:mm:ss" text to the minute by reparsing, dropping the seconds; input
     * without a seconds part fails the parse and gives "".
     */
    public static String toMinuteTimestamp(String dateTime) {
        try {
            Date dateDate = dateTimeFormat.parse(dateTime);
            return minuteFormat.format(dateDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Keeps only the date of a full "yyyy-MM-dd HH:mm:ss" text; "" when it does not parse with
     * seconds included.
     */
    public static String toDateOnlyTimestamp(String dateTime) {
        try {
            Date dateDate = dateTimeFormat.parse(dateTime);
            return dateFormat.format(dateDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Accepts the dash or slash form through parseDateLenient but always returns the dash form;
     * empty, null or unreadable input gives "". A negative days value moves back, and Calendar.add
     * carries across month and year ends.
     */
    public static String addDaysToDate(String dateString, int days) {
        if (TextUtils.isEmpty(dateString))
            return "";

        Date date = parseDateLenient(dateString);
        if (date == null)
            return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * month is zero-based as in Calendar.MONTH, so 1 is added before padding; month and day get a
     * leading zero below 10 while the year is printed as given, so month 0 and day 5 give "-01-05"
     * after the year.
     */
    public static String formatYearMonthDay(int year, int month, int day) {
        return year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-"
                + ((day < 10) ? "0" + day : day);
    }

    /**
     * Returns every day from begin to end inclusive as "yyyy-MM-dd" texts. The day count is the
     * millisecond difference divided by one day and truncated, so an end before the begin gives
     * only the begin date, and an unparseable begin or end gives an empty list.
     */
    public static List<String> getDatesBetween(String beginDateString,
                                               String endDateString) {

        SimpleDateFormat myFormatter;
        List<String> result = new ArrayList<String>();
        myFormatter = dateFormat;
        Date beginDate;
        Date endDate;
        try {
            beginDate = myFormatter.parse(beginDateString);
            endDate = myFormatter.parse(endDateString);
            long day = (endDate.getTime() - beginDate.getTime())
                    / (24 * 60 * 60 * 1000);

            result.add(myFormatter.format(beginDate));

            Calendar calendar = Calendar.getInstance();

            // Each pass restarts the calendar from the previous date and adds one day, letting
            // Calendar handle month and year ends.
            for (int i = 0; i < day; i++) {
                calendar.setTime(beginDate);
                calendar.add(Calendar.DATE, 1);//增加一天
                beginDate = calendar.getTime();

                result.add(myFormatter.format(beginDate));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Android Time set to now in the default time zone, formatted as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        Time time = new Time();
        time.setToNow();
        return time.format("%Y-%m-%d");
    }

    public static String getCurrentDateTime() {
        Time time = new Time();
        time.setToNow();
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * 当前时刻，如 "09:05:30"
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 当前年月，如 "2024-03"
     */
    public static String getCurrentYearMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    /**
     * 今天的日期，如 "2024-03-05"
     */
    public static String getDateText() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 今天是星期几，如 "星期二"
     */
    public static String getWeekText() {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * Whether today is one of the work days, given as week-day numbers separated by commas with
     * Sunday as 0 (e.g. "1,2,3,4,5").
     */
    public static boolean isWorkDay(String workDays) {
        if (TextUtils.isEmpty(workDays)) {
            return false;
        }
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // the 0 to 6 numbering; entries are trimmed, so "1, 2" matches as well as "1,2", and
        // non-numeric entries never match.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        for (String day : workDays.split(",")) {
            if (today.equals(day.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The clock part of a date and time, to the minute: "2024-03-05 09:01:22" gives "09:01";
     * an empty value gives "".
     */
    public static String formatTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        // A space keeps the part after the last space and a "T" the part after the first "T"; the
        // cut to five characters happens only when the third character is a colon, so "9:01:22" is
        // returned whole.
        String time = dateTime.trim();
        if (time.contains(" ")) {
            time = time.substring(time.lastIndexOf(' ') + 1);
        } else if (time.contains("T")) {
            time = time.substring(time.indexOf('T') + 1);
        }
        return time.length() > 5 && time.charAt(2) == ':' ? time.substring(0, 5) : time;
    }

    /**
     * A date in any of the forms parseDateLenient reads, as "yyyy-MM-dd"; the text itself when it
     * cannot be read.
     */
    public static String format(String date) {
        // Only the first space-separated token is parsed, so a trailing clock time is dropped;
        // null input comes back as null, since the empty text fails to parse and the original
        // value is returned.
        Date d = parseDateLenient(date == null ? "" : date.trim().split(" ")[0]);
        return d == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    /**
     * A span of minutes as text: 45 gives "45分钟", 125 gives "2小时5分钟".
     */
    public static String format(int minutes) {
        // Values below 60, negatives included, print as minutes only; 60 gives "1小时" with no
        // minutes part.
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
    }

    /**
     * The time from begin to end as text (see format(int)); the times may be date-times or clock
     * times ("HH:mm" or "HH:mm:ss"). "" when either cannot be read.
     */
    public static String getDuration(String begin, String end) {
        Date b = parseAnyTime(begin);
        Date e = parseAnyTime(end);
        if (b == null || e == null) {
            return "";
        }
        // Clock-only times parse onto the same epoch day, so an end earlier than the begin, such
        // as 23:00 to 01:00, gives a negative span that Math.max turns into "0分钟".
        long minutes = (e.getTime() - b.getTime()) / 60000;
        return format((int) Math.max(minutes, 0));
    }

    private static Date parseAnyTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Patterns run from longest to shortest because parse accepts a leading match: trying
        // "HH:mm" first would read "09:05:30" and drop the seconds. setLenient(false) makes each
        // pattern reject out-of-range fields such as hour 25 so the next one is tried; the first
        // success is returned, null when none match.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "HH:mm:ss", "HH:mm"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 得到当前时间
     */
    public static String getNowTimestamp() {
        // Now as "yyyy-MM-dd HH:mm:ss" in the default time zone.
        Date today = new Date();
        return dateTimeFormat.format(today);
    }


    /**
     * Builds a new formatter per call, in the default locale, instead of using the static fields;
     * null and a printed trace when the text does not parse, which isBefore treats as "no date".
     */
    public static Date parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date result = null;
        try {
            result = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same as parseDate for the full "yyyy-MM-dd HH:mm:ss" form; elapsedSince relies on its null
     * result.
     */
    public static Date parseDateTime(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date result = null;
        try {
            result = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * With Locale.CHINA, "EEEE" yields the long weekday name, and replacing "星期" with "周" gives
     * the short form, "星期二" becoming "周二"; null when the text does not parse.
     */
    public static String getChineseWeekday(String date) {
        try {
            Date dateDate = dateFormat.parse(date);
            return weekdayFormat.format(dateDate).replace("星期", "周");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Whether the first "yyyy-MM-dd" date lies before the second; false when either does not
     * parse.
     */
    public static boolean isBefore(String date, String other) {
        Date first = parseDate(date);
        Date second = parseDate(other);
        return first != null && second != null && first.before(second);
    }

    /**
     * Whole calendar days from today to the given date: negative for a past day, 0 for today. Both
     * are taken at midnight and the difference is rounded, so the time of day and daylight-saving
     * shifts do not change the count. A value outside int range throws NumberFormatException.
     */
    public static int daysFromToday(Calendar date) {
        Calendar today = Calendar.getInstance();
        // Working on a clone keeps the caller's Calendar unchanged when its time fields are zeroed
        // below.
        Calendar day = (Calendar) date.clone();
        for (Calendar c : new Calendar[]{today, day}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        long days = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) (1000 * 60 * 60 * 24));
        return Integer.parseInt(String.valueOf(days));
    }

    /**
     * Both texts must parse as "yyyy-MM-dd". The millisecond difference is divided by one day and
     * truncated toward zero, so the same day gives 0 and an end before the start gives a negative
     * count.
     */
    public static int daysBetween(String start, String end) {
        Date startDate = parseDate(start);
        Date endDate = parseDate(end);
        return (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Time passed from a "yyyy-MM-dd HH:mm:ss" moment until now, in the given unit (truncated); 0
     * when the text does not parse.
     */
    public static int elapsedSince(String dateTime, TimeUnit unit) {
        Date start = dateTime == null ? null : parseDateTime(dateTime);
        if (start == null) {
            return 0;
        }
        return (int) unit.convert(System.currentTimeMillis() - start.getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Time.set takes the absolute millisecond value and formats it in the Time object's zone, the
     * default one, so a Calendar set to another zone may print a different day.
     */
    public static String formatCalendarDate(Calendar date) {
        Time t = new Time();
        t.set(date.getTimeInMillis());
        return t.format("%Y-%m-%d");
    }

    /**
     * Same approach as formatCalendarDate, printed to the minute.
     */
    public static String formatDateMinute(Date date) {
        Time t = new Time();
        t.set(date.getTime());
        return t.format("%Y-%m-%d %H:%M");
    }

    /**
     * dateString must parse as "yyyy-MM-dd"; DAY_OF_YEAR moves like DATE, carrying across month
     * and year ends, and the result goes through formatCalendarDate.
     */
    public static String addDaysToDateString(String dateString, int days) {
        Date date = parseDate(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return formatCalendarDate(calendar);
    }

    // 上上月第一天
    public static String getTwoMonthsAgoStart() {
        // Day 1 is set before going back two months, giving the first of the month two before the
        // current one, the start of the window used for "近三个月".
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -2);
        return dateFormat.format(c.getTime());
    }

    // 上月第一天
    public static String getLastMonthStart() {
        Calendar c = Calendar.getInstance();
        // Going back a month may clamp the day, such as a 31st into a 30-day month, but the day is
        // then set to 1, so only the month matters.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(c.getTime());
    }

    // 上月最后一天
    public static String getLastMonthEnd() {
        Calendar c = Calendar.getInstance();
        // The lenient Calendar resolves day 0 as the day before the 1st, the last day of the
        // previous month whatever its length.
        c.set(Calendar.DAY_OF_MONTH, 0);
        return dateFormat.format(c.getTime());
    }

    // 上周第一天（周一）
    public static String getLastWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as first day, a Sunday steps back to Saturday so it counts as the end of its
        // Monday-first week; setting Monday then gives this week's Monday, and one week back gives
        // last week's.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, -1);
        }
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        return dateFormat.format(cal.getTime());
    }

    // 下周第一天（周一）
    public static String getNextWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Same Sunday handling as getLastWeekStart, then one week forward from this week's Monday.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, -1);
        }
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        return dateFormat.format(cal.getTime());
    }

    // 这周第一天（周一）
    public static String getThisWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // A Sunday first steps back to Saturday so the Monday found is six days earlier rather
        // than the following day.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, -1);
        }
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return dateFormat.format(cal.getTime());
    }

    // 下月第一天
    public static String getNextMonthStart() {
        Calendar c = Calendar.getInstance();
        // Adding a month may clamp a 31st to the shorter month's last day, but the month is right
        // and day 1 is set next.
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(c.getTime());
    }

    // 上周最后一天（星期日）
    public static String getLastWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, -1);
        }
        // With Monday as first day, setting Sunday lands on the last day of the current week; one
        // week back gives last week's Sunday.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        return dateFormat.format(cal.getTime());
    }

    // 周日
    public static String getThisWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, -1);
        }
        // This week's Sunday, which may lie after today.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return dateFormat.format(cal.getTime());
    }

    // 这月第一天
    public static String getThisMonthStart() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(c.getTime());
    }

    // 这月最后一天
    public static String getThisMonthEnd() {
        Calendar c = Calendar.getInstance();
        // getActualMaximum gives the current month's real length, 28 to 31, taking leap years into
        // account.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateFormat.format(c.getTime());
    }

    /**
     * 1 to 31 for a parsed "yyyy-MM-dd" text; 0 when it does not parse.
     */
    public static int getDayOfMonth(String date) {
        try {
            Date d = dateFormat.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Zero-based month from Calendar.MONTH, 0 for January to 11 for December; the failure fallback
     * is also 0.
     */
    public static int getMonthOf(String date) {
        try {
            Date d = dateFormat.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
