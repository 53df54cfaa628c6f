/*
 * Parses JSON by reflective Type, including generic types, with the same log-and-toast handling as
 * JsonCodec; failures return null.
 */
package com.ixlevel.checkin.net;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.LogManager;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ReportingJsonCodec {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static <T> T fromJson(String src, Type type) {
        T t = null;
        try {
            t = gson.fromJson(src, type);
        } catch (Exception e) {
            System.out.println("--------解析异常----" + e.getMessage());
            LogManager.getInstance().rotateAndAppend("--解析异常--" + src, LogManager.urlErrorFile, LogManager.logBackupFile);
            ToastUtils2.showToastResId(R.string.exceptPakageError);
        }
        return t;
    }

    public static String toJson(Object obj) {
        // Unlike JsonCodec.toJson2, this does no newline replacement and catches no exceptions.
        return gson.toJson(obj);
    }

}
