/*
 * Stand-in server: the methods of part I of the app (see shared/jobs.md): the ERP reports. Each
 * report is worked out from the ERP ledger tables seeded here (products, units, stock, accounts,
 * bill lines, serial numbers), over the dates the app asks for.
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

final class PartI {
    private PartI() {
    }

    /** ERP bill types (VchType) the ledger holds. */
    static final int SALE = 11, SALE_BACK = 45, PURCHASE = 34, SALE_ORDER = 8, RECEIPT = 4;

    static void register(StandInServer server) {
        seed(server.store);

        // ---- sales statistics (104-107) ----
        // The chart, and the detail list behind it (tree or lines): 0 by product, 1 by unit, 2 by employee.
        StandInServer.Method salesCount = (in, req) -> {
            int type = Store.integer(in, "Type");
            String key = type == 0 ? "PTypeID" : type == 1 ? "BTypeID" : "ETypeID";
            JsonArray list = new JsonArray();
            double money = 0, qty = 0, maori = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(filter(lines(req.store, in, SALE), in), key).entrySet()) {
                JsonObject first = g.getValue().get(0);
                double total = sum(g.getValue(), "Total"), cost = sum(g.getValue(), "CostTotal"), q = sum(g.getValue(), "Qty");
                JsonObject row = Store.row(key, g.getKey(), "Name", nameOf(req.store, key, first), "QTY", q, "Total", total,
                        "CostTotal", cost, "Maori", total - cost, "MaoriRate", total == 0 ? 0 : round((total - cost) / total * 100),
                        "DiscountTotal", total, "ParId", "00000", "SonNum", 0, "Date", text(first, "Date"),
                        "SCDQty", type == 0 ? text(ptype(req.store, g.getKey()), "Unit1") : "");
                list.add(row);
                money += total;
                qty += q;
                maori += total - cost;
            }
            sortDesc(list, type == 0 ? "QTY" : "Total");
            return Store.ok("ListData", list, "HasNext", false, "MoneyTotal", money, "NumTotal", qty, "MaoriTotal", maori,
                    "MaoriRateTotal", money == 0 ? 0 : round(maori / money * 100), "CostingAuth", 1, "SalesPower", 1);
        };
        server.on("GetSalesCountToGraph", salesCount);
        server.on("GetSalesCountTreeList", salesCount);
        server.on("GetSalesCountLineList", salesCount);
        server.on("GetSaleOrder_PTotal", (in, req) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> g : group(lines(req.store, in, SALE), "Date").entrySet()) {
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
                List<JsonObject> sales = req.store.where("ErpBill", r -> Store.integer(r, "VchType") == SALE && text(r, "Date").startsWith(prefix));
                double income = sum(sales, "Total"), cost = sum(sales, "CostTotal");
                double other = sumWhere(req.store.table("ErpAccount"), r -> "expense".equals(text(r, "Kind")) && Store.integer(r, "Sonnum") == 0
                        && text(r, "Date").startsWith(prefix), "Total");
                months.add(Store.row("Month", m, "SaleIncomeTotal", income, "OtherIncomeTotal", 0, "SaleCostTotal", cost,
                        "OtherCostTotal", other, "ProfitTotal", round(income - cost - other)));
            }
            return Store.ok("ProfitAnalysisDetails", months);
        });
        server.on("BusinessInfo", (in, req) -> {
            List<JsonObject> customers = req.store.where("ErpBType", r -> r.get("Customer").getAsBoolean());
            List<JsonObject> sales = lines(req.store, in, SALE);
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
                        "KTypeID", text(first, "KTypeID"), "KFullName", "主仓库", "DiscountTotal", gift, "CostTotal", cost,
                        "CostRate", sale == 0 ? 0 : round(cost / sale * 100), "DiscountsRate", sale == 0 ? 0 : round(gift / sale * 100),
                        "FeeTotal", 0, "FtTotal", 0, "YhTotal", 0, "RowFontColor", "F"));
                costSum += cost;
                giftSum += gift;
                saleSum += sale;
            }
            return Store.ok("ListData", list, "HasNext", false, "DiscountTotal", giftSum, "CostTotal", costSum,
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
                double qty = s.get("Qty").getAsDouble(), up = p.get("WarnUp").getAsDouble(), down = p.get("WarnDown").getAsDouble();
                boolean alarm = type == 0 ? qty > up : type == 1 ? qty < down : type == 2 && qty < 0;
                if (alarm) {
                    list.add(Store.row("PTypeID", text(p, "PTypeID"), "PUserCode", text(p, "PUserCode"), "PFullName", text(p, "PFullName"),
                            "WarnUp", up, "WarnDown", down, "Qty", qty, "KTypeID", text(s, "KTypeID"),
                            "KFullName", text(req.store.find("ErpKType", "KTypeID", text(s, "KTypeID")), "KFullName"),
                            "ToDate", "", "OutFactoryDate", ""));
                }
            }
            return Store.ok("ListData", list, "HasNext", false, "Count", list.size());
        });

        // ---- virtual stock (201): part H's stock list, each product's stock with what open purchase
        // orders will bring in and open sales orders will take out ----
        StandInServer.Method stockInfo = server.method("GetStockInfomation");
        server.on("GetVirtualStockInfomation", (in, req) -> {
            JsonObject answer = (JsonObject) stockInfo.answer(in, req);
            double qty = 0, total = 0;
            for (com.google.gson.JsonElement e : answer.getAsJsonArray("ListData")) {
                JsonObject row = e.getAsJsonObject();
                double q = num(row, "Qty") + openOrdered(req.store, 7, text(row, "PTypeID")) - openOrdered(req.store, SALE_ORDER, text(row, "PTypeID"));
                row.addProperty("Qty", q);
                row.addProperty("Total", q * num(row, "Price"));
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
            JsonArray list = new JsonArray();
            for (JsonObject s : req.store.table("ErpSerial")) {
                if (!sn.isEmpty() && !text(s, "SnNo").contains(sn)) continue;
                JsonObject row = s.deepCopy();
                row.addProperty("PFullName", text(ptype(req.store, text(s, "PTypeID")), "PFullName"));
                row.addProperty("BFullName", bname(req.store, text(s, "BTypeID")));
                row.addProperty("EFullName", ename(req.store, text(s, "ETypeID")));
                row.addProperty("KFullName", "主仓库");
                list.add(row);
            }
            return Store.ok("ListData", list, "HasNext", false);
        });

        // ---- boss summary (100) and overview (101) ----
        server.on("GetBossTableList", (in, req) -> {
            Totals t = new Totals(req.store, in);
            String[][] items = {
                    {"一.销售毛利", str(t.sale - t.cost)}, {"销售金额", str(t.sale)}, {"销售成本", str(t.cost)}, {"销售运费", "0"}, {"优惠", "0"},
                    {"二.本期利润总额", str(t.sale - t.cost - t.expense)}, {"收入", str(t.sale)}, {"支出", str(t.cost + t.expense)},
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
            return Store.ok("InCome", t.sale, "Disburse", t.cost + t.expense, "SaleCount", t.saleBills, "SaleQty", t.saleQty,
                    "SalePriceCount", t.sale, "SaleProfit", t.sale - t.cost, "AccountBalance", t.cash + t.bank,
                    "ARTotal", t.ar, "APTotal", t.ap, "YRTotal", t.yr, "YPTotal", t.yp, "StockTotal", t.stockValue, "StockQty", t.stockQty);
        });

        // ---- cash and bank (103) ----
        server.on("GetCashBankList", (in, req) -> {
            String parent = text(in, "IDNum");
            JsonArray list = new JsonArray();
            double money = 0;
            for (JsonObject a : req.store.table("ErpAccount")) {
                String kind = text(a, "Kind");
                if (!kind.equals("cash") && !kind.equals("bank")) continue;
                boolean top = text(a, "ParID").equals("0000");
                if (parent.isEmpty() || parent.equals("1") ? !top : !text(a, "ParID").equals(parent)) continue;
                double total = a.get("Total").getAsDouble();
                list.add(Store.row("Name", text(a, "AFullName"), "ATypeID", text(a, "ATypeID"), "TTL00", 0, "TTL", total,
                        "AllTotal", total, "Total", total, "RowLevel", Store.integer(a, "RowLevel"), "ASonNum", Store.integer(a, "Sonnum")));
                money += total;
            }
            return Store.ok("ListData", list, "HasNext", false, "MoneyTotal", money);
        });

        // ---- receivables and payables by unit (102) and by employee (118) ----
        server.on("GetBTypeAccountList", (in, req) -> {
            JsonArray list = new JsonArray();
            double ar = 0, ap = 0, yr = 0, yp = 0;
            for (JsonObject b : req.store.table("ErpBType")) {
                double a = num(b, "ArTotal"), p = num(b, "ApTotal"), r = num(b, "YRTotal"), q = num(b, "YPTotal");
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
            double ar = 0, ap = 0;
            for (JsonObject e : req.store.table("ErpEType")) {
                double a = num(e, "Receivables"), p = num(e, "Payables");
                list.add(Store.row("ETypeID", text(e, "ETypeID"), "EFullName", text(e, "EFullName"), "Receivables", a,
                        "Payables", p, "YReceivables", 0, "YPayables", 0, "Total", round(a - p), "ESonnum", 0));
                ar += a;
                ap += p;
            }
            return Store.ok("ListData", list, "HasNext", false, "ArTotalSum", ar, "ApTotalSum", ap, "YRTotalSum", 0, "YPTotalSum", 0,
                    "AllTotalSum", round(ar - ap));
        });

        // ---- salesman daily report (112) ----
        server.on("GetOperatorDailyReport", (in, req) -> {
            String etype = text(in, "ETypeID");
            Predicate<JsonObject> mine = r -> etype.isEmpty() || etype.equals(text(r, "ETypeID"));
            List<JsonObject> day = new ArrayList<>();
            for (int vch : new int[]{SALE, SALE_BACK, RECEIPT}) for (JsonObject r : lines(req.store, in, vch)) if (mine.test(r)) day.add(r);
            JsonArray list = new JsonArray();
            double sale = 0, back = 0, inTotal = 0;
            for (Map.Entry<String, List<JsonObject>> g : group(day, "BTypeID").entrySet()) {
                double s = sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == SALE, "Total");
                double b = sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == SALE_BACK, "Total");
                double i = sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == RECEIPT, "CashTotal")
                        + sumWhere(g.getValue(), r -> Store.integer(r, "VchType") == RECEIPT, "BankTotal");
                JsonObject unit = req.store.find("ErpBType", "BTypeID", g.getKey());
                list.add(Store.row("BTypeID", g.getKey(), "BFullName", text(unit, "BFullName"), "BUserCode", text(unit, "BUserCode"),
                        "SaleTotal", s, "SaleBackTotal", b, "InTotal", i, "ExchangeTotal", 0, "OutTotal", 0, "YHTotal", 0,
                        "YRTotal", num(unit, "YRTotal"), "ArTotalSum", num(unit, "ArTotal")));
                sale += s;
                back += b;
                inTotal += i;
            }
            return Store.ok("ListData", list, "datas", list, "HasNext", false, "Date", text(in, "BeginDate"),
                    "EFullName", etype.isEmpty() ? "全部经手人" : ename(req.store, etype), "SaleTotal", sale, "SaleBackTotal", back,
                    "InTotal", inTotal, "ExchangeTotal", 0, "OutTotal", 0, "YHTotal", 0, "YRTotal", 0, "ArTotalSum", 0);
        });

        // ---- expense statistics (119): the expense accounts with this month's and the year's totals ----
        server.on("GetAllAtypeInfoList", (in, req) -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : req.store.where("ErpAccount", r -> "expense".equals(text(r, "Kind")))) {
                list.add(Store.row("RowLevel", Store.integer(a, "RowLevel"), "ATypeID", text(a, "ATypeID"), "ParID", text(a, "ParID"),
                        "Sonnum", Store.integer(a, "Sonnum"), "Total", num(a, "Total"), "ttl", num(a, "Ttl"),
                        "AFullName", text(a, "AFullName"), "AUserCode", text(a, "AUserCode")));
            }
            return Store.ok("ListData", list, "HasNext", false);
        });
    }

    // ---- the ledger ----

    private static void seed(Store store) {
        String today = today();
        store.insert("ErpKType", Store.row("KTypeID", "00001", "KFullName", "主仓库"));
        store.insert("ErpEType", Store.row("ETypeID", "00001", "EFullName", Store.EMPLOYEE_NAME, "Receivables", 300, "Payables", 0));
        store.insert("ErpEType", Store.row("ETypeID", "00002", "EFullName", "李四", "Receivables", 0, "Payables", 120));
        store.insert("ErpPType", Store.row("PTypeID", "P0001", "PUserCode", "KL500", "PFullName", "可乐500ml", "Unit1", "瓶", "Standard", "500ml",
                "WarnUp", 100, "WarnDown", 20, "CostPrice", 2.0));
        store.insert("ErpPType", Store.row("PTypeID", "P0002", "PUserCode", "XB330", "PFullName", "雪碧330ml", "Unit1", "罐", "Standard", "330ml",
                "WarnUp", 80, "WarnDown", 30, "CostPrice", 1.5));
        store.insert("ErpPType", Store.row("PTypeID", "P0003", "PUserCode", "KQS550", "PFullName", "矿泉水550ml", "Unit1", "瓶", "Standard", "550ml",
                "WarnUp", 200, "WarnDown", 10, "CostPrice", 0.8));
        store.insert("GoodStock", Store.row("PTypeID", "P0001", "KTypeID", "00001", "Qty", 150, "Price", 2.0));
        store.insert("GoodStock", Store.row("PTypeID", "P0002", "KTypeID", "00001", "Qty", 12, "Price", 1.5));
        store.insert("GoodStock", Store.row("PTypeID", "P0003", "KTypeID", "00001", "Qty", 60, "Price", 0.8));
        store.insert("ErpBType", Store.row("BTypeID", "B0001", "BUserCode", "HL", "BFullName", "华联超市", "Customer", true,
                "ArTotal", 1200, "ApTotal", 0, "YRTotal", 300, "YPTotal", 0));
        store.insert("ErpBType", Store.row("BTypeID", "B0002", "BUserCode", "HYD", "BFullName", "好又多商行", "Customer", true,
                "ArTotal", 500, "ApTotal", 0, "YRTotal", 0, "YPTotal", 0));
        store.insert("ErpBType", Store.row("BTypeID", "B0003", "BUserCode", "XF", "BFullName", "鑫发便利店", "Customer", true,
                "ArTotal", 0, "ApTotal", 0, "YRTotal", 0, "YPTotal", 0));
        store.insert("ErpBType", Store.row("BTypeID", "B0004", "BUserCode", "GYS", "BFullName", "饮料供货商", "Customer", false,
                "ArTotal", 0, "ApTotal", 800, "YRTotal", 0, "YPTotal", 100));
        // Today's bills: two sales (one with a gift line), a purchase, a sales order partly delivered, a receipt.
        bill(store, SALE, 1001, "XS-" + today + "-001", today, "B0001", "00001", "P0001", 20, 3.5, 40, false, 0);
        bill(store, SALE, 1001, "XS-" + today + "-001", today, "B0001", "00001", "P0002", 10, 2.5, 15, false, 0);
        bill(store, SALE, 1001, "XS-" + today + "-001", today, "B0001", "00001", "P0003", 5, 0, 4, true, 0);
        bill(store, SALE, 1002, "XS-" + today + "-002", today, "B0002", "00002", "P0003", 30, 1.5, 24, false, 0);
        bill(store, SALE_BACK, 1003, "XT-" + today + "-001", today, "B0002", "00002", "P0003", 2, 1.5, 1.6, false, 0);
        bill(store, PURCHASE, 1004, "JH-" + today + "-001", today, "B0004", "00001", "P0001", 100, 2, 200, false, 0);
        bill(store, SALE_ORDER, 1005, "XD-" + today + "-001", today, "B0001", "00001", "P0001", 50, 3.5, 0, false, 20);
        bill(store, SALE_ORDER, 1005, "XD-" + today + "-001", today, "B0001", "00001", "P0002", 24, 2.5, 0, false, 0);
        store.insert("ErpBill", Store.row("VchType", RECEIPT, "VchCode", 1006, "Number", "SK-" + today + "-001", "Date", today,
                "BTypeID", "B0001", "ETypeID", "00001", "CashTotal", 50, "BankTotal", 30, "Total", 80, "Gift", false));
        // Accounts: cash, bank with two banks below it, and expenses (RowLevel 3 is the first level shown).
        account(store, "cash", "0001", "0000", 1, 0, "现金", "1001", 5000, 0, today);
        account(store, "bank", "0002", "0000", 1, 2, "银行存款", "1002", 5000, 0, today);
        account(store, "bank", "00020001", "0002", 2, 0, "工商银行", "100201", 3000, 0, today);
        account(store, "bank", "00020002", "0002", 2, 0, "建设银行", "100202", 2000, 0, today);
        account(store, "expense", "000500010001", "00050001", 3, 1, "管理费用", "5501", 30, 860, today);
        account(store, "expense", "0005000100010001", "000500010001", 4, 0, "办公费", "550101", 30, 860, today);
        account(store, "expense", "000500010002", "00050001", 3, 0, "销售费用", "5502", 20, 540, today);
        store.insert("ErpSerial", Store.row("SnNo", "SN20260001", "PTypeID", "P0001", "KTypeID", "00001", "BTypeID", "B0001", "ETypeID", "00001",
                "VchType", SALE, "VchCode", 1001, "VName", "销售单", "Number", "XS-" + today + "-001", "Date", today, "State", 1));
        store.insert("ErpSerial", Store.row("SnNo", "SN20260002", "PTypeID", "P0001", "KTypeID", "00001", "BTypeID", "B0004", "ETypeID", "00001",
                "VchType", PURCHASE, "VchCode", 1004, "VName", "进货单", "Number", "JH-" + today + "-001", "Date", today, "State", 0));
    }

    private static void bill(Store store, int vchType, int vchCode, String number, String date, String btype, String etype,
                             String ptype, double qty, double price, double cost, boolean gift, double doneQty) {
        store.insert("ErpBill", Store.row("VchType", vchType, "VchCode", vchCode, "Number", number, "Date", date, "BTypeID", btype,
                "ETypeID", etype, "KTypeID", "00001", "PTypeID", ptype, "Qty", qty, "Price", price, "Total", round(qty * price),
                "CostTotal", cost, "Gift", gift, "DoneQty", doneQty));
    }

    private static void account(Store store, String kind, String id, String parent, int level, int sons, String name, String code,
                                double total, double ttl, String date) {
        store.insert("ErpAccount", Store.row("Kind", kind, "ATypeID", id, "ParID", parent, "RowLevel", level, "Sonnum", sons,
                "AFullName", name, "AUserCode", code, "Total", total, "Ttl", ttl, "Date", date));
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
            if (pType.equals(text(l, "PTypeID"))) qty += num(l, "Qty") * (num(l, "URate") > 0 ? num(l, "URate") : 1);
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
                    qty += num(l, "Qty") * (num(l, "URate") > 0 ? num(l, "URate") : 1);
                }
            }
        }
        return qty;
    }

    /** The whole ledger's figures for a date range (bills in range; balances as they stand). */
    private static final class Totals {
        double sale, cost, saleQty, saleBills, purchase, expense, cash, bank, ar, ap, yr, yp, stockValue, stockQty;

        Totals(Store store, JsonObject in) {
            List<JsonObject> sales = lines(store, in, SALE);
            sale = sum(sales, "Total");
            cost = sum(sales, "CostTotal");
            saleQty = sum(sales, "Qty");
            saleBills = group(sales, "Number").size();
            purchase = sum(lines(store, in, PURCHASE), "Total");
            for (JsonObject a : store.table("ErpAccount")) {
                if (Store.integer(a, "Sonnum") > 0) continue;
                String kind = text(a, "Kind");
                if (kind.equals("cash")) cash += num(a, "Total");
                if (kind.equals("bank")) bank += num(a, "Total");
                if (kind.equals("expense")) expense += num(a, "Total");
            }
            for (JsonObject b : store.table("ErpBType")) {
                ar += num(b, "ArTotal");
                ap += num(b, "ApTotal");
                yr += num(b, "YRTotal");
                yp += num(b, "YPTotal");
            }
            for (JsonObject s : stock(store)) {
                stockQty += num(s, "Qty");
                stockValue += num(s, "Qty") * num(ptype(store, text(s, "PTypeID")), "CostPrice");
            }
            stockValue = round(stockValue);
        }
    }

    /** The bill lines of a type dated within the request's BeginDate..EndDate (either may be absent). */
    static List<JsonObject> lines(Store store, JsonObject in, int vchType) {
        String begin = day(text(in, "BeginDate")), end = day(text(in, "EndDate"));
        return store.where("ErpBill", r -> Store.integer(r, "VchType") == vchType
                && (begin.isEmpty() || text(r, "Date").compareTo(begin) >= 0)
                && (end.isEmpty() || text(r, "Date").compareTo(end) <= 0));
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

    static void sortDesc(JsonArray list, String field) {
        List<JsonObject> rows = new ArrayList<>();
        list.forEach(e -> rows.add(e.getAsJsonObject()));
        rows.sort((a, b) -> Double.compare(num(b, field), num(a, field)));
        while (list.size() > 0) list.remove(0);
        rows.forEach(list::add);
    }

    /** The stock rows (part G's GoodStock) of the ledger's products. */
    static List<JsonObject> stock(Store store) {
        return store.where("GoodStock", s -> ptype(store, text(s, "PTypeID")) != null);
    }

    static JsonObject ptype(Store store, String id) {
        return store.find("ErpPType", "PTypeID", id);
    }

    static String bname(Store store, String id) {
        return text(store.find("ErpBType", "BTypeID", id), "BFullName");
    }

    static String ename(Store store, String id) {
        return text(store.find("ErpEType", "ETypeID", id), "EFullName");
    }

    private static String nameOf(Store store, String key, JsonObject line) {
        String id = text(line, key);
        Function<String, String> f = key.equals("PTypeID") ? x -> text(ptype(store, x), "PFullName")
                : key.equals("BTypeID") ? x -> bname(store, x) : x -> ename(store, x);
        return f.apply(id);
    }
}
