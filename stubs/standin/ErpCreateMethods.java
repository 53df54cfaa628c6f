/*
 * Stand-in server: the methods that create ERP documents
 * (bill settings and numbers, the account and expense-subject trees, warehouses, products and kits
 * with their stock, and saving goods, exchange, transfer, kit, stock-take, money and expense bills).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ErpCreateMethods {
    private ErpCreateMethods() {
    }

    /** The names of the bills created here, by VchType. */
    static final java.util.Map<Integer, String> NAMES = java.util.Map.ofEntries(java.util.Map.entry(4, "收款单"),
            java.util.Map.entry(66, "付款单"), java.util.Map.entry(35, "现金费用单"), java.util.Map.entry(36, "一般费用单"),
            java.util.Map.entry(77, "提现存现转账"), java.util.Map.entry(306, "盘点单"), java.util.Map.entry(9, "报损单"),
            java.util.Map.entry(14, "报溢单"), java.util.Map.entry(11, "销售单"), java.util.Map.entry(45, "销售退货单"),
            java.util.Map.entry(34, "进货单"), java.util.Map.entry(6, "进货退货单"), java.util.Map.entry(8, "销售订单"),
            java.util.Map.entry(7, "进货订单"), java.util.Map.entry(139, "其它出库单"), java.util.Map.entry(126, "其它入库单"),
            java.util.Map.entry(142, "销售换货单"), java.util.Map.entry(143, "进货换货单"),
            java.util.Map.entry(17, "同价调拨单"), java.util.Map.entry(21, "变价调拨单"), java.util.Map.entry(16, "商品拆装单"),
            java.util.Map.entry(161, "套件销售单"), java.util.Map.entry(160, "套件订单"));

    /** What posting a bill of a type does to the stock of its goods: -1 takes out, 1 puts in, 0 (orders) neither. */
    static final java.util.Map<Integer, Integer> STOCK_SIGN = java.util.Map.ofEntries(java.util.Map.entry(11, -1),
            java.util.Map.entry(45, 1), java.util.Map.entry(34, 1), java.util.Map.entry(6, -1), java.util.Map.entry(139, -1),
            java.util.Map.entry(126, 1), java.util.Map.entry(9, -1), java.util.Map.entry(14, 1), java.util.Map.entry(8, 0),
            java.util.Map.entry(7, 0), java.util.Map.entry(161, -1), java.util.Map.entry(160, 0));

    /** The seeded account set's exchange limit (GetOrderSetting's ExchangeAmount). */
    static final double EXCHANGE_LIMIT = 1000;

    /** Page size of the tree lists. */
    static final int PAGE = 20;

    static void register(StandInServer server) {
        Store store = server.store;
        // Payment accounts (cash and bank) and expense subjects of the account set, as trees under "00000".
        store.insert("AccountType", Store.row("ATypeID", "00001", "AFullName", "现金", "AuserCode", "1001", "Parid", "00000", "Arec", 1, "SonNum", 0, "Kind", "Account"));
        store.insert("AccountType", Store.row("ATypeID", "00002", "AFullName", "银行存款", "AuserCode", "1002", "Parid", "00000", "Arec", 1, "SonNum", 2, "Kind", "Account"));
        store.insert("AccountType", Store.row("ATypeID", "0000200001", "AFullName", "工商银行", "AuserCode", "100201", "Parid", "00002", "Arec", 2, "SonNum", 0, "Kind", "Account"));
        store.insert("AccountType", Store.row("ATypeID", "0000200002", "AFullName", "建设银行", "AuserCode", "100202", "Parid", "00002", "Arec", 2, "SonNum", 0, "Kind", "Account"));
        // A warehouse and a product of the account set beside ErpDocumentMethods' (same tables and fields),
        // with its stock there.
        store.insert("HHKType", Store.row("TypeID", "00002", "FullName", "门店仓", "UserCode", "CK002", "ParID", "00000"));
        store.insert("HHPType", Store.row("PTypeID", "0000100002", "ParID", "00000", "PUserCode", "SP002",
                "PFullName", "红烧牛肉面", "Standard", "120g", "Type", "袋装", "BarCode", "6901234567891",
                "PSonNum", 0, "IsStop", 0, "Unit1", "袋", "Prices", ErpDocumentMethods.prices(4.5, 4.0, 3.2)));
        store.insert("GoodStock", Store.row("PTypeID", "0000100002", "KTypeID", "00002", "Qty", 36.0, "Price", 3.2));
        // A kit of the account set (sold on kit bills only, so kept apart from the plain products
        // other screens list): two bags of noodles and a bottle of water at a kit price of 10.
        JsonArray suite = new JsonArray();
        suite.add(Store.row("PTypeID", "0000100002", "PFullName", "红烧牛肉面", "Unit1", "袋", "Ordid", 1, "Qty", 2.0, "Price", 4.0,
                "Total", 8.0, "Standard", "120g", "Type", "袋装", "BarCode", "6901234567891"));
        suite.add(Store.row("PTypeID", "0000100001", "PFullName", "矿泉水550ml", "Unit1", "瓶", "Ordid", 1, "Qty", 1.0, "Price", 2.0,
                "Total", 2.0, "Standard", "550ml", "Type", "瓶装", "BarCode", "6901234567890"));
        store.insert("HHKit", Store.row("PTypeID", "0000900001", "ParID", "00000", "PUserCode", "TJ001", "PFullName", "牛肉面套餐",
                "Standard", "", "Type", "套件", "BarCode", "", "PSonNum", 0, "IsStop", 0, "Prices", ErpDocumentMethods.prices(10.0, 10.0, 7.4),
                "Unit1", "套", "PTypeType", 1, "SuiteList", suite));
        store.insert("AccountType", Store.row("ATypeID", "00031", "AFullName", "办公费", "AuserCode", "660201", "Parid", "00000", "Arec", 1, "SonNum", 0, "Kind", "Expense"));
        store.insert("AccountType", Store.row("ATypeID", "00032", "AFullName", "差旅费", "AuserCode", "660202", "Parid", "00000", "Arec", 1, "SonNum", 0, "Kind", "Expense"));
        store.insert("AccountType", Store.row("ATypeID", "00033", "AFullName", "业务招待费", "AuserCode", "660203", "Parid", "00000", "Arec", 1, "SonNum", 0, "Kind", "Expense"));

        // The settings of a new bill: its next number, the payment accounts, the signed-in
        // administrator's rights on bills.
        server.on("GetOrderSetting", (in, req) -> {
            int vchType = Store.integer(in, "VChType");
            JsonArray accounts = new JsonArray();
            for (JsonObject a : leaves(req.store, "Account")) {
                accounts.add(Store.row("ATypeID", Store.text(a, "ATypeID"), "AFullName", Store.text(a, "AFullName"), "Total", 0));
            }
            return Store.ok("OrderNumber", nextNumber(req.store, vchType, today()),
                    "Date", today(),
                    "AccountList", accounts,
                    "PriceTypeList", new JsonArray(),
                    "PriceOrderList", new JsonArray(),
                    "IsPosting", true,
                    "MoneyAuth", 1, "PriceCheckAuth", 1, "PriceModifyAuth", 1, "DiscountModifyAuth", 1,
                    "PriceCostingAuth", 1, "ReplacementOrderAuth", 1, "RetailAuth", 1, "FreebieAuth", 1, "PriceCheckUpdateAuth", 1,
                    "DTypeID", "", "DFullName", "", "DefaultInput", "", "DefaultInputName", "",
                    // The account set's limit on the goods an exchange takes back before the user must confirm.
                    "ExchangeAmount", EXCHANGE_LIMIT,
                    "ArTotal", 0, "ApTotal", 0, "YRTotal", 0, "YPTotal", 0);
        });
        // A number for a bill on a date: the one asked for while no bill of the type holds it, else the next free one.
        server.on("GetOrderNumber", (in, req) -> {
            int vchType = Store.integer(in, "VchType");
            String wanted = Store.text(in, "OrderNumber");
            String date = Store.text(in, "OrderDate");
            if (!wanted.isEmpty() && !numberTaken(req.store, vchType, wanted) && wanted.contains(compact(date))) {
                return Store.ok("Obj", wanted);
            }
            return Store.ok("Obj", nextNumber(req.store, vchType, date.isEmpty() ? today() : date));
        });
        // The trees of payment accounts (receipts and payments) and of expense subjects (expense bills), a folder at a time.
        server.on("GetAccountTree", (in, req) -> tree(req.store, "Account", in));
        // A cash/bank transfer (77) moves money between the payment accounts: its lines are those accounts.
        server.on("GetGeneralExpenseAccount", (in, req) -> tree(req.store, Store.integer(in, "VchType") == 77 ? "Account" : "Expense", in));
        // Receipts (4) and payments (66): account lines against a trading unit.
        server.on("InsertSKFK", (in, req) -> saveMoneyOrder(req.store, in));
        // Overdue receivables of a customer before a sales bill: none are kept here.
        server.on("ChkbVchArtotal", (in, req) -> Store.ok("Obj", 0));
        server.on("GetHH_StocksByYun", ErpCreateMethods::warehouses);
        // Products a folder at a time with their unit, prices and stock in the warehouse asked for.
        server.on("GetHH_PTypeList", (in, req) -> {
            String parent = Store.text(in, "ParID").isEmpty() ? "00000" : Store.text(in, "ParID");
            String filter = Store.text(in, "FilterName");
            String kType = Store.text(in, "KTypeID");
            int page = Store.integer(in, "Page");
            // TJQueryType: 0 plain products, 1 kits, 2 both.
            int kits = Store.integer(in, "TJQueryType");
            // QueryType 1 (sent by the label list, and by scanning serial numbers): a serial number in stock
            // finds the product it is kept for in the warehouse; other text is matched as for any list.
            JsonObject serial = Store.integer(in, "QueryType") == 1 ? ErpReportMethods.serialsInStock(req.store).get(filter) : null;
            java.util.function.Predicate<JsonObject> wanted = p -> (serial != null
                    ? Store.text(serial, "PTypeID").equals(Store.text(p, "PTypeID"))
                    && (kType.isEmpty() || kType.equals(Store.text(serial, "KTypeID")))
                    : filter.isEmpty() ? parent.equals(Store.text(p, "ParID"))
                    : Store.text(p, "PFullName").contains(filter) || Store.text(p, "PUserCode").contains(filter)
                    || Store.text(p, "BarCode").contains(filter)) && Store.integer(p, "IsStop") == 0;
            List<JsonObject> rows = new java.util.ArrayList<>();
            if (kits != 1) rows.addAll(req.store.where("HHPType", wanted));
            if (kits != 0) rows.addAll(req.store.where("HHKit", wanted));
            int from = Math.min(page * PAGE, rows.size());
            int to = Math.min(from + PAGE, rows.size());
            JsonArray list = new JsonArray();
            for (JsonObject p : rows.subList(from, to)) list.add(product(req.store, p, kType));
            return Store.ok("HasNext", to < rows.size(), "ListData", list, "PriceTypeList", new JsonArray(), "Counts", 0, "CostingAuth", 1);
        });
        // Stock of products in a warehouse.
        server.on("GetGoodStocksByYun", (in, req) -> {
            String kType = Store.text(in, "KTypeID");
            JsonArray list = new JsonArray();
            JsonElement ids = in.get("PTypeIDs");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject stock = stock(req.store, id.getAsString(), kType);
                    list.add(Store.row("PTypeID", id.getAsString(), "KTypeID", kType,
                            "Qty", stock == null ? 0 : stock.get("Qty").getAsDouble(),
                            "Price", stock == null ? 0 : stock.get("Price").getAsDouble(), "GoodsOrderID", 0));
                }
            }
            return Store.ok("Obj", list);
        });
        // A stock-take of a warehouse: its counted lines are kept, and the counts become the stock.
        server.on("CreatePD", (in, req) -> {
            String number = Store.text(in, "Number");
            String kType = Store.text(in, "KTypeID");
            if (number.isEmpty()) return Store.fail("单据编号不能为空");
            if (req.store.find("HHKType", "TypeID", kType) == null) return Store.fail("请选择仓库");
            if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
            JsonElement counted = in.get("pList");
            if (counted == null || !counted.isJsonArray() || counted.getAsJsonArray().size() == 0) return Store.fail("请选择商品");
            JsonArray lines = new JsonArray();
            for (JsonElement e : counted.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                if (req.store.find("HHPType", "PTypeID", Store.text(l, "PTypeID")) == null) return Store.fail("商品不存在：" + Store.text(l, "PTypeName"));
                double qty = l.get("PDNum").getAsDouble();
                JsonObject stock = stock(req.store, Store.text(l, "PTypeID"), kType);
                double price = stock == null ? 0 : stock.get("Price").getAsDouble();
                lines.add(Store.row("PTypeID", Store.text(l, "PTypeID"), "ProductName", Store.text(l, "PTypeName"),
                        "UnitName", Store.text(l, "UnitName"), "Qty", qty, "StockQty", stock == null ? 0 : stock.get("Qty").getAsDouble(),
                        "Price", price, "Total", qty * price, "KTypeID", kType));
            }
            JsonObject bill = in.deepCopy();
            bill.remove("pList");
            bill.add("Lines", lines);
            return keep(req.store, bill, Store.integer(in, "VchType"), number, true);
        });
        // Loss (9) and overflow (14) bills of a warehouse: posting takes the goods out of or puts them into its stock.
        server.on("CreateLossAndOverflow", (in, req) -> {
            int vchType = Store.integer(in, "VchType");
            String number = Store.text(in, "Number");
            String kType = Store.text(in, "KTypeID");
            boolean posted = in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
            // A van-sale delivery sends its loss and overflow drafts without a number: the server numbers them.
            if (number.isEmpty() && !posted) number = nextNumber(req.store, vchType, today());
            if (number.isEmpty()) return Store.fail("单据编号不能为空");
            if (req.store.find("HHKType", "TypeID", kType) == null) return Store.fail("请选择仓库");
            if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
            JsonElement goods = in.get("PList");
            if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) return Store.fail("请选择商品");
            JsonArray lines = new JsonArray();
            for (JsonElement e : goods.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                if (req.store.find("HHPType", "PTypeID", Store.text(l, "PTypeID")) == null) return Store.fail("商品不存在：" + Store.text(l, "ProductName"));
                JsonObject line = l.deepCopy();
                line.addProperty("KTypeID", Store.text(l, "KTypeID").isEmpty() ? kType : Store.text(l, "KTypeID"));
                lines.add(line);
            }
            JsonObject bill = in.deepCopy();
            bill.remove("PList");
            bill.addProperty("Number", number);
            bill.add("Lines", lines);
            JsonObject answer = keep(req.store, bill, vchType, number, posted);
            if (!"ok".equals(Store.text(answer, "Result")) || !posted) return answer;
            answer.addProperty("CanNext", false);
            answer.add("CheckPTypeList", new JsonArray());
            return answer;
        });
        // Van sales (车销): a van's warehouse with goods in it, the van's stock and sales, and the
        // delivery made of it, kept beside ErpDocumentMethods' deliveries (HHCarSale), which its list shows.
        store.insert("HHKType", Store.row("TypeID", "00003", "FullName", "一号车仓", "UserCode", "CK003", "ParID", "00000"));
        store.insert("GoodStock", Store.row("PTypeID", "0000100002", "KTypeID", "00003", "Qty", 10.0, "Price", 3.2));
        store.insert("GoodStock", Store.row("PTypeID", "0000100001", "KTypeID", "00003", "Qty", 6.0, "Price", 1.2));
        server.on("GetCarSalesList", (in, req) -> {
            String kType = Store.text(in, "KTypeID");
            JsonArray list = new JsonArray();
            double qtyTotal = 0;
            double saleTotal = 0;
            for (JsonObject s : req.store.where("GoodStock", r -> kType.equals(Store.text(r, "KTypeID")))) {
                String id = Store.text(s, "PTypeID");
                JsonObject p = req.store.find("HHPType", "PTypeID", id);
                if (p == null) continue;
                // What the posted sales bills took out of this warehouse.
                double sold = 0;
                double soldTotal = 0;
                for (JsonObject b : req.store.where("HHBill", b -> Store.integer(b, "VchType") == 11 && Store.integer(b, "Draft") == 2)) {
                    for (JsonElement e : b.getAsJsonArray("Lines")) {
                        JsonObject l = e.getAsJsonObject();
                        if (!id.equals(Store.text(l, "PTypeID")) || !kType.equals(Store.text(l, "KTypeID"))) continue;
                        sold += Store.decimal(l, "Qty");
                        soldTotal += Store.decimal(l, "Total");
                    }
                }
                qtyTotal += sold;
                saleTotal += soldTotal;
                double qty = s.get("Qty").getAsDouble();
                JsonArray units = new JsonArray();
                units.add(Store.row("OrdID", 1, "PTypeID", id, "Unit1", Store.text(p, "Unit1"), "URate", 1.0, "IsBase", 1));
                list.add(Store.row("PTypeID", id, "PFullName", Store.text(p, "PFullName"), "Standard", Store.text(p, "Standard"),
                        "PUserCode", Store.text(p, "PUserCode"), "Type", Store.text(p, "Type"), "Unit", units,
                        "InventoryNum", fmt(qty), "Qty", qty, "SaleNum", fmt(sold), "SaleQty", sold,
                        "CostPrice", s.get("Price").getAsDouble(), "CostMode", 0, "GoodsOrder", 0, "GoodsOrderID", 0));
            }
            JsonObject k = req.store.find("HHKType", "TypeID", kType);
            // The signed-in employee is the administrator: he may make the delivery (GenerateAuth 1).
            return Store.ok("ListData", list, "HasNext", false, "QtyTotal", qtyTotal, "SaleTotal", saleTotal, "GenerateAuth", 1,
                    "KFullName", k == null ? "" : Store.text(k, "FullName"), "EFullName", Store.EMPLOYEE_NAME, "printData", list);
        });
        // The next number of a van-sale delivery (Obj: its VchType 1888).
        server.on("GetSpecialNumber", (in, req) -> {
            String prefix = "CXJH-" + compact(today()) + "-";
            int n = 1;
            while (req.store.find("HHCarSale", "Number", prefix + String.format("%04d", n)) != null) n++;
            return Store.ok("Obj", prefix + String.format("%04d", n));
        });
        // A delivery of a van's goods: kept as ErpDocumentMethods' deliveries are (HHCarSale), a changed one in place.
        server.on("CreateCarSale", (in, req) -> {
            String number = Store.text(in, "Number");
            String kType = Store.text(in, "KTypeID");
            int update = Store.integer(in, "UpdateVchCode");
            if (number.isEmpty()) return Store.fail("单据编号不能为空");
            if (req.store.find("HHKType", "TypeID", kType) == null) return Store.fail("请选择仓库");
            JsonElement goods = in.get("PList");
            if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) return Store.fail("请选择商品");
            JsonObject same = req.store.find("HHCarSale", "Number", number);
            if (same != null && Store.integer(same, "ID") != update) return Store.fail("单据编号重复");
            JsonObject sale = Store.row("Number", number, "Date", Store.text(in, "Date"), "SaveDate", Store.now(),
                    "InputName", Store.EMPLOYEE_NAME, "KTypeID", kType, "KName", Store.text(in, "KName"),
                    "QtyTotal", Store.decimal(in, "QtyTotal"), "MoneyTotal", Store.decimal(in, "MoneyTotal"),
                    "Lines", goods.deepCopy());
            if (update != 0 && req.store.find("HHCarSale", "ID", update) != null) {
                sale.addProperty("ID", update);
                req.store.update("HHCarSale", sale);
            } else {
                sale = req.store.insert("HHCarSale", sale);
            }
            return Store.ok("Obj", "ok", "VchType", 1888, "VchCode", Store.integer(sale, "ID"));
        });
        // Links a delivery to the loss (BSCode) and overflow (BYCode) drafts made with it (0: none).
        server.on("UpdateGenerateInfo", (in, req) -> {
            JsonObject sale = req.store.find("HHCarSale", "ID", Store.integer(in, "VchCode"));
            if (sale == null) return Store.fail("单据不存在");
            sale.addProperty("BSCode", Store.integer(in, "BSCode"));
            sale.addProperty("BYCode", Store.integer(in, "BYCode"));
            req.store.update("HHCarSale", sale);
            return Store.ok();
        });

        // A price-change transfer (21) posted a week ago: two bags of noodles at 4.2 from 门店仓 to
        // 总仓库 (the price history of a new one).
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 7L * 86400000L));
        JsonArray moved = new JsonArray();
        moved.add(Store.row("PTypeID", "0000100002", "Unit", 1, "Qty", 2.0, "Price", 4.2, "Total", 8.4, "URate", 1.0,
                "ProductName", "红烧牛肉面", "UnitName", "袋", "KTypeID", "00002"));
        store.insert("HHBill", Store.row("VchType", 21, "VName", NAMES.get(21), "Number", "DJ21-" + compact(weekAgo) + "-0001",
                "Date", weekAgo, "SaveDate", weekAgo + " 10:00:00", "Draft", 2, "RedWord", "F", "IfCheck", -1,
                "ETypeID", "00001", "ETypeName", Store.EMPLOYEE_NAME, "BTypeName", "", "FKTypeID", "00002", "SKTypeID", "00001",
                "KTypeID", "00002", "KTypeName", "门店仓", "KTypeName2", "总仓库", "Qty", 2.0, "Total", 8.4, "Comment", "",
                "Lines", moved));
        // Earlier prices of a product on posted bills of a type (and of a trading unit, when one is given), newest first.
        server.on("GetHistoryPriceList", (in, req) -> {
            String id = Store.text(in, "PTypeID");
            String unit = Store.text(in, "BTypeID");
            int vchType = Store.integer(in, "VchType");
            List<JsonObject> bills = req.store.where("HHBill", b -> Store.integer(b, "VchType") == vchType && Store.integer(b, "Draft") == 2
                    && (unit.isEmpty() || unit.equals(Store.text(b, "BTypeID"))));
            bills.sort((a, b) -> (Store.text(b, "Date") + Store.text(b, "SaveDate")).compareTo(Store.text(a, "Date") + Store.text(a, "SaveDate")));
            JsonObject product = req.store.find("HHPType", "PTypeID", id);
            JsonArray list = new JsonArray();
            for (JsonObject b : bills) {
                for (JsonElement e : b.getAsJsonArray("Lines")) {
                    JsonObject l = e.getAsJsonObject();
                    if (!id.equals(Store.text(l, "PTypeID"))) continue;
                    String unitName = Store.text(l, "UnitName").isEmpty() && product != null ? Store.text(product, "Unit1") : Store.text(l, "UnitName");
                    double price = Store.decimal(l, "Price");
                    list.add(Store.row("Date", Store.text(b, "Date"), "Unit1", unitName, "Qty", Store.decimal(l, "Qty"), "AssPrice", price,
                            "AssDiscountPrice", l.has("DiscountPrice") ? Store.decimal(l, "DiscountPrice") : price));
                }
            }
            return Store.ok("HistoryPriceList", list);
        });
        // 历史商品: the products on a trading unit's posted bills of a type over a period, each once, as
        // the product lists give them.
        server.on("GetHistoryOrderProducts", (in, req) -> {
            String unit = Store.text(in, "BTypeID");
            int vchType = Store.integer(in, "VChType");
            java.util.Set<String> ids = new java.util.LinkedHashSet<>();
            for (JsonObject b : req.store.where("HHBill", b -> Store.integer(b, "VchType") == vchType && Store.integer(b, "Draft") == 2
                    && unit.equals(Store.text(b, "BTypeID"))
                    && ErpDocumentMethods.inRange(Store.text(b, "Date"), Store.text(in, "BeginDate"), Store.text(in, "EndDate")))) {
                for (JsonElement e : b.getAsJsonArray("Lines")) ids.add(Store.text(e.getAsJsonObject(), "PTypeID"));
            }
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (String id : ids) {
                JsonObject p = req.store.find("HHPType", "PTypeID", id);
                if (p != null) rows.add(p);
            }
            JsonArray list = new JsonArray();
            int page = Store.integer(in, "Page");
            for (JsonObject p : ErpDocumentMethods.page(rows, page)) list.add(product(req.store, p, Store.text(in, "KTypeID")));
            return Store.ok("HasNext", ErpDocumentMethods.hasNext(rows, page), "ListData", list,
                    "PriceCheckAuth", 1, "CostingAuth", 1);
        });
        // Goods bills against a trading unit: sales bills and returns (11, 45), purchase bills and
        // returns (34, 6), other stock-out and stock-in (139, 126), and sales/purchase orders (8, 7),
        // which move no stock.
        // The sales and purchase bills come without a VchType (the method tells them apart); returns name theirs.
        server.on("CreateHH_SalesOrderByYun", (in, req) -> saveGoods(req.store, typed(in, 11), "ProductDetailList", true));
        server.on("CreatePurchaseOrderList", (in, req) -> saveGoods(req.store, typed(in, 34), "ProductDetailList", true));
        server.on("InsertOtherOrder", (in, req) -> saveGoods(req.store, in, "ProductDetailList", true));
        server.on("CreateDD", (in, req) -> saveGoods(req.store, in, "ProductDetailList", true));
        // Exchange bills of sales (142) and purchase (143), and assembly/disassembly bills (16): goods
        // taken in (UsedType 1, PtpyeList) and given out (UsedType 2, PtpyeList2); posting moves
        // each into or out of its warehouse.
        server.on("GetExchangeOrder", (in, req) -> saveExchange(req.store, in));
        // Transfers at the same (17) or a changed (21) price: goods leave the sending warehouse
        // (FKTypeID) and arrive in the receiving one (SKTypeID) when posted.
        server.on("CreateSameAllocation", (in, req) -> saveTransfer(req.store, in));
        // Kit sales bills (161) and kit orders (160): the kits sold (SuiteList) and their parts
        // (ProductDetailList); posting a sales bill takes the parts out of the warehouse.
        server.on("CreateHH_TJSaleOrder", (in, req) -> saveKitBill(req.store, in));
        server.on("CreateTJDD", (in, req) -> saveKitBill(req.store, in));
        // Expense bills: general (36), cash (35) and cash/bank transfers (77).
        server.on("GeneralExpenseOrder", (in, req) -> saveExpense(req.store, in, 36));
        server.on("CashCostOrder", (in, req) -> saveExpense(req.store, in, 35));
        server.on("GeneralWithdrawal", (in, req) -> saveExpense(req.store, in, 77));
    }

    /** The stock row of a product in a warehouse, or null. */
    static JsonObject stock(Store store, String pType, String kType) {
        List<JsonObject> rows = store.where("GoodStock", r -> pType.equals(Store.text(r, "PTypeID")) && kType.equals(Store.text(r, "KTypeID")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The stock of a product in a warehouse (0 when none is kept). */
    static double stockQty(Store store, String pType, String kType) {
        JsonObject stock = stock(store, pType, kType);
        return stock == null ? 0 : stock.get("Qty").getAsDouble();
    }

    /** The stock of a product in all warehouses. */
    static double total(Store store, String pType) {
        return store.where("GoodStock", r -> pType.equals(Store.text(r, "PTypeID"))).stream().mapToDouble(r -> r.get("Qty").getAsDouble()).sum();
    }

    /** A product row as the create screens' product lists read it (PType): one base unit, its stock in the warehouse. */
    static JsonObject product(Store store, JsonObject p, String kType) {
        String id = Store.text(p, "PTypeID");
        JsonObject stock = kType.isEmpty() ? null : stock(store, id, kType);
        JsonArray units = new JsonArray();
        units.add(Store.row("OrdID", 1, "PTypeID", id, "Unit1", Store.text(p, "Unit1"), "URate", 1.0, "IsBase", 1,
                "BarCode", Store.text(p, "BarCode"), "Disable", 0));
        return Store.row("PTypeID", id, "PFullName", Store.text(p, "PFullName"), "PUserCode", Store.text(p, "PUserCode"),
                "Standard", Store.text(p, "Standard"), "Type", Store.text(p, "Type"), "BarCode", Store.text(p, "BarCode"),
                "ParID", Store.text(p, "ParID"), "PSonNum", Store.integer(p, "PSonNum"), "IsStop", 0, "Prec", 2,
                "Qty", kType.isEmpty() ? total(store, id) : stock == null ? 0 : stock.get("Qty").getAsDouble(),
                "GoodPrice", stock == null ? 0 : stock.get("Price").getAsDouble(),
                "PriceValue", price(p, "0001"),
                "CurruntUnitID", 1, "UnitID", 1, "CostingAuth", 1, "SNManCode", Store.integer(p, "SNManCode"),
                "PJobManCode", Store.integer(p, "PJobManCode"), "PTypeUnitList", units,
                "PTypePriceList", unitPrices(p, 1), "ImageList", new JsonArray(),
                "PTypeType", Store.integer(p, "PTypeType"), "SuiteList", p.has("SuiteList") ? p.get("SuiteList") : new JsonArray());
    }

    /** A product's price of a price type ("0001" retail) from its Prices, 0 when it has none. */
    static double price(JsonObject p, String type) {
        for (JsonElement e : unitPrices(p, 0)) {
            if (type.equals(Store.text(e.getAsJsonObject(), "PrTypeID"))) return Store.decimal(e.getAsJsonObject(), "Price");
        }
        return 0;
    }

    /** A product's Prices as the bill screens read them (PTypePrice), for its unit numbered unitId. */
    static JsonArray unitPrices(JsonObject p, int unitId) {
        JsonArray list = new JsonArray();
        if (p.has("Prices") && p.get("Prices").isJsonArray()) for (JsonElement e : p.getAsJsonArray("Prices")) {
            JsonObject price = e.getAsJsonObject();
            list.add(Store.row("PrTypeID", Store.text(price, "PRTypeID"), "PrDisName", Store.text(price, "PRDisName"),
                    "UnitID", unitId, "Price", Store.decimal(price, "Value")));
        }
        return list;
    }

    /** Leaf rows of one kind of the account tree. */
    static List<JsonObject> leaves(Store store, String kind) {
        return store.where("AccountType", r -> kind.equals(Store.text(r, "Kind")) && Store.integer(r, "SonNum") == 0);
    }

    /** One page of the children of a folder (ParID, "00000" the root) of a kind of account. */
    static JsonObject tree(Store store, String kind, JsonObject in) {
        String parent = Store.text(in, "ParID").isEmpty() ? "00000" : Store.text(in, "ParID");
        int page = Store.integer(in, "Page");
        List<JsonObject> rows = store.where("AccountType", r -> kind.equals(Store.text(r, "Kind"))
                && parent.equals(Store.text(r, "Parid")));
        int from = Math.min(page * PAGE, rows.size());
        int to = Math.min(from + PAGE, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) {
            JsonObject copy = r.deepCopy();
            copy.remove("Kind");
            copy.remove("ID");
            list.add(copy);
        }
        return Store.ok("HasNext", to < rows.size(), "ListData", list);
    }

    /** Saves a goods bill (sales, purchase, their returns and orders, other in/out): a number, a
     *  trading unit, a warehouse, a handler and known goods; posting moves the goods' stock in or
     *  out of their warehouse. Orders are kept as saved (Draft 2) and open (OrderOver 0). */
    static JsonObject saveGoods(Store store, JsonObject in, String listField, boolean needsUnit) {
        int vchType = Store.integer(in, "VchType");
        String number = Store.text(in, "Number");
        String kType = Store.text(in, "KTypeID");
        if (number.isEmpty()) return Store.fail("单据编号不能为空");
        if (needsUnit && named(store, "HHBType", "BTypeID", Store.text(in, "BTypeID")) == null) return Store.fail("请选择往来单位");
        JsonObject warehouse = named(store, "HHKType", "TypeID", kType);
        if (warehouse == null) return Store.fail("请选择仓库");
        if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
        JsonElement goods = in.get(listField);
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) return Store.fail("请选择商品");
        JsonArray lines = new JsonArray();
        double qty = 0;
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            if (store.find("HHPType", "PTypeID", Store.text(l, "PTypeID")) == null) return Store.fail("商品不存在：" + Store.text(l, "ProductName"));
            JsonObject line = l.deepCopy();
            String lineK = Store.text(l, "KTypeID").isEmpty() ? kType : Store.text(l, "KTypeID");
            JsonObject lineWarehouse = store.find("HHKType", "TypeID", lineK);
            line.addProperty("KTypeID", lineK);
            line.addProperty("KTypeName", lineWarehouse == null ? "" : Store.text(lineWarehouse, "FullName"));
            qty += l.get("Qty").getAsDouble();
            lines.add(line);
        }
        boolean order = STOCK_SIGN.getOrDefault(vchType, 0) == 0;
        boolean posted = order || in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
        JsonObject bill = in.deepCopy();
        bill.remove(listField);
        bill.add("Lines", lines);
        bill.addProperty("Qty", qty);
        bill.addProperty("KTypeName", Store.text(warehouse, "FullName"));
        if (order) bill.addProperty("OrderOver", 0);
        JsonObject answer = keep(store, bill, vchType, number, posted);
        if (!"ok".equals(Store.text(answer, "Result"))) return answer;
        answer.addProperty("CanNext", false);
        answer.add("CheckPTypeList", new JsonArray());
        answer.add("RemoveCheckFlag", new JsonArray());
        answer.addProperty("OtherResult", "");
        return answer;
    }

    /** Saves an exchange bill: a number, a trading unit, both warehouses, a handler and known goods
     *  on at least one side; posting puts the goods taken in into the in-warehouse and takes the
     *  goods given out from the out-warehouse. */
    static JsonObject saveExchange(Store store, JsonObject in) {
        int vchType = Store.integer(in, "VchType");
        String number = Store.text(in, "Number");
        if (number.isEmpty()) return Store.fail("单据编号不能为空");
        // An assembly/disassembly bill (16) moves goods between warehouses of the account set only.
        if (vchType != 16 && named(store, "HHBType", "BTypeID", Store.text(in, "BTypeID")) == null) return Store.fail("请选择往来单位");
        if (named(store, "HHKType", "TypeID", Store.text(in, "InKTypeID")) == null
                || named(store, "HHKType", "TypeID", Store.text(in, "OutKTypeID")) == null) return Store.fail("请选择仓库");
        if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
        JsonArray lines = new JsonArray();
        double qty = 0;
        for (String side : new String[]{"PtpyeList", "PtpyeList2"}) {
            JsonElement goods = in.get(side);
            if (goods == null || !goods.isJsonArray()) continue;
            String kType = Store.text(in, side.equals("PtpyeList") ? "InKTypeID" : "OutKTypeID");
            for (JsonElement e : goods.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                JsonObject product = store.find("HHPType", "PTypeID", Store.text(l, "PTypeID"));
                if (product == null) return Store.fail("商品不存在：" + Store.text(l, "PTypeID"));
                JsonObject line = l.deepCopy();
                if (Store.text(l, "KTypeID").isEmpty()) line.addProperty("KTypeID", kType);
                line.addProperty("ProductName", Store.text(product, "PFullName"));
                line.addProperty("UnitName", Store.text(product, "Unit1"));
                qty += l.get("Qty").getAsDouble();
                lines.add(line);
            }
        }
        if (lines.size() == 0) return Store.fail("请选择商品");
        boolean posted = in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
        JsonObject bill = in.deepCopy();
        bill.remove("PtpyeList");
        bill.remove("PtpyeList2");
        bill.add("Lines", lines);
        bill.addProperty("Qty", qty);
        bill.addProperty("KTypeID", Store.text(in, "OutKTypeID"));
        JsonObject answer = keep(store, bill, vchType, number, posted);
        if (!"ok".equals(Store.text(answer, "Result"))) return answer;
        answer.addProperty("CanNext", false);
        answer.add("CheckPTypeList", new JsonArray());
        answer.add("RemoveCheckFlag", new JsonArray());
        return answer;
    }

    /** Saves a transfer: a number, two different warehouses, a handler and known goods; posting
     *  moves the goods (in base units) from the sending warehouse to the receiving one. */
    static JsonObject saveTransfer(Store store, JsonObject in) {
        int vchType = Store.integer(in, "VchType");
        String number = Store.text(in, "Number");
        String from = Store.text(in, "FKTypeID");
        String to = Store.text(in, "SKTypeID");
        if (number.isEmpty()) return Store.fail("单据编号不能为空");
        JsonObject sending = named(store, "HHKType", "TypeID", from);
        JsonObject receiving = named(store, "HHKType", "TypeID", to);
        if (sending == null || receiving == null) return Store.fail("请选择仓库");
        if (from.equals(to)) return Store.fail("发货与收货仓库不能相同");
        if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
        JsonElement goods = in.get("TDPList");
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) return Store.fail("请选择商品");
        JsonArray lines = new JsonArray();
        double qty = 0;
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            JsonObject product = store.find("HHPType", "PTypeID", Store.text(l, "PTypeID"));
            if (product == null) return Store.fail("商品不存在：" + Store.text(l, "PTypeID"));
            JsonObject line = l.deepCopy();
            line.addProperty("ProductName", Store.text(product, "PFullName"));
            line.addProperty("UnitName", Store.text(product, "Unit1"));
            line.addProperty("KTypeID", from);
            qty += l.get("Qty").getAsDouble();
            lines.add(line);
        }
        boolean posted = in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
        JsonObject bill = in.deepCopy();
        bill.remove("TDPList");
        bill.add("Lines", lines);
        bill.addProperty("Qty", qty);
        bill.addProperty("KTypeID", from);
        bill.addProperty("KTypeName", Store.text(sending, "FullName"));
        bill.addProperty("KTypeName2", Store.text(receiving, "FullName"));
        JsonObject answer = keep(store, bill, vchType, number, posted);
        if (!"ok".equals(Store.text(answer, "Result"))) return answer;
        answer.addProperty("CanNext", false);
        answer.add("CheckPTypeList", new JsonArray());
        answer.add("RemoveCheckFlag", new JsonArray());
        return answer;
    }

    /** What posting a bill does to stock, a row (PTypeID, KTypeID, Qty in base units, the line's Price) a move: each
     *  line moves its quantity by STOCK_SIGN of the bill's type; an exchange or assembly takes in
     *  (UsedType 1) and gives out; a transfer moves from FKTypeID to SKTypeID; a stock-take moves
     *  the counted quantity less the stock it found. A red-reversing bill (RedOld) moves each back. */
    static List<JsonObject> moves(JsonObject bill) {
        int vchType = Store.integer(bill, "VchType");
        int red = bill.has("RedOld") ? -1 : 1;
        List<JsonObject> moves = new java.util.ArrayList<>();
        for (JsonElement e : bill.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            String id = Store.text(l, "PTypeID");
            String kType = Store.text(l, "KTypeID").isEmpty() ? Store.text(bill, "KTypeID") : Store.text(l, "KTypeID");
            double qty = red * baseQty(l);
            double price = Store.decimal(l, "Price");
            if (vchType == 306) {
                moves.add(Store.row("PTypeID", id, "KTypeID", kType, "Qty", qty - red * Store.decimal(l, "StockQty"), "Price", price));
            } else if (vchType == 17 || vchType == 21) {
                moves.add(Store.row("PTypeID", id, "KTypeID", Store.text(bill, "FKTypeID"), "Qty", -qty, "Price", price));
                moves.add(Store.row("PTypeID", id, "KTypeID", Store.text(bill, "SKTypeID"), "Qty", qty, "Price", price));
            } else if (vchType == 142 || vchType == 143 || vchType == 16) {
                moves.add(Store.row("PTypeID", id, "KTypeID", kType, "Qty", (Store.integer(l, "UsedType") == 1 ? 1 : -1) * qty, "Price", price));
            } else if (STOCK_SIGN.getOrDefault(vchType, 0) != 0) {
                moves.add(Store.row("PTypeID", id, "KTypeID", kType, "Qty", STOCK_SIGN.get(vchType) * qty, "Price", price));
            }
        }
        return moves;
    }

    /** A goods line's quantity in its product's base unit (by its unit's URate, 1 when none). */
    static double baseQty(JsonObject line) {
        return Store.decimal(line, "Qty") * (Store.decimal(line, "URate") > 0 ? Store.decimal(line, "URate") : 1);
    }

    /** Moves the stock that posting a bill moves. */
    static void post(Store store, JsonObject bill) {
        for (JsonObject m : moves(bill)) {
            addStock(store, Store.text(m, "PTypeID"), Store.text(m, "KTypeID"), Store.decimal(m, "Qty"));
        }
    }

    /** Adds to (or, negative, takes from) a product's stock in a warehouse. */
    static void addStock(Store store, String pType, String kType, double qty) {
        JsonObject stock = stock(store, pType, kType);
        if (stock == null) {
            store.insert("GoodStock", Store.row("PTypeID", pType, "KTypeID", kType, "Qty", qty, "Price", 0));
        } else {
            stock.addProperty("Qty", stock.get("Qty").getAsDouble() + qty);
        }
    }

    /** Saves a kit bill: a number, a trading unit, a warehouse, a handler, known kits and their
     *  parts; posting a kit sales bill (161) takes the parts out of their warehouse, a kit order
     *  (160) is kept saved and open. */
    static JsonObject saveKitBill(Store store, JsonObject in) {
        int vchType = Store.integer(in, "VchType");
        String number = Store.text(in, "Number");
        String kType = Store.text(in, "KTypeID");
        if (number.isEmpty()) return Store.fail("单据编号不能为空");
        if (named(store, "HHBType", "BTypeID", Store.text(in, "BTypeID")) == null) return Store.fail("请选择往来单位");
        JsonObject warehouse = named(store, "HHKType", "TypeID", kType);
        if (warehouse == null) return Store.fail("请选择仓库");
        if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
        JsonElement kits = in.get("SuiteList");
        JsonElement parts = in.get("ProductDetailList");
        if (kits == null || !kits.isJsonArray() || kits.getAsJsonArray().size() == 0
                || parts == null || !parts.isJsonArray()) return Store.fail("请选择商品");
        for (JsonElement e : kits.getAsJsonArray()) {
            String id = Store.text(e.getAsJsonObject(), "PTypeID");
            if (store.find("HHKit", "PTypeID", id) == null && store.find("HHPType", "PTypeID", id) == null) {
                return Store.fail("商品不存在：" + Store.text(e.getAsJsonObject(), "PFullName"));
            }
        }
        JsonArray lines = new JsonArray();
        double qty = 0;
        for (JsonElement e : parts.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            if (store.find("HHPType", "PTypeID", Store.text(l, "PTypeID")) == null) return Store.fail("商品不存在：" + Store.text(l, "PFullName"));
            JsonObject line = l.deepCopy();
            line.addProperty("ProductName", Store.text(l, "PFullName"));
            line.addProperty("UnitName", Store.text(l, "Unit1"));
            if (Store.text(l, "KTypeID").isEmpty()) line.addProperty("KTypeID", kType);
            qty += l.get("Qty").getAsDouble();
            lines.add(line);
        }
        boolean order = vchType == 160;
        boolean posted = order || in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
        JsonObject bill = in.deepCopy();
        bill.remove("ProductDetailList");
        bill.add("Lines", lines);
        bill.addProperty("Qty", qty);
        bill.addProperty("KTypeName", Store.text(warehouse, "FullName"));
        if (order) bill.addProperty("OrderOver", 0);
        JsonObject answer = keep(store, bill, vchType, number, posted);
        if (!"ok".equals(Store.text(answer, "Result"))) return answer;
        answer.addProperty("CanNext", false);
        answer.add("CheckPTypeList", new JsonArray());
        answer.add("RemoveCheckFlag", new JsonArray());
        return answer;
    }

    /** The request with the given VchType when it names none. */
    static JsonObject typed(JsonObject in, int vchType) {
        if (Store.integer(in, "VchType") == 0) in.addProperty("VchType", vchType);
        return in;
    }

    /** The row of a table whose key field holds a (non-blank) value, or null. */
    static JsonObject named(Store store, String table, String field, String value) {
        return value.isEmpty() ? null : store.find(table, field, value);
    }

    /** Saves an expense bill: its subject lines (a transfer's: the accounts it pays into) must be there
     *  with amounts that add up to its total. */
    static JsonObject saveExpense(Store store, JsonObject in, int vchType) {
        String number = Store.text(in, "Number");
        if (number.isEmpty()) return Store.fail("单据编号不能为空");
        if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
        JsonElement lines = in.get("ATypeList");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) return Store.fail("请选择科目");
        double sum = 0;
        for (JsonElement line : lines.getAsJsonArray()) {
            JsonObject l = line.getAsJsonObject();
            if (leaves(store, vchType == 77 ? "Account" : "Expense").stream().noneMatch(a -> Store.text(a, "ATypeID").equals(Store.text(l, "ATypeID")))) {
                return Store.fail("科目不存在：" + Store.text(l, "ATypeName"));
            }
            sum += l.get("Total").getAsDouble();
        }
        if (Math.abs(sum - in.get("Total").getAsDouble()) > 0.005) return Store.fail("单据金额与明细合计不等");
        boolean posted = in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
        return keep(store, in, vchType, number, posted);
    }

    /** Saves a receipt or payment: a trading unit, a number, and on posting no account line at 0. */
    static JsonObject saveMoneyOrder(Store store, JsonObject in) {
        int vchType = Store.integer(in, "VchType");
        String number = Store.text(in, "Number");
        if (number.isEmpty()) return Store.fail("单据编号不能为空");
        if (Store.text(in, "BTypeID").isEmpty()) return Store.fail("请选择往来单位");
        if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
        boolean posted = in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
        JsonElement lines = in.get("ATypeList");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) return Store.fail("请选择账户");
        for (JsonElement line : lines.getAsJsonArray()) {
            JsonObject l = line.getAsJsonObject();
            if (Store.integer(l, "IsHead") == 1) continue;
            if (leaves(store, "Account").stream().noneMatch(a -> Store.text(a, "ATypeID").equals(Store.text(l, "ATypeID")))) {
                return Store.fail("账户不存在：" + Store.text(l, "AFullName"));
            }
            if (posted && l.get("Total").getAsDouble() == 0) return Store.fail("账户金额不能为0");
        }
        return keep(store, in, vchType, number, posted);
    }

    /** Warehouses (all of them; the picker walks the tree by KSonNum and ParID). */
    static Object warehouses(JsonObject in, StandInServer.Request req) {
        String filter = Store.text(in, "FilterNameOrCode");
        JsonArray list = new JsonArray();
        for (JsonObject k : req.store.where("HHKType", r -> filter.isEmpty() || Store.text(r, "FullName").contains(filter)
                || Store.text(r, "UserCode").contains(filter))) {
            String id = Store.text(k, "TypeID");
            int sons = req.store.where("HHKType", r -> id.equals(Store.text(r, "ParID"))).size();
            list.add(Store.row("KTypeID", id, "KFullName", Store.text(k, "FullName"), "KUserCode", Store.text(k, "UserCode"),
                    "ParID", Store.text(k, "ParID").isEmpty() ? "00000" : Store.text(k, "ParID"), "KSonNum", sons,
                    "Level", 1, "CheckedMode", "-1", "UpdateTag", "0", "Date", today(), "CostingAuth", 1));
        }
        return Store.ok("Obj", list);
    }

    /** Keeps a bill (a new one, or the one UpdateVchCode names) unless another bill of its type holds
     *  its number; a posted one moves its stock. */
    static JsonObject keep(Store store, JsonObject in, int vchType, String number, boolean posted) {
        int update = Store.integer(in, "UpdateVchCode");
        if (numberTaken(store, vchType, number) && (update == 0 || !number.equals(Store.text(store.find("HHBill", "ID", update), "Number")))) {
            return Store.fail("单据编号重复");
        }
        // Kept beside ErpDocumentMethods' documents, in the fields its lists and details read (Draft: 1 draft, 2 posted).
        JsonObject bill = in.deepCopy();
        bill.remove("OperatorID");
        bill.addProperty("VchType", vchType);
        bill.addProperty("VName", NAMES.getOrDefault(vchType, ""));
        bill.addProperty("Draft", posted ? 2 : 1);
        bill.addProperty("RedWord", "F");
        bill.addProperty("IfCheck", -1);
        JsonObject unit = store.find("HHBType", "BTypeID", Store.text(in, "BTypeID"));
        bill.addProperty("BTypeName", unit == null ? "" : Store.text(unit, "BFullName"));
        JsonObject employee = store.find("Employee", "ETypeID", Store.text(in, "ETypeID"));
        bill.addProperty("ETypeName", employee == null ? "" : Store.text(employee, "Name"));
        bill.addProperty("SaveDate", Store.now());
        if (!bill.has("Lines")) bill.add("Lines", new JsonArray());
        if (update != 0 && store.find("HHBill", "ID", update) != null) {
            bill.addProperty("ID", update);
            store.update("HHBill", bill);
        } else {
            bill.addProperty("ID", 0);
            bill = store.insert("HHBill", bill);
        }
        if (posted) post(store, bill);
        return Store.ok("Obj", posted ? "ok" : "已存为草稿", "VchType", vchType, "VchCode", Store.integer(bill, "ID"), "PrintAuth", 1);
    }

    static boolean numberTaken(Store store, int vchType, String number) {
        return !store.where("HHBill", r -> Store.integer(r, "VchType") == vchType && number.equals(Store.text(r, "Number"))).isEmpty();
    }

    /** The next free number of a type of bill on a date: "<type>-<yyyyMMdd>-<nnnn>". */
    static String nextNumber(Store store, int vchType, String date) {
        String prefix = "DJ" + vchType + "-" + compact(date) + "-";
        int n = 1;
        while (numberTaken(store, vchType, prefix + String.format("%04d", n))) n++;
        return prefix + String.format("%04d", n);
    }

    /** A quantity as text, without a needless ".0". */
    static String fmt(double qty) {
        return qty == Math.rint(qty) ? String.valueOf((long) qty) : String.valueOf(qty);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** "2026-12-14" (or with a time) as "20261214". */
    static String compact(String date) {
        String d = date.length() >= 10 ? date.substring(0, 10) : date;
        return d.replace("-", "");
    }
}
