/*
 * Wraps one shared Gson for parsing by Class and for serializing; a parse failure becomes a
 * logged, toasted null result.
 */
package com.ixlevel.checkin.net;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.LogManager;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.google.gson.Gson;

public class JsonCodec {
    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static <T> T fromJson(String src, Class<T> type) {
        T t = null;
        try {
            t = gson.fromJson(src, type);
        } catch (Exception e) {
            System.out.println("--------解析异常----" + e.getMessage());
            // The raw source text goes to the error log file and a toast is shown, then the method
            // returns null.
            LogManager.getInstance().rotateAndAppend("--解析异常--" + src, LogManager.urlErrorFile, LogManager.logBackupFile);
            ToastUtils2.showToastResId(R.string.exceptPakageError);
        }
        return t;
    }

    public static String toJson2(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            String json;
            // gson is set in the static block, so this branch only rebuilds it if it were ever
            // null.
            if (gson != null) {
                // Two-character backslash-n sequences in the JSON text become actual newline
                // characters.
                json = gson.toJson(obj).replace("\\n", "\n");
            } else {
                gson = new Gson();
                json = gson.toJson(obj).replace("\\n", "\n");
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
