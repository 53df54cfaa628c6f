package com.ixlevel.checkin.activity;

import com.checkin.net.RequestCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Static requests of the older screens. A request names its server method, or takes it from the
 * input class (DeleteAnnounceIN sends "DeleteAnnounce"); reports and leave go to the attendance
 * service, client status to the GPS service, the rest to the management service.
 */
public class DailyReportApi {

    private DailyReportApi() {
    }

    static String serviceOf(String method) {
        if (method.contains("DailyReport") || method.contains("WeeklyReport")
                || method.contains("MonthlyReport") || method.contains("Vacation")) {
            return "AttendanceService";
        }
        if (method.equals("InsertClientStatus") || method.equals("SyncTelSnNumber")) {
            return "GPSService";
        }
        return "ManagementService";
    }

    static String methodOf(Object input) {
        String name = input.getClass().getSimpleName();
        if (name.endsWith("IN") || name.endsWith("In")) {
            name = name.substring(0, name.length() - 2);
        }
        return name;
    }

    public static void post(String method, Object input, RequestCallback callback) {
        ApiClient.getInstance().postToService(method, serviceOf(method), input, callback);
    }

    public static void request(String method, Object input, RequestCallback callback) {
        post(method, input, callback);
    }

    public static void request(BaseIN input, RequestCallback callback) {
        post(methodOf(input), input, callback);
    }

    public static void updateDailyReport(BaseIN input, RequestCallback callback) {
        post("UpdateDailyReport", input, callback);
    }

    public static void updateAnnounce(BaseIN input, RequestCallback callback) {
        post("UpdateAnnounce", input, callback);
    }

    public static void insertClientStatus(BaseIN input, RequestCallback callback) {
        post("InsertClientStatus", input, callback);
    }

    public static void syncTelSnNumber(BaseIN input) {
        post("SyncTelSnNumber", input, null);
    }
}
