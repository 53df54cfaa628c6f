/*
 * Stand-in server: the field analytics methods (field analytics, calendar, quick query).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fills the shared Store with fixed rows and registers request handlers on the server. register
 * must run before any request is handled, because it both installs the handlers and inserts the
 * data they read: GPS points, stores, visit plans, visits and orders, with today's date. Each
 * ranking or analysis handler works the same way. It keeps the rows whose dates pass inRange,
 * overlaps or onDays and whose employee passes chosen, then tallies them in maps keyed by
 * employee, day, store or product, sorts with byValue and cuts one PAGE_SIZE page. The group,
 * zone, scale and custom-field lists in these replies are always empty arrays.
 */
final class FieldAnalyticsMethods {
    private FieldAnalyticsMethods() {
    }

    /** Rows a ranking page holds. */
    static final int PAGE_SIZE = 20;

    static void register(StandInServer server) {
        Store store = server.store;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Places reported (AttendanceMethods' GPSData rows): 王五 moved today, 李四 yesterday.
        String yesterday = AttendanceMethods.date(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        String clock = Store.now().substring(10);
        Object[][] seedPlaces = {{20652, today, 30274100, 120155100, "杭州市下城区体育场路 1 号"}, {20652, today, 30284100, 120155100, "杭州市下城区体育场路 9 号"},
                {20651, yesterday, 30280000, 120130000, "杭州市西湖区文三路 100 号"}, {20651, yesterday, 30290000, 120130000, "杭州市西湖区文二路 8 号"}};
        for (Object[] p : seedPlaces) {
            AttendanceMethods.gpsData(store, Store.row("EmployeeID", p[0], "Type", 1, "Time", p[1] + clock, "Latitude", p[2], "Longitude", p[3], "Address", p[4]));
        }

        server.on("GetMileageRank", (in, req) -> {
            // An employee's mileage: the length of each day's path through the places reported (AttendanceMethods' track).
            Map<Integer, java.util.Set<String>> days = new LinkedHashMap<>();
            for (JsonObject point : req.store.where("GPSData", r -> !dayOf(Store.text(r, "Time")).isEmpty() && inRange(in, Store.text(r, "Time"))
                    && chosen(req.store, in, Store.integer(r, "EmployeeID")))) {
                days.computeIfAbsent(Store.integer(point, "EmployeeID"), k -> new java.util.TreeSet<>()).add(dayOf(Store.text(point, "Time")));
            }
            Map<Integer, Double> totals = new LinkedHashMap<>();
            for (Map.Entry<Integer, java.util.Set<String>> e : days.entrySet()) {
                for (String day : e.getValue()) totals.merge(e.getKey(), Store.decimal(AttendanceMethods.track(req.store, e.getKey(), day), "Mileage"), Double::sum);
            }
            List<JsonObject> ranks = new ArrayList<>();
            double total = 0;
            for (Map.Entry<Integer, Double> e : totals.entrySet()) {
                JsonObject employee = req.store.find("Employee", "ID", e.getKey());
                ranks.add(Store.row("EmployeeID", e.getKey(), "EmployeeName", Store.text(employee, "Name"),
                        "EmployeeGroupID", Store.integer(employee, "GroupID"), "GroupName", Store.text(employee, "GroupName"),
                        "Avatar", Store.text(employee, "Photo"), "Mileage", e.getValue()));
                total += e.getValue();
            }
            ranks.sort(byValue("Mileage", Store.integer(in, "SortType")));
            return Store.ok("ListData", page(ranks, Store.integer(in, "Page")),
                    "Top10", Store.array(ranks.subList(0, Math.min(10, ranks.size()))),
                    "TotalMileage", total, "AvgMileage", ranks.isEmpty() ? 0 : total / ranks.size());
        });

        String now = Store.now();
        // Stores the team opened, today's store visits and visit plans (StorePatrolMethods' Store, PatrolStore and PatrolStorePlan rows).
        Object[][] seedStores = {{70001, "人民路便利店", 20650, now}, {70002, "解放路超市", 20650, now}, {70003, "中山路烟酒店", 20651, "2026-01-05 09:00:00"}};
        for (Object[] s : seedStores) {
            JsonObject by = store.find("Employee", "ID", s[2]);
            store.insert("Store", Store.row("ID", s[0], "CompanyID", Store.COMPANY_ID, "Name", s[1], "Address", "", "Latitude", 0, "Longitude", 0,
                    "InChargeEmpID", s[2], "InChargeEmpName", Store.text(by, "Name"), "CreatorID", s[2], "CreateTime", s[3], "UpdateTime", s[3]));
        }
        Object[][] seedPlans = {{70101, "人民路巡店", 1, new int[]{70001}}, {70102, "中山路巡店", 0, new int[]{70003}}};
        for (Object[] p : seedPlans) {
            JsonArray planned = new JsonArray();
            for (int id : (int[]) p[3]) planned.add(Store.row("ID", id, "Name", Store.text(store.find("Store", "ID", id), "Name")));
            store.insert("PatrolStorePlan", Store.row("ID", p[0], "CompanyID", Store.COMPANY_ID, "CreatorID", 20651, "Title", p[1],
                    "Description", "", "PrincipleID", 20651, "PrincipleName", "李四", "BeginDate", today, "EndDate", today,
                    "StoreList", planned, "State", p[2], "IsDeleted", false, "CreateTime", now, "CompleteTime", (int) p[2] == 1 ? now : "",
                    "Summary", "", "PlanStoreCount", planned.size(), "PatroledCount", 0));
        }
        Object[][] seedVisits = {{20651, 70001, 70101}, {20650, 70002, 0}, {20650, 70001, 0}};
        for (Object[] v : seedVisits) {
            store.insert("PatrolStore", Store.row("CompanyID", Store.COMPANY_ID, "CreatorID", v[0], "StoreID", v[1], "PatrolStorePlanID", v[2],
                    "CheckInTime", now, "CheckInAddress", "", "CreateDate", now, "CheckOutTime", now, "State", 1));
        }

        server.on("GetPatrolStoreCountRank", (in, req) -> {
            Map<Integer, int[]> counts = new LinkedHashMap<>();
            Map<String, Integer> byDay = new java.util.TreeMap<>();
            int total = 0;
            for (JsonObject v : req.store.where("PatrolStore", r -> inRange(in, visitDay(r))
                    && chosen(req.store, in, Store.integer(r, "CreatorID")))) {
                int[] c = counts.computeIfAbsent(Store.integer(v, "CreatorID"), k -> new int[2]);
                c[Store.integer(v, "PatrolStorePlanID") > 0 ? 0 : 1]++;
                byDay.merge(visitDay(v), 1, Integer::sum);
                total++;
            }
            List<JsonObject> ranks = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
                ranks.add(employeeRow(req.store, e.getKey(), "PatrolStoreInPlanCount", e.getValue()[0],
                        "PatrolStoreNotInPlanCount", e.getValue()[1], "Count", e.getValue()[0] + e.getValue()[1]));
            }
            ranks.sort(byValue("Count", Store.integer(in, "SortType")));
            JsonArray days = new JsonArray();
            for (Map.Entry<String, Integer> d : byDay.entrySet()) days.add(Store.row("Date", d.getKey(), "Count", d.getValue()));
            return Store.ok("ListData", page(ranks, Store.integer(in, "Page")),
                    "Top10", Store.array(ranks.subList(0, Math.min(10, ranks.size()))),
                    "TotalPatrolStoreCount", total, "AvgPatrolStoreCount", ranks.isEmpty() ? 0 : (double) total / ranks.size(),
                    "DatePatrolStoreCounts", days);
        });
        server.on("GetPatrolStorePlannedCompletionRate", (in, req) -> {
            Map<Integer, int[]> counts = new LinkedHashMap<>();
            int done = 0;
            int open = 0;
            // A plan counts for the employee in charge of it within the days it spans; State 1 is completed.
            for (JsonObject plan : req.store.where("PatrolStorePlan", r -> overlaps(in, Store.text(r, "BeginDate"), Store.text(r, "EndDate"))
                    && chosen(req.store, in, Store.integer(r, "PrincipleID")))) {
                boolean completed = Store.integer(plan, "State") == 1;
                counts.computeIfAbsent(Store.integer(plan, "PrincipleID"), k -> new int[2])[completed ? 0 : 1]++;
                if (completed) done++; else open++;
            }
            List<JsonObject> ranks = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
                int all = e.getValue()[0] + e.getValue()[1];
                ranks.add(employeeRow(req.store, e.getKey(), "CompletedCount", e.getValue()[0],
                        "UnCompletedCount", e.getValue()[1], "TotalCount", all,
                        "CompletedRate", all == 0 ? 0 : 100.0 * e.getValue()[0] / all));
            }
            ranks.sort(byValue("CompletedRate", Store.integer(in, "SortType")));
            return Store.ok("ListData", Store.array(ranks), "CompletedCount", done, "UnCompletedCount", open,
                    "TotalCount", done + open);
        });
        server.on("GetPatrolStoreCoverageScaleRank", (in, req) -> {
            Map<Integer, Integer> visits = new LinkedHashMap<>();
            for (JsonObject v : req.store.where("PatrolStore", r -> inRange(in, visitDay(r))
                    && chosen(req.store, in, Store.integer(r, "CreatorID")))) {
                visits.merge(Store.integer(v, "StoreID"), 1, Integer::sum);
            }
            List<JsonObject> stores = req.store.where("Store", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    || Store.integer(in, "CompanyID") == 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : stores) {
                rows.add(Store.row("StoreID", Store.integer(st, "ID"), "StoreName", Store.text(st, "Name"),
                        "PatrolStoreCount", visits.getOrDefault(Store.integer(st, "ID"), 0)));
            }
            rows.sort(byValue("PatrolStoreCount", Store.integer(in, "SortType")));
            int covered = 0;
            for (JsonObject r : rows) if (Store.integer(r, "PatrolStoreCount") > 0) covered++;
            return Store.ok("ListData", page(rows, Store.integer(in, "Page")), "TotalStoreCount", rows.size(),
                    "PatrolStoreCount", covered);
        });

        // Store statistics: the stores the company has, and the ones its employees opened.
        server.on("GetStoreCountAnalysis", (in, req) -> {
            List<JsonObject> stores = companyStores(req.store, in);
            JsonArray added = new JsonArray();
            // The page shows the stores added today; a range given in the input counts instead.
            String day = Store.now().substring(0, 10);
            boolean ranged = !dayOf(Store.text(in, "BeginDate")).isEmpty();
            for (JsonObject st : stores) {
                String created = Store.text(st, "CreateTime");
                if (ranged ? inRange(in, created) : dayOf(created).equals(day)) added.add(Store.integer(st, "ID"));
            }
            return Store.ok("StoreCount", stores.size(), "NewStoreList", added, "StoreZoneList", new JsonArray(),
                    "CustomFieldList", new JsonArray(), "StoreGroupList", new JsonArray(), "StoreScacleList", new JsonArray());
        });
        server.on("GetNewStoreRank", (in, req) -> {
            Map<Integer, JsonArray> byCreator = new LinkedHashMap<>();
            for (JsonObject st : companyStores(req.store, in)) {
                if (!inRange(in, Store.text(st, "CreateTime"))) continue;
                byCreator.computeIfAbsent(Store.integer(st, "CreatorID"), k -> new JsonArray()).add(Store.integer(st, "ID"));
            }
            List<JsonObject> ranks = new ArrayList<>();
            int total = 0;
            for (Map.Entry<Integer, JsonArray> e : byCreator.entrySet()) {
                JsonObject employee = req.store.find("Employee", "ID", e.getKey());
                ranks.add(Store.row("EmployeeName", Store.text(employee, "Name"), "EmployeePhoto", Store.text(employee, "Photo"),
                        "GroupName", Store.text(employee, "GroupName"), "NewStoreCount", e.getValue().size(), "StoreIDs", e.getValue()));
                total += e.getValue().size();
            }
            ranks.sort(byValue("NewStoreCount", Store.integer(in, "SortType")));
            return Store.ok("ListData", page(ranks, Store.integer(in, "Page")),
                    "TopTenList", Store.array(ranks.subList(0, Math.min(10, ranks.size()))),
                    "NewStoreCount", total, "AverageNewStore", ranks.isEmpty() ? 0 : (double) total / ranks.size());
        });
        server.on("GetNewStoreAnalysis", (in, req) -> {
            Map<String, Integer> byDay = new java.util.TreeMap<>();
            for (JsonObject st : companyStores(req.store, in)) {
                String day = Store.text(st, "CreateTime");
                if (day.length() >= 10 && inRange(in, day)) byDay.merge(day.substring(0, 10), 1, Integer::sum);
            }
            JsonArray days = new JsonArray();
            for (Map.Entry<String, Integer> d : byDay.entrySet()) days.add(Store.row("CreateDate", d.getKey(), "Count", d.getValue()));
            return Store.ok("NewStoreList", days, "StoreGroupList", new JsonArray(), "StoreScacleList", new JsonArray(),
                    "StoreZoneList", new JsonArray(), "CustomFieldList", new JsonArray());
        });

        // Location reports (check-ins): AttendanceMethods' GPSData rows, by their Type (the GpsDataType) and photos.
        server.on("GetCheckInRank", (in, req) -> {
            Map<Integer, int[]> counts = new LinkedHashMap<>();
            int total = 0;
            for (JsonObject g : checkIns(req.store, in)) {
                int[] c = counts.computeIfAbsent(Store.integer(g, "EmployeeID"), k -> new int[2]);
                c[0]++;
                c[1] += photos(g);
                total++;
            }
            List<JsonObject> ranks = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
                ranks.add(employeeRow(req.store, e.getKey(), "CheckInCount", e.getValue()[0], "UploadPhotoCount", e.getValue()[1]));
            }
            ranks.sort(byValue("CheckInCount", Store.integer(in, "SortType")));
            return Store.ok("ListData", page(ranks, Store.integer(in, "Page")),
                    "Top10", Store.array(ranks.subList(0, Math.min(10, ranks.size()))),
                    "TotalCheckInCount", total, "AvgCheckInCount", ranks.isEmpty() ? 0 : (double) total / ranks.size());
        });
        server.on("GetGPSDataQuickQuery", (in, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : checkIns(req.store, in)) {
                if (!onDays(in, Store.text(g, "Time"), Store.text(g, "Time"))) continue;
                JsonObject row = employeeRow(req.store, Store.integer(g, "EmployeeID"));
                for (String k : g.keySet()) row.add(k, g.get(k));
                row.addProperty("EmployeePhoto", Store.text(row, "Avatar"));
                if (g.has("Latitude")) row.add("Latiude", g.get("Latitude"));
                rows.add(row);
            }
            rows.sort(java.util.Comparator.comparing((JsonObject r) -> Store.text(r, "Time")).reversed());
            return Store.ok("ListData", page(rows, Store.integer(in, "Page")));
        });
        server.on("GetCheckInAnalysis", (in, req) -> {
            Map<Integer, int[]> byType = new java.util.TreeMap<>();
            Map<String, Integer> byDay = new java.util.TreeMap<>();
            for (JsonObject g : checkIns(req.store, in)) {
                int[] c = byType.computeIfAbsent(Store.integer(g, "Type"), k -> new int[2]);
                c[0]++;
                c[1] += photos(g);
                byDay.merge(dayOf(Store.text(g, "Time")), 1, Integer::sum);
            }
            JsonArray types = new JsonArray();
            for (Map.Entry<Integer, int[]> e : byType.entrySet()) {
                JsonObject type = req.store.find("GpsDataType", "ID", e.getKey());
                types.add(Store.row("GPSDataType", e.getKey(), "CheckInCount", e.getValue()[0],
                        "UploadPhotoCount", e.getValue()[1], "GPSDataTypeName", type == null ? "" : Store.text(type, "Name")));
            }
            JsonArray days = new JsonArray();
            for (Map.Entry<String, Integer> d : byDay.entrySet()) days.add(Store.row("Date", d.getKey(), "CheckInCount", d.getValue()));
            return Store.ok("CheckInAnalysisType", types, "CheckInAnalysisTime", days);
        });

        // FMCG orders taken at the stores today (StorePatrolMethods' FmcgOrder rows, of StorePatrolMethods' products).
        Object[][] seedOrders = {{20651, 70001, detailRows(new Object[]{811, "矿泉水 550ml", "瓶", 30, 90.0}, new Object[]{812, "绿茶 500ml", "瓶", 10, 40.0})},
                {20652, 70002, detailRows(new Object[]{812, "绿茶 500ml", "瓶", 12, 48.0})}};
        for (Object[] o : seedOrders) {
            double amount = 0;
            for (JsonElement d : (JsonArray) o[2]) amount += number(d.getAsJsonObject(), "TotalPrice");
            JsonObject at = store.find("Store", "ID", o[1]);
            JsonObject kept = store.insert("FmcgOrder", Store.row("CompanyID", Store.COMPANY_ID, "CreatorID", o[0], "CreateDate", now,
                    "StoreID", o[1], "StoreName", Store.text(at, "Name"), "StoreAddress", Store.text(at, "Address"), "PatrolStoreID", 0,
                    "State", 0, "IsNeedAudit", false, "ApproverIDs", new JsonArray(), "ApproveProcesses", new JsonArray(), "Remark", "",
                    "Amount", amount, "FmcgOrderDetails", o[2]));
            kept.addProperty("Number", "DD-" + today.replace("-", "") + "-" + Store.integer(kept, "ID"));
        }

        server.on("GetSaleTrend", (in, req) -> {
            Map<String, double[]> byDay = new java.util.TreeMap<>();
            java.util.Set<Integer> employees = new java.util.HashSet<>();
            double amount = 0;
            int qty = 0;
            int count = 0;
            for (JsonObject o : orders(req.store, in)) {
                double[] d = byDay.computeIfAbsent(dayOf(Store.text(o, "CreateDate")), k -> new double[3]);
                d[0] += qty(o);
                d[1]++;
                d[2] += number(o, "Amount");
                amount += number(o, "Amount");
                qty += qty(o);
                count++;
                employees.add(Store.integer(o, "CreatorID"));
            }
            JsonArray volume = new JsonArray();
            JsonArray orderCounts = new JsonArray();
            JsonArray amounts = new JsonArray();
            for (Map.Entry<String, double[]> d : byDay.entrySet()) {
                volume.add(Store.row("Date", d.getKey(), "Count", d.getValue()[0]));
                orderCounts.add(Store.row("Date", d.getKey(), "Count", d.getValue()[1]));
                amounts.add(Store.row("Date", d.getKey(), "Count", d.getValue()[2]));
            }
            int people = Math.max(1, employees.size());
            return Store.ok("SalesVolumeTotal", qty, "OrderTotal", count, "OrderAmontTotal", amount,
                    "SalesVolumeAvg", (double) qty / people, "OrderAvg", (double) count / people, "OrderAmountAvg", amount / people,
                    "SalesVolumeTrend", volume, "OrderTrend", orderCounts, "AmountTrend", amounts);
        });
        server.on("GetEmployeeSales", (in, req) -> {
            Map<Integer, double[]> byEmployee = new LinkedHashMap<>();
            for (JsonObject o : orders(req.store, in)) {
                double[] d = byEmployee.computeIfAbsent(Store.integer(o, "CreatorID"), k -> new double[3]);
                d[0] += number(o, "Amount");
                d[1]++;
                d[2] += qty(o);
            }
            List<JsonObject> rows = new ArrayList<>();
            double amount = 0;
            double qty = 0;
            for (Map.Entry<Integer, double[]> e : byEmployee.entrySet()) {
                JsonObject employee = req.store.find("Employee", "ID", e.getKey());
                rows.add(Store.row("EmployeeID", e.getKey(), "EmployeeName", Store.text(employee, "Name"),
                        "EmployeeGroupName", Store.text(employee, "GroupName"), "EmployeePhoto", Store.text(employee, "Photo"),
                        "OrderAmount", e.getValue()[0], "OrderCount", (int) e.getValue()[1], "SalesVolume", (int) e.getValue()[2]));
                amount += e.getValue()[0];
                qty += e.getValue()[2];
            }
            int people = Math.max(1, rows.size());
            List<JsonObject> byAmount = new ArrayList<>(rows);
            byAmount.sort(byValue("OrderAmount", Store.integer(in, "SortType")));
            List<JsonObject> byVolume = new ArrayList<>(rows);
            byVolume.sort(byValue("SalesVolume", Store.integer(in, "SortType")));
            int pg = Store.integer(in, "Page");
            return Store.ok(
                    "SalesAmountList", Store.row("ListData", page(byAmount, pg),
                            "Top10", Store.array(byAmount.subList(0, Math.min(10, byAmount.size()))),
                            "OrderAmountTotal", amount, "OrderAmountAvg", amount / people),
                    "SalesVolumeList", Store.row("ListData", page(byVolume, pg),
                            "Top10", Store.array(byVolume.subList(0, Math.min(10, byVolume.size()))),
                            "SalesVolumeTotal", qty, "SalesVolumeAvg", qty / people));
        });
        server.on("GetStoreVolumeList", (in, req) -> {
            Map<Integer, double[]> byStore = new LinkedHashMap<>();
            Map<Integer, String> names = new java.util.HashMap<>();
            for (JsonObject o : orders(req.store, in)) {
                double[] d = byStore.computeIfAbsent(Store.integer(o, "StoreID"), k -> new double[3]);
                d[0] += number(o, "Amount");
                d[1] += qty(o);
                d[2]++;
                names.put(Store.integer(o, "StoreID"), Store.text(o, "StoreName"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, double[]> e : byStore.entrySet()) {
                JsonArray ids = new JsonArray();
                ids.add(e.getKey());
                rows.add(Store.row("Name", names.get(e.getKey()), "Amount", e.getValue()[0], "SalesVolume", (int) e.getValue()[1],
                        "OrderCount", (int) e.getValue()[2], "StoreIDs", ids));
            }
            List<JsonObject> byAmount = new ArrayList<>(rows);
            byAmount.sort(byValue("Amount", Store.integer(in, "SortType")));
            List<JsonObject> byVolume = new ArrayList<>(rows);
            byVolume.sort(byValue("SalesVolume", Store.integer(in, "SortType")));
            int pg = Store.integer(in, "Page");
            return Store.ok("StoreAmountList", storeAmount(page(byAmount, pg)), "StoreVolumeList", storeAmount(page(byVolume, pg)));
        });

        // The schedule calendar: an employee's own schedules.
        server.on("CreateSchedule", (in, req) -> {
            if (!in.has("Obj") || !in.get("Obj").isJsonObject()) return Store.fail("日程不能为空");
            JsonObject schedule = in.getAsJsonObject("Obj").deepCopy();
            if (Store.text(schedule, "Name").isEmpty()) return Store.fail("日程标题不能为空");
            schedule.addProperty("ID", 0);
            if (Store.integer(schedule, "CreatorID") == 0) schedule.addProperty("CreatorID", Store.integer(in, "OperatorID"));
            req.store.insert("Schedule", schedule);
            return Store.ok("Obj", schedule.deepCopy());
        });
        server.on("GetScheduleDetailByID", (in, req) -> {
            JsonObject schedule = req.store.find("Schedule", "ID", Store.integer(in, "ID"));
            return schedule == null ? Store.fail("日程不存在") : Store.ok("Obj", schedule.deepCopy());
        });
        server.on("UpdateSchedule", (in, req) -> {
            if (!in.has("Obj") || !in.get("Obj").isJsonObject()) return Store.fail("日程不能为空");
            JsonObject changed = req.store.update("Schedule", in.getAsJsonObject("Obj").deepCopy());
            return changed == null ? Store.fail("日程不存在") : Store.ok("Obj", changed.deepCopy());
        });
        server.on("DeleteSchedule", (in, req) -> {
            int id = in.has("Obj") && in.get("Obj").isJsonObject() ? Store.integer(in.getAsJsonObject("Obj"), "ID") : Store.integer(in, "ID");
            JsonObject schedule = req.store.find("Schedule", "ID", id);
            if (schedule == null) return Store.fail("日程不存在");
            req.store.delete("Schedule", "ID", id);
            return Store.ok("Obj", schedule);
        });

        // The calendar's page: the employee's schedules and the visit plans in their charge on the asked days.
        server.on("GetNewScheduleAndPatrolStorePlanInfo", (in, req) -> {
            int employee = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> schedules = req.store.where("Schedule", r -> Store.integer(r, "CreatorID") == employee
                    && onDays(in, Store.text(r, "ScheduleDate"), Store.text(r, "ScheduleDate")));
            schedules.sort(Comparator.comparing((JsonObject r) -> Store.text(r, "ScheduleDate")));
            JsonArray plans = new JsonArray();
            for (JsonObject p : req.store.where("PatrolStorePlan", r -> Store.integer(r, "PrincipleID") == employee
                    && !"true".equals(Store.text(r, "IsDeleted")) && onDays(in, Store.text(r, "BeginDate"), Store.text(r, "EndDate")))) {
                plans.add(StorePatrolMethods.plan(req.store, p, 0));
            }
            return Store.ok("ContentList", Store.array(schedules), "PatrolStorePlanList", plans);
        });
        // Quick query's visits: the company's visits checked in on the asked days, with store and visitor names.
        server.on("GetPatrolStoreListByGroup", (in, req) -> {
            JsonArray items = in.has("FilterPatrolStoreItemIDs") && in.get("FilterPatrolStoreItemIDs").isJsonArray()
                    ? in.getAsJsonArray("FilterPatrolStoreItemIDs") : new JsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : req.store.where("PatrolStore", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && onDays(in, visitDay(r), visitDay(r)) && chosen(req.store, in, Store.integer(r, "CreatorID")))) {
                JsonObject m = StorePatrolMethods.patrol(req.store, v);
                boolean reported = items.size() == 0;
                for (JsonElement r : m.getAsJsonArray("PatrolStoreItemRecords")) reported |= items.contains(r.getAsJsonObject().get("PatrolStoreItemID"));
                if (!reported) continue;
                m.addProperty("EmployeeName", Store.text(req.store.find("Employee", "ID", Store.integer(v, "CreatorID")), "Name"));
                m.addProperty("StoreName", Store.text(req.store.find("Store", "ID", Store.integer(v, "StoreID")), "Name"));
                String[][] flags = {{"IsFmcgOrder", "FmcgOrders"}, {"IsProductdisplaycheck", "ProductDisplayChecks"},
                        {"IsCompetingproductreport", "CompetingProductReports"}, {"IsPatrolStoreCost", "PatrolStoreCosts"}, {"IsSalesAmount", "FmcgSaleAmounts"}};
                for (String[] f : flags) m.addProperty(f[0], m.getAsJsonArray(f[1]).size() > 0);
                rows.add(m);
            }
            rows.sort(Comparator.comparing((JsonObject r) -> Store.text(r, "CheckInTime")));
            return StorePatrolMethods.page(rows, Store.integer(in, "Page"));
        });

        // Product analysis: what the orders held, by product, and which stores carry each product.
        server.on("GetProductQtyAnalysisList", (in, req) -> {
            Map<Integer, JsonObject> byProduct = new LinkedHashMap<>();
            for (JsonObject o : orders(req.store, in)) {
                if (!o.has("FmcgOrderDetails") || !o.get("FmcgOrderDetails").isJsonArray()) continue;
                for (JsonElement e : o.getAsJsonArray("FmcgOrderDetails")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject p = byProduct.computeIfAbsent(Store.integer(d, "ProductID"), k -> Store.row("ProductID", k,
                            "ProductName", Store.text(d, "ProductName"), "Unit", Store.text(d, "Unit"), "Qty", 0, "Amount", 0.0,
                            "OrderCount", 0, "OrderIDs", new JsonArray(), "Level", 0));
                    p.addProperty("Qty", Store.integer(p, "Qty") + Store.integer(d, "Qty"));
                    p.addProperty("Amount", number(p, "Amount") + number(d, "TotalPrice"));
                    p.addProperty("OrderCount", Store.integer(p, "OrderCount") + 1);
                    p.getAsJsonArray("OrderIDs").add(String.valueOf(Store.integer(o, "ID")));
                }
            }
            List<JsonObject> rows = new ArrayList<>(byProduct.values());
            rows.sort(byValue("Amount", 1));
            // Each product's quantity and amount count toward its category (a slice of the pie, named in ProductName).
            Map<Integer, JsonObject> byCategory = new LinkedHashMap<>();
            for (JsonObject p : rows) {
                JsonObject c = req.store.find("ProductCategory", "ID", Store.integer(req.store.find("Product", "ID", Store.integer(p, "ProductID")), "ProductCategoryID"));
                if (c == null) continue;
                JsonObject k = byCategory.computeIfAbsent(Store.integer(c, "ID"), id -> Store.row("ProductCategoryID", id,
                        "ProductCategoryParID", Store.integer(c, "ParID"), "ProductName", Store.text(c, "Name"), "Qty", 0, "Amount", 0.0, "OrderIDs", new JsonArray(), "Level", 0));
                k.addProperty("Qty", Store.integer(k, "Qty") + Store.integer(p, "Qty"));
                k.addProperty("Amount", number(k, "Amount") + number(p, "Amount"));
                for (JsonElement o : p.getAsJsonArray("OrderIDs")) if (!k.getAsJsonArray("OrderIDs").contains(o)) k.getAsJsonArray("OrderIDs").add(o);
                k.addProperty("OrderCount", k.getAsJsonArray("OrderIDs").size());
            }
            return Store.ok("ProductCountList", page(rows, Store.integer(in, "Page")), "ProducCategoryCountList", Store.array(new ArrayList<>(byCategory.values())));
        });
        server.on("GetStoreProductDistributionAnalysis", (in, req) -> {
            List<JsonObject> stores = companyStores(req.store, in);
            Map<Integer, JsonObject> products = new LinkedHashMap<>();
            Map<Integer, Map<Integer, Integer>> carried = new LinkedHashMap<>();
            for (JsonObject o : orders(req.store, in)) {
                if (!o.has("FmcgOrderDetails") || !o.get("FmcgOrderDetails").isJsonArray()) continue;
                for (JsonElement e : o.getAsJsonArray("FmcgOrderDetails")) {
                    JsonObject d = e.getAsJsonObject();
                    products.putIfAbsent(Store.integer(d, "ProductID"), d);
                    carried.computeIfAbsent(Store.integer(d, "ProductID"), k -> new LinkedHashMap<>())
                            .merge(Store.integer(o, "StoreID"), Store.integer(d, "Qty"), Integer::sum);
                }
            }
            java.util.Set<Integer> distributing = new java.util.HashSet<>();
            JsonArray detail = new JsonArray();
            for (Map.Entry<Integer, JsonObject> p : products.entrySet()) {
                Map<Integer, Integer> at = carried.get(p.getKey());
                JsonArray with = new JsonArray();
                JsonArray without = new JsonArray();
                for (JsonObject st : stores) {
                    JsonObject row = Store.row("StoreID", Store.integer(st, "ID"), "StoreName", Store.text(st, "Name"),
                            "CreateTime", Store.text(st, "CreateTime"), "ContactName", Store.text(st, "ContactName"),
                            "Tel", Store.text(st, "Tel"), "Qty", at.getOrDefault(Store.integer(st, "ID"), 0));
                    if (at.containsKey(Store.integer(st, "ID"))) {
                        with.add(row);
                        distributing.add(Store.integer(st, "ID"));
                    } else {
                        without.add(row);
                    }
                }
                detail.add(Store.row("ProductID", p.getKey(), "ProductName", Store.text(p.getValue(), "ProductName"),
                        "DistributionStoreData", with, "DistributionStoreDataCount", with.size(),
                        "UnDistributionStoreData", without, "UnDistributionStoreDataCount", without.size()));
            }
            return Store.ok("StoreCount", stores.size(), "DistributionStoreCount", distributing.size(),
                    "DistributionProductDetailData", detail);
        });
    }

    /** Order lines (StorePatrolMethods' FmcgOrderDetails): {ProductID, ProductName, Unit, Qty, TotalPrice} each. */
    static JsonArray detailRows(Object[]... lines) {
        JsonArray rows = new JsonArray();
        for (Object[] l : lines) rows.add(Store.row("ProductID", l[0], "ProductName", l[1], "Unit", l[2], "Qty", l[3],
                "UnitPrice", (double) l[4] / (int) l[3], "TotalPrice", l[4]));
        return rows;
    }

    /** The FMCG orders within the input's dates and employees. */
    static List<JsonObject> orders(Store store, JsonObject in) {
        return store.where("FmcgOrder", r -> Store.text(r, "CreateDate").length() >= 10
                && inRange(in, Store.text(r, "CreateDate")) && chosen(store, in, Store.integer(r, "CreatorID")));
    }

    /** The pieces an order holds: its lines' quantities. */
    static int qty(JsonObject order) {
        int qty = 0;
        if (order.has("FmcgOrderDetails") && order.get("FmcgOrderDetails").isJsonArray()) {
            for (JsonElement d : order.getAsJsonArray("FmcgOrderDetails")) qty += Store.integer(d.getAsJsonObject(), "Qty");
        }
        return qty;
    }

    /** The photos a location report was made with. */
    static int photos(JsonObject report) {
        return report.has("PhotoHashCodes") && report.get("PhotoHashCodes").isJsonArray() ? report.getAsJsonArray("PhotoHashCodes").size() : 0;
    }

    static double number(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? 0 : v.getAsDouble();
    }

    private static JsonObject storeAmount(JsonArray stores) {
        return Store.row("StoreSalesList", Store.row("ListData", stores, "Result", "ok"), "StoreGroupList", new JsonArray(),
                "StoreScacleList", new JsonArray(), "StoreZoneList", new JsonArray(), "StoreCustomFieldList", new JsonArray());
    }

    /** The check-ins within the input's dates, employees, groups and check-in types. */
    static List<JsonObject> checkIns(Store store, JsonObject in) {
        JsonArray types = in.has("FilterGPSDataTypes") && in.get("FilterGPSDataTypes").isJsonArray()
                ? in.getAsJsonArray("FilterGPSDataTypes") : new JsonArray();
        return store.where("GPSData", r -> {
            if (Store.text(r, "Time").length() < 10 || !inRange(in, Store.text(r, "Time"))) return false;
            if (!chosen(store, in, Store.integer(r, "EmployeeID"))) return false;
            if (types.size() == 0) return true;
            for (JsonElement t : types) if (t.getAsInt() == Store.integer(r, "Type")) return true;
            return false;
        });
    }

    /** The stores of the signed-in employee's company. */
    static List<JsonObject> companyStores(Store store, JsonObject in) {
        int company = Store.integer(in, "CompanyID");
        return store.where("Store", r -> company == 0 || !r.has("CompanyID") || Store.integer(r, "CompanyID") == company);
    }

    /** The day a store visit was made on (its check-in time), "yyyy-MM-dd". */
    static String visitDay(JsonObject visit) {
        for (String f : new String[]{"CheckInTime", "CreateTime", "Date"}) {
            String v = Store.text(visit, f);
            if (v.length() >= 10) return v.substring(0, 10);
        }
        return "";
    }

    private static JsonObject employeeRow(Store store, int id, Object... more) {
        JsonObject employee = store.find("Employee", "ID", id);
        JsonObject row = Store.row("EmployeeID", id, "EmployeeName", Store.text(employee, "Name"),
                "EmployeeGroupID", Store.integer(employee, "GroupID"), "GroupName", Store.text(employee, "GroupName"),
                "Avatar", Store.text(employee, "Photo"));
        JsonObject extra = Store.row(more);
        for (String k : extra.keySet()) row.add(k, extra.get(k));
        return row;
    }

    /** True when the day (yyyy-MM-dd...) lies within the input's BeginDate..EndDate (days, inclusive). */
    static boolean inRange(JsonObject in, String day) {
        String d = dayOf(day);
        String begin = dayOf(Store.text(in, "BeginDate"));
        String end = dayOf(Store.text(in, "EndDate"));
        if (!begin.isEmpty() && d.compareTo(begin) < 0) return false;
        return end.isEmpty() || d.compareTo(end) <= 0;
    }

    /** True when the days from..to (yyyy-MM-dd...) meet the input's BeginDate..EndDate. */
    static boolean overlaps(JsonObject in, String from, String to) {
        String begin = dayOf(Store.text(in, "BeginDate"));
        String end = dayOf(Store.text(in, "EndDate"));
        return (end.isEmpty() || dayOf(from).compareTo(end) <= 0) && (begin.isEmpty() || dayOf(to).compareTo(begin) >= 0);
    }

    /** True when the days from..to meet the asked days: BeginDate up to the EndDate after it (not included), or BeginDate alone. */
    static boolean onDays(JsonObject in, String from, String to) {
        String begin = dayOf(Store.text(in, "BeginDate"));
        String end = dayOf(Store.text(in, "EndDate"));
        return dayOf(to).compareTo(begin) >= 0 && (dayOf(from).compareTo(end) < 0 || dayOf(from).compareTo(begin) <= 0);
    }

    /** "yyyy-MM-dd" of a date written "2024-3-7", "2024/03/07 10:00" and the like; "" if none. */
    static String dayOf(String date) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(date);
        return m.find() ? String.format(Locale.ROOT, "%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3))) : "";
    }

    /** True when the employee passes the input's employee and group filters (none given: all). */
    static boolean chosen(Store store, JsonObject in, int employeeId) {
        JsonArray employees = in.has("FilterEmployeeIDs") && in.get("FilterEmployeeIDs").isJsonArray()
                ? in.getAsJsonArray("FilterEmployeeIDs") : null;
        JsonArray groups = in.has("FilterGroupIDs") && in.get("FilterGroupIDs").isJsonArray()
                ? in.getAsJsonArray("FilterGroupIDs") : null;
        boolean anyFilter = (employees != null && employees.size() > 0) || (groups != null && groups.size() > 0);
        if (!anyFilter) return true;
        if (employees != null) for (JsonElement e : employees) if (e.getAsInt() == employeeId) return true;
        JsonObject employee = store.find("Employee", "ID", employeeId);
        if (groups != null && employee != null) {
            for (JsonElement g : groups) if (g.getAsInt() == Store.integer(employee, "GroupID")) return true;
        }
        return false;
    }

    /** Largest first for RankAsc (1: rank 1 at the top), smallest first for RankDesc (0). */
    static Comparator<JsonObject> byValue(String field, int sortType) {
        Comparator<JsonObject> largestFirst = Comparator.comparingDouble((JsonObject r) -> r.get(field).getAsDouble()).reversed();
        return sortType == 0 ? largestFirst.reversed() : largestFirst;
    }

    static JsonArray page(List<JsonObject> rows, int page) {
        int from = Math.min(rows.size(), page * PAGE_SIZE);
        return Store.array(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }
}
