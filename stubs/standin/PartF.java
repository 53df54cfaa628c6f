/*
 * Stand-in server: the methods of part F of the app (field analytics, calendar, quick query; see
 * shared/jobs.md).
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

final class PartF {
    private PartF() {
    }

    /** Rows a ranking page holds. */
    static final int PAGE_SIZE = 20;

    static void register(StandInServer server) {
        Store store = server.store;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The distance each employee travelled today (metres), as the tracks add it up.
        store.insert("Mileage", Store.row("EmployeeID", 20650, "Date", today, "Mileage", 12345));
        store.insert("Mileage", Store.row("EmployeeID", 20651, "Date", today, "Mileage", 8600));
        store.insert("Mileage", Store.row("EmployeeID", 20652, "Date", today, "Mileage", 30500));

        server.on("GetMileageRank", (in, req) -> {
            Map<Integer, Double> totals = new LinkedHashMap<>();
            for (JsonObject row : req.store.where("Mileage", r -> inRange(in, Store.text(r, "Date"))
                    && chosen(req.store, in, Store.integer(r, "EmployeeID")))) {
                totals.merge(Store.integer(row, "EmployeeID"), row.get("Mileage").getAsDouble(), Double::sum);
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
        // Store visits made this week (part E's patrol records), and the week's visit plans.
        store.insert("Store", Store.row("ID", 70001, "CompanyID", Store.COMPANY_ID, "Name", "人民路便利店", "CreatorID", 20650, "CreateTime", now));
        store.insert("Store", Store.row("ID", 70002, "CompanyID", Store.COMPANY_ID, "Name", "解放路超市", "CreatorID", 20650, "CreateTime", now));
        store.insert("Store", Store.row("ID", 70003, "CompanyID", Store.COMPANY_ID, "Name", "中山路烟酒店", "CreatorID", 20651, "CreateTime", "2026-01-05 09:00:00"));
        store.insert("PatrolStore", Store.row("EmployeeID", 20650, "StoreID", 70001, "StoreName", "人民路便利店", "CheckInTime", now, "PlanID", 1));
        store.insert("PatrolStore", Store.row("EmployeeID", 20650, "StoreID", 70002, "StoreName", "解放路超市", "CheckInTime", now, "PlanID", 0));
        store.insert("PatrolStore", Store.row("EmployeeID", 20651, "StoreID", 70001, "StoreName", "人民路便利店", "CheckInTime", now, "PlanID", 0));
        store.insert("PatrolStorePlan", Store.row("EmployeeID", 20650, "Date", today, "StoreID", 70001, "IsCompleted", true));
        store.insert("PatrolStorePlan", Store.row("EmployeeID", 20650, "Date", today, "StoreID", 70003, "IsCompleted", false));

        server.on("GetPatrolStoreCountRank", (in, req) -> {
            Map<Integer, int[]> counts = new LinkedHashMap<>();
            Map<String, Integer> byDay = new java.util.TreeMap<>();
            int total = 0;
            for (JsonObject v : req.store.where("PatrolStore", r -> inRange(in, visitDay(r))
                    && chosen(req.store, in, Store.integer(r, "EmployeeID")))) {
                int[] c = counts.computeIfAbsent(Store.integer(v, "EmployeeID"), k -> new int[2]);
                c[Store.integer(v, "PlanID") > 0 ? 0 : 1]++;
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
            for (JsonObject plan : req.store.where("PatrolStorePlan", r -> inRange(in, Store.text(r, "Date"))
                    && chosen(req.store, in, Store.integer(r, "EmployeeID")))) {
                boolean completed = plan.has("IsCompleted") && plan.get("IsCompleted").getAsBoolean();
                counts.computeIfAbsent(Store.integer(plan, "EmployeeID"), k -> new int[2])[completed ? 0 : 1]++;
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
                    && chosen(req.store, in, Store.integer(r, "EmployeeID")))) {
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

        // Location reports (check-ins) the employees made today: type 1 sign-in, 0 sign-out.
        store.insert("GPSData", Store.row("EmployeeID", 20650, "GPSDataType", 1, "CreateTime", now, "PhotoCount", 1));
        store.insert("GPSData", Store.row("EmployeeID", 20650, "GPSDataType", 0, "CreateTime", now, "PhotoCount", 0));
        store.insert("GPSData", Store.row("EmployeeID", 20652, "GPSDataType", 1, "CreateTime", now, "PhotoCount", 2));

        server.on("GetCheckInRank", (in, req) -> {
            Map<Integer, int[]> counts = new LinkedHashMap<>();
            int total = 0;
            for (JsonObject g : checkIns(req.store, in)) {
                int[] c = counts.computeIfAbsent(Store.integer(g, "EmployeeID"), k -> new int[2]);
                c[0]++;
                c[1] += Store.integer(g, "PhotoCount");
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
                JsonObject row = employeeRow(req.store, Store.integer(g, "EmployeeID"));
                for (String k : g.keySet()) row.add(k, g.get(k));
                row.addProperty("EmployeePhoto", Store.text(row, "Avatar"));
                rows.add(row);
            }
            rows.sort(java.util.Comparator.comparing((JsonObject r) -> Store.text(r, "CreateTime")).reversed());
            return Store.ok("ListData", page(rows, Store.integer(in, "Page")));
        });
        server.on("GetCheckInAnalysis", (in, req) -> {
            Map<Integer, int[]> byType = new java.util.TreeMap<>();
            Map<String, Integer> byDay = new java.util.TreeMap<>();
            for (JsonObject g : checkIns(req.store, in)) {
                int[] c = byType.computeIfAbsent(Store.integer(g, "GPSDataType"), k -> new int[2]);
                c[0]++;
                c[1] += Store.integer(g, "PhotoCount");
                byDay.merge(Store.text(g, "CreateTime").substring(0, 10), 1, Integer::sum);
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

        // FMCG orders taken at the stores today (part E's orders): amount and pieces sold.
        store.insert("FmcgOrder", Store.row("EmployeeID", 20650, "StoreID", 70001, "StoreName", "人民路便利店",
                "CreateTime", now, "TotalAmount", 1280.0, "TotalQty", 40, "Details", detailRows(
                new Object[]{80001, "矿泉水550ml", "箱", 30, 720.0}, new Object[]{80002, "绿茶500ml", "箱", 10, 560.0})));
        store.insert("FmcgOrder", Store.row("EmployeeID", 20651, "StoreID", 70002, "StoreName", "解放路超市",
                "CreateTime", now, "TotalAmount", 608.0, "TotalQty", 16, "Details", detailRows(
                new Object[]{80002, "绿茶500ml", "箱", 10, 560.0}, new Object[]{80003, "苏打饼干", "袋", 6, 48.0})));

        server.on("GetSaleTrend", (in, req) -> {
            Map<String, double[]> byDay = new java.util.TreeMap<>();
            java.util.Set<Integer> employees = new java.util.HashSet<>();
            double amount = 0;
            int qty = 0;
            int count = 0;
            for (JsonObject o : orders(req.store, in)) {
                double[] d = byDay.computeIfAbsent(Store.text(o, "CreateTime").substring(0, 10), k -> new double[3]);
                d[0] += Store.integer(o, "TotalQty");
                d[1]++;
                d[2] += number(o, "TotalAmount");
                amount += number(o, "TotalAmount");
                qty += Store.integer(o, "TotalQty");
                count++;
                employees.add(Store.integer(o, "EmployeeID"));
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
                double[] d = byEmployee.computeIfAbsent(Store.integer(o, "EmployeeID"), k -> new double[3]);
                d[0] += number(o, "TotalAmount");
                d[1]++;
                d[2] += Store.integer(o, "TotalQty");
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
                d[0] += number(o, "TotalAmount");
                d[1] += Store.integer(o, "TotalQty");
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

        // Product analysis: what the orders held, by product, and which stores carry each product.
        server.on("GetProductQtyAnalysisList", (in, req) -> {
            Map<Integer, JsonObject> byProduct = new LinkedHashMap<>();
            for (JsonObject o : orders(req.store, in)) {
                if (!o.has("Details") || !o.get("Details").isJsonArray()) continue;
                for (JsonElement e : o.getAsJsonArray("Details")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject p = byProduct.computeIfAbsent(Store.integer(d, "ProductID"), k -> Store.row("ProductID", k,
                            "ProductName", Store.text(d, "ProductName"), "Unit", Store.text(d, "Unit"), "Qty", 0, "Amount", 0.0,
                            "OrderCount", 0, "OrderIDs", new JsonArray(), "Level", 0));
                    p.addProperty("Qty", Store.integer(p, "Qty") + Store.integer(d, "Qty"));
                    p.addProperty("Amount", number(p, "Amount") + number(d, "Amount"));
                    p.addProperty("OrderCount", Store.integer(p, "OrderCount") + 1);
                    p.getAsJsonArray("OrderIDs").add(String.valueOf(Store.integer(o, "ID")));
                }
            }
            List<JsonObject> rows = new ArrayList<>(byProduct.values());
            rows.sort(byValue("Amount", 1));
            return Store.ok("ProductCountList", page(rows, Store.integer(in, "Page")), "ProducCategoryCountList", new JsonArray());
        });
        server.on("GetStoreProductDistributionAnalysis", (in, req) -> {
            List<JsonObject> stores = companyStores(req.store, in);
            Map<Integer, JsonObject> products = new LinkedHashMap<>();
            Map<Integer, Map<Integer, Integer>> carried = new LinkedHashMap<>();
            for (JsonObject o : orders(req.store, in)) {
                if (!o.has("Details") || !o.get("Details").isJsonArray()) continue;
                for (JsonElement e : o.getAsJsonArray("Details")) {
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

    /** Order lines: {ProductID, ProductName, Unit, Qty, Amount} each. */
    static JsonArray detailRows(Object[]... lines) {
        JsonArray rows = new JsonArray();
        for (Object[] l : lines) rows.add(Store.row("ProductID", l[0], "ProductName", l[1], "Unit", l[2], "Qty", l[3], "Amount", l[4]));
        return rows;
    }

    /** The FMCG orders within the input's dates and employees. */
    static List<JsonObject> orders(Store store, JsonObject in) {
        return store.where("FmcgOrder", r -> Store.text(r, "CreateTime").length() >= 10
                && inRange(in, Store.text(r, "CreateTime")) && chosen(store, in, Store.integer(r, "EmployeeID")));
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
            if (Store.text(r, "CreateTime").length() < 10 || !inRange(in, Store.text(r, "CreateTime"))) return false;
            if (!chosen(store, in, Store.integer(r, "EmployeeID"))) return false;
            if (types.size() == 0) return true;
            for (JsonElement t : types) if (t.getAsInt() == Store.integer(r, "GPSDataType")) return true;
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
