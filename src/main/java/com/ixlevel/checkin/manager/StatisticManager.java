/*
 * Keeps the statistic of each date in the private "Statistic" preferences file as Gson JSON, with
 * the date text as the key. The same date string must be used to save and to read.
 */
package com.ixlevel.checkin.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixlevel.checkin.entity.Statistic;

/**
 * 报告提交统计的本地保存：按日期保存最近一次请求到的统计，供未提交人员等页面读取
 */
public class StatisticManager {
    private static final String PREFS_NAME = "Statistic";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public StatisticManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param date 日期文字，作为保存的键
     */
    public void saveStatistic(Statistic statistic, String date) {
        if (statistic == null) {
            // Saving null deletes the date's entry, so getStatistic then returns null.
            preferences.edit().remove(date).apply();
        } else {
            // apply writes to disk in the background; a read right after still sees the new value
            // in memory.
            preferences.edit().putString(date, gson.toJson(statistic)).apply();
        }
    }

    /**
     * @return 该日期保存的统计，没有时为null
     */
    public Statistic getStatistic(String date) {
        String json = preferences.getString(date, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, Statistic.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
