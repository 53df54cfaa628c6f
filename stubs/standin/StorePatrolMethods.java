/*
 * Stand-in server: the store patrol methods: FMCG stores, store
 * visits (patrols), visit plans and the FMCG product library.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class StorePatrolMethods {
    private StorePatrolMethods() {
    }

    /** The seeded store (the README names it). */
    static final int STORE_ID = 7001;
    static final String STORE_NAME = "示范便利店";
    /** A seeded store with no position (待定位便利店). */
    static final int UNPLACED_STORE_ID = 7002;

    static void register(StandInServer server) {
        Store store = server.store;
        registerErpOrder(server);
        // The store form: name (required), remark.
        store.insert("StoreFieldSetting", Store.row("ID", 1, "CompanyID", Store.COMPANY_ID, "Label", "门店名称",
                "CustomFieldControlType", 1, "IsRequired", true, "Sort", 1, "FixedFieldName", "Name", "IsFixed", true));
        store.insert("StoreFieldSetting", Store.row("ID", 2, "CompanyID", Store.COMPANY_ID, "Label", "备注",
                "CustomFieldControlType", 2, "IsRequired", false, "Sort", 2, "FixedFieldName", "Remark", "IsFixed", true));
        JsonArray principals = new JsonArray();
        principals.add(Store.row("ID", 1, "CompanyID", Store.COMPANY_ID, "StoreID", STORE_ID, "EmployeeID", 20650,
                "Name", Store.EMPLOYEE_NAME));
        store.insert("Store", Store.row("ID", STORE_ID, "CompanyID", Store.COMPANY_ID, "Name", STORE_NAME, "BTypeID", "0000100001",
                "Address", "杭州市西湖区文三路 100 号", "Latitude", 30.2800, "Longitude", 120.1300,
                "Province", "浙江省", "City", "杭州市", "District", "西湖区",
                "InChargeEmpID", 20650, "InChargeEmpName", Store.EMPLOYEE_NAME, "Principles", principals, "CreatorID", 20650,
                "CreateTime", "2026-12-01 09:00:00", "UpdateTime", "2026-12-01 09:00:00"));

        // A store with no position yet (its page offers to set it on the map).
        JsonArray unplacedPrincipals = new JsonArray();
        unplacedPrincipals.add(Store.row("ID", 2, "CompanyID", Store.COMPANY_ID, "StoreID", UNPLACED_STORE_ID, "EmployeeID", 20650,
                "Name", Store.EMPLOYEE_NAME));
        store.insert("Store", Store.row("ID", UNPLACED_STORE_ID, "CompanyID", Store.COMPANY_ID, "Name", "待定位便利店",
                "Address", "", "Latitude", 0, "Longitude", 0,
                "InChargeEmpID", 20650, "InChargeEmpName", Store.EMPLOYEE_NAME, "Principles", unplacedPrincipals, "CreatorID", 20650,
                "CreateTime", "2026-12-01 09:00:00", "UpdateTime", "2026-12-01 09:00:00"));

        // ---- stores ----
        server.on("GetStores", (in, req) -> {
            String query = Store.text(in, "Query");
            int operator = Store.integer(in, "OperatorID");
            boolean mineOnly = Store.integer(in, "StoreFilterType") == 1;
            List<JsonObject> rows = req.store.where("Store", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && (query.isEmpty() || Store.text(r, "Name").contains(query))
                    && (!mineOnly || inCharge(r, operator)));
            // A store's address is always sent (as "" when it has none): the lists read it as text.
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject r : rows) {
                JsonObject s = r.deepCopy();
                if (!s.has("Address") || s.get("Address").isJsonNull()) s.addProperty("Address", "");
                out.add(s);
            }
            return page(out, Store.integer(in, "Page"));
        });
        server.on("GetStoreFieldSetting", (in, req) -> Store.ok("FieldSetting",
                Store.array(req.store.where("StoreFieldSetting", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")))));
        // A new store: CreateGraspStore when the company is linked to the ERP (with the parent unit and
        // unit code the form may give), CreateStore_3_8 otherwise.
        StandInServer.Method createStore = (in, req) -> {
            JsonObject s = in.has("Store") && in.get("Store").isJsonObject() ? in.getAsJsonObject("Store").deepCopy() : new JsonObject();
            if (Store.text(s, "Name").trim().isEmpty()) return Store.fail("门店名称不能为空");
            String name = Store.text(s, "Name");
            int company = Store.integer(in, "CompanyID");
            if (!req.store.where("Store", r -> Store.integer(r, "CompanyID") == company && Store.text(r, "Name").equals(name)).isEmpty()) {
                return Store.fail("门店名称已存在");
            }
            s.remove("ID");
            s.addProperty("CompanyID", company);
            s.addProperty("CreatorID", Store.integer(in, "OperatorID"));
            JsonObject operator = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (Store.integer(s, "InChargeEmpID") == 0 && operator != null) {
                s.addProperty("InChargeEmpID", Store.integer(operator, "ID"));
                s.addProperty("InChargeEmpName", Store.text(operator, "Name"));
            }
            if (in.has("Values")) s.add("Values", in.get("Values"));
            if (!Store.text(in, "BTypeID").isEmpty()) s.addProperty("BTypeID", Store.text(in, "BTypeID"));
            if (!Store.text(in, "BUserCode").isEmpty()) s.addProperty("BUserCode", Store.text(in, "BUserCode"));
            s.addProperty("CreateTime", Store.now());
            s.addProperty("UpdateTime", Store.now());
            JsonObject row = req.store.insert("Store", s);
            if (!s.has("Principles") || s.get("Principles").isJsonNull()) {
                JsonArray p = new JsonArray();
                if (operator != null) p.add(Store.row("ID", req.store.nextId(), "CompanyID", company, "StoreID",
                        Store.integer(row, "ID"), "EmployeeID", Store.integer(operator, "ID"), "Name", Store.text(operator, "Name")));
                row.add("Principles", p);
            }
            return Store.ok("Obj", row.deepCopy());
        };
        server.on("CreateStore_3_8", createStore);
        server.on("CreateGraspStore", createStore);
        server.on("GetCustomValues", (in, req) -> Store.ok("HasNext", false, "ListData",
                Store.array(req.store.table("CustomValueMap"))));
        server.on("GetStoreCustomItems", (in, req) -> Store.ok("Collections", new JsonArray()));
        server.on("GetStoreDetail", (in, req) -> {
            JsonObject s = req.store.find("Store", "ID", Store.integer(in, "StoreID"));
            return s == null ? Store.fail("门店不存在") : Store.ok("Obj", storeDetail(s));
        });
        // A store's changes: the fields its form shows as the form sends them (the ID and company stay).
        server.on("UpdateStore_3_8", (in, req) -> {
            JsonObject changed = in.has("Store") && in.get("Store").isJsonObject() ? in.getAsJsonObject("Store") : null;
            if (changed == null) return Store.fail("参数错误");
            JsonObject s = req.store.find("Store", "ID", Store.integer(changed, "ID"));
            if (s == null || Store.integer(s, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("门店不存在");
            String name = Store.text(changed, "Name").trim();
            if (name.isEmpty()) return Store.fail("门店名称不能为空");
            int id = Store.integer(s, "ID");
            if (!req.store.where("Store", r -> Store.integer(r, "CompanyID") == Store.integer(s, "CompanyID") && Store.integer(r, "ID") != id
                    && Store.text(r, "Name").equals(name)).isEmpty()) {
                return Store.fail("门店名称已存在");
            }
            // The fields the company's store form shows, its custom values, and a position when one is given.
            java.util.List<String> fields = new java.util.ArrayList<>(java.util.Arrays.asList("Values", "BTypeID", "BUserCode", "DefaultInput", "EFullName"));
            for (JsonObject f : req.store.where("StoreFieldSetting", r -> Store.integer(r, "CompanyID") == Store.integer(s, "CompanyID"))) {
                fields.add(Store.text(f, "FixedFieldName"));
            }
            if (changed.has("Latitude") && changed.get("Latitude").getAsDouble() != 0) {
                fields.addAll(java.util.Arrays.asList("Latitude", "Longitude", "Address", "Province", "City", "District"));
            }
            java.util.List<String> onlyWhenGiven = java.util.Arrays.asList("BTypeID", "BUserCode", "DefaultInput", "EFullName");
            for (String f : fields) {
                if (!changed.has(f) || changed.get(f).isJsonNull()) continue;
                if (onlyWhenGiven.contains(f) && Store.text(changed, f).isEmpty()) continue;
                s.add(f, changed.get(f).deepCopy());
            }
            s.addProperty("UpdateTime", Store.now());
            return Store.ok("Obj", storeDetail(s));
        });

        // A store's position, set from the map: its point, address and region (the centres of the
        // province, city and district come with it).
        server.on("UpdateStoreLocation", (in, req) -> {
            JsonObject s = req.store.find("Store", "ID", Store.integer(in, "StoreID"));
            if (s == null || Store.integer(s, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("门店不存在");
            JsonObject at = in.has("LatLng") && in.get("LatLng").isJsonObject() ? in.getAsJsonObject("LatLng") : null;
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(Store.text(at, "Lat"));
                lng = Double.parseDouble(Store.text(at, "Lng"));
            } catch (NumberFormatException e) {
                return Store.fail("请选择门店位置");
            }
            if (lat == 0 && lng == 0) return Store.fail("请选择门店位置");
            s.addProperty("Latitude", lat);
            s.addProperty("Longitude", lng);
            for (String f : new String[]{"Address", "Province", "City", "District", "ProvinceCenterLat", "ProvinceCenterLon",
                    "CityCenterLat", "CityCenterLon", "DistrictCenterLat", "DistrictCenterLon"}) {
                if (in.has(f) && !in.get(f).isJsonNull()) s.add(f, in.get(f).deepCopy());
            }
            s.addProperty("UpdateTime", Store.now());
            return Store.ok();
        });

        // The stores on the map: those inside the visible bounds (all of them when no bounds come).
        server.on("GetStoreDistribution", (in, req) -> {
            double[] box = bounds(in);
            return Store.ok("Stores", Store.array(req.store.where("Store", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && (box == null || inside(r, box)))));
        });

        // How many stores each area inside the named one holds: provinces for the country (level 0),
        // cities for a province (1), districts for a city (2); an area's centre is its stores' mean.
        server.on("GetStoreQuantityDistribution", (in, req) -> {
            String[] fields = {"Province", "City", "District"};
            int level = Store.integer(in, "DistrictLevel");
            if (level < 0 || level > 2) return Store.fail("参数错误");
            String name = Store.text(in, "DistrictName");
            java.util.Map<String, List<JsonObject>> areas = new java.util.LinkedHashMap<>();
            for (JsonObject r : req.store.where("Store", s -> Store.integer(s, "CompanyID") == Store.integer(in, "CompanyID")
                    && (level == 0 || name.equals(Store.text(s, fields[level - 1]))) && !Store.text(s, fields[level]).isEmpty())) {
                areas.computeIfAbsent(Store.text(r, fields[level]), k -> new java.util.ArrayList<>()).add(r);
            }
            JsonArray out = new JsonArray();
            for (java.util.Map.Entry<String, List<JsonObject>> area : areas.entrySet()) {
                double lat = 0, lng = 0;
                for (JsonObject r : area.getValue()) {
                    lat += Store.decimal(r, "Latitude") / area.getValue().size();
                    lng += Store.decimal(r, "Longitude") / area.getValue().size();
                }
                out.add(Store.row("DistrictName", area.getKey(), "Quantity", area.getValue().size(),
                        "Center", Store.row("Lat", String.valueOf(lat), "Lng", String.valueOf(lng))));
            }
            return Store.ok("StoreDistributionQuantityList", out);
        });

        // ---- store visits (patrols) ----
        String[] items = {"陈列检查", "竞品上报", "门店费用", "订单上报", "销量上报", "铺货上报", "拜访总结"};
        for (int i = 0; i < items.length; i++) {
            store.insert("PatrolStoreItem", Store.row("ID", i + 1, "CompanyID", Store.COMPANY_ID, "Name", items[i],
                    "Sort", i + 1, "IsFixed", true));
        }
        server.on("GetPatrolStoreItems", (in, req) -> Store.ok("PatrolStoreItems",
                Store.array(req.store.where("PatrolStoreItem", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")))));
        server.on("GetPatrolStoreByEmployeeIDStoreID", (in, req) -> {
            int employee = Store.integer(in, "EmployeeID");
            int storeId = Store.integer(in, "StoreID");
            List<JsonObject> open = req.store.where("PatrolStore", r -> Store.integer(r, "CreatorID") == employee
                    && Store.integer(r, "StoreID") == storeId && Store.text(r, "CheckOutTime").isEmpty());
            return Store.ok("Obj", open.isEmpty() ? null : patrol(req.store, open.get(open.size() - 1)));
        });
        server.on("GetPatrolStoreByID", (in, req) -> {
            JsonObject p = req.store.find("PatrolStore", "ID", Store.integer(in, "ID"));
            return p == null ? Store.fail("拜访记录不存在") : Store.ok("Obj", patrol(req.store, p));
        });
        server.on("GetStoreByPatrolStoreID", (in, req) -> {
            JsonObject p = req.store.find("PatrolStore", "ID", Store.integer(in, "ID"));
            JsonObject s = p == null ? null : req.store.find("Store", "ID", Store.integer(p, "StoreID"));
            return s == null ? Store.fail("门店不存在") : Store.ok("Obj", s.deepCopy());
        });
        // Check-in (a visit with no ID) and check-out (the visit's ID, State 1 = complete).
        server.on("CreatePatrolStore", (in, req) -> {
            JsonObject visit = in.getAsJsonObject("Obj");
            if (visit == null) return Store.fail("参数错误");
            int id = Store.integer(visit, "ID");
            if (id == 0) {
                JsonObject s = req.store.find("Store", "ID", Store.integer(visit, "StoreID"));
                if (s == null) return Store.fail("门店不存在");
                JsonObject row = visit.deepCopy();
                row.addProperty("CompanyID", Store.integer(in, "CompanyID"));
                row.addProperty("CreatorID", Store.integer(in, "OperatorID"));
                row.addProperty("CheckInTime", Store.now());
                row.addProperty("CreateDate", Store.now());
                row.addProperty("State", 0);
                req.store.insert("PatrolStore", row);
                s.addProperty("RecentFollowUpDate", Store.now());
                return Store.ok("Obj", patrol(req.store, row));
            }
            JsonObject row = req.store.find("PatrolStore", "ID", id);
            if (row == null) return Store.fail("拜访记录不存在");
            if (!Store.text(row, "CheckOutTime").isEmpty()) return Store.fail("已签出");
            for (String f : new String[]{"CheckOutAddress", "CheckOutLat", "CheckOutLong", "CheckOutDistance", "State"}) {
                if (visit.has(f)) row.add(f, visit.get(f));
            }
            row.addProperty("CheckOutTime", Store.now());
            return Store.ok("Obj", patrol(req.store, row));
        });
        // ---- patrol item reports: display check (item 1), competitor report (2), store cost (3) ----
        store.insert("PatrolItemFieldSetting", Store.row("ID", 11, "PatrolStoreItemID", 1, "CompanyID", Store.COMPANY_ID,
                "Label", "陈列标题", "CustomFieldControlType", 1, "IsRequired", true, "Sort", 1, "FixedFieldName", "Title", "IsFixed", true));
        store.insert("PatrolItemFieldSetting", Store.row("ID", 12, "PatrolStoreItemID", 1, "CompanyID", Store.COMPANY_ID,
                "Label", "陈列说明", "CustomFieldControlType", 2, "IsRequired", false, "Sort", 2, "FixedFieldName", "Description", "IsFixed", true));
        store.insert("PatrolItemFieldSetting", Store.row("ID", 21, "PatrolStoreItemID", 2, "CompanyID", Store.COMPANY_ID,
                "Label", "竞品名称", "CustomFieldControlType", 1, "IsRequired", true, "Sort", 1, "FixedFieldName", "Title", "IsFixed", true));
        store.insert("PatrolItemFieldSetting", Store.row("ID", 22, "PatrolStoreItemID", 2, "CompanyID", Store.COMPANY_ID,
                "Label", "竞品情况", "CustomFieldControlType", 2, "IsRequired", false, "Sort", 2, "FixedFieldName", "Description", "IsFixed", true));
        store.insert("PatrolItemFieldSetting", Store.row("ID", 31, "PatrolStoreItemID", 3, "CompanyID", Store.COMPANY_ID,
                "Label", "费用名称", "CustomFieldControlType", 1, "IsRequired", true, "Sort", 1, "FixedFieldName", "Title", "IsFixed", true));
        store.insert("PatrolItemFieldSetting", Store.row("ID", 32, "PatrolStoreItemID", 3, "CompanyID", Store.COMPANY_ID,
                "Label", "金额", "CustomFieldControlType", 0, "IsRequired", true, "Sort", 2, "FixedFieldName", "Cost", "IsFixed", true));
        server.on("GetPatrolStoreItemCustomFieldSettings", (in, req) -> Store.ok("FieldSettings",
                Store.array(req.store.where("PatrolItemFieldSetting", r -> Store.integer(r, "PatrolStoreItemID") == Store.integer(in, "PatrolStoreItemID")))));
        server.on("CreateProductDisplayCheck", (in, req) -> report(req, in, "ProductDisplayCheck"));
        server.on("CreateCompetingProductReport", (in, req) -> report(req, in, "CompetingProductReport"));
        server.on("CreatePatrolStoreCost", (in, req) -> report(req, in, "PatrolStoreCost"));
        // ---- a custom (non-fixed) patrol item: its own fields, its values kept with the visit ----
        store.insert("PatrolStoreItem", Store.row("ID", 8, "CompanyID", Store.COMPANY_ID, "Name", "货架检查",
                "Sort", 8, "IsFixed", false));
        store.insert("PatrolItemFieldSetting", Store.row("ID", 81, "PatrolStoreItemID", 8, "CompanyID", Store.COMPANY_ID,
                "Label", "货架位置", "CustomFieldControlType", 1, "IsRequired", true, "Sort", 1, "FixedFieldName", "", "IsFixed", false));
        store.insert("PatrolItemFieldSetting", Store.row("ID", 82, "PatrolStoreItemID", 8, "CompanyID", Store.COMPANY_ID,
                "Label", "排面数", "CustomFieldControlType", 0, "IsRequired", false, "Sort", 2, "FixedFieldName", "", "IsFixed", false));
        server.on("CreatePatrolStoreItemValue", (in, req) -> {
            JsonObject value = in.getAsJsonObject("Value");
            if (value == null) return Store.fail("参数错误");
            JsonObject visit = req.store.find("PatrolStore", "ID", Store.integer(value, "PatrolStoreID"));
            if (visit == null) return Store.fail("拜访记录不存在");
            if (!Store.text(visit, "CheckOutTime").isEmpty()) return Store.fail("已签出，不能再上报");
            JsonObject row = value.deepCopy();
            row.remove("ID");
            row.addProperty("CompanyID", Store.integer(in, "CompanyID"));
            row.addProperty("CreatorID", Store.integer(in, "OperatorID"));
            row.addProperty("CreateDate", Store.now());
            row.addProperty("UpdateDate", Store.now());
            JsonObject kept = req.store.insert("PatrolStoreItemValue", row);
            if (kept.has("Values") && kept.get("Values").isJsonArray()) {
                for (JsonElement v : kept.getAsJsonArray("Values")) {
                    if (v.isJsonObject()) v.getAsJsonObject().addProperty("PatrolStoreItemValueID", Store.integer(kept, "ID"));
                }
            }
            req.store.insert("PatrolStoreItemRecord", Store.row("PatrolStoreID", Store.integer(visit, "ID"),
                    "PatrolStoreItemID", Store.integer(value, "PatrolStoreItemID"), "CompanyID", Store.integer(visit, "CompanyID")));
            return Store.ok("Value", kept.deepCopy());
        });
        server.on("GetPatrolStoreItemCustomFieldValues", (in, req) -> {
            List<JsonObject> rows = req.store.where("PatrolStoreItemValue", r -> Store.integer(r, "PatrolStoreID") == Store.integer(in, "PatrolStoreID")
                    && Store.integer(r, "PatrolStoreItemID") == Store.integer(in, "PatrolStoreItemID"));
            return rows.isEmpty() ? Store.fail("没有上报记录") : Store.ok("Value", rows.get(rows.size() - 1).deepCopy());
        });
        // ---- FMCG product library ----
        store.insert("ProductCategory", Store.row("ID", 801, "CompanyID", Store.COMPANY_ID, "Name", "饮料", "ParID", 0));
        store.insert("Product", Store.row("ID", 811, "CompanyID", Store.COMPANY_ID, "ProductCategoryID", 801, "Name", "矿泉水 550ml",
                "BarCode", "6901234567892", "Unit", "瓶", "Remark", "", "Prices", retailPrice("3.00")));
        store.insert("Product", Store.row("ID", 812, "CompanyID", Store.COMPANY_ID, "ProductCategoryID", 801, "Name", "绿茶 500ml",
                "BarCode", "6901234567908", "Unit", "瓶", "Remark", "", "Prices", retailPrice("4.00")));
        String[][] productFields = {{"商品名称", "Name"}, {"条码", "BarCode"}, {"单位", "Unit"}, {"商品分类", "CategoryName"}};
        for (int i = 0; i < productFields.length; i++) {
            store.insert("ProductFieldSetting", Store.row("ID", 821 + i, "CompanyID", Store.COMPANY_ID, "Label", productFields[i][0],
                    "CustomFieldControlType", 1, "Sort", i + 1, "FixedFieldName", productFields[i][1], "IsFixed", true));
        }
        // A level of the library: the categories under ParID and the products filed in it (or, with a
        // query, the products whose name or bar code holds it).
        server.on("GetProductAndCategory", (in, req) -> {
            int company = Store.integer(in, "CompanyID");
            int parent = Store.integer(in, "ParID");
            String query = Store.text(in, "Query");
            JsonArray out = new JsonArray();
            if (query.isEmpty()) {
                for (JsonObject c : req.store.where("ProductCategory", r -> Store.integer(r, "CompanyID") == company && Store.integer(r, "ParID") == parent)) {
                    out.add(Store.row("IsCategory", true, "ProductCategory", c.deepCopy()));
                }
            }
            for (JsonObject p : req.store.where("Product", r -> Store.integer(r, "CompanyID") == company
                    && (query.isEmpty() ? Store.integer(r, "ProductCategoryID") == parent
                    : Store.text(r, "Name").contains(query) || Store.text(r, "BarCode").contains(query)))) {
                out.add(Store.row("IsCategory", false, "Product", product(req.store, p)));
            }
            return Store.ok("CategoryAndProducts", out);
        });
        server.on("GetProductFieldSetting", (in, req) -> Store.ok("FieldSetting",
                Store.array(req.store.where("ProductFieldSetting", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")))));
        server.on("GetProductDetail", (in, req) -> {
            JsonObject p = Store.integer(in, "ProductID") != 0 ? req.store.find("Product", "ID", Store.integer(in, "ProductID"))
                    : req.store.find("Product", "BarCode", Store.text(in, "BarCode"));
            return p == null ? Store.fail("商品不存在") : Store.ok("Obj", product(req.store, p));
        });
        server.on("GetPatrolStoreByStoreIDNew", (in, req) -> {
            int storeId = Store.integer(in, "StoreID");
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject p : req.store.where("PatrolStore", r -> Store.integer(r, "StoreID") == storeId)) {
                JsonObject m = patrol(req.store, p);
                JsonObject e = req.store.find("Employee", "ID", Store.integer(p, "CreatorID"));
                m.addProperty("EmployeeName", e == null ? "" : Store.text(e, "Name"));
                JsonObject s = req.store.find("Store", "ID", storeId);
                m.addProperty("StoreName", s == null ? "" : Store.text(s, "Name"));
                rows.add(m);
            }
            return page(rows, Store.integer(in, "Page"));
        });
        // ---- documents taken during a visit: an order (waiting for approval, State 0), the sales
        // (sell-through, waiting for approval, State 1) and the distribution of products; each numbered,
        // with its lines, and marking its item of the visit reported ----
        // An order needs approval when its company requires order audit (the company's
        // IsNeedFmcgOrderAudit, which sign-in hands to the app): it then waits for the approver it
        // names (an approval step for that approver); otherwise it names none and needs no approval.
        server.on("CreateFmcgOrder", (in, req) -> {
            JsonObject company = req.store.find("Company", "ID", Store.integer(in, "CompanyID"));
            boolean audit = company != null && "true".equals(Store.text(company, "IsNeedFmcgOrderAudit"));
            JsonObject obj = in.getAsJsonObject("Obj");
            if (audit && obj != null && approver(obj) == 0) return Store.fail("请选择审批人");
            JsonObject answer = visitDocument(req, in, "FmcgOrder", "FmcgOrderDetails", "DD", 0);
            if (!answer.has("Obj")) return answer;
            JsonObject row = req.store.find("FmcgOrder", "ID", Store.integer(answer.getAsJsonObject("Obj"), "ID"));
            row.addProperty("IsNeedAudit", audit);
            JsonArray steps = new JsonArray();
            if (audit) {
                JsonObject step = Store.row("ID", req.store.nextId(), "CompanyID", Store.integer(row, "CompanyID"),
                        "ApproverID", approver(row), "BusinessID", Store.integer(row, "ID"), "Type", 0, "State", 0,
                        "ApproveDate", "", "Comment", "");
                steps.add(step);
                row.addProperty("ApproveProcessId", Store.integer(step, "ID"));
            } else {
                row.add("ApproverIDs", new JsonArray());
            }
            row.add("ApproveProcesses", steps);
            return Store.ok("Obj", order(row));
        });
        // The approver agrees to (State 2) or rejects (State 3) an order waiting for approval; the
        // approval step keeps the answer (1 agreed, 2 not) and the comment.
        server.on("UpdateFmcgOrderApproveState", (in, req) -> {
            JsonObject o = req.store.find("FmcgOrder", "ID", Store.integer(in, "FmcgOrderID"));
            if (o == null || Store.integer(o, "CompanyID") != Store.integer(in, "CompanyID")) return Store.fail("订单不存在");
            if (!"true".equals(Store.text(o, "IsNeedAudit"))) return Store.fail("该订单不需审批");
            if (Store.integer(o, "State") != 0) return Store.fail("该订单已审批");
            JsonObject step = null;
            for (JsonElement e : o.getAsJsonArray("ApproveProcesses")) {
                if (Store.integer(e.getAsJsonObject(), "ID") == Store.integer(in, "ApproveProcessId")) step = e.getAsJsonObject();
            }
            if (step == null || Store.integer(step, "ApproverID") != Store.integer(in, "OperatorID")) return Store.fail("您不是该订单的审批人");
            boolean agree = "true".equals(Store.text(in, "Agree"));
            step.addProperty("State", agree ? 1 : 2);
            step.addProperty("Comment", Store.text(in, "Comment"));
            step.addProperty("ApproveDate", Store.now());
            JsonObject approver = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            o.addProperty("State", agree ? 2 : 3);
            o.addProperty("ApproverDate", Store.now());
            o.addProperty("EmployeeName", Store.text(approver, "Name"));
            return Store.ok();
        });
        server.on("CreateFmcgSaleAmount", (in, req) -> visitDocument(req, in, "FmcgSaleAmount", "FmcgSaleAmountDetails", "XL", 1));
        server.on("CreateStoreProductDistribution", (in, req) -> visitDocument(req, in, "StoreProductDistribution", "StoreProductDistributionDetail", "PH", -1));

        // The FMCG orders: mine (0), all the company's the employee may see (1), or those waiting for
        // the employee's approval (2); by state (1 agreed, 2 rejected, 3 waiting, 4 needing no approval, 0 any)
        // and by number or store, days (BeginDate up to EndDate, not included) and employees or groups when sent.
        server.on("GetFmcgOrdersByPermission", (in, req) -> {
            int operator = Store.integer(in, "OperatorID");
            int filter = Store.integer(in, "FmcgOrderPermissionFilterType");
            int state = Store.integer(in, "FmcgOrderStateFilterType");
            String query = Store.text(in, "QueryString");
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject o : req.store.where("FmcgOrder", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && (filter != 0 || Store.integer(r, "CreatorID") == operator)
                    && (filter != 2 || (Store.integer(r, "State") == 0 && approver(r) == operator))
                    && (state == 0 || (state == 1 && Store.integer(r, "State") == 2) || (state == 2 && Store.integer(r, "State") == 3)
                        || (state == 3 && Store.integer(r, "State") == 0) || (state == 4 && !"true".equals(Store.text(r, "IsNeedAudit"))))
                    && (query.isEmpty() || Store.text(r, "Number").contains(query) || Store.text(r, "StoreName").contains(query))
                    && (Store.text(in, "BeginDate").isEmpty() || FieldAnalyticsMethods.onDays(in, Store.text(r, "CreateDate"), Store.text(r, "CreateDate")))
                    && FieldAnalyticsMethods.chosen(req.store, in, Store.integer(r, "CreatorID")))) {
                rows.add(order(o));
            }
            return page(rows, Store.integer(in, "Page"));
        });
        server.on("GetFmcgOrder", (in, req) -> {
            JsonObject o = req.store.find("FmcgOrder", "ID", Store.integer(in, "ID"));
            return o == null || Store.integer(o, "CompanyID") != Store.integer(in, "CompanyID") ? Store.fail("订单不存在") : Store.ok("Obj", order(o));
        });

        // ---- visit plans: a plan of stores to visit between two dates, its visits, its completion ----
        server.on("CreatePatrolStorePlan", (in, req) -> {
            JsonObject plan = in.getAsJsonObject("Obj");
            if (plan == null) return Store.fail("参数错误");
            if (Store.text(plan, "Title").trim().isEmpty()) return Store.fail("请输入标题");
            if (!plan.has("StoreList") || !plan.get("StoreList").isJsonArray() || plan.getAsJsonArray("StoreList").size() == 0) {
                return Store.fail("请选择门店");
            }
            JsonObject row = plan.deepCopy();
            row.remove("ID");
            row.addProperty("CompanyID", Store.integer(in, "CompanyID"));
            row.addProperty("CreatorID", Store.integer(in, "OperatorID"));
            JsonObject principal = req.store.find("Employee", "ID", Store.integer(plan, "PrincipleID"));
            row.addProperty("PrincipleName", principal == null ? "" : Store.text(principal, "Name"));
            row.addProperty("State", 0);
            row.addProperty("IsDeleted", false);
            row.addProperty("CreateTime", Store.now());
            row.addProperty("CompleteTime", "");
            row.addProperty("Summary", "");
            row.addProperty("PlanStoreCount", plan.getAsJsonArray("StoreList").size());
            row.addProperty("PatroledCount", 0);
            JsonObject kept = req.store.insert("PatrolStorePlan", row);
            return Store.ok("Obj", kept.deepCopy());
        });
        // The plans of a week (BeginDate..EndDate, "yyyy-M-d"): those the employee is in charge of (1),
        // created (2), or all of the company's (0).
        server.on("GetPatrolStorePlanListByWeek", (in, req) -> {
            String from = day(Store.text(in, "BeginDate"));
            String to = day(Store.text(in, "EndDate"));
            int filter = Store.integer(in, "PlanFilterType");
            int employee = Store.integer(in, "EmployeeID") != 0 ? Store.integer(in, "EmployeeID") : Store.integer(in, "OperatorID");
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject p : req.store.where("PatrolStorePlan", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    && day(Store.text(r, "BeginDate")).compareTo(to) <= 0 && day(Store.text(r, "EndDate")).compareTo(from) >= 0
                    && (filter != 1 || Store.integer(r, "PrincipleID") == employee)
                    && (filter != 2 || Store.integer(r, "CreatorID") == Store.integer(in, "OperatorID")))) {
                rows.add(plan(req.store, p, 0));
            }
            return Store.ok("ListData", Store.array(rows), "HasNext", false);
        });
        // A plan with its stores, each with its visit under the plan (FilterPatrolState: 1 visited, 2 not yet visited).
        server.on("GetPatrolStorePlan", (in, req) -> {
            JsonObject p = req.store.find("PatrolStorePlan", "ID", Store.integer(in, "ID"));
            return p == null ? Store.fail("拜访计划不存在") : Store.ok("Obj", plan(req.store, p, Store.integer(in, "FilterPatrolState")));
        });
        server.on("CompletePlan", (in, req) -> {
            JsonObject p = req.store.find("PatrolStorePlan", "ID", Store.integer(in, "PatrolStorePlanID"));
            if (p == null) return Store.fail("拜访计划不存在");
            if (Store.integer(p, "State") == 1) return Store.fail("该拜访计划已完成");
            p.addProperty("State", 1);
            p.addProperty("Summary", Store.text(in, "Summary"));
            p.addProperty("CompleteTime", Store.now());
            return Store.ok();
        });
    }

    /** Keeps a document made at a store (during a visit when it names one): its lines, a number, its store. */
    static JsonObject visitDocument(StandInServer.Request req, JsonObject in, String table, String lines, String prefix, int state) {
        JsonObject doc = in.getAsJsonObject("Obj");
        if (doc == null) return Store.fail("参数错误");
        if (!doc.has(lines) || !doc.get(lines).isJsonArray() || doc.getAsJsonArray(lines).size() == 0) return Store.fail("请选择商品");
        JsonObject s = req.store.find("Store", "ID", Store.integer(doc, "StoreID"));
        if (s == null) return Store.fail("门店不存在");
        JsonObject visit = Store.integer(doc, "PatrolStoreID") == 0 ? null : req.store.find("PatrolStore", "ID", Store.integer(doc, "PatrolStoreID"));
        if (visit != null && !Store.text(visit, "CheckOutTime").isEmpty()) return Store.fail("已签出，不能再上报");
        JsonObject row = doc.deepCopy();
        row.remove("ID");
        row.addProperty("CompanyID", Store.integer(in, "CompanyID"));
        row.addProperty("CreatorID", Store.integer(in, "OperatorID"));
        row.addProperty("CreateDate", Store.now());
        if (state >= 0) row.addProperty("State", state);
        row.addProperty("StoreName", Store.text(s, "Name"));
        row.addProperty("StoreAddress", Store.text(s, "Address"));
        JsonObject kept = req.store.insert(table, row);
        kept.addProperty("Number", prefix + "-" + Store.now().substring(0, 10).replace("-", "") + "-" + Store.integer(kept, "ID"));
        if (visit != null) {
            req.store.insert("PatrolStoreItemRecord", Store.row("PatrolStoreID", Store.integer(visit, "ID"),
                    "PatrolStoreItemID", Store.integer(in, "PatrolStoreItemID"), "CompanyID", Store.integer(visit, "CompanyID")));
        }
        return Store.ok("Obj", kept.deepCopy());
    }

    /** An order as the app reads it: always with its approval steps (none when it needs no approval). */
    static JsonObject order(JsonObject row) {
        JsonObject o = row.deepCopy();
        if (!o.has("ApproveProcesses") || !o.get("ApproveProcesses").isJsonArray()) o.add("ApproveProcesses", new JsonArray());
        if (!o.has("Remark") || o.get("Remark").isJsonNull()) o.addProperty("Remark", "");
        return o;
    }

    /** The first approver an order names, or 0. */
    static int approver(JsonObject order) {
        JsonElement ids = order.get("ApproverIDs");
        return ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0 ? ids.getAsJsonArray().get(0).getAsInt() : 0;
    }

    /** A store as its page reads it: with its photos and custom values (none when it has none). */
    static JsonObject storeDetail(JsonObject row) {
        JsonObject s = row.deepCopy();
        for (String list : new String[]{"CommonPhotos", "Values"}) {
            if (!s.has(list) || !s.get(list).isJsonArray()) s.add(list, new JsonArray());
        }
        return s;
    }

    /** "yyyy-MM-dd" of a date written "yyyy-M-d" (with or without a time after it). */
    static String day(String date) {
        String[] p = date.trim().split("[ T]")[0].split("[-/]");
        if (p.length < 3) return date;
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** A plan as the app reads it: its stores, each with the plan's visit to it (empty times when none yet). */
    static JsonObject plan(Store store, JsonObject row, int visitFilter) {
        JsonObject p = row.deepCopy();
        int id = Store.integer(row, "ID");
        JsonArray stores = new JsonArray();
        int visited = 0;
        if (row.has("StoreList") && row.get("StoreList").isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray("StoreList")) {
                int storeId = Store.integer(e.getAsJsonObject(), "ID");
                JsonObject s = store.find("Store", "ID", storeId);
                JsonObject out = (s != null ? s : e.getAsJsonObject()).deepCopy();
                if (!out.has("Address") || out.get("Address").isJsonNull()) out.addProperty("Address", "");
                List<JsonObject> visits = store.where("PatrolStore", r -> Store.integer(r, "PatrolStorePlanID") == id && Store.integer(r, "StoreID") == storeId);
                JsonObject visit = visits.isEmpty() ? Store.row("CheckInTime", "", "CheckOutTime", "") : visits.get(visits.size() - 1).deepCopy();
                if (!visit.has("CheckOutTime")) visit.addProperty("CheckOutTime", "");
                boolean done = !Store.text(visit, "CheckOutTime").isEmpty();
                if (done) visited++;
                out.add("PatrolStoreDetail", visit);
                out.addProperty("PatrolStoreID", Store.integer(visit, "ID"));
                out.addProperty("PatrolStoreState", done ? 1 : 0);
                if (visitFilter == 0 || (visitFilter == 1) == !visits.isEmpty()) stores.add(out);
            }
        }
        p.add("StoreList", stores);
        p.addProperty("PatroledCount", visited);
        return p;
    }

    /** Keeps a report made during a visit (a display check, competitor report or cost). */
    static JsonObject report(StandInServer.Request req, JsonObject in, String table) {
        JsonObject visit = req.store.find("PatrolStore", "ID", Store.integer(in, "PatrolStoreID"));
        if (visit == null) return Store.fail("拜访记录不存在");
        if (!Store.text(visit, "CheckOutTime").isEmpty()) return Store.fail("已签出，不能再上报");
        JsonObject row = in.deepCopy();
        for (String f : new String[]{"Random", "Token", "DBName", "GraspETypeID", "RequestTelSnNumber", "RequestVersion", "MenuID"}) row.remove(f);
        row.remove("ID");
        row.addProperty("CreatorID", Store.integer(in, "OperatorID"));
        row.addProperty("CreateTime", Store.now());
        JsonObject kept = req.store.insert(table, row);
        // The visit's item records mark which items have been reported.
        req.store.insert("PatrolStoreItemRecord", Store.row("PatrolStoreID", Store.integer(visit, "ID"),
                "PatrolStoreItemID", Store.integer(in, "PatrolStoreItemID"), "CompanyID", Store.integer(visit, "CompanyID")));
        return Store.ok("Obj", kept.deepCopy());
    }

    /** South, west, north, east of the request's SouthWestLatLng/NorthEastLatLng, or null when absent or empty. */
    static double[] bounds(JsonObject in) {
        try {
            JsonObject sw = in.getAsJsonObject("SouthWestLatLng");
            JsonObject ne = in.getAsJsonObject("NorthEastLatLng");
            double[] b = {Double.parseDouble(Store.text(sw, "Lat")), Double.parseDouble(Store.text(sw, "Lng")),
                    Double.parseDouble(Store.text(ne, "Lat")), Double.parseDouble(Store.text(ne, "Lng"))};
            return b[0] < b[2] && b[1] < b[3] ? b : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean inside(JsonObject store, double[] box) {
        double lat = store.has("Latitude") ? store.get("Latitude").getAsDouble() : 0;
        double lng = store.has("Longitude") ? store.get("Longitude").getAsDouble() : 0;
        return lat >= box[0] && lng >= box[1] && lat <= box[2] && lng <= box[3];
    }

    /** An FMCG product's price list as the app reads it (CustomTypeValue): the company's price type 零售价 with its value. */
    private static JsonArray retailPrice(String value) {
        return Store.array(java.util.Collections.singletonList(Store.row("Value", value, "CustomType", Store.row("ID", 831, "Name", "零售价"))));
    }

    /** A product as the app reads it, with its category. */
    static JsonObject product(Store store, JsonObject row) {
        JsonObject p = row.deepCopy();
        JsonObject c = store.find("ProductCategory", "ID", Store.integer(row, "ProductCategoryID"));
        if (c != null) p.add("ProductCategory", c.deepCopy());
        return p;
    }

    /** A visit as the app reads it: the row with the reports made during it. */
    static JsonObject patrol(Store store, JsonObject row) {
        JsonObject p = row.deepCopy();
        int id = Store.integer(row, "ID");
        p.add("ProductDisplayChecks", Store.array(store.where("ProductDisplayCheck", r -> Store.integer(r, "PatrolStoreID") == id)));
        p.add("CompetingProductReports", Store.array(store.where("CompetingProductReport", r -> Store.integer(r, "PatrolStoreID") == id)));
        p.add("PatrolStoreCosts", Store.array(store.where("PatrolStoreCost", r -> Store.integer(r, "PatrolStoreID") == id)));
        p.add("PatrolStoreItemRecords", Store.array(store.where("PatrolStoreItemRecord", r -> Store.integer(r, "PatrolStoreID") == id)));
        p.add("FmcgOrders", Store.array(store.where("FmcgOrder", r -> Store.integer(r, "PatrolStoreID") == id)));
        p.add("FmcgSaleAmounts", Store.array(store.where("FmcgSaleAmount", r -> Store.integer(r, "PatrolStoreID") == id)));
        return p;
    }

    /** Whether the employee is in charge of the store (its principal, or one of its principals). */
    static boolean inCharge(JsonObject store, int employee) {
        if (Store.integer(store, "InChargeEmpID") == employee) return true;
        JsonElement p = store.get("Principles");
        if (p != null && p.isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray()) {
                if (e.isJsonObject() && Store.integer(e.getAsJsonObject(), "EmployeeID") == employee) return true;
            }
        }
        return false;
    }

    static final int PAGE_SIZE = 20;

    /** One page (0-based) of rows, newest first, as BaseListRV: ListData and HasNext. */
    static JsonObject page(List<JsonObject> rows, int page) {
        java.util.List<JsonObject> newest = new java.util.ArrayList<>(rows);
        java.util.Collections.reverse(newest);
        int from = Math.min(page * PAGE_SIZE, newest.size());
        int to = Math.min(from + PAGE_SIZE, newest.size());
        return Store.ok("ListData", Store.array(newest.subList(from, to)), "HasNext", to < newest.size());
    }
    /** The ERP order at a store (HHFmcgOrderEditFragment → HHFmcgOrderCreateFragment) on the
     *  unpaid edition: the product tree and the settlement accounts of the account set. */
    private static void registerErpOrder(StandInServer server) {
        // Products a level at a time: the root ("0") holds the account set's tree top "00000";
        // a filter searches all products by name, code or barcode.
        server.on("GetHH_PTypes", (in, req) -> {
            String par = Store.text(in, "ParID");
            String name = Store.text(in, "FilterName");
            JsonArray list = new JsonArray();
            if (name.isEmpty() && (par.isEmpty() || "0".equals(par))) {
                list.add(Store.row("PTypeID", "00000", "PFullName", "全部商品", "Level", 0, "IsCategory", true,
                        "PSonNum", req.store.where("HHPType", p -> "00000".equals(Store.text(p, "ParID"))).size()));
                return Store.ok("ProductList", list, "PriceTypeList", new JsonArray());
            }
            for (JsonObject p : req.store.where("HHPType", p -> (name.isEmpty() ? Store.text(p, "ParID").equals(par)
                    : Store.text(p, "PFullName").contains(name) || Store.text(p, "PUserCode").contains(name)
                    || Store.text(p, "BarCode").contains(name)) && Store.integer(p, "IsStop") == 0)) {
                list.add(Store.row("PTypeID", Store.text(p, "PTypeID"), "PFullName", Store.text(p, "PFullName"),
                        "Level", Store.integer(in, "Level"), "PSonNum", Store.integer(p, "PSonNum"),
                        "IsCategory", Store.integer(p, "PSonNum") > 0, "Standard", Store.text(p, "Standard"),
                        "Type", Store.text(p, "Type"), "Unit", Store.text(p, "Unit1"), "UnitID", 1, "RState", 1,
                        "PriceTypeList", ErpDocumentMethods.priceTypes(), "PTypePriceList", ErpCreateMethods.unitPrices(p, 1)));
            }
            return Store.ok("ProductList", list, "PriceTypeList", new JsonArray());
        });
        // The warehouses of the account set for the warehouse picker (the unpaid edition's form of
        // ErpCreateMethods' GetHH_StocksByYun: same input and answer).
        server.on("GetHH_Stocks", ErpCreateMethods::warehouses);
        // The settlement accounts (the leaves of the payment-account tree) an order may be paid into.
        server.on("GetAccounts", (in, req) -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : req.store.where("AccountType", a -> "Account".equals(Store.text(a, "Kind"))
                    && Store.integer(a, "SonNum") == 0)) {
                list.add(Store.row("ATypeID", Store.text(a, "ATypeID"), "AFullName", Store.text(a, "AFullName"), "Total", 0.0));
            }
            return Store.ok("Obj", list);
        });
    }
}
