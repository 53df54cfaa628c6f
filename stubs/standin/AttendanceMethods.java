/*
 * Stand-in server: the attendance methods (attendance, location, tracks).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class AttendanceMethods {
    private AttendanceMethods() {
    }

    /** The seeded attendance place (its address is near Tiananmen, Beijing). */
    static final double POINT_LAT = 39.908823;
    static final double POINT_LNG = 116.397470;

    static void register(StandInServer server) {
        Store store = server.store;
        // One attendance place of the company, one work period 09:00~18:00, every day a work day
        // (WorkDay lists weekdays, 0 = Sunday), with one check-in address of 500 m.
        JsonArray addresses = new JsonArray();
        addresses.add(Store.row("ID", 1, "AttendancePointID", 1, "Address", "北京市东城区东长安街1号",
                "Latitude", POINT_LAT, "Longitude", POINT_LNG, "Scope", 500));
        store.insert("AttendancePoint", Store.row("ID", 1, "CompanyID", Store.COMPANY_ID, "Name", "总部",
                "Address", "北京市东城区东长安街1号", "Latitude", POINT_LAT, "Longitude", POINT_LNG, "Scope", 500,
                "BeginTime", "09:00", "EndTime", "18:00", "NumberOfPeriods", 1, "WorkDay", "0,1,2,3,4,5,6",
                "IsIgnoreAddress", false, "IsVaildWifi", false, "AttendancePointAddresses", addresses));

        // The kinds of location report (GpsDataTypes of the sign-in answer).
        store.insert("GpsDataType", Store.row("ID", 1, "Name", "位置上报", "CompanyID", Store.COMPANY_ID));
        store.insert("GpsDataType", Store.row("ID", 2, "Name", "拜访客户", "CompanyID", Store.COMPANY_ID));

        server.on("CheckIn", (in, req) -> {
            JsonObject row = gpsData(req.store, in);
            return Store.ok("GPSDataID", Store.integer(row, "ID"), "Address", Store.text(row, "Address"));
        });
        server.on("UploadGPSDatas", (in, req) -> {
            JsonElement list = in.get("GPSDatas");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Store.fail("没有要上传的数据");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                // Offline points carry their coordinates in degrees (Latiude/Longitude).
                if (!d.has("Latitude") && d.has("Latiude")) d.add("Latitude", d.get("Latiude"));
                d.remove("ID");
                if (Store.integer(d, "EmployeeID") == 0) d.addProperty("EmployeeID", Store.integer(in, "EmployeeID"));
                req.store.insert("GPSData", d);
            }
            return Store.ok();
        });
        server.on("GetTrackQueryEmployeesAndGroups", (in, req) -> {
            JsonArray employees = new JsonArray();
            String today = Store.now().substring(0, 10);
            for (JsonObject e : req.store.where("Employee", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    || Store.integer(in, "CompanyID") == 0)) {
                JsonObject person = e.deepCopy();
                person.remove("PassWord");
                person.remove("MPassWord");
                // Monitored today when the phone reported places today; the mileage is their path.
                List<JsonObject> points = req.store.where("GPSData", r -> Store.integer(r, "EmployeeID") == Store.integer(e, "ID")
                        && Store.text(r, "Time").startsWith(today));
                points.sort((a, b) -> Store.text(a, "Time").compareTo(Store.text(b, "Time")));
                double metres = 0;
                for (int i = 1; i < points.size(); i++) metres += distance(points.get(i - 1), points.get(i));
                person.addProperty("IsMonitoring", !points.isEmpty());
                person.addProperty("TodayMileages", (int) Math.round(metres));
                employees.add(person);
            }
            return Store.ok("Employees", employees, "EmployeeGroups", Store.array(req.store.table("EmployeeGroup")));
        });
        server.on("GetTrackTimeLinesByDate", (in, req) -> track(req.store, Store.integer(in, "QueryEmployeeID"),
                Store.text(in, "Date")));
        server.on("GetGPSDatasByHashCodes", (in, req) -> {
            // The reports whose photos (by hash code) the phone still holds and the server has not got.
            java.util.Set<String> wanted = new java.util.HashSet<>();
            if (in.has("HashCodes") && in.get("HashCodes").isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray("HashCodes")) wanted.add(e.getAsString());
            }
            JsonArray found = new JsonArray();
            for (JsonObject r : req.store.table("GPSData")) {
                if (!r.has("PhotoHashCodes") || !r.get("PhotoHashCodes").isJsonArray()) continue;
                JsonArray photos = new JsonArray();
                for (JsonElement e : r.getAsJsonArray("PhotoHashCodes")) {
                    String hash = e.getAsString();
                    if (!wanted.contains(hash) || req.store.find("GPSDataPhoto", "HashCode", hash) != null) continue;
                    photos.add(Store.row("HashCode", hash, "GPSDataID", Store.integer(r, "ID"), "Time", Store.text(r, "Time")));
                }
                if (photos.size() == 0) continue;
                JsonObject d = r.deepCopy();
                d.add("GPSDataPhotos", photos);
                found.add(d);
            }
            return Store.ok("GpsDatas", found);
        });
        server.on("BindPhotoHashCodes", (in, req) -> {
            JsonElement list = in.get("GPSPhotoKeyWithHashCodes");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Store.fail("没有要绑定的照片");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject k = e.getAsJsonObject();
                String hash = Store.text(k, "HashCode");
                if (Store.text(k, "Key").isEmpty()) return Store.fail("照片未上传");
                JsonObject report = null;
                for (JsonObject r : req.store.table("GPSData")) {
                    if (r.has("PhotoHashCodes") && r.get("PhotoHashCodes").isJsonArray()
                            && r.getAsJsonArray("PhotoHashCodes").contains(new com.google.gson.JsonPrimitive(hash))) report = r;
                }
                if (report == null) return Store.fail("照片不属于任何上报");
                req.store.insert("GPSDataPhoto", Store.row("GPSDataID", Store.integer(report, "ID"), "HashCode", hash,
                        "Name", Store.text(k, "Key"), "Url", Store.text(k, "Key"), "Size", Store.text(k, "Size"),
                        "Time", Store.text(k, "Time"), "UploadTime", Store.now()));
            }
            return Store.ok();
        });
        server.on("GetGPSData", (in, req) -> {
            // One employee's location reports, newest first, 40 a page (Page counts from 1).
            int employeeId = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> rows = req.store.where("GPSData", r -> Store.integer(r, "EmployeeID") == employeeId);
            rows.sort((a, b) -> Store.text(b, "Time").compareTo(Store.text(a, "Time")));
            int page = Math.max(1, Store.integer(in, "Page"));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * 40; i < Math.min(rows.size(), page * 40); i++) {
                JsonObject d = rows.get(i).deepCopy();
                if (d.has("Latitude")) d.add("Latiude", d.get("Latitude"));
                out.add(d);
            }
            return Store.ok("GPSDatas", out);
        });
        server.on("GetGPSDataDetailByID", (in, req) -> {
            // One location report with its photos; the app's GPSData names latitude "Latiude".
            JsonObject row = req.store.find("GPSData", "ID", Store.integer(in, "ID"));
            if (row == null) return Store.fail("上报记录不存在");
            JsonObject d = row.deepCopy();
            if (d.has("Latitude")) d.add("Latiude", d.get("Latitude"));
            d.add("GPSDataPhotos", Store.array(req.store.where("GPSDataPhoto", r -> Store.integer(r, "GPSDataID") == Store.integer(row, "ID"))));
            return Store.ok("Obj", d);
        });
        server.on("GetRecentLocation", (in, req) -> {
            // Each colleague's latest reported place (EmployeeLocation), for those who reported any.
            JsonArray out = new JsonArray();
            for (JsonObject e : req.store.where("Employee", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    || Store.integer(in, "CompanyID") == 0)) {
                JsonObject latest = null;
                for (JsonObject r : req.store.where("GPSData", r -> Store.integer(r, "EmployeeID") == Store.integer(e, "ID")
                        && r.has("Latitude"))) {
                    if (latest == null || Store.text(r, "Time").compareTo(Store.text(latest, "Time")) >= 0) latest = r;
                }
                if (latest == null) continue;
                out.add(Store.row("GpsDataID", Store.integer(latest, "ID"), "EmployeeID", Store.integer(e, "ID"),
                        "EmployeeName", Store.text(e, "Name"), "Photo", Store.text(e, "Photo"),
                        "Address", Store.text(latest, "Address"), "Time", Store.text(latest, "Time"),
                        "Latitude", latest.get("Latitude").getAsDouble(), "Longitude", latest.get("Longitude").getAsDouble()));
            }
            return Store.ok("ListData", out, "HasNext", false);
        });
        server.on("GetAttendanceCheckRecords", (in, req) -> {
            String date = Store.text(in, "DateTime");
            if (date.length() > 10) date = date.substring(0, 10);
            return day(req.store, Store.integer(in, "EmployeeID"), date);
        });
        server.on("AttendanceCheckInWithPhotoKeys", (in, req) -> check(req.store, in, 0));
        server.on("AttendanceCheckOutWithPhotoKeys", (in, req) -> check(req.store, in, 1));
        server.on("GetAttendanceRecord", (in, req) -> {
            // One check-in or check-out as kept, with its photos (the keys the phone put them under).
            JsonObject row = req.store.find("AttendanceRecord", "ID", Store.integer(in, "ID"));
            if (row == null) return Store.fail("考勤记录不存在");
            JsonArray photos = new JsonArray();
            for (JsonElement k : row.has("PhotoKeys") ? row.getAsJsonArray("PhotoKeys") : new JsonArray()) {
                String url = req.server.baseUrl() + "upload/" + Store.text(k.getAsJsonObject(), "Key");
                photos.add(Store.row("Url", url, "Thumbnail", url));
            }
            // With the check-in address of its place that it was made at.
            JsonObject record = row.deepCopy();
            JsonObject point = req.store.find("AttendancePoint", "ID", Store.integer(row, "AttendancePointID"));
            for (JsonElement a : point == null ? new JsonArray() : point.getAsJsonArray("AttendancePointAddresses")) {
                if (Store.integer(a.getAsJsonObject(), "ID") == Store.integer(row, "AttendancePointAddressID")) {
                    record.addProperty("AttendancePointAddressInfo", Store.text(a.getAsJsonObject(), "Address"));
                }
            }
            return Store.ok("AttendanceRecord", record, "CommonPhotos", photos);
        });
        server.on("UpdateAttendanceRecordDescription", (in, req) -> {
            JsonObject row = req.store.find("AttendanceRecord", "ID", Store.integer(in, "AttendanceRecordID"));
            if (row == null) return Store.fail("考勤记录不存在");
            row.addProperty("Description", Store.text(in, "Description"));
            return Store.ok();
        });
        server.on("GetOneMonthAttendanceRecordsByDate_3_8", (in, req) -> month(req.store, Store.integer(in, "EmployeeID"),
                Store.text(in, "Date"), Store.integer(in, "FilterAttendanceRecordState")));
    }

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * One employee's attendance of a month ("yyyy-MM"), as AttendanceCheckRecordsListReturnValue:
     * a day for each work day up to today that has records (Date as "yyyy-MM-dd 星期X"), narrowed
     * by the filter (0 all, 1 normal, 2 late, 3 early out, 4 incomplete, 5 absent), and the month's
     * counts.
     */
    static JsonObject month(Store store, int employeeId, String yearMonth, int filter) {
        JsonObject point = point(store);
        if (point == null) return Store.fail("未设置考勤点");
        JsonArray days = new JsonArray();
        int workDays = 0, normal = 0, late = 0, early = 0, incomplete = 0, absent = 0;
        int periods = Math.max(1, Store.integer(point, "NumberOfPeriods"));
        String today = date(new Date());
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(yearMonth));
        } catch (java.text.ParseException e) {
            return Store.fail("日期格式错误");
        }
        int month = c.get(Calendar.MONTH);
        for (; c.get(Calendar.MONTH) == month; c.add(Calendar.DATE, 1)) {
            String date = date(c.getTime());
            if (date.compareTo(today) > 0) break;
            if (!isWorkDay(point, date)) continue;
            workDays++;
            JsonObject day = day(store, employeeId, date);
            int punches = 0;
            boolean isLate = false, isEarly = false;
            for (String name : new String[]{"CheckInRecord", "CheckOutRecord", "SecondInRecord", "SecondOutRecord",
                    "ThirdInRecord", "ThirdOutRecord"}) {
                if (!day.has(name)) continue;
                punches++;
                JsonObject r = day.getAsJsonObject(name);
                isLate |= r.get("IsLate").getAsBoolean();
                isEarly |= r.get("IsEarlyOut").getAsBoolean();
            }
            // Today is not over: its missing punches don't count yet.
            boolean over = !date.equals(today);
            int state;
            if (punches == 0) {
                state = over ? 5 : -1;
            } else if (punches < periods * 2) {
                state = over ? 4 : -1;
            } else {
                state = isLate ? 2 : isEarly ? 3 : 1;
            }
            if (state == 1) normal++;
            if (isLate) late++;
            if (isEarly) early++;
            if (state == 4) incomplete++;
            if (state == 5) absent++;
            if (punches == 0) continue;
            if (filter != 0 && filter != state && !(filter == 2 && isLate) && !(filter == 3 && isEarly)) continue;
            day.addProperty("Date", date + " " + WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1]);
            day.remove("Result");
            day.remove("AttendancePoint");
            days.add(day);
        }
        return Store.ok("AttendanceCheckRecordsList", days, "PointId", Store.integer(point, "ID"),
                "AttendancePoint", point.deepCopy(), "WorkDays", workDays, "ShouldCount", workDays,
                "NomalDays", normal, "LateDays", late, "EarlyOutDays", early, "IncompleteDays", incomplete,
                "AbsenceDays", absent, "ExceptionDays", 0, "SumVacationDays", 0, "SumBusinessTripDays", 0);
    }

    /** A location report (CheckInIN) kept as a GPSData row; coordinates come in degrees times 1,000,000. */
    static JsonObject gpsData(Store store, JsonObject in) {
        int type = Store.integer(in, "Type");
        JsonObject kind = store.find("GpsDataType", "ID", type);
        JsonObject employee = store.find("Employee", "ID", Store.integer(in, "EmployeeID"));
        return store.insert("GPSData", Store.row("EmployeeID", Store.integer(in, "EmployeeID"),
                "EmployeeName", employee == null ? "" : Store.text(employee, "Name"),
                "Time", Store.text(in, "Time").isEmpty() ? Store.now() : Store.text(in, "Time"),
                "Address", Store.text(in, "Address"), "Note", Store.text(in, "Note"), "Type", type,
                "TypeName", kind == null ? "" : Store.text(kind, "Name"),
                "Latitude", in.has("Latitude") ? in.get("Latitude").getAsDouble() / 1e6 : 0,
                "Longitude", in.has("Longitude") ? in.get("Longitude").getAsDouble() / 1e6 : 0,
                "Radius", in.has("Radius") ? in.get("Radius").getAsDouble() : 0,
                "BatteryLevel", Store.integer(in, "BatteryLevel"), "NetworkStatus", Store.text(in, "NetworkStatus"),
                "BusinessType", Store.integer(in, "BusinessType"),
                "PhotoHashCodes", in.has("PhotoHashCodes") && in.get("PhotoHashCodes").isJsonArray() ? in.get("PhotoHashCodes") : new JsonArray()));
    }

    /**
     * One employee's day track (GetTrackTimeLinesByDateRV) from the places the phone reported that
     * day: the first is the start, each later one a move from the one before (its time and metres,
     * and its path, which starts at its own place, where the app marks the line, and runs back to the
     * one before), the last the end; a report made as a business (BusinessType > 0) is that line's business.
     */
    static JsonObject track(Store store, int employeeId, String date) {
        String day = date.length() > 10 ? date.substring(0, 10) : date;
        List<JsonObject> points = store.where("GPSData", r -> Store.integer(r, "EmployeeID") == employeeId
                && Store.text(r, "Time").startsWith(day));
        points.sort((a, b) -> Store.text(a, "Time").compareTo(Store.text(b, "Time")));
        JsonArray lines = new JsonArray();
        double total = 0;
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i);
            JsonArray path = new JsonArray();
            path.add(latLng(p));
            double metres = 0;
            int span = 0;
            if (i > 0) {
                JsonObject before = points.get(i - 1);
                path.add(latLng(before));
                metres = distance(before, p);
                span = minutes(Store.text(p, "Time").substring(11, 16)) - minutes(Store.text(before, "Time").substring(11, 16));
            }
            total += metres;
            int type = i == 0 ? 0 : i == points.size() - 1 ? 1 : 3;
            JsonArray businesses = new JsonArray();
            int business = Store.integer(p, "BusinessType");
            if (business > 0) {
                businesses.add(Store.row("BusinessID", Store.integer(p, "ID"), "Title", Store.text(p, "Note"),
                        "BusinessType", business, "Time", Store.text(p, "Time"), "Address", Store.text(p, "Address"),
                        "Lat", p.get("Latitude").getAsDouble(), "Lon", p.get("Longitude").getAsDouble()));
            }
            String time = Store.text(p, "Time").substring(11, 16);
            lines.add(Store.row("Type", type, "BeginTime", time, "EndTime", time, "ShowBeginTime", true,
                    "BeginAddress", Store.text(p, "Address"), "EndAddress", Store.text(p, "Address"),
                    "Mileages", Math.round(metres), "TimeSpan", span, "Radius", p.has("Radius") ? p.get("Radius").getAsDouble() : 0,
                    "HasCheckIn", business == 1, "LatLngs", path, "Businesses", businesses));
        }
        return Store.ok("TrackTimeLines", lines, "Mileage", (int) Math.round(total), "IsOutOfWorkingTime", false);
    }

    /** A row's place as the app's monitor LatLng (degrees as text). */
    static JsonObject latLng(JsonObject row) {
        return Store.row("Lat", String.valueOf(row.get("Latitude").getAsDouble()),
                "Lng", String.valueOf(row.get("Longitude").getAsDouble()));
    }

    /** The company's attendance place, or null. */
    static JsonObject point(Store store) {
        List<JsonObject> rows = store.table("AttendancePoint");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** One employee's attendance of one day ("yyyy-MM-dd"), as AttendanceCheckRecordsReturnValue. */
    static JsonObject day(Store store, int employeeId, String date) {
        JsonObject point = point(store);
        JsonObject answer = Store.ok("Date", date, "AttendancePoint", point == null ? null : point.deepCopy(),
                "NumberOfPeriods", point == null ? 0 : Store.integer(point, "NumberOfPeriods"),
                "IsWorkDay", point != null && isWorkDay(point, date));
        String[][] names = {{"CheckInRecord", "CheckOutRecord"}, {"SecondInRecord", "SecondOutRecord"},
                {"ThirdInRecord", "ThirdOutRecord"}};
        for (JsonObject r : store.where("AttendanceRecord", r -> Store.integer(r, "EmployeeID") == employeeId
                && Store.text(r, "Time").startsWith(date))) {
            int number = Math.max(1, Math.min(3, Store.integer(r, "Number")));
            answer.add(names[number - 1][Store.integer(r, "Type")], r.deepCopy());
        }
        return answer;
    }

    static boolean isWorkDay(JsonObject point, String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1);
            for (String d : Store.text(point, "WorkDay").split(",")) if (d.trim().equals(weekday)) return true;
        } catch (java.text.ParseException e) {
            return false;
        }
        return false;
    }

    /** A check-in (type 0) or check-out (type 1) of a work period: kept as an AttendanceRecord. */
    static JsonObject check(Store store, JsonObject in, int type) {
        int employeeId = Store.integer(in, "EmployeeID");
        int number = Math.max(1, Store.integer(in, "Number"));
        JsonObject point = point(store);
        if (point == null) return Store.fail("未设置考勤点");
        String now = Store.now();
        String today = now.substring(0, 10);
        if (!store.where("AttendanceRecord", r -> Store.integer(r, "EmployeeID") == employeeId
                && Store.integer(r, "Number") == number && Store.integer(r, "Type") == type
                && Store.text(r, "Time").startsWith(today)).isEmpty()) {
            return Store.fail(type == 0 ? "本班次已签到" : "本班次已签退");
        }
        String suffix = number == 1 ? "" : String.valueOf(number);
        String rule = Store.text(point, (type == 0 ? "BeginTime" : "EndTime") + suffix);
        int clock = minutes(now.substring(11, 16));
        int late = type == 0 ? clock - minutes(rule) : 0;
        int early = type == 1 ? minutes(rule) - clock : 0;
        int distance = Store.integer(in, "Distance");
        JsonObject address = null;
        for (JsonElement a : point.getAsJsonArray("AttendancePointAddresses")) {
            if (Store.integer(a.getAsJsonObject(), "ID") == Store.integer(in, "AttendancePointAddressID")) address = a.getAsJsonObject();
        }
        boolean far = !point.get("IsIgnoreAddress").getAsBoolean() && address != null
                && distance >= Store.integer(address, "Scope");
        JsonObject record = store.insert("AttendanceRecord", Store.row("EmployeeID", employeeId,
                "CompanyID", Store.integer(in, "CompanyID"), "AttendancePointID", Store.integer(point, "ID"),
                "Type", type, "Number", number, "Time", now, type == 0 ? "CheckInTime" : "CheckOutTime", now,
                "WorkBeginTime", Store.text(point, "BeginTime" + suffix), "WorkEndTime", Store.text(point, "EndTime" + suffix),
                "IsLate", late > 0, "LateMinutes", Math.max(0, late), "IsEarlyOut", early > 0, "EarlyMinutes", Math.max(0, early),
                "IsTimeError", late > 0 || early > 0,
                "Address", Store.text(in, "Address"), "Distance", distance, "IsDistanceError", far,
                // The app sends degrees times 1,000,000.
                "Latitude", in.get("Latitude").getAsDouble() / 1e6, "Longitude", in.get("Longtitude").getAsDouble() / 1e6,
                "Description", Store.text(in, "Description"), "AttendancePointAddressID", Store.integer(in, "AttendancePointAddressID"),
                "PhotoKeys", in.has("PhotoKeys") && in.get("PhotoKeys").isJsonArray() ? in.get("PhotoKeys") : new JsonArray(),
                "NetworkStatus", Store.text(in, "NetworkStatus"), "BatteryLevel", Store.integer(in, "BatteryLevel")));
        return Store.ok("Number", number, type == 0 ? "CheckInTime" : "CheckOutTime", now,
                type == 0 ? "IsLate" : "IsEarlyOut", type == 0 ? late > 0 : early > 0,
                "Distance", distance, "Address", Store.text(record, "Address"),
                "NetworkStatus", Store.text(in, "NetworkStatus"), "BatteryLevel", Store.integer(in, "BatteryLevel"));
    }

    /** Metres between two rows' Latitude/Longitude (great circle). */
    static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("Latitude").getAsDouble()), lat2 = Math.toRadians(b.get("Latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("Longitude").getAsDouble() - a.get("Longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** "09:00" as minutes of the day (0 when empty). */
    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        if (p.length < 2) return 0;
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }
}
