/*
 * Stand-in server: the methods of part C of the app (office work: reports, announcements,
 * approvals, applications, staff).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

final class PartC {
    private PartC() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The company's report rules: reports are due every day of the week.
        store.insert("DailyPoint", Store.row("ID", 1, "CompanyID", Store.COMPANY_ID, "Name", "日报规则",
                "WorkDay", "0123456", "DeadLine", "23:59", "IsNeedWeeklyReport", true, "IsNeedMonthlyReport", true));
        // The report forms: a title and a content field (fixed fields of every report kind).
        for (String kind : new String[]{"Daily", "Weekly", "Monthly"}) {
            store.insert(kind + "ReportFieldSetting", Store.row("CompanyID", Store.COMPANY_ID, "Label", "标题",
                    "CustomFieldControlType", 1, "IsRequired", true, "Sort", 1, "FixedFieldName", "Title", "IsFixed", true));
            store.insert(kind + "ReportFieldSetting", Store.row("CompanyID", Store.COMPANY_ID, "Label", "内容",
                    "CustomFieldControlType", 2, "IsRequired", false, "Sort", 2, "FixedFieldName", "Content", "IsFixed", true));
        }

        // ---- daily reports ----
        server.on("GetDailyReportFieldSetting", (in, req) -> Store.ok("FieldSetting",
                Store.array(company(req.store, "DailyReportFieldSetting", in))));
        server.on("GetDailyReportAndMyDailyReportByPermission", (in, req) -> {
            String date = Store.text(in, "Date");
            int me = Store.integer(in, "EmployeeID");
            List<JsonObject> ofDay = req.store.where("DailyReport", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && Store.text(r, "Time").startsWith(date));
            JsonObject mine = null;
            JsonArray others = new JsonArray();
            for (JsonObject r : ofDay) {
                if (Store.integer(r, "EmployeeID") == me) mine = r.deepCopy();
                else others.add(r.deepCopy());
            }
            return Store.ok("MyDailyReport", mine, "ListData", others, "HasNext", false);
        });
        server.on("CreateDailyReportWithPhotoKeys", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee == null) return Store.fail("职员不存在");
            String now = Store.now();
            JsonObject report = req.store.insert("DailyReport", Store.row("CompanyID", Store.integer(employee, "CompanyID"),
                    "EmployeeID", Store.integer(employee, "ID"), "EmployeeName", Store.text(employee, "Name"),
                    "Time", now, "ModifyTime", now, "Title", Store.text(in, "Title"), "Content", Store.text(in, "Content"),
                    "Values", in.has("Values") ? in.get("Values") : new JsonArray(), "State", 0,
                    "CommonPhotos", new JsonArray(), "DailyReportComments", new JsonArray()));
            return Store.ok("Obj", report.deepCopy());
        });

        // ---- monthly reports ----
        server.on("GetMonthlyReportFieldSetting", (in, req) -> Store.ok("FieldSetting",
                Store.array(company(req.store, "MonthlyReportFieldSetting", in))));
        server.on("GetMonthlyReportAndMyReportByPermission", (in, req) -> {
            int me = Store.integer(in, "EmployeeID");
            List<JsonObject> ofMonth = req.store.where("MonthlyReport", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && Store.integer(r, "Year") == Store.integer(in, "Year") && Store.integer(r, "Month") == Store.integer(in, "Month"));
            JsonObject mine = null;
            JsonArray others = new JsonArray();
            for (JsonObject r : ofMonth) {
                if (Store.integer(r, "EmployeeID") == me) mine = r.deepCopy();
                else others.add(r.deepCopy());
            }
            return Store.ok("MyMonthlyReport", mine, "ListData", others, "HasNext", false);
        });
        server.on("CreateMonthlyReportWithPhotoKeys", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee == null) return Store.fail("职员不存在");
            Calendar today = Calendar.getInstance();
            String now = Store.now();
            JsonObject report = req.store.insert("MonthlyReport", Store.row("CompanyID", Store.integer(employee, "CompanyID"),
                    "EmployeeID", Store.integer(employee, "ID"), "CreatorName", Store.text(employee, "Name"),
                    "Year", today.get(Calendar.YEAR), "Month", today.get(Calendar.MONTH) + 1,
                    "CreateDate", now, "UpdateDate", now, "Title", Store.text(in, "Title"), "Content", Store.text(in, "Content"),
                    "Values", in.has("Values") ? in.get("Values") : new JsonArray(),
                    "CommonPhotos", new JsonArray(), "Comments", new JsonArray()));
            return Store.ok("Obj", report.deepCopy());
        });

        // ---- announcements ----
        server.on("GetAnnounces", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee == null) return Store.fail("职员不存在");
            List<JsonObject> seen = req.store.where("Announce", r -> Store.integer(r, "CompanyID") == Store.integer(employee, "CompanyID")
                    && reaches(r, employee));
            seen.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            int size = 20;
            int from = Math.max(0, Store.integer(in, "Page") - 1) * size;
            return Store.ok("PageSize", size, "Announces", Store.array(seen.subList(Math.min(from, seen.size()), Math.min(from + size, seen.size()))));
        });
        server.on("CreateAnnounceWithPhotoKeys", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee == null) return Store.fail("职员不存在");
            if (Store.text(in, "Title").isEmpty()) return Store.fail("标题不能为空");
            boolean company = in.has("IsCompany") && in.get("IsCompany").getAsBoolean();
            JsonArray groups = new JsonArray();
            StringBuilder names = new StringBuilder();
            if (!company && in.has("GroupIDs") && in.get("GroupIDs").isJsonArray()) {
                for (com.google.gson.JsonElement id : in.getAsJsonArray("GroupIDs")) {
                    JsonObject group = req.store.find("EmployeeGroup", "ID", id.getAsInt());
                    if (group == null) continue;
                    groups.add(group.deepCopy());
                    names.append(names.length() > 0 ? "," : "").append(Store.text(group, "Name"));
                }
            }
            JsonObject author = Store.row("ID", Store.integer(employee, "ID"), "Name", Store.text(employee, "Name"),
                    "CompanyID", Store.integer(employee, "CompanyID"));
            JsonObject announce = req.store.insert("Announce", Store.row("CompanyID", Store.integer(employee, "CompanyID"),
                    "Title", Store.text(in, "Title"), "Content", Store.text(in, "Content"), "UpdateTime", Store.now(),
                    "IsCompany", company, "Groups", groups, "GroupName", company ? "全公司" : names.toString(),
                    "Employee", author, "AnnouncePhotos", new JsonArray(), "Stickie", false));
            return Store.ok("Announce", announce.deepCopy());
        });

        // ---- weekly reports ----
        server.on("GetWeeklyReportFieldSetting", (in, req) -> Store.ok("FieldSetting",
                Store.array(company(req.store, "WeeklyReportFieldSetting", in))));
        server.on("GetWeeklyReportsAndMyReportByPermission", (in, req) -> {
            int me = Store.integer(in, "EmployeeID");
            List<JsonObject> ofWeek = req.store.where("WeeklyReport", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && Store.integer(r, "Year") == Store.integer(in, "Year") && Store.integer(r, "WeekOfYear") == Store.integer(in, "WeekOfYear"));
            JsonObject mine = null;
            JsonArray others = new JsonArray();
            for (JsonObject r : ofWeek) {
                if (Store.integer(r, "EmployeeID") == me) mine = r.deepCopy();
                else others.add(r.deepCopy());
            }
            return Store.ok("MyWeeklyReport", mine, "ListData", others, "HasNext", false);
        });
        server.on("CreateWeeklyReportWithPhotoKeys", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee == null) return Store.fail("职员不存在");
            Calendar today = Calendar.getInstance();
            String now = Store.now();
            JsonObject report = req.store.insert("WeeklyReport", Store.row("CompanyID", Store.integer(employee, "CompanyID"),
                    "EmployeeID", Store.integer(employee, "ID"), "CreatorName", Store.text(employee, "Name"),
                    "Year", today.get(Calendar.YEAR), "WeekOfYear", weekOfYear(today),
                    "CreateDate", now, "UpdateDate", now, "Title", Store.text(in, "Title"), "Content", Store.text(in, "Content"),
                    "Values", in.has("Values") ? in.get("Values") : new JsonArray(),
                    "CommonPhotos", new JsonArray(), "Comments", new JsonArray()));
            return Store.ok("Obj", report.deepCopy());
        });

        // ---- staff ----
        server.on("GetEmployeeGroupsAuthorized", (in, req) -> Store.ok("EmployeeGroups",
                Store.array(company(req.store, "EmployeeGroup", in))));
        server.on("CreateEmployee", (in, req) -> {
            String tel = Store.text(in, "TelNumber");
            // The phone number is the employee's sign-in name, so it is taken once.
            if (!req.store.where("Employee", r -> tel.equals(Store.text(r, "TelNumber"))).isEmpty()) {
                return Store.fail("该手机号已被使用");
            }
            JsonObject group = req.store.find("EmployeeGroup", "ID", Store.integer(in, "GroupID"));
            if (group == null || Store.integer(group, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("部门不存在");
            req.store.insert("Employee", Store.row("CompanyID", Store.integer(in, "CompanyID"),
                    "GroupID", Store.integer(group, "ID"), "GroupName", Store.text(group, "Name"),
                    "Name", Store.text(in, "Name"), "TelNumber", tel, "PhoneNum", tel, "Remark", Store.text(in, "Remark")));
            return Store.ok();
        });
    }

    /** Whether an announcement reaches an employee: the whole company's, his departments', his own. */
    static boolean reaches(JsonObject announce, JsonObject employee) {
        if (announce.get("IsCompany").getAsBoolean()) return true;
        if (Store.integer(announce.getAsJsonObject("Employee"), "ID") == Store.integer(employee, "ID")) return true;
        for (com.google.gson.JsonElement g : announce.getAsJsonArray("Groups")) {
            if (Store.integer(g.getAsJsonObject(), "ID") == Store.integer(employee, "GroupID")) return true;
        }
        return false;
    }

    /** The week of the year a day falls in: weeks run Monday to Sunday, week 1 holds 1 January. */
    static int weekOfYear(Calendar day) {
        Calendar first = mondayOf(day.get(Calendar.YEAR), Calendar.JANUARY, 1);
        Calendar monday = mondayOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return (int) Math.round((monday.getTimeInMillis() - first.getTimeInMillis()) / (7 * 24 * 3600 * 1000.0)) + 1;
    }

    private static Calendar mondayOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 12, 0, 0);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c;
    }

    /** The rows of a company-wide table that belong to the caller's company. */
    static List<JsonObject> company(Store store, String table, JsonObject in) {
        int company = Store.integer(in, "CompanyID");
        return store.where(table, r -> company == 0 || Store.integer(r, "CompanyID") == company);
    }
}
