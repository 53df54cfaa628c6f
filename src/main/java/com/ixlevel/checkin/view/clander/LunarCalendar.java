package com.ixlevel.checkin.view.clander;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Chinese calendar facts shown in the month header: the zodiac animal and the stem-branch name of
 * a year, and the leap month of the lunar year that runs through it.
 */
public class LunarCalendar {

    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * Leap month (1-12) of the lunar year last asked about through animalsYear or cyclical; 0
     * when that year has none.
     */
    public int leapMonth;

    /**
     * Zodiac animal of the year, e.g. 2024 gives "龙".
     */
    public String animalsYear(int year) {
        leapMonth = leapMonthOf(year);
        return ANIMALS[Math.floorMod(year - 4, 12)];
    }

    /**
     * Stem-branch name of the year, e.g. 2024 gives "甲辰".
     */
    public String cyclical(int year) {
        leapMonth = leapMonthOf(year);
        return GAN[Math.floorMod(year - 4, 10)] + ZHI[Math.floorMod(year - 4, 12)];
    }

    /**
     * Leap month of the lunar year that starts in the given Gregorian year, 0 when there is none.
     */
    private static int leapMonthOf(int year) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(new GregorianCalendar(year, Calendar.JULY, 1).getTimeInMillis());
        int lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR);
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunarYear);
        chinese.set(ChineseCalendar.MONTH, 0);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 13; i++) {
            if (chinese.get(ChineseCalendar.EXTENDED_YEAR) != lunarYear) {
                break;
            }
            if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return chinese.get(ChineseCalendar.MONTH) + 1;
            }
            chinese.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }
}
