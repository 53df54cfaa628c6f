/*
 * Stand-in server: the methods of part G of the app (see shared/jobs.md): creating ERP documents
 * (bill settings and numbers, the account and expense-subject trees, saving expense bills).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class PartG {
    private PartG() {
    }

    /** Page size of the tree lists. */
    static final int PAGE = 20;

    static void register(StandInServer server) {
        Store store = server.store;
        // Payment accounts (cash and bank) and expense subjects of the account set, as trees under "00000".
        store.insert("AccountType", Store.row("ATypeID", "00001", "AFullName", "现金", "AuserCode", "1001", "Parid", "00000", "Arec", 1, "SonNum", 0, "Kind", "Account"));
        store.insert("AccountType", Store.row("ATypeID", "00002", "AFullName", "银行存款", "AuserCode", "1002", "Parid", "00000", "Arec", 1, "SonNum", 2, "Kind", "Account"));
        store.insert("AccountType", Store.row("ATypeID", "0000200001", "AFullName", "工商银行", "AuserCode", "100201", "Parid", "00002", "Arec", 2, "SonNum", 0, "Kind", "Account"));
        store.insert("AccountType", Store.row("ATypeID", "0000200002", "AFullName", "建设银行", "AuserCode", "100202", "Parid", "00002", "Arec", 2, "SonNum", 0, "Kind", "Account"));
        store.insert("BType", Store.row("BTypeID", "00001", "BFullName", "华联超市", "BUserCode", "KH001", "ParID", "00000", "BSonNum", 0, "IsStop", 0, "Person", "赵经理", "MoPhone", "13600000001", "ArTotal", 0, "ApTotal", 0));
        store.insert("BType", Store.row("BTypeID", "00002", "BFullName", "永辉供应商", "BUserCode", "GYS001", "ParID", "00000", "BSonNum", 0, "IsStop", 0, "Person", "钱经理", "MoPhone", "13600000002", "ArTotal", 0, "ApTotal", 0));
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
                    "PriceCostingAuth", 1, "ReplacementOrderAuth", 1, "FreebieAuth", 1, "PriceCheckUpdateAuth", 1,
                    "DTypeID", "", "DFullName", "", "DefaultInput", "", "DefaultInputName", "",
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
        server.on("GetGeneralExpenseAccount", (in, req) -> tree(req.store, "Expense", in));
        // Receipts (4) and payments (66): account lines against a trading unit.
        server.on("InsertSKFK", (in, req) -> saveMoneyOrder(req.store, in));
        // Trading units, a folder at a time (the unit picker of the create screens; part H's
        // unit screens answer the same method over the same table).
        server.on("GetHH_BTypeList", (in, req) -> units(req.store, in));
        // Overdue receivables of a customer before a sales bill: none are kept here.
        server.on("ChkbVchArtotal", (in, req) -> Store.ok("Obj", 0));
        // Expense bills: general (36), cash (35) and cash/bank transfers (77).
        server.on("GeneralExpenseOrder", (in, req) -> saveExpense(req.store, in, 36));
        server.on("CashCostOrder", (in, req) -> saveExpense(req.store, in, 35));
        server.on("GeneralWithdrawal", (in, req) -> saveExpense(req.store, in, 77));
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

    /** Saves an expense bill: its subject lines must be there with amounts that add up to its total. */
    static JsonObject saveExpense(Store store, JsonObject in, int vchType) {
        String number = Store.text(in, "Number");
        if (number.isEmpty()) return Store.fail("单据编号不能为空");
        if (Store.text(in, "ETypeID").isEmpty()) return Store.fail("请选择经手人");
        JsonElement lines = in.get("ATypeList");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) return Store.fail("请选择科目");
        double sum = 0;
        for (JsonElement line : lines.getAsJsonArray()) {
            JsonObject l = line.getAsJsonObject();
            if (leaves(store, "Expense").stream().noneMatch(a -> Store.text(a, "ATypeID").equals(Store.text(l, "ATypeID")))) {
                return Store.fail("科目不存在：" + Store.text(l, "ATypeName"));
            }
            sum += l.get("Total").getAsDouble();
        }
        if (Math.abs(sum - in.get("Total").getAsDouble()) > 0.005) return Store.fail("单据金额与明细合计不等");
        boolean posted = in.has("IsGuoZhang") && in.get("IsGuoZhang").getAsBoolean();
        return keep(store, in, vchType, number, posted);
    }

    /** One page of the trading units under a folder (ParID), by name or code when FilterName is given. */
    static JsonObject units(Store store, JsonObject in) {
        String parent = Store.text(in, "ParID").isEmpty() ? "00000" : Store.text(in, "ParID");
        String filter = Store.text(in, "FilterName");
        int page = Store.integer(in, "Page");
        List<JsonObject> rows = store.where("BType", r -> (filter.isEmpty() ? parent.equals(Store.text(r, "ParID"))
                : Store.text(r, "BFullName").contains(filter) || Store.text(r, "BUserCode").contains(filter)));
        int from = Math.min(page * PAGE, rows.size());
        int to = Math.min(from + PAGE, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) {
            JsonObject copy = r.deepCopy();
            copy.remove("ID");
            list.add(copy);
        }
        JsonObject answer = Store.ok("HasNext", to < rows.size(), "ListData", list);
        answer.addProperty("MoneyAuth", 1);
        return answer;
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

    /** Keeps a bill (a new one, or the one UpdateVchCode names) unless another bill of its type holds its number. */
    static JsonObject keep(Store store, JsonObject in, int vchType, String number, boolean posted) {
        int update = Store.integer(in, "UpdateVchCode");
        if (numberTaken(store, vchType, number) && (update == 0 || !number.equals(Store.text(store.find("Bill", "ID", update), "Number")))) {
            return Store.fail("单据编号重复");
        }
        JsonObject bill = in.deepCopy();
        bill.remove("OperatorID");
        bill.addProperty("VchType", vchType);
        bill.addProperty("Draft", !posted);
        if (update != 0 && store.find("Bill", "ID", update) != null) {
            bill.addProperty("ID", update);
            store.update("Bill", bill);
        } else {
            bill.addProperty("ID", 0);
            bill = store.insert("Bill", bill);
        }
        return Store.ok("Obj", posted ? "ok" : "已存为草稿", "VchType", vchType, "VchCode", Store.integer(bill, "ID"), "PrintAuth", 1);
    }

    static boolean numberTaken(Store store, int vchType, String number) {
        return !store.where("Bill", r -> Store.integer(r, "VchType") == vchType && number.equals(Store.text(r, "Number"))).isEmpty();
    }

    /** The next free number of a type of bill on a date: "<type>-<yyyyMMdd>-<nnnn>". */
    static String nextNumber(Store store, int vchType, String date) {
        String prefix = "DJ" + vchType + "-" + compact(date) + "-";
        int n = 1;
        while (numberTaken(store, vchType, prefix + String.format("%04d", n))) n++;
        return prefix + String.format("%04d", n);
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
