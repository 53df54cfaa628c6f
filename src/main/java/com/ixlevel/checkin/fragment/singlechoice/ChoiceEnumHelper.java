/*
 * Static lookups keyed by ChoiceEnum: getTitle picks a string resource and reads it through the
 * application instance, and getChoices builds a fresh list each call from the cache, from the
 * BeforeTime constants or from seven WorkDay objects. getChoiceList is another name for
 * getChoices.
 */
package com.ixlevel.checkin.fragment.singlechoice;

import com.google.gson.reflect.TypeToken;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.BeforeTime;
import com.ixlevel.checkin.entity.GpsDataType;
import com.ixlevel.checkin.entity.WorkDay;
import com.ixlevel.checkin.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The title and the options of each ChoiceEnum list: the location-report types that sign-in
 * cached ("GpsTypes"), the reminder lead times, and the days of the week (1 to 7).
 */
public class ChoiceEnumHelper {

    /**
     * Static helpers only, so no instances.
     */
    private ChoiceEnumHelper() {
    }

    public static String getTitle(ChoiceEnum choiceType) {
        int resId;
        // Any value other than the first two cases, including ones added to ChoiceEnum later, gets
        // the work-days title.
        switch (choiceType) {
            case GPS_TYPE:
                resId = R.string.choice_title_gps_type;
                break;
            case BEFORE_TIME_TYPE:
                resId = R.string.choice_title_before_time;
                break;
            default:
                resId = R.string.choice_title_work_days;
                break;
        }
        return CheckInApplication.getInstance().getString(resId);
    }

    public static ArrayList<? extends Serializable> getChoices(ChoiceEnum choiceType) {
        switch (choiceType) {
            case GPS_TYPE:
                // The anonymous TypeToken subclass keeps the generic List<GpsDataType> type, which
                // a plain class literal would lose.
                List<GpsDataType> types = CacheUtils.getList("GpsTypes", new TypeToken<List<GpsDataType>>() {
                }.getType());
                // A missing cache entry gives an empty list instead of null; the cached list is
                // copied so callers can change it.
                return types == null ? new ArrayList<GpsDataType>() : new ArrayList<>(types);
            case BEFORE_TIME_TYPE:
                return new ArrayList<>(Arrays.asList(BeforeTime.values()));
            default:
                ArrayList<WorkDay> days = new ArrayList<>();
                // WorkDay takes the numbers 1 to 7, the same numbering as Calendar.SUNDAY to
                // Calendar.SATURDAY.
                for (int d = 1; d <= 7; d++) {
                    days.add(new WorkDay(d));
                }
                return days;
        }
    }

    public static ArrayList<? extends Serializable> getChoiceList(ChoiceEnum choiceType) {
        return getChoices(choiceType);
    }
}
