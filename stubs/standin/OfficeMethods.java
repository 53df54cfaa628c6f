/*
 * Stand-in server: the office methods (office work: reports, announcements,
 * approvals, applications, staff).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

final class OfficeMethods {
    private OfficeMethods() {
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
        // A colleague's report of the day the server starts, to be read and commented on.
        String started = Store.now();
        store.insert("DailyReport", Store.row("CompanyID", Store.COMPANY_ID, "EmployeeID", 20651, "EmployeeName", "李四",
                "Time", started, "ModifyTime", started, "Title", "走访客户两家", "Content", "两家客户都已下单",
                "Values", new JsonArray(), "State", 0, "CommonPhotos", new JsonArray(), "DailyReportComments", new JsonArray()));
        server.on("GetDailyReportByEmployeeIDAndDateTime", (in, req) -> {
            // The day comes unpadded ("2026-3-5"); a report's Time is "yyyy-MM-dd HH:mm:ss".
            String day = Store.text(in, "DateTime");
            for (JsonObject r : req.store.where("DailyReport", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && Store.integer(r, "EmployeeID") == Store.integer(in, "EmployeeID"))) {
                if (sameDay(Store.text(r, "Time"), day)) return Store.ok("Obj", r.deepCopy());
            }
            return Store.ok("Obj", null);
        });
        server.on("GetDailyReport", (in, req) -> {
            JsonObject r = req.store.find("DailyReport", "ID", Store.integer(in, "DailyReportID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("日报不存在");
            return Store.ok("DailyReport", r.deepCopy());
        });
        server.on("AddComment", (in, req) -> {
            JsonObject r = req.store.find("DailyReport", "ID", Store.integer(in, "DailyReportID"));
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (r == null || employee == null || Store.integer(r, "CompanyID") != Store.integer(employee, "CompanyID")) return Store.fail("日报不存在");
            if (Store.text(in, "Content").trim().isEmpty()) return Store.fail("评论内容不能为空");
            JsonObject replyTo = req.store.find("Employee", "ID", Store.integer(in, "ReplyToEmpID"));
            JsonObject comment = req.store.insert("DailyReportComment", Store.row("DailyReportID", Store.integer(r, "ID"),
                    "EmployeeID", Store.integer(employee, "ID"), "CreatorName", Store.text(employee, "Name"),
                    "Content", Store.text(in, "Content"), "Time", Store.now(),
                    "ReplyToEmpID", replyTo == null ? 0 : Store.integer(replyTo, "ID"), "ReplyToEmpName", Store.text(replyTo, "Name")));
            r.getAsJsonArray("DailyReportComments").add(comment.deepCopy());
            return Store.ok("DailyReportComment", comment.deepCopy());
        });
        server.on("GetDailyReportStatistics", (in, req) -> {
            // Who of the company's departments wrote a report on the day (Date "yyyy-MM-dd"): each
            // department with all its members (a writer carries his report) and with those who didn't.
            String day = Store.text(in, "Date");
            JsonArray all = new JsonArray();
            JsonArray absent = new JsonArray();
            int whole = 0;
            int sent = 0;
            for (JsonObject group : company(req.store, "EmployeeGroup", in)) {
                JsonArray members = new JsonArray();
                JsonArray absentMembers = new JsonArray();
                for (JsonObject e : req.store.where("Employee", r -> Store.integer(r, "CompanyID") == Store.integer(group, "CompanyID")
                        && Store.integer(r, "GroupID") == Store.integer(group, "ID"))) {
                    JsonObject person = e.deepCopy();
                    person.remove("PassWord");
                    person.remove("MPassWord");
                    List<JsonObject> written = req.store.where("DailyReport", r -> Store.integer(r, "EmployeeID") == Store.integer(e, "ID")
                            && sameDay(Store.text(r, "Time"), day));
                    whole++;
                    if (written.isEmpty()) {
                        absentMembers.add(person.deepCopy());
                    } else {
                        sent++;
                        person.add("DailyReport", written.get(written.size() - 1).deepCopy());
                    }
                    members.add(person);
                }
                JsonObject department = group.deepCopy();
                department.add("Employees", members);
                all.add(department);
                if (absentMembers.size() > 0) {
                    JsonObject absentDepartment = group.deepCopy();
                    absentDepartment.add("Employees", absentMembers);
                    absent.add(absentDepartment);
                }
            }
            return Store.ok("WholeCount", whole, "SentCount", sent, "AbsentCount", whole - sent,
                    "AllEmployees", all, "AbsentEmployees", absent);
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

        // A company-wide announcement by the administrator, to be opened and edited.
        store.insert("Announce", Store.row("CompanyID", Store.COMPANY_ID, "Title", "门店陈列标准", "Content", "新品放在第二层",
                "UpdateTime", Store.now(), "IsCompany", true, "Groups", new JsonArray(), "GroupName", "全公司",
                "Employee", Store.row("ID", 20650, "Name", Store.EMPLOYEE_NAME, "CompanyID", Store.COMPANY_ID),
                "AnnouncePhotos", new JsonArray(), "Stickie", false));
        server.on("GetAnnounce", (in, req) -> {
            JsonObject announce = req.store.find("Announce", "ID", Store.integer(in, "ID"));
            // The detail screen closes on exactly this answer.
            if (announce == null || Store.integer(announce, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("该公告可能已被删除");
            return Store.ok("Announce", announce.deepCopy());
        });
        server.on("UpdateAnnounce", (in, req) -> {
            JsonObject announce = req.store.find("Announce", "ID", Store.integer(in, "AnnounceID"));
            if (announce == null || Store.integer(announce, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("该公告可能已被删除");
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
            String now = Store.now();
            announce.addProperty("Title", Store.text(in, "Title"));
            announce.addProperty("Content", Store.text(in, "Content"));
            announce.addProperty("UpdateTime", now);
            announce.addProperty("IsCompany", company);
            announce.add("Groups", groups);
            announce.addProperty("GroupName", company ? "全公司" : names.toString());
            return Store.ok("UpdateTime", now);
        });
        server.on("DeleteAnnounce", (in, req) -> {
            JsonObject announce = req.store.find("Announce", "ID", Store.integer(in, "AnnounceID"));
            if (announce == null || Store.integer(announce, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("该公告可能已被删除");
            req.store.delete("Announce", "ID", Store.integer(announce, "ID"));
            return Store.ok();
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

        registerApprovals(server);

        registerLeave(server);

        registerCost(server);

        registerBusinessTrip(server);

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
        server.on("UpdateEmployee", (in, req) -> {
            // EmployeeID names the employee changed (the app sets it to him, not to the operator).
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "EmployeeID"));
            if (employee == null || Store.integer(employee, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("职员不存在");
            String tel = Store.text(in, "TelNumber");
            if (!req.store.where("Employee", r -> tel.equals(Store.text(r, "TelNumber")) && Store.integer(r, "ID") != Store.integer(employee, "ID")).isEmpty()) {
                return Store.fail("该手机号已被使用");
            }
            JsonObject group = req.store.find("EmployeeGroup", "ID", Store.integer(in, "GroupID"));
            if (group == null || Store.integer(group, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("部门不存在");
            employee.addProperty("Name", Store.text(in, "Name"));
            employee.addProperty("TelNumber", tel);
            employee.addProperty("PhoneNum", tel);
            employee.addProperty("Remark", Store.text(in, "Remark"));
            employee.addProperty("GroupID", Store.integer(group, "ID"));
            employee.addProperty("GroupName", Store.text(group, "Name"));
            return Store.ok();
        });
    }

    // ---- leave requests (the older leave form: approvers picked by hand) ----

    static void registerLeave(StandInServer server) {
        Store store = server.store;
        // The company's leave types (the sign-in answer hands them to the app).
        if (store.table("VacationType").isEmpty()) {
            String[] names = {"事假", "病假", "婚假", "产假", "陪产假", "丧假", "年假", "调休"};
            for (int id = 0; id < names.length; id++) {
                // The store numbers a row without an ID; 事假 is type 0.
                store.insert("VacationType", Store.row("ID", id == 0 ? -1 : id, "Name", names[id], "Remark", "")).addProperty("ID", id);
            }
        }
        server.on("GetApprovers", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            JsonArray out = new JsonArray();
            for (JsonObject e : req.store.where("Employee", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && Store.integer(r, "ID") != operator)) {
                out.add(CrmMethods.employee(req.store, Store.integer(e, "ID")));
            }
            return Store.ok("Employees", out);
        });
        server.on("CreateVacation", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            JsonObject type = req.store.find("VacationType", "ID", Store.integer(in, "TypeID"));
            if (employee == null) return Store.fail("职员不存在");
            if (type == null) return Store.fail("请假类型不存在");
            if (!in.has("CheckUsers") || !in.get("CheckUsers").isJsonArray() || in.getAsJsonArray("CheckUsers").size() == 0) {
                return Store.fail("请选择审批人");
            }
            JsonArray checks = new JsonArray();
            for (com.google.gson.JsonElement u : in.getAsJsonArray("CheckUsers")) {
                com.google.gson.JsonElement checker = CrmMethods.employee(req.store, Store.integer(u.getAsJsonObject(), "ID"));
                if (checker.isJsonNull()) return Store.fail("审批人不存在");
                checks.add(Store.row("ID", req.store.nextId(), "CheckUser", checker, "CheckDateTime", "", "Comment", ""));
            }
            req.store.insert("VacationRecord", Store.row("CompanyID", Store.integer(employee, "CompanyID"),
                    "Employee", CrmMethods.employee(req.store, Store.integer(employee, "ID")), "Type", type.deepCopy(),
                    "Reason", Store.text(in, "Reason"), "BeginDate", Store.text(in, "BeginDate"), "BeginTime", Store.text(in, "BeginTime"),
                    "EndDate", Store.text(in, "EndDate"), "EndTime", Store.text(in, "EndTime"),
                    "BeginDays", in.get("BeginDays"), "EndDays", in.get("EndDays"), "Days", in.get("Days"),
                    "State", 0, "CreateDateTime", Store.now(), "VacationRecordCheckUsers", checks,
                    "ApproveCommunications", new JsonArray()));
            return Store.ok();
        });
        // 李四's sick-leave request, waiting for the administrator's approval.
        store.insert("VacationRecord", Store.row("CompanyID", Store.COMPANY_ID, "Employee", CrmMethods.employee(store, 20651),
                "Type", store.find("VacationType", "ID", 1).deepCopy(), "Reason", "感冒发烧",
                "BeginDate", "2026-12-21", "BeginTime", "09:00", "EndDate", "2026-12-21", "EndTime", "18:00",
                "BeginDays", 0, "EndDays", 0, "Days", 1.0, "State", 0, "CreateDateTime", Store.now(),
                "VacationRecordCheckUsers", Store.array(List.of(Store.row("ID", store.nextId(), "CheckUser", CrmMethods.employee(store, 20650),
                        "CheckDateTime", "", "Comment", "", "State", 0))),
                "ApproveCommunications", new JsonArray()));
        server.on("GetVacationApproves_2_7", (in, req) -> {
            int approver = Store.integer(in, "ApproverID");
            List<JsonObject> mine = req.store.where("VacationRecord", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && checkRow(r, approver) != null);
            mine.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            return Store.ok("VacationRecords", Store.array(mine));
        });
        server.on("GetVacationRecord", (in, req) -> {
            JsonObject r = req.store.find("VacationRecord", "ID", Store.integer(in, "VacationRecordID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("假单不存在");
            return Store.ok("VacationRecord", r.deepCopy());
        });
        server.on("GetVacationRecordCheckUser", (in, req) -> {
            JsonObject r = req.store.find("VacationRecord", "ID", Store.integer(in, "VacationRecordID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("假单不存在");
            return Store.ok("State", Store.integer(r, "State"), "VacationRecordCheckUsers", r.get("VacationRecordCheckUsers").deepCopy());
        });
        server.on("UpdateVacation", (in, req) -> {
            JsonObject r = req.store.find("VacationRecord", "ID", Store.integer(in, "ID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("假单不存在");
            return checkDecision(r, "VacationRecordCheckUsers", "CheckUser", "CheckDateTime", Store.integer(in, "VacationRecordCheckUserID"), in);
        });
        server.on("GetVacationAsks", (in, req) -> {
            int employee = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> mine = req.store.where("VacationRecord", r -> Store.integer(r.getAsJsonObject("Employee"), "ID") == employee);
            mine.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            return Store.ok("VacationRecords", Store.array(mine));
        });
    }

    // ---- expense requests (the older expense form: approvers picked by hand) ----

    static void registerCost(StandInServer server) {
        Store store = server.store;
        // The company's expense types (the sign-in answer hands them to the app).
        if (store.table("CostType").isEmpty()) {
            int id = 1;
            for (String name : new String[]{"交通费", "餐饮费", "住宿费", "办公用品"}) {
                store.insert("CostType", Store.row("ID", id++, "Name", name, "IsPreset", true, "CompanyID", Store.COMPANY_ID, "IsDeleted", false));
            }
        }
        server.on("CreateCostApply", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            JsonObject type = req.store.find("CostType", "ID", Store.integer(in, "CostTypeID"));
            if (employee == null) return Store.fail("职员不存在");
            if (type == null) return Store.fail("费用类型不存在");
            if (!in.has("ApproverIDs") || !in.get("ApproverIDs").isJsonArray() || in.getAsJsonArray("ApproverIDs").size() == 0) {
                return Store.fail("请选择审批人");
            }
            JsonArray checks = new JsonArray();
            for (com.google.gson.JsonElement id : in.getAsJsonArray("ApproverIDs")) {
                com.google.gson.JsonElement checker = CrmMethods.employee(req.store, id.getAsInt());
                if (checker.isJsonNull()) return Store.fail("审批人不存在");
                checks.add(Store.row("ID", req.store.nextId(), "Employee", checker, "State", 0, "ApproveDate", "", "Comment", ""));
            }
            req.store.insert("Cost", Store.row("CompanyID", Store.integer(employee, "CompanyID"),
                    "Employee", CrmMethods.employee(req.store, Store.integer(employee, "ID")), "CostType", type.deepCopy(),
                    "Subject", Store.text(in, "Subject"), "Description", Store.text(in, "Description"), "Amount", in.get("Amount"),
                    "State", 0, "CreateDate", Store.now(), "CostCheckUserComments", checks, "ApproveCommunications", new JsonArray()));
            return Store.ok();
        });
        server.on("GetCostApproves", (in, req) -> Store.ok("CostApproves", Store.array(toApprove(req.store, "Cost", "CostCheckUserComments", in))));
        server.on("GetCostDetail", (in, req) -> {
            JsonObject r = req.store.find("Cost", "ID", Store.integer(in, "CostID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("费用申请不存在");
            return Store.ok("Cost", r.deepCopy());
        });
        server.on("UpdateCost", (in, req) -> {
            JsonObject r = req.store.find("Cost", "ID", Store.integer(in, "CostID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("费用申请不存在");
            return checkDecision(r, "CostCheckUserComments", "Employee", "ApproveDate", Store.integer(in, "CostCheckUserCommentID"), in);
        });
        server.on("GetCostApplys", (in, req) -> {
            int employee = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> mine = req.store.where("Cost", r -> Store.integer(r.getAsJsonObject("Employee"), "ID") == employee);
            mine.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            return Store.ok("Costs", Store.array(mine));
        });
    }

    // ---- business-trip requests (the older trip form: approvers picked by hand) ----

    static void registerBusinessTrip(StandInServer server) {
        server.on("CreateBusinessTripApply", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee == null) return Store.fail("职员不存在");
            if (!in.has("ApproverIDs") || !in.get("ApproverIDs").isJsonArray() || in.getAsJsonArray("ApproverIDs").size() == 0) {
                return Store.fail("请选择审批人");
            }
            JsonArray checks = new JsonArray();
            for (com.google.gson.JsonElement id : in.getAsJsonArray("ApproverIDs")) {
                com.google.gson.JsonElement checker = CrmMethods.employee(req.store, id.getAsInt());
                if (checker.isJsonNull()) return Store.fail("审批人不存在");
                checks.add(Store.row("ID", req.store.nextId(), "Employee", checker, "State", 0, "ApproveDate", "", "Comment", ""));
            }
            req.store.insert("BusinessTrip", Store.row("CompanyID", Store.integer(employee, "CompanyID"),
                    "Employee", CrmMethods.employee(req.store, Store.integer(employee, "ID")),
                    "Departure", Store.text(in, "Departure"), "Destination", Store.text(in, "Destination"), "Reason", Store.text(in, "Reason"),
                    "BeginDate", Store.text(in, "BeginDate"), "EndDate", Store.text(in, "EndDate"),
                    "BeginDays", in.get("BeginDays"), "EndDays", in.get("EndDays"), "Days", in.get("Days"),
                    "State", 0, "CreateDate", Store.now(), "BusinessTripCheckUserComments", checks, "ApproveCommunications", new JsonArray()));
            return Store.ok();
        });
        server.on("GetBusinessTripApproves", (in, req) -> Store.ok("BusinessTripApproves",
                Store.array(toApprove(req.store, "BusinessTrip", "BusinessTripCheckUserComments", in))));
        server.on("GetBusinessTripDetail", (in, req) -> {
            JsonObject r = req.store.find("BusinessTrip", "ID", Store.integer(in, "BusinessTripID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("出差申请不存在");
            return Store.ok("BusinessTrip", r.deepCopy());
        });
        server.on("UpdateBusinessTrip", (in, req) -> {
            JsonObject r = req.store.find("BusinessTrip", "ID", Store.integer(in, "BusinessTripID"));
            if (r == null || Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("出差申请不存在");
            return checkDecision(r, "BusinessTripCheckUserComments", "Employee", "ApproveDate", Store.integer(in, "BusinessTripCheckUserCommentID"), in);
        });
        server.on("GetBusinessTripApplys", (in, req) -> {
            int employee = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> mine = req.store.where("BusinessTrip", r -> Store.integer(r.getAsJsonObject("Employee"), "ID") == employee);
            mine.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            return Store.ok("BusinessTrips", Store.array(mine));
        });
    }

    // ---- approvals: application forms (approval items), records and their approvers ----

    static void registerApprovals(StandInServer server) {
        Store store = server.store;
        // The company's approval items: leave, expense and business trip, each with its form and
        // its default approver (李四).
        Object[][] items = {
                {9101, "请假", 1, new Object[][]{{"VacationType", "请假类型", 15, true}, {"Days", "请假天数", 16, true}, {"Reason", "请假事由", 2, true}}},
                {9102, "费用", 2, new Object[][]{{"Theme", "费用主题", 1, true}, {"Amount", "金额", 19, true}, {"Description", "费用说明", 2, false}}},
                {9103, "出差", 3, new Object[][]{{"Departure", "出发地", 1, true}, {"Destination", "目的地", 1, true}, {"Reason", "出差事由", 2, true}}},
        };
        for (Object[] item : items) {
            int id = (Integer) item[0];
            if (store.find("ApprovalItem", "ID", id) != null) continue;
            store.insert("ApprovalItem", Store.row("ID", id, "CompanyID", Store.COMPANY_ID, "Name", item[1], "ApplyType", item[2],
                    "Sort", item[2], "IsFixed", 1, "IsDeleted", 0, "Disabled", 0, "UpdateTime", Store.now()));
            int sort = 1;
            for (Object[] f : (Object[][]) item[3]) {
                store.insert("ApprovalItemFieldSetting", Store.row("ApprovalItemID", id, "CompanyID", Store.COMPANY_ID,
                        "FixedFieldName", f[0], "Label", f[1], "CustomFieldControlType", f[2], "IsRequired", f[3],
                        "IsFixed", true, "Sort", sort++));
            }
            store.insert("ApprovalItemApprover", Store.row("ApprovalItemID", id, "CompanyID", Store.COMPANY_ID, "EmployeeID", 20651));
        }
        // One leave application of 李四's waiting for the administrator's approval.
        if (store.where("ApprovalRecord", r -> Store.integer(r, "ApplyEmployeeID") == 20651).isEmpty()) {
            JsonArray approvers = new JsonArray();
            approvers.add(20650);
            JsonArray process = new JsonArray();
            process.add(Store.row("OperatorType", 0, "CreateDate", Store.now(), "OperatorName", "李四", "Comment", ""));
            JsonObject leave = store.insert("ApprovalRecord", Store.row("CompanyID", Store.COMPANY_ID, "ApprovalItemID", 9101, "ApplyType", 1,
                    "ApplyName", "请假", "ApplyEmployeeID", 20651, "ApplyEmployeeName", "李四", "CreateDate", Store.now(),
                    "VacationType", 0, "Days", 1, "Reason", "家中有事", "ApprovalDescription", "家中有事",
                    "ApproverIDs", approvers, "CurrentApproverSort", 1, "ApprovalState", 0, "CopyToMode", 0, "Process", process));
            leave.addProperty("Number", "SP" + Store.integer(leave, "ID"));
        }

        server.on("GetApprovalItems", (in, req) -> Store.ok("ListData", Store.array(company(req.store, "ApprovalItem", in)), "HasNext", false));
        server.on("GetApprovalItemCustomFieldSettingID", (in, req) -> {
            int item = Store.integer(in, "ApprovalItemID");
            JsonArray approvers = new JsonArray();
            for (JsonObject a : req.store.where("ApprovalItemApprover", r -> Store.integer(r, "ApprovalItemID") == item)) {
                JsonObject e = req.store.find("Employee", "ID", Store.integer(a, "EmployeeID"));
                if (e == null) continue;
                approvers.add(Store.row("ApprovalItemID", item, "CompanyID", Store.integer(a, "CompanyID"), "EmployeeID", Store.integer(e, "ID"),
                        "EmployeeName", Store.text(e, "Name"), "EmployeeGroupName", Store.text(e, "GroupName")));
            }
            return Store.ok("FieldSettings", Store.array(req.store.where("ApprovalItemFieldSetting", r -> Store.integer(r, "ApprovalItemID") == item)),
                    "ApprovalItemApprover", approvers);
        });
        for (String[] kind : new String[][]{{"CreateLeaveRecord", "Reason"}, {"CreateCostRecord", "Theme"},
                {"CreateBusinessTripRecord", "Reason"}, {"CreateActivityRecord", "Name"}}) {
            server.on(kind[0], (in, req) -> createRecord(req.store, in, kind[1]));
        }
        server.on("GetMyApprovals", (in, req) -> page(in, req.store.where("ApprovalRecord", r ->
                Store.integer(r, "ApplyEmployeeID") == Store.integer(in, "OperatorID") && ofKind(r, in)
                        && (Store.integer(in, "ApprovalStates") < 0 || Store.integer(r, "ApprovalState") == Store.integer(in, "ApprovalStates")))));
        server.on("GetUnApprovals", (in, req) -> page(in, req.store.where("ApprovalRecord", r ->
                Store.integer(r, "ApprovalState") == 0 && currentApprover(r) == Store.integer(in, "OperatorID") && ofKind(r, in))));
        server.on("GetApproved", (in, req) -> page(in, req.store.where("ApprovalRecord", r ->
                actedOn(r, Store.integer(in, "OperatorID")) && ofKind(r, in)
                        && (Store.integer(in, "ApprovalStates") < 0 || Store.integer(r, "ApprovalState") == Store.integer(in, "ApprovalStates")))));
        server.on("GetApprovalRecordDetail", (in, req) -> {
            JsonObject r = req.store.find("ApprovalRecord", "ID", Store.integer(in, "BusinessID"));
            if (r == null) return Store.fail("审批记录不存在");
            JsonArray current = new JsonArray();
            JsonArray ids = r.getAsJsonArray("ApproverIDs");
            if (Store.integer(r, "ApprovalState") == 0) {
                for (int i = Store.integer(r, "CurrentApproverSort") - 1; i < ids.size(); i++) {
                    JsonObject e = req.store.find("Employee", "ID", ids.get(i).getAsInt());
                    if (e == null) continue;
                    current.add(Store.row("EmployeeID", Store.integer(e, "ID"), "EmployeeName", Store.text(e, "Name"),
                            "GroupName", Store.text(e, "GroupName"), "Sort", i + 1));
                }
            }
            return Store.ok("RecordID", Store.integer(r, "ID"), "Number", Store.text(r, "Number"), "State", Store.integer(r, "ApprovalState"),
                    "ApplyName", Store.text(r, "ApplyName"), "ApplyType", Store.integer(r, "ApplyType"), "CreateDate", Store.text(r, "CreateDate"),
                    "ApplyEmployeeID", Store.integer(r, "ApplyEmployeeID"), "ApplyEmployeeName", Store.text(r, "ApplyEmployeeName"),
                    "CurrentApproverSort", Store.integer(r, "CurrentApproverSort"), "CopyToMode", Store.integer(r, "CopyToMode"),
                    "Reason", Store.text(r, "ApprovalDescription"), "ApprovalItemID", Store.integer(r, "ApprovalItemID"),
                    "CurrentApprovers", current, "ApprovalProcess", r.get("Process").deepCopy(), "CopyInfos", new JsonArray());
        });
        server.on("AgreeApprover", (in, req) -> decide(req.store, in, true));
        server.on("RejectApprover", (in, req) -> decide(req.store, in, false));
    }

    /** Keeps an application as an approval record waiting for its first approver. */
    static JsonObject createRecord(Store store, JsonObject in, String describedBy) {
        JsonObject employee = store.find("Employee", "ID", Store.integer(in, "OperatorID"));
        JsonObject item = store.find("ApprovalItem", "ID", Store.integer(in, "ApprovalItemID"));
        if (employee == null || item == null) return Store.fail("审批类型不存在");
        if (!in.has("ApproverIDs") || !in.get("ApproverIDs").isJsonArray() || in.getAsJsonArray("ApproverIDs").size() == 0) {
            return Store.fail("请选择审批人");
        }
        JsonObject record = in.deepCopy();
        for (String secret : new String[]{"OperatorID", "Token", "PhotoKeys"}) record.remove(secret);
        record.addProperty("ID", 0);
        record.addProperty("CompanyID", Store.integer(employee, "CompanyID"));
        record.addProperty("ApplyType", Store.integer(item, "ApplyType"));
        record.addProperty("ApplyName", Store.text(item, "Name"));
        record.addProperty("ApplyEmployeeID", Store.integer(employee, "ID"));
        record.addProperty("ApplyEmployeeName", Store.text(employee, "Name"));
        record.addProperty("CreateDate", Store.now());
        record.addProperty("ApprovalDescription", Store.text(in, describedBy));
        record.addProperty("CurrentApproverSort", 1);
        record.addProperty("ApprovalState", 0);
        JsonArray process = new JsonArray();
        process.add(Store.row("OperatorType", 0, "CreateDate", Store.now(), "OperatorName", Store.text(employee, "Name"), "Comment", ""));
        record.add("Process", process);
        store.insert("ApprovalRecord", record);
        record.addProperty("Number", "SP" + Store.integer(record, "ID"));
        return Store.ok();
    }

    /** The current approver agrees (the record goes on to the next approver, or passes) or rejects. */
    static JsonObject decide(Store store, JsonObject in, boolean agree) {
        JsonObject r = store.find("ApprovalRecord", "ID", Store.integer(in, "BusinessID"));
        if (r == null) return Store.fail("审批记录不存在");
        int operator = Store.integer(in, "OperatorID");
        if (Store.integer(r, "ApprovalState") != 0 || currentApprover(r) != operator) return Store.fail("您不是当前审批人");
        JsonObject employee = store.find("Employee", "ID", operator);
        r.getAsJsonArray("Process").add(Store.row("OperatorType", agree ? 1 : 2, "CreateDate", Store.now(),
                "OperatorName", Store.text(employee, "Name"), "Comment", Store.text(in, "Comments"), "OperatorID", operator));
        int sort = Store.integer(r, "CurrentApproverSort");
        if (!agree) {
            r.addProperty("ApprovalState", 2);
        } else if (sort >= r.getAsJsonArray("ApproverIDs").size()) {
            r.addProperty("ApprovalState", 1);
        } else {
            r.addProperty("CurrentApproverSort", sort + 1);
        }
        return Store.ok();
    }

    static int currentApprover(JsonObject record) {
        JsonArray ids = record.getAsJsonArray("ApproverIDs");
        int sort = Store.integer(record, "CurrentApproverSort");
        return sort >= 1 && sort <= ids.size() ? ids.get(sort - 1).getAsInt() : 0;
    }

    static boolean actedOn(JsonObject record, int employee) {
        for (com.google.gson.JsonElement p : record.getAsJsonArray("Process")) {
            if (Store.integer(p.getAsJsonObject(), "OperatorType") != 0 && Store.integer(p.getAsJsonObject(), "OperatorID") == employee) return true;
        }
        return false;
    }

    static boolean ofKind(JsonObject record, JsonObject in) {
        int type = Store.integer(in, "ApplyType");
        return type <= 0 || Store.integer(record, "ApplyType") == type;
    }

    /** A page of approval records, newest first, as the approval lists read them. */
    static JsonObject page(JsonObject in, List<JsonObject> rows) {
        rows.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
        int size = 20;
        int from = Math.max(0, Store.integer(in, "Page") - 1) * size;
        JsonArray out = new JsonArray();
        for (JsonObject r : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            out.add(Store.row("ID", Store.integer(r, "ID"), "ApplyType", Store.integer(r, "ApplyType"), "ApplyEmployeeID", Store.integer(r, "ApplyEmployeeID"),
                    "ApplyEmployeeName", Store.text(r, "ApplyEmployeeName"), "ApplyName", Store.text(r, "ApplyName"),
                    "ApprovalDescription", Store.text(r, "ApprovalDescription"), "CreateDate", Store.text(r, "CreateDate"),
                    "CurrentApproverSort", Store.integer(r, "CurrentApproverSort"), "ApprovalState", Store.integer(r, "ApprovalState"),
                    "ApproverIDs", r.get("ApproverIDs").deepCopy(), "CopyToMode", Store.integer(r, "CopyToMode"),
                    "ApprovalItemID", Store.integer(r, "ApprovalItemID")));
        }
        return Store.ok("ListData", out, "HasNext", from + size < rows.size());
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

    /** Whether a "yyyy-MM-dd HH:mm:ss" time falls on a day written "yyyy-M-d" (padded or not). */
    static boolean sameDay(String time, String day) {
        String[] a = time.split(" ")[0].split("[-/]");
        String[] b = day.trim().split(" ")[0].split("[-/]");
        if (a.length != 3 || b.length != 3) return false;
        for (int i = 0; i < 3; i++) {
            if (Integer.parseInt(a[i]) != Integer.parseInt(b[i])) return false;
        }
        return true;
    }

    /** Requests of the caller's company on which the employee (EmployeeID) is one of the approvers, newest first. */
    static List<JsonObject> toApprove(Store store, String table, String rowsField, JsonObject in) {
        int approver = Store.integer(in, "EmployeeID");
        List<JsonObject> out = store.where(table, r -> {
            if (Store.integer(r, "CompanyID") != Store.integer(in, "CompanyID")) return false;
            for (com.google.gson.JsonElement u : r.getAsJsonArray(rowsField)) {
                if (Store.integer(u.getAsJsonObject().getAsJsonObject("Employee"), "ID") == approver) return true;
            }
            return false;
        });
        out.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
        return out;
    }

    /** The approver row of a leave request that belongs to the given employee, or null. */
    static JsonObject checkRow(JsonObject record, int employee) {
        for (com.google.gson.JsonElement u : record.getAsJsonArray("VacationRecordCheckUsers")) {
            if (Store.integer(u.getAsJsonObject().getAsJsonObject("CheckUser"), "ID") == employee) return u.getAsJsonObject();
        }
        return null;
    }

    /**
     * An approver's decision on a request with approver rows (State 1 agree, 2 reject): the row must
     * be the operator's and still open; a rejection refuses the request, the last agreement accepts it.
     */
    static JsonObject checkDecision(JsonObject record, String rowsField, String userField, String dateField, int rowId, JsonObject in) {
        int state = Store.integer(in, "State");
        if (state != 1 && state != 2) return Store.fail("审批状态不正确");
        JsonObject row = null;
        for (com.google.gson.JsonElement u : record.getAsJsonArray(rowsField)) {
            if (Store.integer(u.getAsJsonObject(), "ID") == rowId) row = u.getAsJsonObject();
        }
        if (row == null || Store.integer(row.getAsJsonObject(userField), "ID") != Store.integer(in, "OperatorID")) return Store.fail("您不是审批人");
        if (Store.integer(row, "State") != 0 || Store.integer(record, "State") != 0) return Store.fail("已审批过");
        row.addProperty("State", state);
        row.addProperty("Comment", Store.text(in, "Comment"));
        row.addProperty(dateField, Store.now());
        boolean allAgreed = true;
        for (com.google.gson.JsonElement u : record.getAsJsonArray(rowsField)) {
            if (Store.integer(u.getAsJsonObject(), "State") != 1) allAgreed = false;
        }
        if (state == 2) record.addProperty("State", 2);
        else if (allAgreed) record.addProperty("State", 1);
        return Store.ok();
    }

    /** The rows of a company-wide table that belong to the caller's company. */
    static List<JsonObject> company(Store store, String table, JsonObject in) {
        int company = Store.integer(in, "CompanyID");
        return store.where(table, r -> company == 0 || Store.integer(r, "CompanyID") == company);
    }
}
