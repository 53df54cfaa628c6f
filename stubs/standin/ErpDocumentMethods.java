/*
 * Stand-in server: the ERP document methods (ERP documents, queries, master data).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Answers the app's ERP document, query and master-data calls from an in-memory store: register
 * seeds the store with customers, products, warehouse stock and documents, then maps each method
 * name to a handler through server.on, so it must run before any request. Handlers read the
 * request's JSON fields, filter tables such as HHBill, HHBType and HHPType, cut lists to pages of
 * PAGE rows with page and hasNext, and answer through Store.ok or Store.fail. Some handlers change
 * the shared store in place (goods checks, units, products, prices, deletions), and red reversals
 * and approvals also post through ErpCreateMethods.post.
 */
final class ErpDocumentMethods {
    private ErpDocumentMethods() {
    }

    /** Rows a list page holds. */
    static final int PAGE = 20;

    /** Document types (the app's VChType2 ids) and their names. */
    static final int XSD = 11;
    static final int XSDD = 8;

    static void register(StandInServer server) {
        seed(server.store);

        // ---- documents: history and drafts, open, red-reverse, delete, audit ----
        server.on("GetBusinessProcessList", (in, req) -> {
            int typeNo = Store.integer(in, "TypeNo");
            String begin = Store.text(in, "BeginDate");
            String end = Store.text(in, "EndDate");
            String number = Store.text(in, "Number");
            String bType = Store.text(in, "BTypeID");
            int vchType = Store.integer(in, "VchType");
            boolean excludeRed = Store.integer(in, "ExcludeRed") == 1;
            List<JsonObject> rows = req.store.where("HHBill", b -> Store.integer(b, "Draft") == (typeNo == 1 ? 1 : 2)
                    && inRange(Store.text(b, "Date"), begin, end)
                    && (number.isEmpty() || Store.text(b, "Number").contains(number))
                    && (any(bType) || Store.text(b, "BTypeID").equals(bType))
                    && (vchType == 0 || Store.integer(b, "VchType") == vchType)
                    && !(excludeRed && !"F".equals(Store.text(b, "RedWord"))));
            List<JsonObject> page = page(rows, Store.integer(in, "Page"));
            JsonArray list = new JsonArray();
            double sum = 0;
            for (JsonObject b : page) {
                list.add(Store.row("VchType", Store.integer(b, "VchType"), "VchCode", Store.integer(b, "ID"),
                        "Number", Store.text(b, "Number"), "VName", Store.text(b, "VName"),
                        "RowFontColor", "F".equals(Store.text(b, "RedWord")) ? "F" : "T",
                        "Summary", Store.text(b, "Summary"), "Qty", b.get("Qty"), "Total", b.get("Total"),
                        "YhTotal", b.get("Total"), "KTypeID", Store.text(b, "KTypeID"), "KTypeName", Store.text(b, "KTypeName"),
                        "PriceCheckAuth", 1, "BTypeID", Store.text(b, "BTypeID"), "BTypeName", Store.text(b, "BTypeName"),
                        "ETypeID", Store.text(b, "ETypeID"), "ETypeName", Store.text(b, "ETypeName"),
                        "BCYSYF", b.get("Total"), "SFKStatus", "未收款"));
                sum += Store.decimal(b, "Total");
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")),
                    "SumTotal", sum, "PriceCheckAuth", 1, "Summarizing", 0);
        });
        server.on("GetDDOrdersList", (in, req) -> {
            int status = Store.integer(in, "Status");
            int vchType = Store.integer(in, "VchType");
            String begin = Store.text(in, "BeginDate");
            String end = Store.text(in, "EndDate");
            String number = Store.text(in, "Number");
            String bType = Store.text(in, "BTypeID");
            String kType = Store.text(in, "KTypeID");
            List<JsonObject> rows = req.store.where("HHBill", b -> isOrder(Store.integer(b, "VchType"))
                    && Store.integer(b, "Draft") == 2
                    && (vchType == 0 || Store.integer(b, "VchType") == vchType)
                    && (status == 0 || status == 2 ? status == 0 || Store.integer(b, "OrderOver") == 1 : Store.integer(b, "OrderOver") == 0)
                    && inRange(Store.text(b, "Date"), begin, end)
                    && (number.isEmpty() || Store.text(b, "Number").contains(number))
                    && (any(bType) || Store.text(b, "BTypeID").equals(bType))
                    && (any(kType) || Store.text(b, "KTypeID").equals(kType)));
            JsonArray list = new JsonArray();
            for (JsonObject b : page(rows, Store.integer(in, "Page"))) {
                list.add(Store.row("VchType", Store.integer(b, "VchType"), "VchCode", Store.integer(b, "ID"),
                        "Number", Store.text(b, "Number"), "VName", Store.text(b, "VName"), "Date", Store.text(b, "Date"),
                        "Summary", Store.text(b, "Summary"), "ETypeID", Store.text(b, "ETypeID"), "EName", Store.text(b, "ETypeName"),
                        "BTypeID", Store.text(b, "BTypeID"), "BName", Store.text(b, "BTypeName"),
                        "KTypeID", Store.text(b, "KTypeID"), "KName", Store.text(b, "KTypeName"),
                        "Total", b.get("Total"), "PriceCheckAuth", 1, "OrderOver", Store.integer(b, "OrderOver")));
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")));
        });
        server.on("GetHistorySaleOrdersByBTypeIDYun", (in, req) -> {
            String bType = Store.text(in, "BTypeID");
            int vchType = Store.integer(in, "VChType");
            JsonObject unit = req.store.find("HHBType", "BTypeID", bType);
            // A customer's documents, newest first; -1 takes every type.
            List<JsonObject> rows = req.store.where("HHBill", b -> Store.text(b, "BTypeID").equals(bType)
                    && (vchType <= 0 || Store.integer(b, "VchType") == vchType));
            java.util.Collections.reverse(rows);
            JsonArray list = new JsonArray();
            for (JsonObject b : page(rows, Store.integer(in, "Page"))) {
                list.add(Store.row("VChType", Store.integer(b, "VchType"), "VChcode", Store.integer(b, "ID"),
                        "OrderNo", Store.text(b, "Number"), "OrderDate", Store.text(b, "Date"), "SaveDate", Store.text(b, "SaveDate"),
                        "Summary", Store.text(b, "Summary"), "Qty", b.get("Qty"), "Total", b.get("Total"),
                        "KTypeID", Store.text(b, "KTypeID"), "KTypeName", Store.text(b, "KTypeName"), "BTypeID", Store.text(b, "BTypeID"),
                        "StoreName", Store.text(b, "BTypeName"), "OperatorName", Store.text(b, "ETypeName"), "ETypeID", Store.text(b, "ETypeID"),
                        "Draft", Store.integer(b, "Draft"), "RowFontColor", "F".equals(Store.text(b, "RedWord")) ? "F" : "T",
                        "redword", Store.text(b, "RedWord"), "PriceCheckAuth", 1, "IsSync", true));
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")), "MoneyAuth", 1,
                    "BTypeID", bType, "BFullName", unit == null ? "" : Store.text(unit, "BFullName"),
                    "ARTotal", unit == null ? 0 : unit.get("ArTotal"), "APTotal", unit == null ? 0 : unit.get("ApTotal"),
                    "YRTotal", 0, "YPTotal", 0);
        });
        // ---- checking goods against documents ----
        server.on("GetCheckInfo", (in, req) -> {
            String begin = Store.text(in, "BeginDate");
            String end = Store.text(in, "EndDate");
            String number = Store.text(in, "Number");
            String bType = Store.text(in, "BTypeID");
            int status = in.has("Status") ? Store.integer(in, "Status") : -1;
            // Saved sales documents are checked before they leave: 1 waiting, 2 checking, 3 done.
            List<JsonObject> rows = req.store.where("HHBill", b -> Store.integer(b, "VchType") == XSD && Store.integer(b, "Draft") == 2
                    && "F".equals(Store.text(b, "RedWord")) && inRange(Store.text(b, "Date"), begin, end)
                    && (number.isEmpty() || Store.text(b, "Number").contains(number))
                    && (any(bType) || Store.text(b, "BTypeID").equals(bType))
                    && (status <= 0 || checkStatus(b) == status));
            JsonArray list = new JsonArray();
            for (JsonObject b : page(rows, Store.integer(in, "Page"))) {
                list.add(Store.row("Number", Store.text(b, "Number"), "VchCode", Store.integer(b, "ID"), "VchType", Store.integer(b, "VchType"),
                        "KFullName", Store.text(b, "KTypeName"), "BFullName", Store.text(b, "BTypeName"), "Qty", b.get("Qty"),
                        "Status", checkStatus(b), "Summary", Store.text(b, "Summary"), "Date", Store.text(b, "Date")));
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")));
        });

        // ---- stock counts ----
        server.on("GetPDList", (in, req) -> {
            String begin = Store.text(in, "BeginDate");
            String end = Store.text(in, "EndDate");
            String number = Store.text(in, "Number");
            int vchType = Store.integer(in, "VchType");
            // The stock-takes kept (ErpCreateMethods' CreatePD keeps each as the PDIndex it was sent, in HHBill).
            List<JsonObject> rows = req.store.where("HHBill", d -> Store.integer(d, "VchType") == 306
                    && inRange(Store.text(d, "Date"), begin, end)
                    && (vchType == 0 || Store.integer(d, "VchType") == vchType)
                    && (number.isEmpty() || Store.text(d, "Number").contains(number)));
            JsonArray list = new JsonArray();
            for (JsonObject d : page(rows, Store.integer(in, "Page"))) list.add(pdIndex(d));
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")));
        });
        // A stock-take's header with its counted lines (pList), each with its product's code, specification and barcode.
        server.on("GetPDDetail", (in, req) -> {
            JsonObject d = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (d == null || Store.integer(d, "VchType") != 306) return Store.fail("单据不存在或已删除");
            JsonArray counted = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("Lines")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject p = req.store.find("HHPType", "PTypeID", Store.text(l, "PTypeID"));
                counted.add(Store.row("PTypeID", Store.text(l, "PTypeID"), "PTypeName", Store.text(l, "ProductName"),
                        "UnitName", Store.text(l, "UnitName"), "PUserCode", Store.text(p, "PUserCode"), "Standard", Store.text(p, "Standard"),
                        "Type", Store.text(p, "Type"), "UBarCode", Store.text(p, "BarCode"), "PDNum", Store.decimal(l, "Qty"),
                        "Price", Store.decimal(l, "Price"), "Total", Store.decimal(l, "Total"), "VchCode", Store.integer(d, "ID"),
                        "DlyOrder", counted.size() + 1));
            }
            JsonObject index = pdIndex(d);
            index.add("pList", counted);
            return Store.ok("Obj", index, "PrintAuth", 1);
        });

        server.on("CheckInfoDetail", (in, req) -> {
            JsonObject b = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (b == null) return Store.fail("单据不存在或已删除");
            String code = Store.text(in, "BarCode");
            JsonArray list = new JsonArray();
            JsonArray lines = b.getAsJsonArray("Lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject l = lines.get(i).getAsJsonObject();
                if (!code.isEmpty() && !Store.text(l, "UBarCode").contains(code) && !Store.text(l, "PUserCode").contains(code)
                        && !Store.text(l, "ProductName").contains(code)) continue;
                JsonArray barCodes = new JsonArray();
                barCodes.add(Store.text(l, "UBarCode"));
                list.add(Store.row("Unit1", Store.text(l, "UnitName"), "Unit", Store.integer(l, "Unit"), "DlyOrder", i + 1,
                        "PTypeID", Store.text(l, "PTypeID"), "PFullName", Store.text(l, "ProductName"), "Qty", l.get("Qty"),
                        "PUserCode", Store.text(l, "PUserCode"), "CheckedQty", l.has("CheckedQty") ? l.get("CheckedQty").getAsDouble() : 0.0,
                        "Quantity", 0.0, "UnitRate", 1, "HHInspectionCount", true, "AnewCheck", false, "BarCodeList", barCodes));
            }
            return Store.ok("ListData", list, "HasNext", false);
        });
        server.on("SaveCheckInfo", (in, req) -> {
            for (JsonElement e : in.getAsJsonArray("Data")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject b = req.store.find("HHBill", "ID", Store.integer(d, "VchCode"));
                if (b == null) return Store.fail("单据不存在或已删除");
                JsonArray lines = b.getAsJsonArray("Lines");
                int at = (int) d.get("DlyOrder").getAsDouble() - 1;
                if (at < 0 || at >= lines.size()) return Store.fail("单据明细不存在");
                // What was checked before (none after a fresh start) and what was checked now.
                double checked = d.get("CheckedQty").getAsDouble() + d.get("Quantity").getAsDouble();
                lines.get(at).getAsJsonObject().addProperty("CheckedQty", checked);
            }
            for (JsonElement e : in.getAsJsonArray("Data")) {
                JsonObject b = req.store.find("HHBill", "ID", Store.integer(e.getAsJsonObject(), "VchCode"));
                double qty = 0;
                double checked = 0;
                for (JsonElement l : b.getAsJsonArray("Lines")) {
                    qty += l.getAsJsonObject().get("Qty").getAsDouble();
                    checked += l.getAsJsonObject().has("CheckedQty") ? l.getAsJsonObject().get("CheckedQty").getAsDouble() : 0;
                }
                b.addProperty("CheckStatus", checked <= 0 ? 1 : checked < qty ? 2 : 3);
            }
            return Store.ok();
        });

        // ---- van-sale deliveries ----
        server.on("GetCarSaleOrderList", (in, req) -> {
            String begin = Store.text(in, "BeginDate");
            String end = Store.text(in, "EndDate");
            String filter = Store.text(in, "Filter");
            List<JsonObject> rows = req.store.where("HHCarSale", c -> inRange(Store.text(c, "Date"), begin, end)
                    && (filter.isEmpty() || Store.text(c, "Number").contains(filter) || Store.text(c, "KName").contains(filter)));
            JsonArray list = new JsonArray();
            for (JsonObject c : page(rows, Store.integer(in, "Page"))) {
                list.add(Store.row("VchCode", Store.integer(c, "ID"), "Number", Store.text(c, "Number"), "Date", Store.text(c, "Date"),
                        "SaveDate", Store.text(c, "SaveDate"), "InputName", Store.text(c, "InputName"),
                        "QtyTotal", c.get("QtyTotal"), "KName", Store.text(c, "KName")));
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")));
        });
        // A delivery with its lines (as ErpCreateMethods' CreateCarSale keeps them) and each product's stock
        // in the van's warehouse now; the administrator may change and transfer it.
        server.on("GetCarSaleDetail", (in, req) -> {
            JsonObject c = req.store.find("HHCarSale", "ID", Store.integer(in, "VchCode"));
            if (c == null) return Store.fail("单据不存在或已删除");
            JsonArray lines = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("Lines")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("InventoryQty", ErpCreateMethods.stockQty(req.store, Store.text(l, "PTypeID"), Store.text(c, "KTypeID")));
                JsonArray units = new JsonArray();
                units.add(Store.row("OrdID", 1, "PTypeID", Store.text(l, "PTypeID"), "Unit1", Store.text(l, "Unit1"), "URate", 1.0, "IsBase", 1));
                l.add("PUnitList", units);
                lines.add(l);
            }
            return Store.ok("VchCode", Store.integer(c, "ID"), "VchType", 1888, "Number", Store.text(c, "Number"),
                    "Date", Store.text(c, "Date"), "SaveDate", Store.text(c, "SaveDate"), "InputName", Store.text(c, "InputName"),
                    "KTypeID", Store.text(c, "KTypeID"), "KName", Store.text(c, "KName"), "QtyTotal", Store.decimal(c, "QtyTotal"),
                    "MoneyTotal", Store.decimal(c, "MoneyTotal"), "BSYAuth", true, "ModifyAuth", true, "TDAuth", true, "PList", lines);
        });

        // ---- trading units and products ----
        server.on("GetHH_BTypeList", (in, req) -> {
            String par = Store.text(in, "ParID").isEmpty() ? "00000" : Store.text(in, "ParID");
            String name = Store.text(in, "FilterName");
            int isStop = Store.integer(in, "IsStop");
            List<JsonObject> rows = req.store.where("HHBType", b -> (name.isEmpty() ? Store.text(b, "ParID").equals(par)
                    : Store.text(b, "BFullName").contains(name) || Store.text(b, "BUserCode").contains(name))
                    && (isStop == 0 || Store.integer(b, "IsStop") == 0));
            return Store.ok("ListData", Store.array(page(rows, Store.integer(in, "Page"))),
                    "HasNext", hasNext(rows, Store.integer(in, "Page")), "MoneyAuth", 1);
        });
        // The unit classes a new unit may be filed under: IsAll 1 starts from the root of all units.
        server.on("GetGraspBTypeList", (in, req) -> {
            String par = Store.text(in, "ParID");
            String name = Store.text(in, "FilterName");
            int isStop = Store.integer(in, "IsStop");
            JsonArray list = new JsonArray();
            if (name.isEmpty() && "0".equals(par)) {
                // The seeded employee is the administrator: every class may take new units (RState 2).
                list.add(Store.row("BTypeID", "00000", "BTypeName", "全部单位", "ParID", "0", "BUserCode", "",
                        "BSonNum", req.store.where("HHBType", b -> "00000".equals(Store.text(b, "ParID"))).size(), "RState", 2));
                return Store.ok("Obj", list);
            }
            String parent = par.isEmpty() || "0".equals(par) ? "00000" : par;
            for (JsonObject b : req.store.where("HHBType", b -> (name.isEmpty() ? Store.text(b, "ParID").equals(parent)
                    : Store.text(b, "BFullName").contains(name) || Store.text(b, "BUserCode").contains(name))
                    && (isStop == 0 || Store.integer(b, "IsStop") == 0))) {
                list.add(Store.row("BTypeID", Store.text(b, "BTypeID"), "BTypeName", Store.text(b, "BFullName"),
                        "ParID", Store.text(b, "ParID"), "BUserCode", Store.text(b, "BUserCode"),
                        "BSonNum", Store.integer(b, "BSonNum"), "RState", 2));
            }
            return Store.ok("Obj", list);
        });
        // The next free code under a class: the class's code and a three-digit number (Type 0 units, 1 products).
        server.on("GetCodeByParCode", (in, req) -> {
            boolean product = Store.integer(in, "Type") == 1;
            String table = product ? "HHPType" : "HHBType";
            String codeField = product ? "PUserCode" : "BUserCode";
            String par = Store.text(in, "ParID");
            int n = req.store.where(table, r -> Store.text(r, "ParID").equals(par)).size() + 1;
            String code;
            do {
                code = Store.text(in, "ParUserCode") + String.format(Locale.ROOT, "%03d", n++);
            } while (req.store.find(table, codeField, code) != null);
            return Store.ok("Obj", code);
        });
        server.on("IsExistGraspBTypeName", (in, req) -> {
            String name = Store.text(in, "BFullName").trim();
            String self = Store.text(in, "BTypeID");
            return Store.ok("Obj", !name.isEmpty() && !req.store.where("HHBType", b -> Store.text(b, "BFullName").equals(name)
                    && !Store.text(b, "BTypeID").equals(self)).isEmpty());
        });
        server.on("CreateGraspStore_3_20", (in, req) -> {
            JsonObject b = in.has("BType") && in.get("BType").isJsonObject() ? in.getAsJsonObject("BType").deepCopy() : new JsonObject();
            String name = Store.text(b, "BFullName").trim();
            String code = Store.text(b, "BUserCode").trim();
            if (name.isEmpty() || code.isEmpty()) return Store.fail("单位编号和名称不能为空");
            if (req.store.find("HHBType", "BFullName", name) != null) return Store.fail("单位名称已存在");
            if (req.store.find("HHBType", "BUserCode", code) != null) return Store.fail("单位编号已存在");
            String par = Store.text(b, "ParID").isEmpty() ? "00000" : Store.text(b, "ParID");
            int n = req.store.table("HHBType").size() + 1;
            String id;
            do {
                id = String.format(Locale.ROOT, "%05d%05d", 1, n++);
            } while (req.store.find("HHBType", "BTypeID", id) != null);
            b.addProperty("BTypeID", id);
            b.addProperty("ParID", par);
            b.addProperty("BSonNum", 0);
            b.addProperty("IsStop", 0);
            b.addProperty("ArTotal", 0.0);
            b.addProperty("ApTotal", 0.0);
            JsonObject parent = req.store.find("HHBType", "BTypeID", par);
            if (parent != null) parent.addProperty("BSonNum", Store.integer(parent, "BSonNum") + 1);
            req.store.insert("HHBType", b);
            return Store.ok("BType", b);
        });
        server.on("GetBTypeDetail", (in, req) -> {
            JsonObject b = req.store.find("HHBType", "BTypeID", Store.text(in, "BTypeID"));
            if (b == null) return Store.fail("单位不存在或已删除");
            // The store StorePatrolMethods keeps for the unit, when there is one (its place on the map).
            JsonObject store = req.store.find("Store", "BTypeID", Store.text(b, "BTypeID"));
            return Store.ok("BType", b, "Store", store, "MoneyAuth", 1);
        });
        server.on("UpdateGraspStore", (in, req) -> {
            JsonObject changes = in.has("BType") && in.get("BType").isJsonObject() ? in.getAsJsonObject("BType") : new JsonObject();
            JsonObject b = req.store.find("HHBType", "BTypeID", Store.text(changes, "BTypeID"));
            if (b == null) return Store.fail("单位不存在或已删除");
            String name = Store.text(changes, "BFullName").trim();
            String code = Store.text(changes, "BUserCode").trim();
            if (name.isEmpty() || code.isEmpty()) return Store.fail("单位编号和名称不能为空");
            String id = Store.text(b, "BTypeID");
            if (!req.store.where("HHBType", o -> !Store.text(o, "BTypeID").equals(id) && Store.text(o, "BFullName").equals(name)).isEmpty()) {
                return Store.fail("单位名称已存在");
            }
            if (!req.store.where("HHBType", o -> !Store.text(o, "BTypeID").equals(id) && Store.text(o, "BUserCode").equals(code)).isEmpty()) {
                return Store.fail("单位编号已存在");
            }
            for (java.util.Map.Entry<String, JsonElement> e : changes.entrySet()) {
                // The totals and the tree are the server's: the form sends them as they were loaded.
                if (!e.getValue().isJsonNull() && !java.util.Arrays.asList("BTypeID", "ParID", "BSonNum", "ArTotal", "ApTotal").contains(e.getKey())) {
                    b.add(e.getKey(), e.getValue());
                }
            }
            return Store.ok("BType", b);
        });
        server.on("GetHH_PTypeByPage", (in, req) -> {
            String par = Store.text(in, "ParID").isEmpty() ? "00000" : Store.text(in, "ParID");
            String name = Store.text(in, "FilterName");
            int isStop = Store.integer(in, "IsStop");
            List<JsonObject> rows = req.store.where("HHPType", p -> (name.isEmpty() ? Store.text(p, "ParID").equals(par)
                    : Store.text(p, "PFullName").contains(name) || Store.text(p, "PUserCode").contains(name)
                    || Store.text(p, "BarCode").contains(name))
                    && (isStop == 0 || Store.integer(p, "IsStop") == 0));
            return Store.ok("ListData", Store.array(page(rows, Store.integer(in, "Page"))),
                    "HasNext", hasNext(rows, Store.integer(in, "Page")));
        });
        // The product classes a new product may be filed under, from the root of all products ("0").
        server.on("GetParPTypeList", (in, req) -> {
            String par = Store.text(in, "ParID");
            String name = Store.text(in, "FilterName");
            JsonArray list = new JsonArray();
            if (name.isEmpty() && (par.isEmpty() || "0".equals(par))) {
                // The seeded employee is the administrator: every class may take new products (RState 2).
                list.add(Store.row("PTypeID", "00000", "PFullName", "全部商品", "ParID", "0", "PUserCode", "",
                        "PSonNum", req.store.where("HHPType", p -> "00000".equals(Store.text(p, "ParID")) && Store.integer(p, "PSonNum") > 0).size(),
                        "RState", 2));
                return Store.ok("ParList", list);
            }
            for (JsonObject p : req.store.where("HHPType", p -> Store.integer(p, "PSonNum") > 0 && (name.isEmpty()
                    ? Store.text(p, "ParID").equals(par) : Store.text(p, "PFullName").contains(name) || Store.text(p, "PUserCode").contains(name)))) {
                list.add(Store.row("PTypeID", Store.text(p, "PTypeID"), "PFullName", Store.text(p, "PFullName"), "ParID", Store.text(p, "ParID"),
                        "PUserCode", Store.text(p, "PUserCode"), "PSonNum", Store.integer(p, "PSonNum"), "RState", 2));
            }
            return Store.ok("ParList", list);
        });
        // The company's price types (Obj, for a unit's prices) and the product fields it defined
        // itself (ListData, for the product form; none are defined).
        server.on("GetHH_PriceTypeByYun", (in, req) -> Store.ok("Obj", priceTypes(), "ListData", Store.array(req.store.table("HHPTypeField"))));
        // The unpaid edition's form (the product picker's price types).
        server.on("GetHH_PriceType", (in, req) -> Store.ok("Obj", priceTypes()));
        // A short-lived OSS key for utils/OssUploader (product photos); OSS's stand-in puts the
        // files to this server.
        server.on("GetALToken", (in, req) -> {
            com.alibaba.sdk.android.oss.OSSClient.setStandInEndpoint(req.server.baseUrl() + "upload/oss");
            java.util.Random random = new java.util.Random();
            JsonObject key = req.store.insert("ALToken", Store.row("AccessKeyId", "STS." + Long.toHexString(random.nextLong()),
                    "AccessKeySecret", Long.toHexString(random.nextLong()), "SecurityToken", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()),
                    "EmployeeID", Store.integer(in, "OperatorID")));
            return Store.ok("AccessKeyId", Store.text(key, "AccessKeyId"), "AccessKeySecret", Store.text(key, "AccessKeySecret"),
                    "SecurityToken", Store.text(key, "SecurityToken"));
        });
        // 1: a barcode another product already has (the company keeps barcodes unique).
        server.on("IsBarCodeRepeat", (in, req) -> {
            String self = Store.text(in, "PTypeID");
            for (JsonElement e : in.getAsJsonArray("BarCodeList")) {
                String code = Store.text(e.getAsJsonObject(), "BarCode");
                if (!req.store.where("HHPType", p -> !Store.text(p, "PTypeID").equals(self) && barCodes(p).contains(code)).isEmpty()) {
                    return Store.ok("RepeatStatus", 1);
                }
            }
            return Store.ok("RepeatStatus", 0);
        });
        server.on("CreatePType", (in, req) -> {
            String name = Store.text(in, "FullName").trim();
            String code = Store.text(in, "UserCode").trim();
            if (name.isEmpty() || code.isEmpty()) return Store.fail("商品编号和名称不能为空");
            // A request with a PTypeID edits that product (its class, stock and state stay).
            String edit = Store.text(in, "PTypeID");
            JsonObject old = edit.isEmpty() ? null : req.store.find("HHPType", "PTypeID", edit);
            if (!edit.isEmpty() && old == null) return Store.fail("商品不存在");
            JsonObject sameCode = req.store.find("HHPType", "PUserCode", code);
            if (sameCode != null && sameCode != old) return Store.fail("商品编号已存在");
            String par = old != null ? Store.text(old, "ParID") : Store.text(in, "ParID").isEmpty() ? "00000" : Store.text(in, "ParID");
            int n = req.store.table("HHPType").size() + 1;
            String id = edit;
            if (old == null) do {
                id = String.format(Locale.ROOT, "%05d%05d", 1, n++);
            } while (req.store.find("HHPType", "PTypeID", id) != null);
            JsonArray units = in.has("UnitList") && in.get("UnitList").isJsonArray() ? in.getAsJsonArray("UnitList").deepCopy() : new JsonArray();
            String unit1 = "";
            JsonArray prices = new JsonArray();
            for (JsonElement e : units) {
                JsonObject u = e.getAsJsonObject();
                u.addProperty("PTypeID", id);
                if (Store.integer(u, "OrdID") != 0) continue;
                unit1 = Store.text(u, "Unit1");
                if (u.has("PriceList") && u.get("PriceList").isJsonArray()) for (JsonElement pr : u.getAsJsonArray("PriceList")) {
                    JsonObject price = pr.getAsJsonObject();
                    prices.add(Store.row("PRTypeID", Store.text(price, "PrTypeID"), "PRDisName", Store.text(price, "PrDisName"),
                            "Value", price.has("Price") ? price.get("Price").getAsDouble() : 0.0, "IsSystem", 1));
                }
            }
            JsonObject p = Store.row("PTypeID", id, "ParID", par, "PUserCode", code, "PFullName", name,
                    "Standard", Store.text(in, "Standard"), "Type", Store.text(in, "Type"), "Area", Store.text(in, "Area"),
                    "BarCode", Store.text(in, "BarCode"), "PSonNum", 0, "IsStop", 0, "Unit1", unit1,
                    "DefaultTax", in.has("DefaultTax") ? in.get("DefaultTax").getAsDouble() : 0.0,
                    "UsefulLifeDay", String.valueOf(Store.integer(in, "LifeDay")), "PComment", Store.text(in, "Commment"),
                    "PTypeUnitList", units, "ImageList", in.has("ImageList") ? in.get("ImageList") : new JsonArray(), "Prices", prices,
                    "PPTypeID", Store.text(in, "PPTypeID"));
            if (old != null) {
                for (String kept : new String[]{"PSonNum", "IsStop"}) p.remove(kept);
                for (java.util.Map.Entry<String, JsonElement> e : p.entrySet()) old.add(e.getKey(), e.getValue());
                return Store.ok("PType", withStock(req.store, old));
            }
            JsonObject parent = req.store.find("HHPType", "PTypeID", par);
            if (parent != null) parent.addProperty("PSonNum", Store.integer(parent, "PSonNum") + 1);
            req.store.insert("HHPType", p);
            return Store.ok("PType", withStock(req.store, p));
        });
        // A product's detail (GetPTypeDetailRv): its units with their barcodes, its prices by unit
        // (UnitID = the unit's OrdID) and the company's price types.
        server.on("GetPTypeDetailByYun", (in, req) -> {
            JsonObject p = req.store.find("HHPType", "PTypeID", Store.text(in, "PTypeID"));
            if (p == null) return Store.fail("商品不存在");
            JsonArray units = p.has("PTypeUnitList") && p.get("PTypeUnitList").isJsonArray() && p.getAsJsonArray("PTypeUnitList").size() > 0
                    ? p.getAsJsonArray("PTypeUnitList").deepCopy() : new JsonArray();
            if (units.size() == 0) {
                JsonArray codes = new JsonArray();
                if (!Store.text(p, "BarCode").isEmpty()) codes.add(Store.row("PTypeID", Store.text(p, "PTypeID"), "UnitID", 0,
                        "BarCode", Store.text(p, "BarCode"), "OrdID", 0));
                units.add(Store.row("OrdID", 0, "PTypeID", Store.text(p, "PTypeID"), "Unit1", Store.text(p, "Unit1"), "URate", 1.0,
                        "IsBase", 1, "BarCode", Store.text(p, "BarCode"), "BarCodeList", codes, "Disable", 0));
            }
            JsonArray priceList = new JsonArray();
            for (JsonElement e : units) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("PriceList") && u.get("PriceList").isJsonArray()) for (JsonElement pr : u.getAsJsonArray("PriceList")) {
                    JsonObject price = pr.getAsJsonObject();
                    priceList.add(Store.row("PrTypeID", Store.text(price, "PrTypeID"), "PrDisName", Store.text(price, "PrDisName"),
                            "UnitID", Store.integer(u, "OrdID"), "Price", Store.decimal(price, "Price")));
                }
            }
            if (priceList.size() == 0) priceList = ErpCreateMethods.unitPrices(p, 0);
            JsonArray types = priceTypes();
            return Store.ok("PTypeID", Store.text(p, "PTypeID"), "PFullName", Store.text(p, "PFullName"), "PUserCode", Store.text(p, "PUserCode"),
                    "BarCode", Store.text(p, "BarCode"), "Standard", Store.text(p, "Standard"), "Type", Store.text(p, "Type"),
                    "Area", Store.text(p, "Area"), "PComment", Store.text(p, "PComment"), "DefaultTax", Store.decimal(p, "DefaultTax"),
                    "UsefulLifeDay", Store.integer(p, "UsefulLifeDay"), "Level", Store.integer(in, "Level"),
                    "PTypeUnitList", units, "PTypePriceList", priceList, "PriceTypeList", types,
                    "ImageList", p.has("ImageList") ? p.get("ImageList") : new JsonArray(), "PTypeType", Store.integer(p, "PTypeType"),
                    "UploadSmall", 0, "PPTypeID", Store.text(p, "PPTypeID"), "PPFullName", "");
        });
        server.on("GetStockInfomation", (in, req) -> {
            String par = Store.text(in, "PTypeID").isEmpty() ? "00000" : Store.text(in, "PTypeID");
            String name = Store.text(in, "FilterNameOrCode");
            List<JsonObject> rows = req.store.where("HHPType", p -> (name.isEmpty() ? Store.text(p, "ParID").equals(par)
                    : Store.text(p, "PFullName").contains(name) || Store.text(p, "PUserCode").contains(name)
                    || Store.text(p, "BarCode").contains(name))
                    && (Store.integer(in, "DisplayStop") == 1 || Store.integer(p, "IsStop") == 0));
            JsonArray list = new JsonArray();
            double qty = 0;
            double total = 0;
            for (JsonObject p : page(rows, Store.integer(in, "Page"))) {
                // A product's stock is held in ErpCreateMethods' GoodStock rows, by warehouse.
                List<JsonObject> stock = req.store.where("GoodStock", g -> Store.text(g, "PTypeID").equals(Store.text(p, "PTypeID")));
                double q = stock.stream().mapToDouble(g -> g.get("Qty").getAsDouble()).sum();
                // Valued at its cost: each warehouse's stock at the price it is kept at.
                double t = stock.stream().mapToDouble(g -> g.get("Qty").getAsDouble() * Store.decimal(g, "Price")).sum();
                double price = q != 0 ? t / q : stock.isEmpty() ? 0 : stock.get(0).get("Price").getAsDouble();
                list.add(Store.row("PTypeID", Store.text(p, "PTypeID"), "PUserCode", Store.text(p, "PUserCode"),
                        "PTypeName", Store.text(p, "PFullName"), "BarCode", Store.text(p, "BarCode"),
                        "Standard", Store.text(p, "Standard"), "Type", Store.text(p, "Type"), "Qty", q,
                        "PSonNum", Store.integer(p, "PSonNum"), "Price", price, "Total", t, "CostingAuth", 1));
                qty += q;
                total += t;
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")),
                    "Qty", qty, "Totoal", total, "Kind", rows.size(), "CostingAuth", 1);
        });
        // A product's stock by warehouse (库存分布), from its per-warehouse stock rows.
        server.on("GetStockDistribution", (in, req) -> {
            String filter = Store.text(in, "FilterNameOrNumber");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : req.store.where("GoodStock", g -> Store.text(g, "PTypeID").equals(Store.text(in, "PTypeID"))
                    && (Store.integer(in, "DisplayZero") == 1 || Store.decimal(g, "Qty") != 0))) {
                JsonObject k = req.store.find("HHKType", "TypeID", Store.text(g, "KTypeID"));
                if (k == null || !(Store.text(k, "FullName").contains(filter) || Store.text(k, "UserCode").contains(filter))) continue;
                rows.add(Store.row("KTypeID", Store.text(k, "TypeID"), "KFullName", Store.text(k, "FullName"), "KUserCode", Store.text(k, "UserCode"),
                        "ParID", "00000", "KSonNum", 0, "Level", 1, "CostingAuth", 1, "Qty", Store.decimal(g, "Qty"),
                        "Total", Store.decimal(g, "Qty") * Store.decimal(g, "Price")));
            }
            return Store.ok("ListData", Store.array(page(rows, Store.integer(in, "Page"))),
                    "HasNext", hasNext(rows, Store.integer(in, "Page")), "NeedPJobManCode", 0);
        });
        // The posted bills that moved a product's stock in a warehouse over a period, each move in or out.
        server.on("GetStockDetails", (in, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject p = req.store.find("HHPType", "PTypeID", Store.text(in, "PTypeID"));
            for (JsonObject b : req.store.where("HHBill", b -> Store.integer(b, "Draft") == 2
                    && inRange(Store.text(b, "Date"), Store.text(in, "BeginDate"), Store.text(in, "EndDate")))) {
                for (JsonObject m : ErpCreateMethods.moves(b)) {
                    if (!Store.text(m, "PTypeID").equals(Store.text(in, "PTypeID")) || !Store.text(m, "KTypeID").equals(Store.text(in, "KTypeID"))) continue;
                    double qty = Store.decimal(m, "Qty");
                    rows.add(Store.row("PFullName", p == null ? "" : Store.text(p, "PFullName"), "VChTypeName", Store.text(b, "VName"),
                            "VChCode", Store.integer(b, "ID"), "VChType", Store.integer(b, "VchType"), "RedWord", Store.text(b, "RedWord"),
                            "Date", Store.text(b, "Date"), "Number", Store.text(b, "Number"), "InStock", Math.max(qty, 0),
                            "OutStock", Math.max(-qty, 0), "CostingAuth", 1, "Price", Store.decimal(m, "Price")));
                }
            }
            return Store.ok("ListData", Store.array(page(rows, Store.integer(in, "Page"))), "HasNext", hasNext(rows, Store.integer(in, "Page")));
        });
        // ---- prices ----
        server.on("GetPriceTrackList", (in, req) -> {
            String bType = Store.text(in, "BTypeID");
            String pType = Store.text(in, "PTypeID");
            // The latest sale price of each product to each customer, from the saved sales documents.
            java.util.Map<String, JsonObject> latest = new java.util.LinkedHashMap<>();
            for (JsonObject b : req.store.where("HHBill", b -> Store.integer(b, "VchType") == XSD && Store.integer(b, "Draft") == 2
                    && "F".equals(Store.text(b, "RedWord")) && (any(bType) || Store.text(b, "BTypeID").equals(bType)))) {
                for (JsonElement e : b.getAsJsonArray("Lines")) {
                    JsonObject l = e.getAsJsonObject();
                    if (!any(pType) && !Store.text(l, "PTypeID").equals(pType)) continue;
                    JsonObject p = req.store.find("HHPType", "PTypeID", Store.text(l, "PTypeID"));
                    double cost = 0;
                    if (p != null && p.has("Prices")) for (JsonElement pr : p.getAsJsonArray("Prices")) {
                        if ("recprice".equals(Store.text(pr.getAsJsonObject(), "PRTypeID"))) cost = pr.getAsJsonObject().get("Value").getAsDouble();
                    }
                    latest.put(Store.text(b, "BTypeID") + "/" + Store.text(l, "PTypeID"), Store.row(
                            "PTypeID", Store.text(l, "PTypeID"), "PFullName", Store.text(l, "ProductName"), "PUserCode", Store.text(l, "PUserCode"),
                            "Standard", Store.text(l, "Standard"), "Type", Store.text(l, "Type"), "BarCode", Store.text(l, "UBarCode"),
                            "PUnit1", Store.text(l, "UnitName"), "BFullName", Store.text(b, "BTypeName"),
                            "SalePrice", l.get("Price"), "SaleDate", Store.text(b, "Date"), "SaleDiscount", 1,
                            "CostPrice", cost, "BuyDate", "", "BuyDiscount", 1));
                }
            }
            List<JsonObject> rows = new ArrayList<>(latest.values());
            return Store.ok("ListData", Store.array(page(rows, Store.integer(in, "Page"))),
                    "HasNext", hasNext(rows, Store.integer(in, "Page")), "SaleOrderAuth", 1, "CostingAuth", 1);
        });
        server.on("GetPriceManage", (in, req) -> {
            String id = Store.text(in, "PTypeID");
            // A product class lists the products under it; a product lists itself.
            List<JsonObject> rows = req.store.where("HHPType", p -> Store.integer(in, "PSonnum") > 0
                    ? Store.text(p, "ParID").equals(id) : Store.text(p, "PTypeID").equals(id));
            JsonArray list = new JsonArray();
            for (JsonObject p : page(rows, Store.integer(in, "Page"))) {
                list.add(Store.row("PTypeID", Store.text(p, "PTypeID"), "PUserCode", Store.text(p, "PUserCode"),
                        "PFullName", Store.text(p, "PFullName"), "Unit1", Store.text(p, "Unit1"), "BarCode", Store.text(p, "BarCode"),
                        "UCode", 1, "PriceTypeList", p.get("Prices"), "PTypeUnitList", new JsonArray()));
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")),
                    "UpdatePriceAuth", 1, "CostingAuth", 1);
        });
        server.on("UpdatePTypePrice", (in, req) -> {
            JsonObject p = req.store.find("HHPType", "PTypeID", Store.text(in, "PTypeID"));
            if (p == null) return Store.fail("商品不存在");
            JsonArray prices = p.getAsJsonArray("Prices");
            for (JsonElement changed : in.getAsJsonArray("PriceList")) {
                for (JsonElement old : prices) {
                    if (Store.text(old.getAsJsonObject(), "PRTypeID").equals(Store.text(changed.getAsJsonObject(), "PRTypeID"))) {
                        old.getAsJsonObject().add("Value", changed.getAsJsonObject().get("Value"));
                    }
                }
            }
            return Store.ok();
        });
        server.on("GetDDDetailedList", (in, req) -> {
            JsonObject b = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (b == null || !isOrder(Store.integer(b, "VchType"))) return Store.fail("订单不存在或已删除");
            JsonArray lines = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("Lines")) {
                JsonObject l = e.getAsJsonObject();
                lines.add(Store.row("PTypeID", Store.text(l, "PTypeID"), "PTypeName", Store.text(l, "ProductName"),
                        "PUserCode", Store.text(l, "PUserCode"), "Standard", Store.text(l, "Standard"), "Type", Store.text(l, "Type"),
                        "Unit", Store.integer(l, "Unit"), "UnitName", Store.text(l, "UnitName"), "Qty", l.get("Qty"),
                        "Price", l.get("Price"), "DiscountPrice", l.get("Price"), "Discount", 1, "DiscountTotal", l.get("Total"),
                        "AllTotal", Store.text(l, "Total"), "Qty1", 0, "Qty2", l.get("Qty"), "Qty5", l.get("Qty")));
            }
            return Store.ok("VchType", Store.integer(b, "VchType"), "VchCode", Store.integer(b, "ID"), "Number", Store.text(b, "Number"),
                    "BTypeID", Store.text(b, "BTypeID"), "BName", Store.text(b, "BTypeName"), "DefBFullName", Store.text(b, "BTypeName"),
                    "KTypeID", Store.text(b, "KTypeID"), "KName", Store.text(b, "KTypeName"),
                    "ETypeID", Store.text(b, "ETypeID"), "EName", Store.text(b, "ETypeName"), "InputName", Store.text(b, "ETypeName"),
                    "Date", Store.text(b, "Date"), "ToDate", Store.text(b, "Date"), "SaveDate", Store.text(b, "SaveDate"),
                    "Summary", Store.text(b, "Summary"), "Comment", "", "Total", b.get("Total"), "OrderOver", Store.integer(b, "OrderOver"),
                    "PriceCheckAuth", 1, "PrintAuth", 0, "ModifyAuth", 0, "AuditState", 0, "DefDiscount", 1,
                    "ICanDo", canAudit(b), "CanReject", Store.integer(b, "CanReject"),
                    "PList", lines, "ProductDetailList", new JsonArray(), "AList", new JsonArray(), "ApprovalName", new JsonArray(),
                    "UploadImage", new JsonArray(), "DiyDateConfig", new JsonArray());
        });
        server.on("GetSaleOrderDetialByYun", (in, req) -> {
            JsonObject b = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (b == null) return Store.fail("单据不存在或已删除");
            return billDetail(req.store, b);
        });
        // An expense, cash expense or transfer bill (ErpCreateMethods' saveExpense keeps its ATypeList and AccountList).
        server.on("GeneralExpenseDetail", (in, req) -> {
            JsonObject b = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (b == null) return Store.fail("单据不存在或已删除");
            boolean saved = Store.integer(b, "Draft") == 2;
            return Store.ok("VchCode", Store.integer(b, "ID"), "VchType", Store.integer(b, "VchType"), "Number", Store.text(b, "Number"),
                    "ETypeID", Store.text(b, "ETypeID"), "ETypeName", Store.text(b, "ETypeName"), "InputName", Store.text(b, "ETypeName"),
                    "BTypeID", Store.text(b, "BTypeID"), "Total", b.get("Total"), "Summary", Store.text(b, "Summary"),
                    "Comment", Store.text(b, "Comment"), "Date", Store.text(b, "Date"), "SaveDate", Store.text(b, "SaveDate"),
                    "Draft", Store.integer(b, "Draft"), "IfCheck", Store.integer(b, "IfCheck"), "RedWord", Store.text(b, "RedWord"),
                    "ATypeList", b.get("ATypeList"), "AccountList", b.has("AccountList") ? b.get("AccountList") : new JsonArray(),
                    "PrintAuth", 1, "ModifyAuth", 1, "DeleteDraftAuth", saved ? 0 : 1,
                    "RedLimit", saved && "F".equals(Store.text(b, "RedWord")) ? 1 : 0, "ICanDo", canAudit(b), "ApprovalName", new JsonArray());
        });
        server.on("GetCheckLimit", (in, req) -> Store.ok("Obj", false));
        server.on("CreateRed", (in, req) -> {
            JsonObject b = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (b == null) return Store.fail("单据不存在或已删除");
            if (Store.integer(b, "Draft") != 2) return Store.fail("草稿单据不能红冲");
            if (!"F".equals(Store.text(b, "RedWord"))) return Store.fail("该单据已红冲");
            b.addProperty("RedWord", "T");
            JsonObject red = b.deepCopy();
            red.remove("ID");
            red.addProperty("RedOld", Store.integer(b, "ID"));
            red.addProperty("Date", today());
            red.addProperty("Total", -Store.decimal(b, "Total"));
            red.addProperty("Qty", -Store.decimal(b, "Qty"));
            req.store.insert("HHBill", red);
            ErpCreateMethods.post(req.store, red);
            return Store.ok();
        });
        server.on("GetApprovalList", (in, req) -> {
            int state = Store.integer(in, "ApprovalState");
            int vchType = Store.integer(in, "VchType");
            String number = Store.text(in, "Number");
            List<JsonObject> rows = req.store.where("HHBill", b -> Store.integer(b, "AuditState") > 0
                    && (state == 0 || (state == 4 ? Store.integer(b, "AuditState") < 3
                        : state == 5 ? !Store.text(b, "AuditedBy").isEmpty() : Store.integer(b, "AuditState") == state))
                    && (vchType == 0 || Store.integer(b, "VchType") == vchType)
                    && (number.isEmpty() || Store.text(b, "Number").contains(number)));
            JsonArray list = new JsonArray();
            for (JsonObject b : page(rows, Store.integer(in, "Page"))) {
                int auditState = Store.integer(b, "AuditState");
                list.add(Store.row("VchType", Store.integer(b, "VchType"), "VchCode", Store.integer(b, "ID"),
                        "Number", Store.text(b, "Number"), "Date", Store.text(b, "Date"), "CdjType", Store.text(b, "VName"),
                        "State", auditState, "MyState", auditState == 3 ? 1 : 0, "IsReject", auditState == 6 ? 1 : 0, "CanReject", 1,
                        "ICanDo", auditState < 3 ? 1 : 0, "TotalCheckAuth", 1, "ETypeID", Store.text(b, "ETypeID"), "EType", Store.text(b, "ETypeName"),
                        "BTypeID", Store.text(b, "BTypeID"), "BType", Store.text(b, "BTypeName"), "KTypeName", Store.text(b, "KTypeName"),
                        "Qty", b.get("Qty"), "Total", b.get("Total")));
            }
            return Store.ok("ListData", list, "HasNext", hasNext(rows, Store.integer(in, "Page")));
        });
        server.on("GetAuditing", (in, req) -> {
            JsonObject b = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (b == null) return Store.fail("单据不存在或已删除");
            int state = Store.integer(b, "AuditState");
            int type = Store.integer(in, "AuditType");
            if (type == 3) {
                if (state >= 3) return Store.fail("单据已审核完成，不能驳回");
                b.addProperty("AuditState", 6);
                b.addProperty("AuditSummary", Store.text(in, "AuditSummary"));
                return Store.ok("Obj", "ok", "IfPosting", 0);
            }
            if (type == 1) {
                if (state == 0 || state >= 3) return Store.fail("单据不在审核中");
                // The single approver completes the approval; the document is then posted.
                b.addProperty("AuditState", 3);
                b.addProperty("IfCheck", 2);
                b.addProperty("AuditedBy", Store.integer(in, "OperatorID"));
                b.addProperty("Draft", 2);
                ErpCreateMethods.post(req.store, b);
                return Store.ok("Obj", "ok", "IfPosting", 1);
            }
            return Store.fail("不支持的审核操作");
        });
        server.on("DeleteDlyndx", (in, req) -> {
            JsonObject b = req.store.find("HHBill", "ID", Store.integer(in, "VchCode"));
            if (b == null) return Store.fail("单据不存在或已删除");
            req.store.delete("HHBill", "ID", Store.integer(b, "ID"));
            return Store.ok();
        });
    }

    // ---- seeded data ----

    private static void seed(Store store) {
        store.insert("HHBType", Store.row("BTypeID", "0000100001", "ParID", "00000", "BUserCode", "KH001",
                "BFullName", "华联超市", "Person", "赵经理", "MoPhone", "13811112222", "TelAndAddress", "北京市朝阳区建国路1号",
                "BSonNum", 0, "IsStop", 0, "ArTotal", 0.0, "ApTotal", 0.0));
        // A unit whose details are changed (editing a trading unit).
        store.insert("HHBType", Store.row("BTypeID", "0000100009", "ParID", "00000", "BUserCode", "KH009",
                "BFullName", "东方便利店", "Person", "孙店长", "MoPhone", "13700001111", "TelAndAddress", "北京市海淀区中关村大街9号",
                "BSonNum", 0, "IsStop", 0, "ArTotal", 0.0, "ApTotal", 0.0));
        store.insert("HHPType", Store.row("PTypeID", "0000100001", "ParID", "00000", "PUserCode", "SP001",
                "PFullName", "矿泉水550ml", "Standard", "550ml", "Type", "瓶装", "BarCode", "6901234567890",
                "PSonNum", 0, "IsStop", 0, "Unit1", "瓶",
                "Prices", prices(2.0, 1.5, 1.0)));
        // A product whose details are changed (editing a product).
        store.insert("HHPType", Store.row("PTypeID", "0000100101", "ParID", "00000", "PUserCode", "SP101",
                "PFullName", "柠檬茶500ml", "Standard", "500ml", "Type", "瓶装", "BarCode", "6909999000101",
                "PSonNum", 0, "IsStop", 0, "Unit1", "瓶",
                "Prices", prices(3.0, 2.5, 1.8)));
        store.insert("HHKType", Store.row("ID", 1, "TypeID", "00001", "FullName", "总仓库"));
        // Their stock in the warehouse, at cost (ErpCreateMethods' GoodStock rows).
        store.insert("GoodStock", Store.row("PTypeID", "0000100001", "KTypeID", "00001", "Qty", 240.0, "Price", 1.0));
        store.insert("GoodStock", Store.row("PTypeID", "0000100101", "KTypeID", "00001", "Qty", 12.0, "Price", 1.8));
        JsonArray lines = new JsonArray();
        lines.add(Store.row("PTypeID", "0000100001", "ProductName", "矿泉水550ml", "UnitName", "瓶", "PUserCode", "SP001",
                "Standard", "550ml", "Type", "瓶装", "UBarCode", "6901234567890", "Qty", 10, "Price", 1.5, "Total", 15.0,
                "KTypeID", "00001", "KTypeName", "总仓库", "Unit", 1));
        store.insert("HHBill", bill(XSD, "XSD-" + today().replace("-", "") + "-0001", 2, lines, "华联超市送货"));
        store.insert("HHBill", bill(XSD, "XSD-" + today().replace("-", "") + "-0002", 1, lines.deepCopy(), ""));
        store.insert("HHBill", bill(XSD, "XSD-" + today().replace("-", "") + "-0004", 2, lines.deepCopy(), "出库前验货"));
        // A draft the user throws away (deleting a draft).
        store.insert("HHBill", bill(XSD, "XSD-" + today().replace("-", "") + "-0005", 1, lines.deepCopy(), "作废的草稿"));
        // A sale whose goods are checked by scanning them (check goods with the scanner).
        store.insert("HHBill", bill(XSD, "XSD-" + today().replace("-", "") + "-0006", 2, lines.deepCopy(), "扫码验货"));
        JsonObject waiting = bill(XSD, "XSD-" + today().replace("-", "") + "-0003", 1, lines.deepCopy(), "待审核的销售单");
        waiting.addProperty("AuditState", 1);
        waiting.addProperty("IfCheck", 0);
        store.insert("HHBill", waiting);
        // A delivery of ErpCreateMethods' van 一号车仓, in the lines its CreateCarSale keeps.
        JsonArray delivered = new JsonArray();
        delivered.add(Store.row("PTypeID", "0000100001", "PFullName", "矿泉水550ml", "PUserCode", "SP001", "Standard", "550ml",
                "Type", "瓶装", "URate", 1.0, "Unit1", "瓶", "CostPrice", 1.2, "SaleQty", 6.0, "Total", 0.0, "CostMode", 0,
                "GoodsOrder", 0, "GoodsOrderID", 0));
        store.insert("HHCarSale", Store.row("Number", "CXJH-" + today().replace("-", "") + "-0001", "Date", today(),
                "SaveDate", Store.now(), "InputName", Store.EMPLOYEE_NAME, "KTypeID", "00003", "KName", "一号车仓", "QtyTotal", 6.0,
                "MoneyTotal", 0.0, "Lines", delivered));
        // A stock-take of 总仓库, kept as ErpCreateMethods' CreatePD keeps one: it found the stock it counted.
        JsonArray counted = new JsonArray();
        counted.add(Store.row("PTypeID", "0000100001", "ProductName", "矿泉水550ml", "UnitName", "瓶", "Qty", 240.0,
                "StockQty", 240.0, "Price", 1.0, "Total", 240.0, "KTypeID", "00001"));
        store.insert("HHBill", Store.row("VchType", 306, "VName", "盘点单", "Number", "PDD-" + today().replace("-", "") + "-0001",
                "Date", today(), "PDDate", today(), "SaveDate", Store.now(), "Draft", 2, "RedWord", "F", "IfCheck", -1,
                "ETypeID", "00001", "ETypeName", Store.EMPLOYEE_NAME, "BTypeName", "", "KTypeID", "00001", "KTypeName", "总仓库",
                "Comment", "", "Lines", counted));
        JsonObject order = bill(XSDD, "XSDD-" + today().replace("-", "") + "-0001", 2, lines.deepCopy(), "周五前送到");
        order.addProperty("OrderOver", 0);
        store.insert("HHBill", order);
    }

    /** A stock-take's header as the list and the detail answer it: the quantity counted in all its lines. */
    private static JsonObject pdIndex(JsonObject d) {
        JsonObject row = d.deepCopy();
        row.remove("Lines");
        row.addProperty("VchCode", Store.integer(d, "ID"));
        row.addProperty("VchName", Store.text(d, "VName"));
        row.addProperty("InputName", Store.text(d, "ETypeName"));
        double counted = 0;
        for (JsonElement l : d.getAsJsonArray("Lines")) counted += Store.decimal(l.getAsJsonObject(), "Qty");
        row.addProperty("PDNum", counted);
        return row;
    }

    /** A product row as answered: with its stock in all warehouses. */
    private static JsonObject withStock(Store store, JsonObject p) {
        JsonObject answer = p.deepCopy();
        answer.addProperty("Qty", ErpCreateMethods.total(store, Store.text(p, "PTypeID")));
        return answer;
    }

    /** A product's price list: retail, preset sale price and cost (the codes the bill screens and labels read). */
    static JsonArray prices(double retail, double sale, double cost) {
        JsonArray a = new JsonArray();
        a.add(Store.row("PRTypeID", "0001", "PRDisName", "零售价", "Value", retail, "IsSystem", 1));
        a.add(Store.row("PRTypeID", "0002", "PRDisName", "预设售价1", "Value", sale, "IsSystem", 1));
        a.add(Store.row("PRTypeID", "recprice", "PRDisName", "成本价", "Value", cost, "IsSystem", 1));
        return a;
    }

    /** The company's price types (HH_PriceType), those of a product's price list. */
    static JsonArray priceTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement e : prices(0, 0, 0)) {
            JsonObject t = e.getAsJsonObject();
            types.add(Store.row("PrTypeID", Store.text(t, "PRTypeID"), "PrDisName", Store.text(t, "PRDisName")));
        }
        return types;
    }

    /** A sales document of the seeded customer, store and employee. */
    private static JsonObject bill(int vchType, String number, int draft, JsonArray lines, String summary) {
        double qty = 0;
        double total = 0;
        for (JsonElement l : lines) {
            qty += l.getAsJsonObject().get("Qty").getAsDouble();
            total += l.getAsJsonObject().get("Total").getAsDouble();
        }
        return Store.row("VchType", vchType, "VName", vchType == XSD ? "销售单" : "销售订单", "Number", number,
                "Date", today(), "Draft", draft, "RedWord", "F", "IfCheck", -1,
                "BTypeID", "0000100001", "BTypeName", "华联超市", "ETypeID", "00001", "ETypeName", Store.EMPLOYEE_NAME,
                "KTypeID", "00001", "KTypeName", "总仓库", "Qty", qty, "Total", total, "Summary", summary,
                "SaveDate", Store.now(), "Lines", lines);
    }

    /** The document as GetSaleOrderDetialByYun (SameAllocationRv) answers it: with the accounts paid at it, what
     *  it leaves owed (BCYSYF) and its unit's balances by the reports' rule (ErpReportMethods.owed). */
    private static JsonObject billDetail(Store store, JsonObject b) {
        boolean saved = Store.integer(b, "Draft") == 2;
        JsonArray paid = new JsonArray();
        double paidTotal = 0;
        for (JsonObject a : ErpReportMethods.accountLines(b)) {
            if (Store.decimal(a, "Total") == 0) continue;
            paid.add(a);
            paidTotal += Store.decimal(a, "Total");
        }
        double[] owed = ErpReportMethods.owed(store, "BTypeID", Store.text(b, "BTypeID"));
        // Each line's amount after discount (SalesOrderDetail), as a receipt prints it.
        JsonArray details = b.getAsJsonArray("Lines").deepCopy();
        for (JsonElement l : details) {
            JsonObject line = l.getAsJsonObject();
            if (!line.has("DisCountTotal")) line.add("DisCountTotal", line.get("Total"));
            if (!line.has("DiscountPrice")) line.add("DiscountPrice", line.get("Price"));
        }
        return Store.ok("VChCode", Store.integer(b, "ID"), "VchType", Store.integer(b, "VchType"),
                "Number", Store.text(b, "Number"), "BTypeID", Store.text(b, "BTypeID"), "PPFullName", Store.text(b, "BTypeName"),
                "DefBFullName", Store.text(b, "BTypeName"), "KTypeID", Store.text(b, "KTypeID"), "KTypeName", Store.text(b, "KTypeName"),
                "ETypeID", Store.text(b, "ETypeID"), "ETypeName", Store.text(b, "ETypeName"), "InputName", Store.text(b, "ETypeName"),
                "Draft", Store.integer(b, "Draft"), "IfCheck", Store.integer(b, "IfCheck"), "IfShowTax", 0, "IfShowFee", 0,
                "Summary", Store.text(b, "Summary"), "Comment", "", "OrderDate", Store.text(b, "Date"),
                "Gatheringdate", Store.text(b, "Date"), "SaveDate", Store.text(b, "SaveDate"),
                "DetailList", details, "ProductDetailList", new JsonArray(),
                "StoreName", Store.text(b, "BTypeName"), "StatisticalQty", b.get("Qty"),
                "Total", b.get("Total"), "YouHuiHou", ErpReportMethods.afterYouHui(b),
                "YouHui", Store.decimal(b, "YouHui"), "BCYSYF", ErpReportMethods.round(ErpReportMethods.afterYouHui(b) - paidTotal),
                "ArTotal", owed[0], "ApTotal", owed[1], "YRTotal", owed[2], "YPTotal", owed[3],
                "DefDisCount", 1, "PriceCheckAuth", 1, "MoneyAuth", 1, "PrintAuth", 1,
                "ICanDo", canAudit(b),
                "IsReject", Store.integer(b, "AuditState") == 6 ? 1 : 0, "CanReject", Store.integer(b, "CanReject"), "ModifyAuth", 1, "DeleteDraftAuth", saved ? 0 : 1,
                // A saved document that is not yet reversed may be red-reversed.
                "RedLimit", saved && "F".equals(Store.text(b, "RedWord")) ? 1 : 0,
                "ApprovalName", new JsonArray(), "AccountList", paid, "FeeAccount", new JsonArray(),
                "UploadImage", new JsonArray(), "DiyDateConfig", new JsonArray());
    }

    // ---- helpers ----

    /** Whether a unit, store or product filter takes all: blank, or the root class "00000" that the
     *  screens send when nothing is picked. */
    static boolean any(String typeId) {
        return typeId.isEmpty() || "00000".equals(typeId);
    }

    /** A product's barcodes: its own and those of its units. */
    static List<String> barCodes(JsonObject p) {
        List<String> codes = new ArrayList<>();
        if (!Store.text(p, "BarCode").isEmpty()) codes.add(Store.text(p, "BarCode"));
        if (p.has("PTypeUnitList") && p.get("PTypeUnitList").isJsonArray()) for (JsonElement u : p.getAsJsonArray("PTypeUnitList")) {
            JsonObject unit = u.getAsJsonObject();
            if (unit.has("BarCodeList") && unit.get("BarCodeList").isJsonArray()) for (JsonElement b : unit.getAsJsonArray("BarCodeList")) {
                codes.add(Store.text(b.getAsJsonObject(), "BarCode"));
            }
        }
        return codes;
    }

    /** The audit action the seeded employee may take on a document: 1 (approve) while it waits for
     *  approval (audit state 1 or 2), as its approver; else 0. */
    static int canAudit(JsonObject bill) {
        int state = Store.integer(bill, "AuditState");
        return state == 1 || state == 2 ? 1 : 0;
    }

    /** A document's goods check: 1 waiting, 2 checking, 3 done. */
    static int checkStatus(JsonObject bill) {
        return bill.has("CheckStatus") ? Store.integer(bill, "CheckStatus") : 1;
    }

    /** Sales, purchase and kit orders: the documents the order query lists. */
    static boolean isOrder(int vchType) {
        return vchType == XSDD || vchType == 7 || vchType == 160;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Whether a "yyyy-MM-dd..." date falls in [begin, end] (either end may be blank). */
    static boolean inRange(String date, String begin, String end) {
        String d = date.length() >= 10 ? date.substring(0, 10) : date;
        return (begin.isEmpty() || d.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
                && (end.isEmpty() || d.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    static List<JsonObject> page(List<JsonObject> rows, int page) {
        int from = Math.min(rows.size(), page * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    static boolean hasNext(List<JsonObject> rows, int page) {
        return rows.size() > (page + 1) * PAGE;
    }
}
