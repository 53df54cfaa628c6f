/*
 * Stand-in server: the ERP report methods. Each
 * report is worked out from the tables the app's own screens keep: the bills (HHBill, posted and
 * not red-reversed), the stock (GoodStock), products (HHPType), trading units (HHBType), warehouses
 * (HHKType), employees (Employee) and accounts (AccountType), over the dates the app asks for;
 * balances, receivables and payables follow from the bills and receipts. The rows seeded here
 * (products, units, today's bills) have the shapes ErpCreateMethods and ErpDocumentMethods write.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class ErpReportMethods {
    private ErpReportMethods() {
    }

    /** ERP bill types (VchType) the ledger holds. */
    static final int SALE = 11, SALE_BACK = 45, PURCHASE = 34, PURCHASE_BACK = 6, SALE_ORDER = 8, RECEIPT = 4, PAYMENT = 66,
            KIT_SALE = 161, TRANSFER = 77;

    /** The goods bills' types (ErpCreateMethods.STOCK_SIGN). */
    static final int[] GOODS = ErpCreateMethods.STOCK_SIGN.keySet().stream().mapToInt(Integer::intValue).toArray();

    static void register(StandInServer server) {
        seed(server.store);

        // ---- sales statistics (104-107) ----
        // The chart, and the detail list behind it (tree or lines): 0 by product, 1 by unit, 2 by employee.
        StandInServer.Method salesCount = (in, req) -> {
            int type = Store.integer(in, "Type");
            String key = type == 0 ? "PTypeID" : type == 1 ? "BTypeID" : "ETypeID";
            List<JsonObject> rows = new ArrayList<>();
            double money = 0, qty = 0, maori = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(filter(sales(req.store, in), in), key).entrySet()) {
                JsonObject first = g.getValue().get(0);
                double total = sum(g.getValue(), "Total"), cost = sum(g.getValue(), "CostTotal"), q = sum(g.getValue(), "Qty");
                JsonObject row = Store.row(key, g.getKey(), "Name", nameOf(req.store, key, first), "QTY", q, "Total", total,
                        "CostTotal", cost, "Maori", total - cost, "MaoriRate", total == 0 ? 0 : round((total - cost) / total * 100),
                        "DiscountTotal", total, "ParId", "00000", "SonNum", 0, "Date", text(first, "Date"),
                        "SCDQty", type == 0 ? text(ptype(req.store, g.getKey()), "Unit1") : "");
                rows.add(row);
                money += total;
                qty += q;
                maori += total - cost;
            }
            sortDesc(rows, type == 0 ? "QTY" : "Total");
            // A page at a time; the totals are the whole period's.
            int page = Store.integer(in, "Page");
            return Store.ok("ListData", Store.array(ErpDocumentMethods.page(rows, page)), "HasNext", ErpDocumentMethods.hasNext(rows, page),
                    "MoneyTotal", money, "NumTotal", qty, "MaoriTotal", maori, "MaoriRateTotal", money == 0 ? 0 : round(maori / money * 100), "CostingAuth", 1, "SalesPower", 1);
        };
        server.on("GetSalesCountToGraph", salesCount);
        server.on("GetSalesCountTreeList", salesCount);
        server.on("GetSalesCountLineList", salesCount);
        server.on("GetSaleOrder_PTotal", (in, req) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> g : group(sales(req.store, in), "Date").entrySet()) {
                list.add(Store.row("Date", g.getKey(), "DiscountTotal", sum(g.getValue(), "Total"), "QTY", sum(g.getValue(), "Qty")));
            }
            return Store.ok("ListData", list, "HasNext", false, "SalesPower", 1);
        });

        // ---- salesman collections (109) ----
        server.on("GetHandlerReturnedMoney", (in, req) -> {
            JsonArray list = new JsonArray();
            double cash = 0, bank = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(lines(req.store, in, RECEIPT), "ETypeID").entrySet()) {
                double c = sum(g.getValue(), "CashTotal"), b = sum(g.getValue(), "BankTotal");
                list.add(Store.row("ETypeID", g.getKey(), "EFullName", ename(req.store, g.getKey()), "EUserCode", g.getKey(),
                        "ParID", "00000", "ESonNum", 0, "CashTotal", c, "BankTotal", b,
                        "SaleTotal", sumWhere(lines(req.store, in, SALE), r -> text(r, "ETypeID").equals(g.getKey()), "Total")));
                cash += c;
                bank += b;
            }
            return Store.ok("ListData", list, "HasNext", false, "CashTotal", cash, "BankTotal", bank);
        });

        // ---- ordered goods (115) and replenishment (113) ----
        server.on("OrderStatistical", (in, req) -> {
            String ptype = text(in, "PTypeID"), btype = text(in, "BTypeID"), etype = text(in, "ETypeID");
            int status = Store.integer(in, "StatusCode");
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject r : lines(req.store, in, SALE_ORDER)) {
                boolean done = num(r, "Qty") <= num(r, "DoneQty");
                if ((ptype.isEmpty() || ptype.equals(text(r, "PTypeID"))) && (btype.isEmpty() || btype.equals(text(r, "BTypeID")))
                        && (etype.isEmpty() || etype.equals(text(r, "ETypeID")))
                        && (status == 0 || (status == 1) == done)) orders.add(r);
            }
            JsonArray list = new JsonArray();
            double num = 0, doneNum = 0, money = 0, doneMoney = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(orders, "PTypeID").entrySet()) {
                JsonObject p = ptype(req.store, g.getKey());
                double q = sum(g.getValue(), "Qty"), t = sum(g.getValue(), "Total"), dq = 0, dt = 0;
                for (JsonObject r : g.getValue()) {
                    dq += num(r, "DoneQty");
                    dt += num(r, "DoneQty") * r.get("Price").getAsDouble();
                }
                list.add(Store.row("PTypeID", g.getKey(), "PUserCode", text(p, "PUserCode"), "PFullName", text(p, "PFullName"),
                        "Unit1", text(p, "Unit1"), "Qty1", q, "Total1", t, "Qty2", dq, "Total2", dt, "Qty5", q - dq, "Total5", t - dt));
                num += q;
                doneNum += dq;
                money += t;
                doneMoney += dt;
            }
            return Store.ok("ListData", list, "HasNext", false, "OrderNum", num, "CompleteNum", doneNum, "UnCompleteNum", num - doneNum,
                    "OrderMoney", money, "CompleteMoney", doneMoney, "UnCompleteMoney", money - doneMoney, "PriceAuth", 1);
        });
        server.on("GetHHSaleOrderDetail", (in, req) -> {
            String btype = text(in, "BTypeID"), number = text(in, "BillNumber");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> g : group(lines(req.store, in, SALE_ORDER), "Number").entrySet()) {
                JsonObject first = g.getValue().get(0);
                if (!btype.isEmpty() && !btype.equals(text(first, "BTypeID"))) continue;
                if (!number.isEmpty() && !g.getKey().contains(number)) continue;
                JsonArray details = new JsonArray();
                for (JsonObject r : g.getValue()) {
                    JsonObject p = ptype(req.store, text(r, "PTypeID"));
                    // What is still to deliver on the order line.
                    details.add(Store.row("VchCode", Store.integer(r, "VchCode"), "PTypeID", text(p, "PTypeID"),
                            "PUserCode", text(p, "PUserCode"), "PFullName", text(p, "PFullName"),
                            "Qty", num(r, "Qty") - num(r, "DoneQty"), "AssQty", num(r, "Qty") - num(r, "DoneQty"), "UnitID", 1,
                            "UnitName", text(p, "Unit1"), "AssistUnitName", text(p, "Unit1"), "Date", text(r, "Date"),
                            "Comment", "", "PTypeUnitList", new JsonArray()));
                }
                list.add(Store.row("VchType", SALE_ORDER, "VchCode", Store.integer(first, "VchCode"), "Number", g.getKey(),
                        "Date", text(first, "Date"), "BTypeID", text(first, "BTypeID"),
                        "BFullName", bname(req.store, text(first, "BTypeID")), "DetailList", details));
            }
            return Store.ok("ListData", list, "HasNext", false);
        });

        // ---- gift (110) and purchase (111) statistics ----
        server.on("GetGiftStatistics", (in, req) -> {
            JsonArray list = new JsonArray();
            double cost = 0, qty = 0;
            List<JsonObject> gifts = filter(lines(req.store, in, SALE), in);
            gifts.removeIf(r -> !r.get("Gift").getAsBoolean());
            for (Map.Entry<String, List<JsonObject>> g : group(gifts, "PTypeID").entrySet()) {
                JsonObject p = ptype(req.store, g.getKey());
                double q = sum(g.getValue(), "Qty"), c = sum(g.getValue(), "CostTotal");
                list.add(Store.row("PTypeID", g.getKey(), "PUserCode", text(p, "PUserCode"), "FullName", text(p, "PFullName"),
                        "Qty", q, "Total", c, "CostPrice", q == 0 ? 0 : round(c / q), "BaseUnit", text(p, "Unit1"),
                        "AssistUnitName", text(p, "Unit1"), "SonNum", 0, "ParID", "00000"));
                cost += c;
                qty += q;
            }
            return Store.ok("ListData", list, "HasNext", false, "PriceCheckAuth", 1, "CostMoney", cost, "TotalQuantity", qty);
        });
        server.on("GetPurchaseStatistics", (in, req) -> {
            JsonArray list = new JsonArray();
            double total = 0, qty = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(filter(lines(req.store, in, PURCHASE), in), "PTypeID").entrySet()) {
                JsonObject p = ptype(req.store, g.getKey());
                double q = sum(g.getValue(), "Qty"), t = sum(g.getValue(), "Total");
                list.add(Store.row("PTypeID", g.getKey(), "PUserCode", text(p, "PUserCode"), "FullName", text(p, "PFullName"),
                        "Standard", text(p, "Standard"), "Type", "", "ParID", "00000", "SonNum", 0,
                        "Qty", q, "Tax_Total", t, "AveragePrice", q == 0 ? 0 : round(t / q)));
                total += t;
                qty += q;
            }
            return Store.ok("ListData", list, "HasNext", false, "Total", total, "TotalQuantity", qty, "PriceCheckAuth", 1);
        });

        // ---- profit by month, customers with business, sales cost by bill (120, 121, 232) ----
        server.on("GetProfitAnalysis", (in, req) -> {
            String year = today().substring(0, 4);
            JsonArray months = new JsonArray();
            for (int m = 1; m <= 12; m++) {
                String prefix = year + "-" + String.format("%02d", m);
                List<JsonObject> sales = sales(req.store, Store.row("BeginDate", prefix + "-01", "EndDate", prefix + "-31"));
                double income = sum(sales, "Total"), cost = sum(sales, "CostTotal");
                double other = expense(req.store, "", prefix);
                months.add(Store.row("Month", m, "SaleIncomeTotal", income, "OtherIncomeTotal", 0, "SaleCostTotal", cost,
                        "OtherCostTotal", other, "ProfitTotal", round(income - cost - other)));
            }
            return Store.ok("ProfitAnalysisDetails", months);
        });
        server.on("BusinessInfo", (in, req) -> {
            List<JsonObject> customers = req.store.where("HHBType", r -> Store.integer(r, "BSonNum") == 0 && Store.integer(r, "IsStop") == 0);
            // A sales return, which counts against its customer's sales, is business with the customer too.
            List<JsonObject> sales = sales(req.store, in);
            int business = 0;
            for (JsonObject c : customers) {
                if (sales.stream().anyMatch(s -> text(s, "BTypeID").equals(text(c, "BTypeID")))) business++;
            }
            return Store.ok("SumBusiness", customers.size(), "Business", business, "NotBusiness", customers.size() - business);
        });
        server.on("GetDataGoodsSaleCost", (in, req) -> {
            JsonArray list = new JsonArray();
            double costSum = 0, giftSum = 0, saleSum = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(filter(lines(req.store, in, SALE), in), "Number").entrySet()) {
                JsonObject first = g.getValue().get(0);
                double sale = 0, cost = 0, gift = 0;
                for (JsonObject r : g.getValue()) {
                    sale += r.get("Total").getAsDouble();
                    cost += r.get("CostTotal").getAsDouble();
                    if (r.get("Gift").getAsBoolean()) gift += r.get("CostTotal").getAsDouble();
                }
                list.add(Store.row("Number", g.getKey(), "Date", text(first, "Date"), "VchType", SALE, "VchCode", Store.integer(first, "VchCode"),
                        "VchTypeName", "销售单", "BTypeID", text(first, "BTypeID"), "BFullName", bname(req.store, text(first, "BTypeID")),
                        "ETypeID", text(first, "ETypeID"), "EFullName", ename(req.store, text(first, "ETypeID")),
                        "KTypeID", text(first, "KTypeID"), "KFullName", kname(req.store, text(first, "KTypeID")), "DiscountTotal", sale, "CostTotal", cost,
                        "CostRate", sale == 0 ? 0 : round(cost / sale * 100), "DiscountsRate", sale == 0 ? 0 : round(gift / sale * 100),
                        "FeeTotal", 0, "FtTotal", 0, "YhTotal", 0, "RowFontColor", "F"));
                costSum += cost;
                giftSum += gift;
                saleSum += sale;
            }
            return Store.ok("ListData", list, "HasNext", false, "DiscountTotal", saleSum, "CostTotal", costSum,
                    "CostRate", saleSum == 0 ? 0 : round(costSum / saleSum * 100), "DiscountsRate", saleSum == 0 ? 0 : round(giftSum / saleSum * 100),
                    "CostingAuth", 1);
        });

        // ---- stock alarm (108): 0 above the upper limit, 1 below the lower, 2 negative stock, 3 shelf life (none kept) ----
        server.on("GetStockAlarm", (in, req) -> {
            int type = Store.integer(in, "AlarmType");
            String ktype = text(in, "KTypeID");
            JsonArray list = new JsonArray();
            for (JsonObject s : stock(req.store)) {
                if (!ktype.isEmpty() && !ktype.equals("00000") && !ktype.equals(text(s, "KTypeID"))) continue;
                JsonObject p = ptype(req.store, text(s, "PTypeID"));
                double qty = s.get("Qty").getAsDouble(), up = num(p, "WarnUp"), down = num(p, "WarnDown");
                // A product without a limit has no alarm on that side.
                boolean alarm = type == 0 ? p.has("WarnUp") && qty > up : type == 1 ? p.has("WarnDown") && qty < down : type == 2 && qty < 0;
                if (alarm) {
                    list.add(Store.row("PTypeID", text(p, "PTypeID"), "PUserCode", text(p, "PUserCode"), "PFullName", text(p, "PFullName"),
                            "WarnUp", up, "WarnDown", down, "Qty", qty, "KTypeID", text(s, "KTypeID"),
                            "KFullName", kname(req.store, text(s, "KTypeID")),
                            "ToDate", "", "OutFactoryDate", ""));
                }
            }
            return Store.ok("ListData", list, "HasNext", false, "Count", list.size());
        });

        // ---- virtual stock (201): ErpDocumentMethods' stock list, each product's stock with what open purchase
        // orders will bring in and open sales orders will take out ----
        StandInServer.Method stockInfo = server.method("GetStockInfomation");
        server.on("GetVirtualStockInfomation", (in, req) -> {
            JsonObject answer = (JsonObject) stockInfo.answer(in, req);
            double qty = 0, total = 0;
            for (com.google.gson.JsonElement e : answer.getAsJsonArray("ListData")) {
                JsonObject row = e.getAsJsonObject();
                double q = num(row, "Qty") + openOrdered(req.store, 7, text(row, "PTypeID")) - openOrdered(req.store, SALE_ORDER, text(row, "PTypeID"));
                // The row keeps its stock (Qty) and the value of it; XyQty is what the page lists.
                row.addProperty("XyQty", q);
                qty += q;
                total += q * num(row, "Price");
            }
            answer.addProperty("Qty", qty);
            answer.addProperty("Totoal", total);
            return answer;
        });

        // ---- serial numbers (116) ----
        server.on("SnManCodeTail", (in, req) -> {
            String sn = text(in, "Snno");
            int state = Store.integer(in, "State");
            JsonArray list = new JsonArray();
            // The serial numbers on the goods lines of the posted bills (SNDataList), in the list's codes: 1 taken
            // in, -1 given out, 2 red-reversed (the reversing copy, RedOld, is not listed); the filter's State
            // asks 1 in, 2 out, 3 red-reversed.
            for (JsonObject b : kept(req.store, in, r -> !r.has("RedOld"), GOODS)) {
                int sign = ErpCreateMethods.STOCK_SIGN.get(Store.integer(b, "VchType"));
                int code = "F".equals(text(b, "RedWord")) ? sign : 2;
                if (sign == 0 || (state != 0 && code != new int[]{0, 1, -1, 2}[state])) continue;
                for (com.google.gson.JsonElement e : b.getAsJsonArray("Lines")) {
                    JsonObject l = e.getAsJsonObject();
                    String k = text(l, "KTypeID").isEmpty() ? text(b, "KTypeID") : text(l, "KTypeID");
                    JsonObject row = Store.row("PTypeID", text(l, "PTypeID"), "KTypeID", k, "BTypeID", text(b, "BTypeID"), "ETypeID", text(b, "ETypeID"));
                    if (!l.has("SNDataList") || !l.get("SNDataList").isJsonArray() || filter(List.of(row), in).isEmpty()) continue;
                    for (com.google.gson.JsonElement n : l.getAsJsonArray("SNDataList")) {
                        String no = text(n.getAsJsonObject(), "SNNo");
                        if (!sn.isEmpty() && !no.contains(sn)) continue;
                        JsonObject r = row.deepCopy();
                        r.addProperty("SnNo", no);
                        r.addProperty("VchType", Store.integer(b, "VchType"));
                        r.addProperty("VchCode", Store.integer(b, "ID"));
                        r.addProperty("VName", text(b, "VName"));
                        r.addProperty("Number", text(b, "Number"));
                        r.addProperty("Date", day(text(b, "Date")));
                        r.addProperty("State", code);
                        r.addProperty("PFullName", text(ptype(req.store, text(l, "PTypeID")), "PFullName"));
                        r.addProperty("BFullName", bname(req.store, text(b, "BTypeID")));
                        r.addProperty("EFullName", ename(req.store, text(b, "ETypeID")));
                        r.addProperty("KFullName", kname(req.store, k));
                        list.add(r);
                    }
                }
            }
            return Store.ok("ListData", list, "HasNext", false);
        });
        // The serial numbers typed or scanned on a goods line, checked against the stock: those already
        // in stock when taking in (Type true), else those not in stock of the product.
        server.on("CheckSnManCode", (in, req) -> {
            Map<String, JsonObject> stock = serialsInStock(req.store);
            boolean taking = in.has("Type") && in.get("Type").getAsBoolean();
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement e : in.getAsJsonArray("SnManCodeList")) {
                String no = text(e.getAsJsonObject(), "SnNo");
                JsonObject at = stock.get(no);
                if (taking ? at != null : at == null || !text(at, "PTypeID").equals(text(in, "PtypeId"))) list.add(Store.row("SnNo", no));
            }
            return Store.ok("ListData", list, "HasNext", false);
        });
        // The serial numbers the bills leave in stock, of the product and warehouse asked (either may be blank)
        // and holding the search key, a page at a time; Count is all of them.
        server.on("GetSnManCode", (in, req) -> {
            String p = text(in, "PTypeID"), k = text(in, "KTypeID");
            List<JsonObject> rows = new ArrayList<>();
            serialsInStock(req.store).forEach((no, at) -> {
                if ((p.isEmpty() || p.equals(text(at, "PTypeID"))) && (k.isEmpty() || k.equals(text(at, "KTypeID"))) && no.contains(text(in, "Snno")))
                    rows.add(Store.row("SnNo", no, "SnNo1", text(at, "SnNo1"), "SnNo2", text(at, "SnNo2"), "State", 1,
                            "PtypeID", text(at, "PTypeID"), "PfullName", text(ptype(req.store, text(at, "PTypeID")), "PFullName"),
                            "KtypeID", text(at, "KTypeID"), "KfullName", kname(req.store, text(at, "KTypeID"))));
            });
            int page = Store.integer(in, "Page");
            return Store.ok("ListData", Store.array(ErpDocumentMethods.page(rows, page)), "HasNext", ErpDocumentMethods.hasNext(rows, page), "Count", rows.size(),
                    "PfullName", text(ptype(req.store, p), "PFullName"), "KfullName", kname(req.store, k));
        });

        // ---- boss summary (100) and overview (101) ----
        server.on("GetBossTableList", (in, req) -> {
            Totals t = new Totals(req.store, in);
            String[][] items = {
                    {"一.销售毛利", str(t.sale - t.cost - t.youHui)}, {"销售金额", str(t.sale)}, {"销售成本", str(t.cost)}, {"销售运费", "0"}, {"优惠", str(t.youHui)},
                    {"二.本期利润总额", str(t.sale - t.cost - t.youHui - t.expense)}, {"收入", str(t.sale - t.youHui)}, {"支出", str(t.cost + t.expense)},
                    {"三.进货总金额", str(t.purchase)}, {"四.本期应收余额", str(t.ar)}, {"五.本期应付余额", str(t.ap)},
                    {"六.本期资金总额", str(t.cash + t.bank)}, {"本期现金合计", str(t.cash)}, {"本期银行存款合计", str(t.bank)},
                    {"七.当前库存余额", str(t.stockValue)}, {"出库合计", str(t.cost)}, {"入库合计", str(t.purchase)}};
            JsonArray list = new JsonArray();
            for (int i = 0; i < items.length; i++) {
                list.add(Store.row("Item", items[i][0], "Orderid", i + 1, "Total", Double.parseDouble(items[i][1])));
            }
            return Store.ok("ListData", list, "HasNext", false, "Authority", true);
        });
        server.on("GetOperationSummary", (in, req) -> {
            Totals t = new Totals(req.store, in);
            return Store.ok("InCome", t.sale - t.youHui, "Disburse", t.cost + t.expense, "SaleCount", t.saleBills, "SaleQty", t.saleQty,
                    "SalePriceCount", t.sale, "SaleProfit", t.sale - t.cost - t.youHui, "AccountBalance", t.cash + t.bank,
                    "ARTotal", t.ar, "APTotal", t.ap, "YRTotal", t.yr, "YPTotal", t.yp, "StockTotal", t.stockValue, "StockQty", t.stockQty);
        });

        // ---- cash and bank (103) ----
        server.on("GetCashBankList", (in, req) -> {
            String parent = text(in, "IDNum");
            JsonArray list = new JsonArray();
            double money = 0;
            for (JsonObject a : req.store.where("AccountType", r -> "Account".equals(text(r, "Kind")))) {
                boolean top = text(a, "Parid").equals("00000");
                if (parent.isEmpty() || parent.equals("1") ? !top : !text(a, "Parid").equals(parent)) continue;
                double total = balance(req.store, text(a, "ATypeID"));
                list.add(Store.row("Name", text(a, "AFullName"), "ATypeID", text(a, "ATypeID"), "TTL00", 0, "TTL", total,
                        "AllTotal", total, "Total", total, "RowLevel", Store.integer(a, "Arec"), "ASonNum", Store.integer(a, "SonNum")));
                money += total;
            }
            return Store.ok("ListData", list, "HasNext", false, "MoneyTotal", money);
        });

        // ---- receivables and payables by unit (102) and by employee (118) ----
        server.on("GetBTypeAccountList", (in, req) -> {
            JsonArray list = new JsonArray();
            double ar = 0, ap = 0, yr = 0, yp = 0;
            for (JsonObject b : req.store.where("HHBType", r -> Store.integer(r, "BSonNum") == 0)) {
                double[] o = owed(req.store, "BTypeID", text(b, "BTypeID"));
                double a = o[0], p = o[1], r = o[2], q = o[3];
                list.add(Store.row("BTypeID", text(b, "BTypeID"), "BFullName", text(b, "BFullName"), "BSonNum", 0,
                        "ArTotal", a, "ApTotal", p, "YRTotal", r, "YPTotal", q, "AllTotal", round(a - r - p + q)));
                ar += a;
                ap += p;
                yr += r;
                yp += q;
            }
            return Store.ok("ListData", list, "HasNext", false, "ParID", "00000", "ArTotalSum", ar, "ApTotalSum", ap,
                    "YRTotalSum", yr, "YPTotalSum", yp, "AllTotalSum", round(ar - yr - ap + yp));
        });
        server.on("GetETypeAccountList", (in, req) -> {
            JsonArray list = new JsonArray();
            double ar = 0, ap = 0, yr = 0, yp = 0;
            for (JsonObject e : req.store.where("Employee", r -> !text(r, "ETypeID").isEmpty())) {
                double[] o = owed(req.store, "ETypeID", text(e, "ETypeID"));
                list.add(Store.row("ETypeID", text(e, "ETypeID"), "EFullName", text(e, "Name"), "Receivables", o[0],
                        "Payables", o[1], "YReceivables", o[2], "YPayables", o[3], "Total", round(o[0] - o[2] - o[1] + o[3]), "ESonnum", 0));
                ar += o[0];
                ap += o[1];
                yr += o[2];
                yp += o[3];
            }
            return Store.ok("ListData", list, "HasNext", false, "ArTotalSum", ar, "ApTotalSum", ap, "YRTotalSum", yr, "YPTotalSum", yp,
                    "AllTotalSum", round(ar - yr - ap + yp));
        });

        // ---- salesman daily report (112) ----
        server.on("GetOperatorDailyReport", (in, req) -> {
            String etype = text(in, "ETypeID");
            Predicate<JsonObject> mine = r -> etype.isEmpty() || etype.equals(text(r, "ETypeID"));
            List<JsonObject> day = new ArrayList<>();
            for (int vch : new int[]{SALE, SALE_BACK, RECEIPT}) for (JsonObject r : lines(req.store, in, vch)) if (mine.test(r)) day.add(r);
            JsonArray list = new JsonArray();
            double sale = 0, back = 0, inTotal = 0, ar = 0, yr = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(day, "BTypeID").entrySet()) {
                double s = sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == SALE, "Total");
                double b = sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == SALE_BACK, "Total");
                double i = sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == RECEIPT, "CashTotal")
                        + sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == RECEIPT, "BankTotal");
                JsonObject unit = req.store.find("HHBType", "BTypeID", g.getKey());
                double[] o = owed(req.store, "BTypeID", g.getKey());
                double yh = youHui(req.store, in, r -> mine.test(r) && g.getKey().equals(text(r, "BTypeID")));
                list.add(Store.row("BTypeID", g.getKey(), "BFullName", text(unit, "BFullName"), "BUserCode", text(unit, "BUserCode"),
                        "SaleTotal", s, "SaleBackTotal", b, "InTotal", i, "ExchangeTotal", 0, "OutTotal", 0, "YHTotal", yh,
                        "YRTotal", o[2], "ArTotalSum", o[0]));
                sale += s;
                back += b;
                inTotal += i;
                ar += o[0];
                yr += o[2];
            }
            return Store.ok("ListData", list, "datas", list, "HasNext", false, "Date", text(in, "BeginDate"),
                    "EFullName", etype.isEmpty() ? "全部经手人" : ename(req.store, etype), "SaleTotal", sale, "SaleBackTotal", back,
                    "InTotal", inTotal, "ExchangeTotal", 0, "OutTotal", 0, "YHTotal", youHui(req.store, in, mine), "YRTotal", yr, "ArTotalSum", ar);
        });

        // ---- expense statistics (119): the expense accounts with this month's and the year's totals ----
        server.on("GetAllAtypeInfoList", (in, req) -> {
            JsonArray list = new JsonArray();
            // The subject tree's first level (Arec 1) is the page's RowLevel 3; the page finds a level's
            // rows by the ParID their ATypeID starts with (the root's "00000" is no such prefix).
            String month = today().substring(0, 7);
            for (JsonObject a : req.store.where("AccountType", r -> "Expense".equals(text(r, "Kind")))) {
                String parent = text(a, "Parid").equals("00000") ? "" : text(a, "Parid");
                list.add(Store.row("RowLevel", Store.integer(a, "Arec") + 2, "ATypeID", text(a, "ATypeID"), "ParID", parent,
                        "Sonnum", Store.integer(a, "SonNum"), "Total", expense(req.store, text(a, "ATypeID"), month),
                        "ttl", expense(req.store, text(a, "ATypeID"), month.substring(0, 4)),
                        "AFullName", text(a, "AFullName"), "AUserCode", text(a, "AuserCode")));
            }
            return Store.ok("ListData", list, "HasNext", false);
        });
    }

    // ---- the rows seeded for the reports, in the shapes ErpCreateMethods and ErpDocumentMethods write ----

    private static void seed(Store store) {
        String today = today(), compact = ErpCreateMethods.compact(today);
        // Two products with stock limits (WarnUp, WarnDown) and their stock in 总仓库, beside ErpDocumentMethods' 矿泉水550ml.
        // 可乐500ml is serial-managed (SNManCode 1): its bills below carry serial numbers.
        product(store, "0000100201", "SP201", "可乐500ml", "500ml", "6901234500201", "瓶", 3.5, 2.0, 100, 20).addProperty("SNManCode", 1);
        product(store, "0000100202", "SP202", "雪碧330ml", "330ml", "6901234500202", "罐", 2.5, 1.5, 80, 30);
        store.insert("GoodStock", Store.row("PTypeID", "0000100201", "KTypeID", "00001", "Qty", 150.0, "Price", 2.0));
        store.insert("GoodStock", Store.row("PTypeID", "0000100202", "KTypeID", "00001", "Qty", 12.0, "Price", 1.5));
        // Two customers and a supplier beside ErpDocumentMethods' 华联超市.
        unit(store, "0000100211", "KH211", "好又多商行", "钱老板", "13600002222", "北京市丰台区南三环10号");
        unit(store, "0000100212", "KH212", "鑫发便利店", "周店长", "13600003333", "北京市西城区西单北大街5号");
        unit(store, "0000100213", "GYS213", "饮料供货商", "吴经理", "13600004444", "天津市滨海新区物流园3号");
        // An expense folder with a subject below it, in ErpCreateMethods' subject tree.
        store.insert("AccountType", Store.row("ATypeID", "00034", "AFullName", "管理费用", "AuserCode", "6602", "Parid", "00000", "Arec", 1, "SonNum", 1, "Kind", "Expense"));
        store.insert("AccountType", Store.row("ATypeID", "0003400001", "AFullName", "水电费", "AuserCode", "660204", "Parid", "00034", "Arec", 2, "SonNum", 0, "Kind", "Expense"));
        // Today's bills: a sales order, a sale delivering part of it (one line with a serial number,
        // one a gift) paid in part in cash, a credit sale and its return, a purchase with a serial
        // number paid in part by bank, receipts, and an expense bill paid in cash.
        JsonObject order = bill(store, SALE_ORDER, "XD-" + compact + "-001", "0000100001", "00001", null,
                line(store, "0000100201", 50, 3.5, 0, null), line(store, "0000100202", 24, 2.5, 0, null));
        JsonObject delivered = line(store, "0000100201", 20, 3.5, 0, "SN20260001");
        delivered.addProperty("DDVchCode", Store.integer(order, "ID"));
        delivered.addProperty("DDVchType", SALE_ORDER);
        bill(store, SALE, "XS-" + compact + "-001", "0000100001", "00001", paid("00001", "现金", 50),
                delivered, line(store, "0000100202", 10, 2.5, 0, null), line(store, "0000100001", 5, 0, 1, null));
        bill(store, SALE, "XS-" + compact + "-002", "0000100211", "00002", null, line(store, "0000100001", 30, 1.5, 0, null));
        bill(store, SALE_BACK, "XT-" + compact + "-001", "0000100211", "00002", null, line(store, "0000100001", 2, 1.5, 0, null));
        bill(store, PURCHASE, "JH-" + compact + "-001", "0000100213", "00001", paid("0000200002", "建设银行", 150),
                line(store, "0000100201", 100, 2, 0, "SN20260002"));
        money(store, RECEIPT, "SK-" + compact + "-001", "0000100001", "00001", "ATypeList",
                paid("00001", "现金", 50), paid("0000200001", "工商银行", 30));
        money(store, RECEIPT, "SK-" + compact + "-002", "0000100211", "00002", "ATypeList", paid("0000200002", "建设银行", 300));
        JsonArray subjects = new JsonArray();
        subjects.add(Store.row("ATypeID", "0003400001", "ATypeName", "水电费", "Total", 30.0));
        subjects.add(Store.row("ATypeID", "00032", "ATypeName", "差旅费", "Total", 20.0));
        JsonObject expense = money(store, 36, "FY-" + compact + "-001", "", "00001", "AccountList", paid("00001", "现金", 50));
        expense.add("ATypeList", subjects);
    }

    /** A product as ErpDocumentMethods keeps one (its price list: retail, preset sale price, cost), with stock limits. */
    private static JsonObject product(Store store, String id, String code, String name, String standard, String barCode, String unit,
                                      double price, double cost, double warnUp, double warnDown) {
        return store.insert("HHPType", Store.row("PTypeID", id, "ParID", "00000", "PUserCode", code, "PFullName", name, "Standard", standard,
                "Type", "", "BarCode", barCode, "PSonNum", 0, "IsStop", 0, "Unit1", unit, "Prices", ErpDocumentMethods.prices(price, price, cost),
                "WarnUp", warnUp, "WarnDown", warnDown));
    }

    /** A trading unit as ErpDocumentMethods keeps one. */
    private static void unit(Store store, String id, String code, String name, String person, String phone, String address) {
        store.insert("HHBType", Store.row("BTypeID", id, "ParID", "00000", "BUserCode", code, "BFullName", name, "Person", person,
                "MoPhone", phone, "TelAndAddress", address, "BSonNum", 0, "IsStop", 0, "ArTotal", 0.0, "ApTotal", 0.0));
    }

    /** A goods line as the create screens send it (PStatus 1: a gift), with the cost of the stock it came from. */
    private static JsonObject line(Store store, String pType, double qty, double price, int gift, String serial) {
        JsonObject p = ptype(store, pType);
        JsonObject stock = ErpCreateMethods.stock(store, pType, "00001");
        JsonObject l = Store.row("PTypeID", pType, "ProductName", text(p, "PFullName"), "UnitName", text(p, "Unit1"),
                "PUserCode", text(p, "PUserCode"), "Standard", text(p, "Standard"), "Qty", qty, "Price", price, "Total", round(qty * price),
                "KTypeID", "00001", "KTypeName", kname(store, "00001"), "Unit", 1, "URate", 1.0, "PStatus", gift,
                "GoodPrice", stock == null ? 0 : num(stock, "Price"));
        if (serial != null) {
            JsonArray sn = new JsonArray();
            sn.add(Store.row("PTypeID", pType, "SNNo", serial));
            l.add("SNDataList", sn);
        }
        return l;
    }

    /** An account line of a bill (paid at a sale, received, spent). */
    private static JsonObject paid(String aType, String name, double total) {
        return Store.row("ATypeID", aType, "AFullName", name, "Total", total);
    }

    /** A posted goods bill of today from 总仓库, as ErpCreateMethods keeps one (orders open). */
    private static JsonObject bill(Store store, int vchType, String number, String bType, String eType, JsonObject account, JsonObject... lines) {
        JsonArray goods = new JsonArray();
        double qty = 0, total = 0;
        for (JsonObject l : lines) {
            goods.add(l);
            qty += num(l, "Qty");
            total += num(l, "Total");
        }
        JsonObject b = posted(store, vchType, number, bType, eType, total);
        b.addProperty("KTypeID", "00001");
        b.addProperty("KTypeName", kname(store, "00001"));
        b.addProperty("Qty", qty);
        b.add("Lines", goods);
        JsonArray accounts = new JsonArray();
        if (account != null) accounts.add(account);
        b.add("AccountList", accounts);
        if (ErpCreateMethods.STOCK_SIGN.getOrDefault(vchType, 0) == 0) b.addProperty("OrderOver", 0);
        return b;
    }

    /** A posted money bill of today (receipt, expense) with its account lines in the named list. */
    private static JsonObject money(Store store, int vchType, String number, String bType, String eType, String list, JsonObject... accounts) {
        JsonArray a = new JsonArray();
        double total = 0;
        for (JsonObject l : accounts) {
            a.add(l);
            total += num(l, "Total");
        }
        JsonObject b = posted(store, vchType, number, bType, eType, total);
        b.add(list, a);
        b.add("Lines", new JsonArray());
        return b;
    }

    private static JsonObject posted(Store store, int vchType, String number, String bType, String eType, double total) {
        return store.insert("HHBill", Store.row("VchType", vchType, "VName", ErpCreateMethods.NAMES.getOrDefault(vchType, ""), "Number", number,
                "Date", today(), "Draft", 2, "RedWord", "F", "IfCheck", -1, "BTypeID", bType, "BTypeName", bname(store, bType),
                "ETypeID", eType, "ETypeName", ename(store, eType), "Total", round(total), "Summary", "", "SaveDate", Store.now()));
    }

    /** The bills in force (posted, not red-reversed) of the types, dated within the request's BeginDate..EndDate (either may be absent). */
    static List<JsonObject> bills(Store store, JsonObject in, int... types) {
        return kept(store, in, b -> "F".equals(text(b, "RedWord")), types);
    }

    /** The posted bills of the types that pass the test, dated within the request's BeginDate..EndDate (either may be absent). */
    static List<JsonObject> kept(Store store, JsonObject in, Predicate<JsonObject> test, int... types) {
        String begin = day(text(in, "BeginDate")), end = day(text(in, "EndDate"));
        return store.where("HHBill", b -> Store.integer(b, "Draft") == 2 && test.test(b)
                && java.util.Arrays.stream(types).anyMatch(t -> t == Store.integer(b, "VchType"))
                && (begin.isEmpty() || day(text(b, "Date")).compareTo(begin) >= 0)
                && (end.isEmpty() || day(text(b, "Date")).compareTo(end) <= 0));
    }

    /** The serial numbers the goods lines of the bills in force leave in stock, each with the product and
     *  warehouse of the line that last took it in (and the serial's second and third codes). */
    static Map<String, JsonObject> serialsInStock(Store store) {
        Map<String, JsonObject> stock = new LinkedHashMap<>();
        for (JsonObject b : bills(store, new JsonObject(), GOODS)) {
            int sign = ErpCreateMethods.STOCK_SIGN.get(Store.integer(b, "VchType"));
            for (com.google.gson.JsonElement e : b.getAsJsonArray("Lines")) {
                JsonObject l = e.getAsJsonObject();
                if (sign == 0 || !l.has("SNDataList") || !l.get("SNDataList").isJsonArray()) continue;
                String k = text(l, "KTypeID").isEmpty() ? text(b, "KTypeID") : text(l, "KTypeID");
                for (com.google.gson.JsonElement n : l.getAsJsonArray("SNDataList")) {
                    String no = text(n.getAsJsonObject(), "SNNo");
                    if (sign > 0) stock.put(no, Store.row("PTypeID", text(l, "PTypeID"), "KTypeID", k,
                            "SnNo1", text(n.getAsJsonObject(), "SNNo1"), "SnNo2", text(n.getAsJsonObject(), "SNNo2")));
                    else stock.remove(no);
                }
            }
        }
        return stock;
    }

    /** What a bill's account lines hold (a receipt's or payment's ATypeList, others' AccountList), less the receipt's head line. */
    static List<JsonObject> accountLines(JsonObject b) {
        int t = Store.integer(b, "VchType");
        String field = t == RECEIPT || t == PAYMENT ? "ATypeList" : "AccountList";
        List<JsonObject> out = new ArrayList<>();
        if (b.has(field) && b.get(field).isJsonArray()) for (com.google.gson.JsonElement e : b.getAsJsonArray(field)) {
            if (Store.integer(e.getAsJsonObject(), "IsHead") != 1) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The balance of a payment account (or of the accounts below a folder): what the bills in force put in and took out;
     *  a cash/bank transfer (77) puts into the accounts of its ATypeList what it takes out of those of its AccountList. */
    static double balance(Store store, String aType) {
        double total = 0;
        for (JsonObject b : bills(store, new JsonObject(), SALE, KIT_SALE, SALE_BACK, PURCHASE, PURCHASE_BACK, RECEIPT, PAYMENT, 35, 36, TRANSFER)) {
            int t = Store.integer(b, "VchType");
            int sign = t == SALE || t == KIT_SALE || t == RECEIPT || t == PURCHASE_BACK ? 1 : -1;
            for (JsonObject l : accountLines(b)) if (text(l, "ATypeID").startsWith(aType)) total += sign * num(l, "Total");
            if (t == TRANSFER) for (com.google.gson.JsonElement e : b.getAsJsonArray("ATypeList")) {
                if (text(e.getAsJsonObject(), "ATypeID").startsWith(aType)) total += num(e.getAsJsonObject(), "Total");
            }
        }
        return round(total);
    }

    /** What the bills in force of a unit or handler (field BTypeID or ETypeID) leave owed: receivable, payable,
     *  and what was received or paid in advance beyond them. */
    static double[] owed(Store store, String field, String id) {
        double ar = 0, ap = 0;
        for (JsonObject b : bills(store, new JsonObject(), SALE, KIT_SALE, SALE_BACK, PURCHASE, PURCHASE_BACK, RECEIPT, PAYMENT)) {
            if (!id.equals(text(b, field))) continue;
            int t = Store.integer(b, "VchType");
            double paid = 0;
            for (JsonObject l : accountLines(b)) paid += num(l, "Total");
            // A bill's 优惠 (YouHui) is taken off what it leaves owed, and settles as much as a receipt or payment.
            double due = afterYouHui(b) - paid;
            if (t == SALE || t == KIT_SALE) ar += due;
            if (t == SALE_BACK) ar -= due;
            if (t == RECEIPT) ar -= num(b, "Total") + num(b, "YouHui");
            if (t == PURCHASE) ap += due;
            if (t == PURCHASE_BACK) ap -= due;
            if (t == PAYMENT) ap -= num(b, "Total") + num(b, "YouHui");
        }
        return new double[]{round(Math.max(ar, 0)), round(Math.max(ap, 0)), round(Math.max(-ar, 0)), round(Math.max(-ap, 0))};
    }

    /** A goods bill's amount after its 优惠 (a kit sale's Total is kept after it). */
    static double afterYouHui(JsonObject b) {
        return num(b, "Total") - (Store.integer(b, "VchType") == KIT_SALE ? 0 : num(b, "YouHui"));
    }

    /** The 优惠 (YouHui) given on the sales and receipts in force dated within the request's dates that pass the
     *  test, less that of the sales returns (as owed counts it). */
    static double youHui(Store store, JsonObject in, Predicate<JsonObject> test) {
        double total = 0;
        for (JsonObject b : bills(store, in, SALE, SALE_BACK, RECEIPT)) {
            if (test.test(b)) total += (Store.integer(b, "VchType") == SALE_BACK ? -1 : 1) * num(b, "YouHui");
        }
        return round(total);
    }

    /** The expense bills' (35, 36) amounts on a subject (and those below it; "" all) dated with the prefix ("yyyy-MM" or "yyyy"). */
    static double expense(Store store, String aType, String datePrefix) {
        double total = 0;
        for (JsonObject b : bills(store, new JsonObject(), 35, 36)) {
            if (!text(b, "Date").startsWith(datePrefix) || !b.has("ATypeList")) continue;
            for (com.google.gson.JsonElement e : b.getAsJsonArray("ATypeList")) {
                if (text(e.getAsJsonObject(), "ATypeID").startsWith(aType)) total += num(e.getAsJsonObject(), "Total");
            }
        }
        return round(total);
    }

    /** What open orders of a type (7 purchase, 8 sales; saved, not reversed, not closed) still hold of a
     *  product, less what the bills made from them (DDVchCode) delivered. */
    static double openOrdered(Store store, int vchType, String pType) {
        double qty = 0;
        for (JsonObject order : store.where("HHBill", b -> Store.integer(b, "VchType") == vchType && Store.integer(b, "Draft") == 2
                && "F".equals(text(b, "RedWord")) && Store.integer(b, "OrderOver") == 0)) {
            qty += Math.max(0, ordered(order, pType) - delivered(store, order, pType));
        }
        return qty;
    }

    /** What an order asks for of a product, in base units. */
    static double ordered(JsonObject bill, String pType) {
        double qty = 0;
        for (com.google.gson.JsonElement e : bill.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            if (pType.equals(text(l, "PTypeID"))) qty += ErpCreateMethods.baseQty(l);
        }
        return qty;
    }

    /** What the posted bills made from an order (their lines' DDVchCode) delivered of a product. */
    static double delivered(Store store, JsonObject order, String pType) {
        int code = Store.integer(order, "ID");
        double qty = 0;
        for (JsonObject b : store.where("HHBill", b -> Store.integer(b, "Draft") == 2 && "F".equals(text(b, "RedWord")))) {
            for (com.google.gson.JsonElement e : b.getAsJsonArray("Lines")) {
                JsonObject l = e.getAsJsonObject();
                if (Store.integer(l, "DDVchCode") == code && b != order && pType.equals(text(l, "PTypeID"))) {
                    qty += ErpCreateMethods.baseQty(l);
                }
            }
        }
        return qty;
    }

    /** The whole ledger's figures for a date range (bills in range; balances as they stand). */
    private static final class Totals {
        double sale, cost, youHui, saleQty, saleBills, purchase, expense, cash, bank, ar, ap, yr, yp, stockValue, stockQty;

        Totals(Store store, JsonObject in) {
            List<JsonObject> sales = sales(store, in);
            sale = sum(sales, "Total");
            cost = sum(sales, "CostTotal");
            youHui = youHui(store, in, b -> true);
            saleQty = sum(sales, "Qty");
            saleBills = group(lines(store, in, SALE), "Number").size();
            purchase = sum(lines(store, in, PURCHASE), "Total");
            // The payment accounts' two folders of ErpCreateMethods' tree: 现金 and 银行存款.
            cash = balance(store, "00001");
            bank = balance(store, "00002");
            for (JsonObject b : bills(store, in, 35, 36)) expense += num(b, "Total");
            for (JsonObject b : store.where("HHBType", r -> Store.integer(r, "BSonNum") == 0)) {
                double[] o = owed(store, "BTypeID", text(b, "BTypeID"));
                ar += o[0];
                ap += o[1];
                yr += o[2];
                yp += o[3];
            }
            for (JsonObject s : stock(store)) {
                stockQty += num(s, "Qty");
                stockValue += num(s, "Qty") * num(s, "Price");
            }
            stockValue = round(stockValue);
        }
    }

    /** The goods lines of the bills in force of a type dated within the request's dates, each with its
     *  bill's number, date, unit, handler and code, its quantity in base units, its cost (the stock's
     *  price it left at), whether it is a gift and (orders) what was delivered of it; a receipt is one
     *  row of what came into cash and into the bank. */
    static List<JsonObject> lines(Store store, JsonObject in, int vchType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bills(store, in, vchType)) {
            JsonObject head = Store.row("VchType", vchType, "VchCode", Store.integer(b, "ID"), "Number", text(b, "Number"),
                    "Date", day(text(b, "Date")), "BTypeID", text(b, "BTypeID"), "ETypeID", text(b, "ETypeID"));
            if (vchType == RECEIPT) {
                double cash = 0, bank = 0;
                for (JsonObject l : accountLines(b)) {
                    if (text(l, "ATypeID").startsWith("00001")) cash += num(l, "Total");
                    else bank += num(l, "Total");
                }
                head.addProperty("CashTotal", cash);
                head.addProperty("BankTotal", bank);
                out.add(head);
                continue;
            }
            for (com.google.gson.JsonElement e : b.getAsJsonArray("Lines")) {
                JsonObject l = e.getAsJsonObject(), row = head.deepCopy();
                String k = text(l, "KTypeID").isEmpty() ? text(b, "KTypeID") : text(l, "KTypeID");
                double qty = ErpCreateMethods.baseQty(l);
                JsonObject stock = ErpCreateMethods.stock(store, text(l, "PTypeID"), k);
                double cost = num(l, "GoodPrice") > 0 ? num(l, "GoodPrice") : num(stock, "Price");
                row.addProperty("KTypeID", k);
                row.addProperty("PTypeID", text(l, "PTypeID"));
                row.addProperty("Qty", qty);
                row.addProperty("Price", num(l, "Price"));
                row.addProperty("Total", num(l, "Total"));
                row.addProperty("CostTotal", round(qty * cost));
                row.addProperty("Gift", Store.integer(l, "PStatus") == 1);
                if (vchType == SALE_ORDER) row.addProperty("DoneQty", delivered(store, b, text(l, "PTypeID")));
                out.add(row);
            }
        }
        return out;
    }

    /** The sales lines dated within the request's dates, with the sales returns' lines counted against
     *  them (their quantity, amount and cost taken off), as the home counts them. */
    static List<JsonObject> sales(Store store, JsonObject in) {
        List<JsonObject> out = lines(store, in, SALE);
        for (JsonObject r : lines(store, in, SALE_BACK)) {
            for (String f : new String[]{"Qty", "Total", "CostTotal"}) r.addProperty(f, -num(r, f));
            out.add(r);
        }
        return out;
    }

    /** Keeps the lines that match the request's product, unit, employee and store filters. */
    static List<JsonObject> filter(List<JsonObject> rows, JsonObject in) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            boolean keep = true;
            for (String f : new String[]{"PTypeID", "BTypeID", "ETypeID", "KTypeID"}) {
                String want = text(in, f);
                if (!want.isEmpty() && !want.equals("00000") && !want.equals(text(r, f))) keep = false;
            }
            if (keep) out.add(r);
        }
        return out;
    }

    /** Text of a field ("" when the row or field is absent). */
    static String text(JsonObject o, String field) {
        return o == null ? "" : Store.text(o, field);
    }

    static String day(String date) {
        date = date.trim().replace('/', '-');
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    static Map<String, List<JsonObject>> group(List<JsonObject> rows, String field) {
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject r : rows) out.computeIfAbsent(text(r, field), k -> new ArrayList<>()).add(r);
        return out;
    }

    static double num(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? 0 : o.get(field).getAsDouble();
    }

    static double sum(List<JsonObject> rows, String field) {
        double s = 0;
        for (JsonObject r : rows) s += num(r, field);
        return round(s);
    }

    static double sumWhere(List<JsonObject> rows, Predicate<JsonObject> test, String field) {
        double s = 0;
        for (JsonObject r : rows) if (test.test(r)) s += num(r, field);
        return round(s);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String str(double v) {
        return String.valueOf(round(v));
    }

    static void sortDesc(List<JsonObject> rows, String field) {
        rows.sort((a, b) -> Double.compare(num(b, field), num(a, field)));
    }

    /** The stock rows (ErpCreateMethods' GoodStock) of the products (kits keep none). */
    static List<JsonObject> stock(Store store) {
        return store.where("GoodStock", s -> ptype(store, text(s, "PTypeID")) != null);
    }

    static JsonObject ptype(Store store, String id) {
        return store.find("HHPType", "PTypeID", id);
    }

    static String kname(Store store, String id) {
        return text(store.find("HHKType", "TypeID", id), "FullName");
    }

    static String bname(Store store, String id) {
        return text(store.find("HHBType", "BTypeID", id), "BFullName");
    }

    static String ename(Store store, String id) {
        return text(store.find("Employee", "ETypeID", id), "Name");
    }

    private static String nameOf(Store store, String key, JsonObject line) {
        String id = text(line, key);
        Function<String, String> f = key.equals("PTypeID") ? x -> text(ptype(store, x), "PFullName")
                : key.equals("BTypeID") ? x -> bname(store, x) : x -> ename(store, x);
        return f.apply(id);
    }
}
