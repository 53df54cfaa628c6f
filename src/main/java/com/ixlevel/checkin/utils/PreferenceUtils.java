package com.ixlevel.checkin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlevel.checkin.app.CheckInApplication;

public class PreferenceUtils {

    private static CheckInApplication appInstance = CheckInApplication.getInstance();

    /**
     * 清除存储的SharedPreferences
     */
    public static void clearPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com_grasp_checkin",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.clear();
        editor.commit();

    }
}
