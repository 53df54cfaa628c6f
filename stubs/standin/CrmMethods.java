/*
 * Stand-in server: the CRM methods (customers, contacts, tasks, leads, sales
 * opportunities, the dashboard; the activity feed, the directory and the messages inbox).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class CrmMethods {
    private CrmMethods() {
    }

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 20;

    static void register(StandInServer server) {
        Store store = server.store;
        // The customer categories the sign-in hands the app (CustomerCategorys).
        store.insert("CustomerCategory", Store.row("ID", 1, "SortID", 1, "Name", "重点客户", "CompanyID", Store.COMPANY_ID));
        store.insert("CustomerCategory", Store.row("ID", 2, "SortID", 2, "Name", "普通客户", "CompanyID", Store.COMPANY_ID));
        // One customer to start from.
        JsonObject seeded = store.insert("Customer", Store.row("ID", 5001, "CompanyID", Store.COMPANY_ID, "Name", "华联超市",
                "TelNumber", "02088880000", "Address", "广州市天河路1号", "EmployeeID", 20650, "EmployeeName", Store.EMPLOYEE_NAME,
                "CategoryID", 1, "IndustryID", 1, "NumberOfPeople", 50, "CreateTime", "2026-01-05 09:00:00",
                "UpdateTime", "2026-01-05 09:00:00", "Latitude", 23.13, "Longitude", 113.32));
        seeded.add("cpIds", StandInServer.GSON.toJsonTree(List.of(20650)));
        // Two sales opportunities due this month for the dashboard: one won, one at the quotation stage.
        String thisMonth = java.time.LocalDate.now().withDayOfMonth(15).toString();
        store.insert("SalesChance", Store.row("ID", 0, "CompanyID", Store.COMPANY_ID, "Name", "华联超市门店改造", "CustomerID", 5001,
                "CustomerName", "华联超市", "Amount", 8000.0, "SalesStageType", 4, "SalesChanceType", 1, "SourceType", 0,
                "DeadLine", thisMonth, "Remark", "", "PrincipalEmployeeID", 20650, "CreateEmployeeID", 20650,
                "CreateTime", "2026-01-05 09:30:00", "UpdateTime", "2026-01-05 09:30:00"));
        store.insert("SalesChance", Store.row("ID", 0, "CompanyID", Store.COMPANY_ID, "Name", "华联超市年货", "CustomerID", 5001,
                "CustomerName", "华联超市", "Amount", 5000.0, "SalesStageType", 2, "SalesChanceType", 1, "SourceType", 0,
                "DeadLine", thisMonth, "Remark", "", "PrincipalEmployeeID", 20651, "CreateEmployeeID", 20650,
                "CreateTime", "2026-01-05 09:40:00", "UpdateTime", "2026-01-05 09:40:00"));
        // One work reminder for the signed-in employee.
        store.insert("MyTip", Store.row("ID", 0, "EmployeeID", 20650, "Type", 2, "Content", "李四回复了你的动态：收到，明天跟进",
                "CreateDate", "2026-01-06 10:30:00"));
        // The task types a new task picks from.
        store.insert("TaskType", Store.row("ID", 1, "Name", "拜访", "Remark", "", "CompanyID", Store.COMPANY_ID));
        store.insert("TaskType", Store.row("ID", 2, "Name", "回款", "Remark", "", "CompanyID", Store.COMPANY_ID));

        registerCustomers(server);
        registerContacts(server);
        registerTasks(server);
        registerEmployees(server);
        registerSalesChances(server);
        registerLeads(server);
        registerStatuses(server);
        registerTips(server);
        registerDashboard(server);
    }

    // ---- customers ----

    static void registerCustomers(StandInServer server) {
        server.on("GetCustomers_3_8", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            int type = Store.integer(in, "GetCustomerType");
            String name = Store.text(in, "NameQueryString");
            List<Integer> categories = ints(in, "CategoryIDs");
            List<Integer> industries = ints(in, "IndustryIDs");
            List<JsonObject> rows = req.store.where("Customer", r -> sameCompany(r, in)
                    && !bool(r, "IsDeleted")
                    && (type != 1 || principalIds(r).contains(operator))
                    && (type != 2 || Store.integer(r, "EmployeeID") == operator)
                    && (name.isEmpty() || Store.text(r, "Name").contains(name))
                    && (categories.isEmpty() || categories.contains(-1) || categories.contains(Store.integer(r, "CategoryID")))
                    && (industries.isEmpty() || industries.contains(0) || industries.contains(Store.integer(r, "IndustryID"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) out.add(customerFor(req.store, r, operator));
            return page(out, Store.integer(in, "Page"));
        });
        server.on("CreateNewCustomer", (in, req) -> {
            JsonObject c = in.getAsJsonObject("Customer").deepCopy();
            if (Store.text(c, "Name").trim().isEmpty()) return Store.fail("客户名称不能为空");
            String now = Store.now();
            c.addProperty("ID", 0);
            c.addProperty("CompanyID", Store.integer(in, "CompanyID") != 0 ? Store.integer(in, "CompanyID") : Store.integer(c, "CompanyID"));
            c.addProperty("CreateTime", now);
            c.addProperty("UpdateTime", now);
            c.addProperty("TimeMillis", System.currentTimeMillis());
            JsonObject creator = req.store.find("Employee", "ID", Store.integer(c, "EmployeeID"));
            if (creator != null) c.addProperty("EmployeeName", Store.text(creator, "Name"));
            c.add("cpIds", in.has("CustomerPrincipalIDs") && in.get("CustomerPrincipalIDs").isJsonArray()
                    ? in.get("CustomerPrincipalIDs") : new JsonArray());
            c.remove("CustomerPrincipals");
            JsonObject row = req.store.insert("Customer", c);
            return Store.ok("CustomerID", Store.integer(row, "ID"), "CreateTime", now, "UpdateTime", now,
                    "TimeMillis", Store.text(row, "TimeMillis"), "Groups", Store.array(req.store.table("EmployeeGroup")));
        });
        server.on("UpdateNewCustomer", (in, req) -> {
            JsonObject edited = in.getAsJsonObject("Customer");
            JsonObject c = edited == null ? null : req.store.find("Customer", "ID", Store.integer(edited, "ID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("客户不存在");
            if (Store.text(edited, "Name").trim().isEmpty()) return Store.fail("客户名称不能为空");
            for (String f : new String[]{"Name", "TelNumber", "Address", "WebSite", "Remark"}) c.addProperty(f, Store.text(edited, f));
            for (String f : new String[]{"CategoryID", "IndustryID", "NumberOfPeople"}) c.addProperty(f, Store.integer(edited, f));
            for (String f : new String[]{"Latitude", "Longitude"}) {
                if (edited.has(f)) c.addProperty(f, edited.get(f).getAsDouble());
            }
            c.addProperty("UpdateTime", Store.now());
            return Store.ok();
        });
        server.on("OverrideCustomerPrincipals", (in, req) -> {
            JsonObject c = req.store.find("Customer", "ID", Store.integer(in, "CustomerID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("客户不存在");
            c.add("cpIds", StandInServer.GSON.toJsonTree(ints(in, "CustomerPrincipalIDs")));
            c.addProperty("UpdateTime", Store.now());
            return Store.ok();
        });
        server.on("GetCustomerHome", (in, req) -> {
            JsonObject c = req.store.find("Customer", "ID", Store.integer(in, "CustomerID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("客户不存在");
            int last = Store.integer(in, "LastItemID");
            List<JsonObject> statuses = req.store.where("Status", s -> Store.integer(s, "CustomerID") == Store.integer(c, "ID")
                    && (last <= 0 || Store.integer(s, "ID") < last));
            statuses.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            if (statuses.size() > PAGE_SIZE) statuses = statuses.subList(0, PAGE_SIZE);
            return Store.ok("PageSize", PAGE_SIZE, "Customer", customerFor(req.store, c, Store.integer(in, "OperatorID")),
                    "Statuses", Store.array(statuses));
        });
    }

    // ---- customer contacts ----

    static final String[] CONTACT_FIELDS = {"Name", "Position", "TelNumber", "QQ", "Email", "Remark"};

    static void registerContacts(StandInServer server) {
        server.on("GetCustomerContacts_3_8", (in, req) -> {
            String query = Store.text(in, "QueryString");
            List<JsonObject> rows = req.store.where("Contact", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                    && (query.isEmpty() || Store.text(r, "Name").contains(query) || Store.text(r, "TelNumber").contains(query)
                    || Store.text(r, "CustomerName").contains(query)));
            return page(rows, Store.integer(in, "Page"));
        });
        server.on("CreateContact", (in, req) -> {
            JsonObject customer = req.store.find("Customer", "ID", Store.integer(in, "CustomerID"));
            if (customer == null) return Store.fail("客户不存在");
            JsonObject c = Store.row("ID", 0, "CompanyID", Store.integer(customer, "CompanyID"),
                    "CustomerID", Store.integer(customer, "ID"), "CustomerName", Store.text(customer, "Name"));
            for (String f : CONTACT_FIELDS) c.addProperty(f, Store.text(in, f));
            return Store.ok("Contact", req.store.insert("Contact", c).deepCopy());
        });
        server.on("UpdateContact", (in, req) -> {
            JsonObject c = req.store.find("Contact", "ID", Store.integer(in, "ID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("联系人不存在");
            for (String f : CONTACT_FIELDS) c.addProperty(f, Store.text(in, f));
            return Store.ok();
        });
        server.on("DeleteContact", (in, req) -> {
            JsonObject c = req.store.find("Contact", "ID", Store.integer(in, "ContactID"));
            if (c == null) return Store.fail("联系人不存在");
            c.addProperty("IsDeleted", true);
            return Store.ok();
        });
        server.on("GetContactHome", (in, req) -> {
            JsonObject c = req.store.find("Contact", "ID", Store.integer(in, "ContactID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("联系人不存在");
            int last = Store.integer(in, "LastItemID");
            List<JsonObject> statuses = req.store.where("Status", s -> Store.integer(s, "CustomerContactID") == Store.integer(c, "ID")
                    && (last <= 0 || Store.integer(s, "ID") < last));
            statuses.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            if (statuses.size() > PAGE_SIZE) statuses = statuses.subList(0, PAGE_SIZE);
            return Store.ok("PageSize", PAGE_SIZE, "Contact", c.deepCopy(), "Statuses", Store.array(statuses));
        });
    }

    // ---- tasks ----

    static void registerTasks(StandInServer server) {
        server.on("GetTaskTypes", (in, req) -> Store.ok("TaskTypes", Store.array(req.store.where("TaskType", r -> sameCompany(r, in)))));
        server.on("GetTasks", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            int type = Store.integer(in, "TaskQueryType");
            int customer = Store.integer(in, "CustomerID");
            int last = Store.integer(in, "LastItemID");
            List<JsonObject> rows = req.store.where("Task", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                    && (customer == 0 || Store.integer(r, "CustomerID") == customer)
                    && (type != 1 || ints(r, "TaskPrincipalIDs").contains(operator))
                    && (type != 2 || ints(r, "TaskRelationIDs").contains(operator))
                    && (type != 3 || Store.integer(r, "CreateEmployeeID") == operator)
                    && (last <= 0 || Store.integer(r, "ID") < last));
            rows.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            if (rows.size() > PAGE_SIZE) rows = rows.subList(0, PAGE_SIZE);
            JsonArray tasks = new JsonArray();
            for (JsonObject r : rows) tasks.add(taskFor(req.store, r));
            return Store.ok("Tasks", tasks, "PageSize", PAGE_SIZE);
        });
        server.on("CreateTask", (in, req) -> {
            if (Store.text(in, "Title").trim().isEmpty()) return Store.fail("任务标题不能为空");
            JsonObject t = Store.row("ID", 0, "CompanyID", Store.integer(in, "CompanyID"), "Title", Store.text(in, "Title"),
                    "Description", Store.text(in, "Description"), "Deadline", Store.text(in, "Deadline"),
                    "TypeID", Store.integer(in, "TypeID"), "CustomerID", Store.integer(in, "CustomerID"),
                    "CreateEmployeeID", Store.integer(in, "CreateEmployeeID"), "CreateDate", Store.now(), "IsFinish", false);
            t.add("TaskPrincipalIDs", StandInServer.GSON.toJsonTree(ints(in, "TaskPrincipalIDs")));
            t.add("TaskRelationIDs", StandInServer.GSON.toJsonTree(ints(in, "TaskRelationIDs")));
            req.store.insert("Task", t);
            // The people in charge of the task and those taking part get a work reminder.
            JsonElement creator = employee(req.store, Store.integer(in, "CreateEmployeeID"));
            String by = creator.isJsonObject() ? Store.text(creator.getAsJsonObject(), "Name") : "";
            List<Integer> told = new ArrayList<>();
            for (int id : ints(in, "TaskPrincipalIDs")) if (!told.contains(id)) told.add(id);
            for (int id : ints(in, "TaskRelationIDs")) if (!told.contains(id)) told.add(id);
            for (int id : told) {
                if (id == Store.integer(in, "CreateEmployeeID")) continue;
                req.store.insert("MyTip", Store.row("ID", 0, "EmployeeID", id, "Type", 1,
                        "Content", by + "给你分配了任务：" + Store.text(t, "Title"), "CreateDate", Store.now()));
                // and a task message (MsgType 3) that opens the task.
                req.store.insert("RemindMsg", Store.row("ID", 0, "EmployeeID", id, "Type", 3, "RelatedID", Store.integer(t, "ID"),
                        "OperatorEmpID", Store.integer(in, "CreateEmployeeID"), "OperatorEmpName", by, "OperationType", 1,
                        "Operation", "分配了任务", "Description", Store.text(t, "Title"), "CreateDate", Store.now()));
            }
            return Store.ok("Task", taskFor(req.store, t));
        });
        server.on("UpdateTask", (in, req) -> {
            JsonObject t = req.store.find("Task", "ID", Store.integer(in, "TaskID"));
            if (t == null || bool(t, "IsDeleted")) return Store.fail("任务不存在");
            t.addProperty("Title", Store.text(in, "Title"));
            t.addProperty("Description", Store.text(in, "Description"));
            t.addProperty("Deadline", Store.text(in, "Deadline"));
            t.addProperty("TypeID", Store.integer(in, "TypeID"));
            t.add("TaskPrincipalIDs", StandInServer.GSON.toJsonTree(ints(in, "TaskPrincipalIDs")));
            t.add("TaskRelationIDs", StandInServer.GSON.toJsonTree(ints(in, "TaskRelationIDs")));
            return Store.ok("Task", taskFor(req.store, t));
        });
        server.on("CompleteTask", (in, req) -> {
            JsonObject t = req.store.find("Task", "ID", Store.integer(in, "TaskID"));
            if (t == null || bool(t, "IsDeleted")) return Store.fail("任务不存在");
            t.addProperty("IsFinish", bool(in, "Finish"));
            return Store.ok();
        });
        server.on("DeleteTask", (in, req) -> {
            JsonObject t = req.store.find("Task", "ID", Store.integer(in, "TaskID"));
            if (t == null) return Store.fail("任务不存在");
            t.addProperty("IsDeleted", true);
            return Store.ok();
        });
        server.on("GetTaskHome", (in, req) -> {
            JsonObject t = req.store.find("Task", "ID", Store.integer(in, "TaskID"));
            if (t == null || bool(t, "IsDeleted")) return Store.fail("任务不存在");
            int last = Store.integer(in, "LastItemID");
            List<JsonObject> statuses = req.store.where("Status", s -> Store.integer(s, "ExpandType") == 1
                    && Store.integer(s, "ExpandID") == Store.integer(t, "ID") && (last <= 0 || Store.integer(s, "ID") < last));
            statuses.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            return Store.ok("Task", taskFor(req.store, t), "Statuses", Store.array(statuses), "PageSize", PAGE_SIZE);
        });
    }

    /** A task as the app reads it: its type, customer and people as objects. */
    static JsonObject taskFor(Store store, JsonObject row) {
        JsonObject t = row.deepCopy();
        t.add("TaskType", copy(store.find("TaskType", "ID", Store.integer(row, "TypeID"))));
        JsonObject customer = Store.integer(row, "CustomerID") == 0 ? null : store.find("Customer", "ID", Store.integer(row, "CustomerID"));
        t.add("Customer", copy(customer));
        t.add("CreateEmployee", employee(store, Store.integer(row, "CreateEmployeeID")));
        t.add("TaskPrincipals", employees(store, ints(row, "TaskPrincipalIDs")));
        t.add("TaskRelations", employees(store, ints(row, "TaskRelationIDs")));
        return t;
    }

    // ---- sales opportunities ----

    static final String[] STAGES = {"初步接洽", "需求确定", "方案/报价", "谈判审核", "赢单", "输单"};

    static void registerSalesChances(StandInServer server) {
        server.on("GetSalesChanceList", (in, req) -> {
            List<JsonObject> rows = req.store.where("SalesChance", r -> salesChanceMatches(r, in));
            int orderBy = Store.integer(in, "OrderBy");
            rows.sort((a, b) -> orderBy == 0 ? Store.integer(a, "SalesStageType") - Store.integer(b, "SalesStageType")
                    : Store.text(b, "UpdateTime").compareTo(Store.text(a, "UpdateTime")) != 0
                    ? Store.text(b, "UpdateTime").compareTo(Store.text(a, "UpdateTime")) : Store.integer(b, "ID") - Store.integer(a, "ID"));
            double total = 0;
            JsonArray sums = new JsonArray();
            for (int stage = 0; stage < STAGES.length; stage++) {
                double sum = 0;
                int count = 0;
                for (JsonObject r : rows) {
                    if (Store.integer(r, "SalesStageType") == stage) {
                        sum += r.get("Amount").getAsDouble();
                        count++;
                    }
                }
                total += sum;
                sums.add(Store.row("AmountSum", sum, "SalesStageType", stage, "SalesStageTypeName", STAGES[stage], "StageTypeCount", count));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) out.add(salesChanceFor(req.store, r));
            JsonObject answer = page(out, Store.integer(in, "Page"));
            answer.addProperty("TotalAmount", total);
            answer.add("SalesChanceAmountSumList", sums);
            return answer;
        });
        server.on("CreateSalesChance", (in, req) -> {
            JsonObject customer = req.store.find("Customer", "ID", Store.integer(in, "CustomerID"));
            if (customer == null) return Store.fail("客户不存在");
            String now = Store.now();
            JsonObject c = Store.row("ID", 0, "CompanyID", Store.integer(customer, "CompanyID"), "Name", Store.text(in, "Name"),
                    "CustomerID", Store.integer(customer, "ID"), "CustomerName", Store.text(customer, "Name"),
                    "Amount", in.get("Amount").getAsDouble(), "SalesStageType", Store.integer(in, "SalesStageType"),
                    "SalesChanceType", Store.integer(in, "SalesChanceType"), "SourceType", Store.integer(in, "SourceType"),
                    "DeadLine", Store.text(in, "DeadLine"), "Remark", Store.text(in, "Remark"),
                    "PrincipalEmployeeID", Store.integer(in, "OperatorID"), "CreateEmployeeID", Store.integer(in, "OperatorID"),
                    "CreateTime", now, "UpdateTime", now);
            return Store.ok("SalesChance", salesChanceFor(req.store, req.store.insert("SalesChance", c)));
        });
        server.on("GetSalesChanceHome", (in, req) -> {
            JsonObject c = req.store.find("SalesChance", "ID", Store.integer(in, "SalesChanceID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("销售机会不存在");
            List<JsonObject> statuses = req.store.where("Status", s -> Store.integer(s, "ExpandType") == 3
                    && Store.integer(s, "ExpandID") == Store.integer(c, "ID"));
            statuses.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            JsonObject answer = page(statuses, Store.integer(in, "Page"));
            answer.add("SalesChance", salesChanceFor(req.store, c));
            return answer;
        });
        server.on("UpdateSalesChanceStage", (in, req) -> {
            JsonObject c = req.store.find("SalesChance", "ID", Store.integer(in, "SalesChanceID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("销售机会不存在");
            int from = Store.integer(c, "SalesStageType");
            int to = Store.integer(in, "SalesStageType");
            c.addProperty("SalesStageType", to);
            c.addProperty("UpdateTime", Store.now());
            JsonObject status = expandStatus(req.store, in, 3, c, "销售阶段由“" + STAGES[from] + "”变更为“" + STAGES[to] + "”");
            return Store.ok("Status", status);
        });
        server.on("TransferSalesChance", (in, req) -> {
            JsonObject c = req.store.find("SalesChance", "ID", Store.integer(in, "SalesChanceID"));
            if (c == null || bool(c, "IsDeleted")) return Store.fail("销售机会不存在");
            JsonObject to = req.store.find("Employee", "ID", Store.integer(in, "PrincipalEmpID"));
            if (to == null) return Store.fail("职员不存在");
            String now = Store.now();
            c.addProperty("PrincipalEmployeeID", Store.integer(to, "ID"));
            c.addProperty("UpdateTime", now);
            JsonObject status = expandStatus(req.store, in, 3, c, "销售机会转移给" + Store.text(to, "Name"));
            return Store.ok("Status", status, "UpdateTime", now);
        });
        server.on("DeleteSalesChance", (in, req) -> {
            JsonObject c = req.store.find("SalesChance", "ID", Store.integer(in, "ID"));
            if (c == null) return Store.fail("销售机会不存在");
            c.addProperty("IsDeleted", true);
            return Store.ok();
        });
    }

    static boolean salesChanceMatches(JsonObject r, JsonObject in) {
        int operator = Store.integer(in, "OperatorID");
        int type = Store.integer(in, "SalesChanceQueryType");
        int stage = in.has("SalesStageType") ? Store.integer(in, "SalesStageType") : -1;
        List<Integer> principals = ints(in, "PrincipalEmpIDs");
        List<Integer> creators = ints(in, "CreateEmpIDs");
        List<Integer> stages = ints(in, "SalesStageTypes");
        List<Integer> kinds = ints(in, "SalseChanceTypes");
        List<Integer> sources = ints(in, "SourceTypes");
        return sameCompany(r, in) && !bool(r, "IsDeleted")
                && (type != 0 || Store.integer(r, "CreateEmployeeID") == operator)
                && (type != 1 || Store.integer(r, "PrincipalEmployeeID") == operator)
                && (stage < 0 || Store.integer(r, "SalesStageType") == stage)
                && (principals.isEmpty() || principals.contains(Store.integer(r, "PrincipalEmployeeID")))
                && (creators.isEmpty() || creators.contains(Store.integer(r, "CreateEmployeeID")))
                && (stages.isEmpty() || stages.contains(-1) || stages.contains(Store.integer(r, "SalesStageType")))
                && (kinds.isEmpty() || kinds.contains(-1) || kinds.contains(Store.integer(r, "SalesChanceType")))
                && (sources.isEmpty() || sources.contains(-1) || sources.contains(Store.integer(r, "SourceType")));
    }

    /** A sales chance as the app reads it: its principal and creator as employees. */
    static JsonObject salesChanceFor(Store store, JsonObject row) {
        JsonObject c = row.deepCopy();
        c.add("PrincipalEmp", employee(store, Store.integer(row, "PrincipalEmployeeID")));
        c.add("CreateEmp", employee(store, Store.integer(row, "CreateEmployeeID")));
        return c;
    }

    /** Keeps a status about a CRM record (ExpandType 1 task, 2 leads, 3 sales chance) and returns it. */
    static JsonObject expandStatus(Store store, JsonObject in, int expandType, JsonObject record, String text) {
        JsonElement who = employee(store, Store.integer(in, "OperatorID"));
        JsonObject s = Store.row("ID", 0, "CompanyID", Store.integer(record, "CompanyID"), "EmployeeID", Store.integer(in, "OperatorID"),
                "EmployeeName", who.isJsonObject() ? Store.text(who.getAsJsonObject(), "Name") : "",
                "CustomerID", Store.integer(record, "CustomerID"), "CustomerName", Store.text(record, "CustomerName"),
                "ExpandType", expandType, "ExpandID", Store.integer(record, "ID"), "ExpandName", Store.text(record, "Name"),
                "Description", text, "CreateDate", Store.now(), "ReplyCount", 0);
        return store.insert("Status", s).deepCopy();
    }

    // ---- sales leads ----

    static void registerLeads(StandInServer server) {
        server.on("GetLeadsList", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            int type = Store.integer(in, "LeadsQueryType");
            List<Integer> principals = ints(in, "PrincipalEmpIDs");
            List<Integer> creators = ints(in, "CreateEmpIDs");
            List<Integer> sources = ints(in, "SourceTypes");
            List<Integer> states = ints(in, "StateTypes");
            List<JsonObject> rows = req.store.where("Leads", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                    && !bool(r, "Converted")
                    // The pool holds the leads nobody is in charge of; the other lists only the rest.
                    && (type == 3) == (Store.integer(r, "PrincipalEmployeeID") == 0)
                    && (type != 0 || Store.integer(r, "CreateEmployeeID") == operator)
                    && (type != 1 || Store.integer(r, "PrincipalEmployeeID") == operator)
                    && (principals.isEmpty() || principals.contains(Store.integer(r, "PrincipalEmployeeID")))
                    && (creators.isEmpty() || creators.contains(Store.integer(r, "CreateEmployeeID")))
                    && (sources.isEmpty() || sources.contains(-1) || sources.contains(Store.integer(r, "SourceType")))
                    && (states.isEmpty() || states.contains(-1) || states.contains(Store.integer(r, "StateType"))));
            String order = Store.integer(in, "OrderBy") == 1 ? "CreateTime" : "UpdateTime";
            rows.sort((a, b) -> Store.text(b, order).compareTo(Store.text(a, order)) != 0
                    ? Store.text(b, order).compareTo(Store.text(a, order)) : Store.integer(b, "ID") - Store.integer(a, "ID"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) out.add(leadsFor(req.store, r));
            return page(out, Store.integer(in, "Page"));
        });
        server.on("CreateLeads", (in, req) -> {
            if (Store.text(in, "Name").trim().isEmpty()) return Store.fail("请输入联系人姓名");
            String now = Store.now();
            JsonObject l = Store.row("ID", 0, "CompanyID", Store.integer(in, "CompanyID"), "Name", Store.text(in, "Name"),
                    "CompanyName", Store.text(in, "CompanyName"), "TelNumber", Store.text(in, "TelNumber"),
                    "Remark", Store.text(in, "Remark"), "StateType", Store.integer(in, "StateType"),
                    "SourceType", Store.integer(in, "SourceType"), "PrincipalEmployeeID", Store.integer(in, "PrincipalEmployeeID"),
                    "CreateEmployeeID", Store.integer(in, "OperatorID"), "CreateTime", now, "UpdateTime", now);
            l.add("GroupIDs", StandInServer.GSON.toJsonTree(ints(in, "GroupIDs")));
            return Store.ok("Leads", leadsFor(req.store, req.store.insert("Leads", l)));
        });
        server.on("UpdateLeads", (in, req) -> {
            JsonObject l = req.store.find("Leads", "ID", Store.integer(in, "ID"));
            if (l == null || bool(l, "IsDeleted")) return Store.fail("销售线索不存在");
            for (String f : new String[]{"Name", "CompanyName", "TelNumber", "Remark"}) l.addProperty(f, Store.text(in, f));
            l.addProperty("StateType", Store.integer(in, "StateType"));
            l.addProperty("SourceType", Store.integer(in, "SourceType"));
            l.addProperty("UpdateTime", Store.now());
            return Store.ok("Leads", leadsFor(req.store, l));
        });
        server.on("TransferLeadsPool", (in, req) -> {
            JsonObject l = req.store.find("Leads", "ID", Store.integer(in, "LeadsID"));
            if (l == null || bool(l, "IsDeleted")) return Store.fail("销售线索不存在");
            boolean accept = bool(in, "IsAccept");
            if (accept && Store.integer(l, "PrincipalEmployeeID") != 0) return Store.fail("该线索已被领取");
            l.addProperty("PrincipalEmployeeID", accept ? Store.integer(in, "PrincipalEmpID") : 0);
            l.addProperty("UpdateTime", Store.now());
            return Store.ok("Status", expandStatus(req.store, in, 2, l, accept ? "领取了销售线索" : "退还销售线索到线索池"),
                    "UpdateTime", Store.text(l, "UpdateTime"));
        });
        server.on("TransferLeads", (in, req) -> {
            JsonObject l = req.store.find("Leads", "ID", Store.integer(in, "LeadsID"));
            JsonObject to = req.store.find("Employee", "ID", Store.integer(in, "PrincipalEmpID"));
            if (l == null || bool(l, "IsDeleted")) return Store.fail("销售线索不存在");
            if (to == null) return Store.fail("职员不存在");
            l.addProperty("PrincipalEmployeeID", Store.integer(to, "ID"));
            l.addProperty("UpdateTime", Store.now());
            return Store.ok("Status", expandStatus(req.store, in, 2, l, "销售线索转移给" + Store.text(to, "Name")),
                    "UpdateTime", Store.text(l, "UpdateTime"));
        });
        server.on("DeleteLeads", (in, req) -> {
            JsonObject l = req.store.find("Leads", "ID", Store.integer(in, "ID") != 0 ? Store.integer(in, "ID") : Store.integer(in, "LeadsID"));
            if (l == null) return Store.fail("销售线索不存在");
            l.addProperty("IsDeleted", true);
            return Store.ok();
        });
        server.on("GetLeadsHome", (in, req) -> {
            JsonObject l = req.store.find("Leads", "ID", Store.integer(in, "LeadsID"));
            if (l == null || bool(l, "IsDeleted")) return Store.fail("销售线索不存在");
            List<JsonObject> statuses = req.store.where("Status", s -> Store.integer(s, "ExpandType") == 2
                    && Store.integer(s, "ExpandID") == Store.integer(l, "ID"));
            statuses.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            JsonObject answer = page(statuses, Store.integer(in, "Page"));
            answer.add("Leads", leadsFor(req.store, l));
            return answer;
        });
        server.on("ConvertLeadsToCustomer", (in, req) -> {
            JsonObject l = req.store.find("Leads", "ID", Store.integer(in, "LeadsID"));
            if (l == null || bool(l, "IsDeleted") || bool(l, "Converted")) return Store.fail("销售线索不存在");
            if (Store.text(in, "CustomerName").trim().isEmpty()) return Store.fail("客户名称不能为空");
            int operator = Store.integer(in, "OperatorID");
            String now = Store.now();
            JsonElement who = employee(req.store, operator);
            JsonObject c = Store.row("ID", 0, "CompanyID", Store.integer(l, "CompanyID"), "Name", Store.text(in, "CustomerName"),
                    "TelNumber", Store.text(in, "TelNumber"), "CategoryID", Store.integer(in, "CategoryID"),
                    "IndustryID", Store.integer(in, "IndustryID"), "NumberOfPeople", Store.integer(in, "NumberOfPeople"),
                    "EmployeeID", operator, "EmployeeName", who.isJsonObject() ? Store.text(who.getAsJsonObject(), "Name") : "",
                    "CreateTime", now, "UpdateTime", now, "TimeMillis", System.currentTimeMillis());
            c.add("cpIds", StandInServer.GSON.toJsonTree(List.of(operator)));
            JsonObject customer = req.store.insert("Customer", c);
            // The lead's contact person becomes the new customer's contact.
            req.store.insert("Contact", Store.row("ID", 0, "CompanyID", Store.integer(l, "CompanyID"),
                    "CustomerID", Store.integer(customer, "ID"), "CustomerName", Store.text(customer, "Name"),
                    "Name", Store.text(l, "Name"), "TelNumber", Store.text(l, "TelNumber"), "Position", "", "QQ", "",
                    "Email", "", "Remark", Store.text(l, "Remark")));
            l.addProperty("Converted", true);
            l.addProperty("CustomerID", Store.integer(customer, "ID"));
            return Store.ok();
        });
    }

    /** A lead as the app reads it: its principal as an employee. */
    static JsonObject leadsFor(Store store, JsonObject row) {
        JsonObject l = row.deepCopy();
        l.add("PrincipalEmp", employee(store, Store.integer(row, "PrincipalEmployeeID")));
        return l;
    }

    // ---- activity feed ----

    static void registerStatuses(StandInServer server) {
        server.on("GetStatuses", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            int filter = Store.integer(in, "StatusFilterType");
            int range = Store.integer(in, "RangeType");
            String query = Store.text(in, "QueryString");
            List<JsonObject> rows = req.store.where("Status", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                    && (range != 1 || Store.integer(r, "EmployeeID") == operator)
                    && statusFilter(r, filter, operator)
                    && (query.isEmpty() || Store.text(r, "Description").contains(query) || Store.text(r, "EmployeeName").contains(query)
                    || Store.text(r, "CustomerName").contains(query)));
            rows.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            JsonObject answer = page(rows, Store.integer(in, "Page"));
            answer.addProperty("PageSize", PAGE_SIZE);
            return answer;
        });
        // The statuses of one record (a store's activity tab): a page of those kept with its ExpandType and ExpandID.
        server.on("GetStatusByExpandTypeAndID_3_6", (in, req) -> {
            List<JsonObject> rows = req.store.where("Status", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                    && Store.integer(r, "ExpandType") == Store.integer(in, "ExpandType")
                    && Store.integer(r, "ExpandID") == Store.integer(in, "ExpandID"));
            rows.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            return page(rows, Store.integer(in, "Page"));
        });
        server.on("CreateStatusWithPhotoKeys", (in, req) -> {
            JsonObject status = newStatus(req.store, in);
            JsonArray photos = new JsonArray();
            JsonElement keys = in.get("PhotoKeys");
            if (keys != null && keys.isJsonArray()) {
                for (JsonElement k : keys.getAsJsonArray()) {
                    String key = Store.text(k.getAsJsonObject(), "Key");
                    photos.add(Store.row("ID", req.store.nextId(), "Url", req.server.baseUrl() + "upload/" + key,
                            "ThumbnailUrl", req.server.baseUrl() + "upload/" + key, "CreateDateTime", Store.now()));
                }
            }
            status.add("CommonPhotos", photos);
            status.add("CopyToIDs", in.has("EmployeeIDOrEmployeeGroupIDs") ? in.get("EmployeeIDOrEmployeeGroupIDs") : new JsonArray());
            return Store.ok("Obj", req.store.insert("Status", status).deepCopy());
        });
        server.on("CreateStatus", (in, req) -> Store.ok("Status", req.store.insert("Status", newStatus(req.store, in)).deepCopy()));
        server.on("GetStatusDetail", (in, req) -> {
            JsonObject status = req.store.find("Status", "ID", Store.integer(in, "StatusID"));
            if (status == null || bool(status, "IsDeleted")) return Store.fail("动态已删除");
            List<JsonObject> replies = req.store.where("StatusReply", r -> Store.integer(r, "StatusID") == Store.integer(status, "ID")
                    && !bool(r, "IsDeleted"));
            return Store.ok("Status", status.deepCopy(), "StatusReplies", Store.array(replies), "HasNext", false);
        });
        server.on("CreateStatusReply", (in, req) -> {
            JsonObject status = req.store.find("Status", "ID", Store.integer(in, "StatusID"));
            if (status == null || bool(status, "IsDeleted")) return Store.fail("动态已删除");
            if (Store.text(in, "Content").trim().isEmpty()) return Store.fail("回复内容不能为空");
            JsonObject reply = Store.row("ID", 0, "StatusID", Store.integer(status, "ID"), "Content", Store.text(in, "Content"),
                    "CreateDate", Store.now(), "Employee", employee(req.store, Store.integer(in, "OperatorID")),
                    "ReplyToEmp", employee(req.store, Store.integer(in, "ReplyToEmpID")));
            req.store.insert("StatusReply", reply);
            status.addProperty("ReplyCount", Store.integer(status, "ReplyCount") + 1);
            return Store.ok("StatusReply", reply.deepCopy());
        });
        server.on("DeleteStatus", (in, req) -> {
            JsonObject status = req.store.find("Status", "ID", Store.integer(in, "ID"));
            if (status == null) return Store.fail("动态已删除");
            status.addProperty("IsDeleted", true);
            return Store.ok();
        });
        server.on("DeleteStatusReply", (in, req) -> {
            JsonObject reply = req.store.find("StatusReply", "ID", Store.integer(in, "StatusReplyID"));
            if (reply == null) return Store.fail("回复已删除");
            reply.addProperty("IsDeleted", true);
            JsonObject status = req.store.find("Status", "ID", Store.integer(reply, "StatusID"));
            if (status != null) status.addProperty("ReplyCount", Math.max(0, Store.integer(status, "ReplyCount") - 1));
            return Store.ok();
        });
    }

    /** A status from the app's "Status" object, with its author, customer and contact names filled in. */
    static JsonObject newStatus(Store store, JsonObject in) {
        JsonObject status = in.getAsJsonObject("Status").deepCopy();
        status.addProperty("ID", 0);
        if (Store.integer(status, "CompanyID") == 0) status.addProperty("CompanyID", Store.integer(in, "CompanyID"));
        int author = Store.integer(status, "EmployeeID") != 0 ? Store.integer(status, "EmployeeID") : Store.integer(in, "OperatorID");
        status.addProperty("EmployeeID", author);
        JsonElement who = employee(store, author);
        if (who.isJsonObject()) status.addProperty("EmployeeName", Store.text(who.getAsJsonObject(), "Name"));
        JsonObject customer = Store.integer(status, "CustomerID") == 0 ? null : store.find("Customer", "ID", Store.integer(status, "CustomerID"));
        if (customer != null) status.addProperty("CustomerName", Store.text(customer, "Name"));
        JsonObject contact = Store.integer(status, "CustomerContactID") == 0 ? null : store.find("Contact", "ID", Store.integer(status, "CustomerContactID"));
        if (contact != null) status.addProperty("CustomerContactName", Store.text(contact, "Name"));
        status.addProperty("CreateDate", Store.now());
        status.addProperty("ReplyCount", 0);
        return status;
    }

    /** StatusFilterType: 0 all, 1 plain, 2 task, 3 customer, 4 leads, 5 sales chance, 6 store, 7 copied to me. */
    static boolean statusFilter(JsonObject r, int filter, int operator) {
        int expand = Store.integer(r, "ExpandType");
        switch (filter) {
            case 1: return expand == 0 && Store.integer(r, "CustomerID") == 0;
            case 2: return expand == 1;
            case 3: return Store.integer(r, "CustomerID") != 0;
            case 4: return expand == 2;
            case 5: return expand == 3;
            case 6: return expand == 4;
            case 7: return ints(r, "CopyToIDs").contains(operator) || Store.integer(r, "CopyToMode") != 0;
            default: return true;
        }
    }

    // ---- sales dashboard ----

    static void registerDashboard(StandInServer server) {
        server.on("GetSalesFunnel", (in, req) -> {
            int range = Store.integer(in, "QueryRangeType");
            List<JsonObject> rows = req.store.where("SalesChance", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                    && inDates(r, in)
                    && (range != 1 || Store.integer(in, "PrincipalEmployeeID") == 0
                    || Store.integer(r, "PrincipalEmployeeID") == Store.integer(in, "PrincipalEmployeeID"))
                    && (range != 2 || Store.integer(in, "GroupID") <= 0
                    || groupOf(req.store, Store.integer(r, "PrincipalEmployeeID")) == Store.integer(in, "GroupID")));
            rows.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            double total = 0;
            JsonArray sums = new JsonArray();
            // The funnel runs from the first contact to the won deals; lost ones are not in it.
            for (int stage = 0; stage <= 4; stage++) {
                double sum = 0;
                int count = 0;
                for (JsonObject r : rows) {
                    if (Store.integer(r, "SalesStageType") == stage) {
                        sum += r.get("Amount").getAsDouble();
                        count++;
                    }
                }
                total += sum;
                sums.add(Store.row("AmountSum", sum, "SalesStageType", stage, "SalesStageTypeName", STAGES[stage], "StageTypeCount", count));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) out.add(salesChanceFor(req.store, r));
            JsonObject answer = page(out, Store.integer(in, "Page"));
            answer.addProperty("TotalAmount", total);
            answer.add("SalesChanceAmountSumList", sums);
            return answer;
        });
        server.on("GetSalesPerformance", (in, req) -> performance(req.store, in, 0,
                Store.integer(in, "ListDataQueryRangeType"), Store.integer(in, "EmpOrGroupID"), ints(in, "EmployeeIDs"), ints(in, "GroupIDs")));
        server.on("GetCustomerSalesPerformance", (in, req) -> {
            // One bar per customer: the won sales of the chosen employees or groups (group -1, 0 or
            // none: the whole company), largest first; the list holds the chosen customer's, or
            // the first bar's when none is chosen.
            List<Integer> ids = ints(in, "EmpOrGroupIDs");
            boolean groups = Store.integer(in, "QueryRangeType") != 1;
            boolean company = groups && (ids.isEmpty() || ids.contains(-1) || ids.contains(0));
            List<JsonObject> won = req.store.where("SalesChance", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                    && Store.integer(r, "SalesStageType") == 4 && inDates(r, in)
                    && (company || ids.contains(groups ? groupOf(req.store, Store.integer(r, "PrincipalEmployeeID"))
                    : Store.integer(r, "PrincipalEmployeeID"))));
            List<JsonObject> bars = new ArrayList<>();
            for (JsonObject r : won) {
                int customer = Store.integer(r, "CustomerID");
                JsonObject bar = null;
                for (JsonObject b : bars) if (Store.integer(b, "ID") == customer) bar = b;
                if (bar == null) {
                    JsonObject c = req.store.find("Customer", "ID", customer);
                    bar = Store.row("ID", customer, "Name", c == null ? Store.text(r, "CustomerName") : Store.text(c, "Name"),
                            "QueryRangeType", Store.integer(in, "QueryRangeType"), "AmountSum", 0.0);
                    bars.add(bar);
                }
                bar.addProperty("AmountSum", bar.get("AmountSum").getAsDouble() + r.get("Amount").getAsDouble());
            }
            bars.sort((a, b) -> Double.compare(b.get("AmountSum").getAsDouble(), a.get("AmountSum").getAsDouble()));
            JsonObject selected = null;
            for (JsonObject b : bars) if (Store.integer(b, "ID") == Store.integer(in, "CustomerID")) selected = b;
            if (selected == null && !bars.isEmpty()) selected = bars.get(0);
            int chosen = selected == null ? 0 : Store.integer(selected, "ID");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : won) if (Store.integer(r, "CustomerID") == chosen) list.add(salesChanceFor(req.store, r));
            list.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            JsonObject answer = page(list, Store.integer(in, "Page"));
            answer.add("SalesPerformances", Store.array(bars));
            answer.add("SelectedSalesPerformance", selected == null ? com.google.gson.JsonNull.INSTANCE : selected.deepCopy());
            return answer;
        });
    }

    /**
     * Won amounts (stage 赢单) per employee or group as bars, and the won chances of the one chosen
     * (listRange 1 employee, 2 group; 0 all bars) as the list.
     */
    static JsonObject performance(Store store, JsonObject in, int customer, int listRange, int listId,
                                  List<Integer> employeeIds, List<Integer> groupIds) {
        List<JsonObject> won = store.where("SalesChance", r -> sameCompany(r, in) && !bool(r, "IsDeleted")
                && Store.integer(r, "SalesStageType") == 4 && inDates(r, in)
                && (customer == 0 || Store.integer(r, "CustomerID") == customer));
        JsonArray bars = new JsonArray();
        List<Integer> shown = new ArrayList<>();
        if (employeeIds.isEmpty() && groupIds.isEmpty()) {
            for (JsonObject e : store.where("Employee", r -> sameCompany(r, in))) employeeIds.add(Store.integer(e, "ID"));
        }
        for (int id : employeeIds) {
            JsonElement e = employee(store, id);
            if (!e.isJsonObject()) continue;
            double sum = 0;
            for (JsonObject r : won) if (Store.integer(r, "PrincipalEmployeeID") == id) sum += r.get("Amount").getAsDouble();
            bars.add(Store.row("ID", id, "Name", Store.text(e.getAsJsonObject(), "Name"), "QueryRangeType", 1, "AmountSum", sum));
            shown.add(id);
        }
        for (int id : groupIds) {
            // A group ID of -1 (or 0) is the whole company, as in the funnel.
            JsonObject g = id <= 0 ? Store.row("Name", "全公司") : store.find("EmployeeGroup", "ID", id);
            if (g == null) continue;
            double sum = 0;
            for (JsonObject r : won) if (id <= 0 || groupOf(store, Store.integer(r, "PrincipalEmployeeID")) == id) sum += r.get("Amount").getAsDouble();
            bars.add(Store.row("ID", id, "Name", Store.text(g, "Name"), "QueryRangeType", 2, "AmountSum", sum));
        }
        List<JsonObject> list = new ArrayList<>();
        JsonElement selected = com.google.gson.JsonNull.INSTANCE;
        for (JsonObject r : won) {
            int principal = Store.integer(r, "PrincipalEmployeeID");
            boolean mine = listRange == 1 ? principal == listId
                    : listRange == 2 ? listId <= 0 || groupOf(store, principal) == listId
                    : shown.contains(principal) || groupIds.contains(groupOf(store, principal))
                    || groupIds.contains(-1) || groupIds.contains(0);
            if (mine) list.add(salesChanceFor(store, r));
        }
        for (JsonElement b : bars) {
            JsonObject bar = b.getAsJsonObject();
            if (Store.integer(bar, "QueryRangeType") == listRange && Store.integer(bar, "ID") == listId) selected = bar.deepCopy();
        }
        list.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
        JsonObject answer = page(list, Store.integer(in, "Page"));
        answer.add("SalesPerformances", bars);
        answer.add("SelectedSalesPerformance", selected);
        return answer;
    }

    static int groupOf(Store store, int employeeId) {
        JsonObject e = store.find("Employee", "ID", employeeId);
        return e == null ? 0 : Store.integer(e, "GroupID");
    }

    /**
     * A chance whose deadline lies in the request's BeginDate..EndDate, or when those are empty in
     * the period DateRangeType names (-1 any, 0 this month, 1 this quarter, 2 this year, 3 this
     * week, 4 today, 5 last week, 6 next week, 7 last month, 8 next month).
     */
    static boolean inDates(JsonObject r, JsonObject in) {
        String day = Store.text(r, "DeadLine");
        day = day.length() >= 10 ? day.substring(0, 10) : day;
        String begin = Store.text(in, "BeginDate");
        String end = Store.text(in, "EndDate");
        begin = begin.length() >= 10 ? begin.substring(0, 10) : begin;
        end = end.length() >= 10 ? end.substring(0, 10) : end;
        if (begin.isEmpty() && end.isEmpty() && in.has("DateRangeType")) {
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            java.time.LocalDate from = null;
            java.time.LocalDate to = null;
            switch (Store.integer(in, "DateRangeType")) {
                case 0: from = today.withDayOfMonth(1); to = from.plusMonths(1).minusDays(1); break;
                case 1: from = today.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1); to = from.plusMonths(3).minusDays(1); break;
                case 2: from = today.withDayOfYear(1); to = from.plusYears(1).minusDays(1); break;
                case 3: from = monday; to = monday.plusDays(6); break;
                case 4: from = today; to = today; break;
                case 5: from = monday.minusWeeks(1); to = monday.minusDays(1); break;
                case 6: from = monday.plusWeeks(1); to = monday.plusDays(13); break;
                case 7: from = today.withDayOfMonth(1).minusMonths(1); to = today.withDayOfMonth(1).minusDays(1); break;
                case 8: from = today.withDayOfMonth(1).plusMonths(1); to = from.plusMonths(1).minusDays(1); break;
                default: break;
            }
            if (from != null) {
                begin = from.toString();
                end = to.toString();
            }
        }
        return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    // ---- messages ----

    static void registerTips(StandInServer server) {
        server.on("GetMyTips", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            int type = in.has("MyTipType") ? Store.integer(in, "MyTipType") : -1;
            List<JsonObject> rows = req.store.where("MyTip", r -> Store.integer(r, "EmployeeID") == operator
                    && (type < 0 || Store.integer(r, "Type") == type));
            // Newest last on a page, older pages before it.
            rows.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            JsonObject answer = page(rows, Store.integer(in, "Page"));
            JsonArray data = answer.getAsJsonArray("ListData");
            JsonArray ascending = new JsonArray();
            for (int i = data.size() - 1; i >= 0; i--) ascending.add(data.get(i));
            answer.add("ListData", ascending);
            answer.addProperty("PageSize", PAGE_SIZE);
            // Listed reminders count as read.
            int from = Math.min(rows.size(), Store.integer(in, "Page") * PAGE_SIZE);
            for (JsonObject r : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) r.addProperty("Read", true);
            return answer;
        });
        server.on("GetMsgs", (in, req) -> {
            // The messages of one kind (MsgType) for the employee, newest first, pages from 1.
            int employee = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> rows = req.store.where("RemindMsg", r -> Store.integer(r, "EmployeeID") == employee
                    && Store.integer(r, "Type") == Store.integer(in, "Type"));
            rows.sort((a, b) -> Store.integer(b, "ID") - Store.integer(a, "ID"));
            JsonObject answer = page(rows, Math.max(0, Store.integer(in, "Page") - 1));
            return Store.ok("Msgs", answer.get("ListData"), "PageSize", PAGE_SIZE);
        });
        // The unread reminders, for the badge of the main screen.
        server.on("GetApplyMsgs", (in, req) -> {
            // Messages of the leave, expense and business-trip applications OfficeMethods keeps: an
            // application waiting for the employee as one of its approvers, and the employee's own
            // application once it is agreed or refused. Newest first, pages from 1.
            int employee = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonObject r : req.store.where("VacationRecord", x -> true)) {
                JsonObject type = object(r, "Type");
                applyMsgs(msgs, employee, r, 1, "请假申请", r.get("VacationRecordCheckUsers"), "CheckUser", "CheckDateTime",
                        "CreateDateTime", (type == null ? "" : Store.text(type, "Name") + "，") + Store.text(r, "Reason"));
            }
            for (JsonObject r : req.store.where("BusinessTrip", x -> true)) {
                applyMsgs(msgs, employee, r, 2, "出差申请", r.get("BusinessTripCheckUserComments"), "Employee", "ApproveDate",
                        "CreateDate", Store.text(r, "Departure") + "→" + Store.text(r, "Destination") + "，" + Store.text(r, "Reason"));
            }
            for (JsonObject r : req.store.where("Cost", x -> true)) {
                applyMsgs(msgs, employee, r, 3, "费用报销", r.get("CostCheckUserComments"), "Employee", "ApproveDate",
                        "CreateDate", Store.text(r, "Subject"));
            }
            msgs.sort((a, b) -> {
                int byDate = Store.text(b, "CreateDate").compareTo(Store.text(a, "CreateDate"));
                return byDate != 0 ? byDate : Store.integer(b, "ID") - Store.integer(a, "ID");
            });
            JsonObject answer = page(msgs, Math.max(0, Store.integer(in, "Page") - 1));
            return Store.ok("ApplyMsgs", answer.get("ListData"), "PageSize", PAGE_SIZE);
        });
    }

    /**
     * The message an application gives an employee (ApplyMsg): to an approver while it waits, to
     * the applicant once it is agreed (State 1) or refused (State 2).
     */
    static void applyMsgs(List<JsonObject> out, int employee, JsonObject application, int type, String kind, JsonElement checkList,
                          String checkerField, String checkDateField, String createDateField, String about) {
        JsonObject applicant = object(application, "Employee");
        JsonArray checks = checkList != null && checkList.isJsonArray() ? checkList.getAsJsonArray() : new JsonArray();
        if (applicant == null) return;
        int state = Store.integer(application, "State");
        String message = null;
        String date = Store.text(application, createDateField);
        if (Store.integer(applicant, "ID") == employee) {
            if (state == 1 || state == 2) {
                message = "您的" + kind + "（" + about + "）" + (state == 1 ? "已同意" : "已拒绝");
                for (JsonElement c : checks) {
                    String decided = Store.text(c.getAsJsonObject(), checkDateField);
                    if (decided.compareTo(date) > 0) date = decided;
                }
            }
        } else if (state == 0) {
            for (JsonElement c : checks) {
                JsonObject checker = object(c.getAsJsonObject(), checkerField);
                if (checker != null && Store.integer(checker, "ID") == employee) {
                    message = Store.text(applicant, "Name") + "提交了" + kind + "，待您审批：" + about;
                    break;
                }
            }
        }
        if (message == null) return;
        out.add(Store.row("ID", Store.integer(application, "ID"), "EmployeeID", employee, "Type", type, "Message", message,
                "CreateDate", date, "ApplyID", Store.integer(application, "ID")));
    }

    // ---- employees ----

    static void registerEmployees(StandInServer server) {
        server.on("GetEmployeeAuthorized", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            JsonArray out = new JsonArray();
            for (JsonObject e : req.store.where("Employee", r -> sameCompany(r, in)
                    && (bool(in, "IsIncludeSelf") || Store.integer(r, "ID") != operator))) {
                out.add(employee(req.store, Store.integer(e, "ID")));
            }
            return Store.ok("Employees", out);
        });
        server.on("GetEmployeesAndGroupsAuthorized", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            JsonArray out = new JsonArray();
            for (JsonObject e : req.store.where("Employee", r -> sameCompany(r, in)
                    && (bool(in, "IsIncludeSelf") || Store.integer(r, "ID") != operator)
                    && (bool(in, "IsIncludeAdmin") || !bool(r, "IsAdmin")))) {
                out.add(employee(req.store, Store.integer(e, "ID")));
            }
            return Store.ok("Employees", out, "EmployeeGroups", Store.array(req.store.where("EmployeeGroup", r -> sameCompany(r, in))));
        });
    }

    /** An employee without the sign-in secrets, or JSON null. */
    static JsonElement employee(Store store, int id) {
        JsonObject e = store.find("Employee", "ID", id);
        if (e == null) return com.google.gson.JsonNull.INSTANCE;
        JsonObject p = e.deepCopy();
        p.remove("PassWord");
        p.remove("MPassWord");
        return p;
    }

    static JsonArray employees(Store store, List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonElement e = employee(store, id);
            if (!e.isJsonNull()) out.add(e);
        }
        return out;
    }

    static JsonElement copy(JsonObject row) {
        return row == null ? com.google.gson.JsonNull.INSTANCE : row.deepCopy();
    }

    /** A customer as the app reads it: its principals as employees, InCharge for the viewer. */
    static JsonObject customerFor(Store store, JsonObject row, int viewer) {
        JsonObject c = row.deepCopy();
        JsonArray principals = new JsonArray();
        for (int id : principalIds(row)) {
            JsonObject e = store.find("Employee", "ID", id);
            if (e == null) continue;
            JsonObject p = e.deepCopy();
            p.remove("PassWord");
            p.remove("MPassWord");
            p.addProperty("CustomerID", Store.integer(row, "ID"));
            principals.add(p);
        }
        c.add("CustomerPrincipals", principals);
        c.addProperty("InCharge", principalIds(row).contains(viewer));
        int id = Store.integer(row, "ID");
        c.add("Contacts", Store.array(store.where("Contact", r -> Store.integer(r, "CustomerID") == id && !bool(r, "IsDeleted"))));
        c.addProperty("TaskCount", store.where("Task", r -> Store.integer(r, "CustomerID") == id).size());
        c.addProperty("SalesChanceCount", store.where("SalesChance", r -> Store.integer(r, "CustomerID") == id).size());
        return c;
    }

    static List<Integer> principalIds(JsonObject customer) {
        return ints(customer, "cpIds");
    }

    // ---- helpers ----

    /** One page of rows (BaseListRV: HasNext, ListData). */
    static JsonObject page(List<JsonObject> rows, int page) {
        int from = Math.min(rows.size(), page * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        return Store.ok("HasNext", to < rows.size(), "ListData", Store.array(rows.subList(from, to)));
    }

    static boolean sameCompany(JsonObject row, JsonObject in) {
        return Store.integer(row, "CompanyID") == Store.integer(in, "CompanyID") || Store.integer(in, "CompanyID") == 0;
    }

    static boolean bool(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    /** A field holding an object, or null (absent, JSON null or not an object). */
    static JsonObject object(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    static List<Integer> ints(JsonObject o, String field) {
        List<Integer> out = new ArrayList<>();
        JsonElement v = o.get(field);
        if (v != null && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) out.add(e.getAsInt());
        return out;
    }

    static List<JsonObject> where(Store store, String table, Predicate<JsonObject> test) {
        return store.where(table, test);
    }
}
