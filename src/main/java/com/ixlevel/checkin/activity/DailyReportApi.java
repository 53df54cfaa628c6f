/*
 * Holds no state: each method passes its arguments unchanged to the ApiClient singleton, and the
 * named helpers differ only in the fixed method name they supply.
 */
package com.ixlevel.checkin.activity;

import com.checkin.net.RequestCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.vo.out.InsertClientStatusIN;
import com.ixlevel.checkin.vo.out.SyncTelSnNumberIN;

/**
 * The screens' shorthand for server calls: each sends its input to the named method through
 * ApiClient (see ApiClient.request for how a bare input object names its method).
 */
public final class DailyReportApi {

    /**
     * All members are static, so no instance is needed.
     */
    private DailyReportApi() {
    }

    public static void request(String method, Object input, RequestCallback callback) {
        ApiClient.getInstance().request(method, input, callback);
    }

    public static void request(Object input, RequestCallback callback) {
        ApiClient.getInstance().request(input, callback);
    }

    /**
     * Sends exactly as request(method, input, callback) does.
     */
    public static void post(String method, Object input, RequestCallback callback) {
        ApiClient.getInstance().request(method, input, callback);
    }

    /** Reports the phone's serial number; nothing is done with the answer. */
    public static void syncTelSnNumber(SyncTelSnNumberIN input) {
        ApiClient.getInstance().request("SyncTelSnNumber", input, null);
    }

    /**
     * Fixes the method name to InsertClientStatus; the callback receives the answer.
     */
    public static void insertClientStatus(InsertClientStatusIN input, RequestCallback callback) {
        ApiClient.getInstance().request("InsertClientStatus", input, callback);
    }

    /**
     * The input is untyped here, so any object the server method accepts can be passed.
     */
    public static void updateDailyReport(Object input, RequestCallback callback) {
        ApiClient.getInstance().request("UpdateDailyReport", input, callback);
    }

    public static void updateAnnounce(Object input, RequestCallback callback) {
        ApiClient.getInstance().request("UpdateAnnounce", input, callback);
    }
}
