/*
 * Stand-in server: the methods of part A of the app (sign-in, account sets, menu rights).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

final class PartA {
    private PartA() {
    }

    /** The server's menu nodes for the handheld ERP (GraspMenu IDs the app maps to its tiles). */
    static final int[] GRASP_MENUS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44,
            45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 61, 64, 65, 66, 68, 72, 73, 74, 75,
            77, 78, 79, 81, 82, 83};
    /** The field-sales menus whose rights the app caches by menu id (FlagChecker). */
    static final int[] MENUS = {75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93,
            94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 141, 142, 143, 144,
            159, 160, 161, 164, 165, 166, 167, 170, 171};
    /** Every operation bit (view, add, edit, delete, approve): the administrator's rights. */
    static final int ALL_RIGHTS = 31;

    static void register(StandInServer server) {
        Store store = server.store;
        store.insert("GraspInfo", Store.row("ID", 1, "GraspName", "演示账套", "ETypeID", "00001", "DBName", "demo", "Used", 1));

        server.on("LoginAuthorization", (in, req) -> {
            JsonObject employee = signIn(req.store, Store.text(in, "CompanyName"), Store.text(in, "EFullName"),
                    Store.text(in, "PassWord"), Store.text(in, "MPassWord"));
            if (employee == null) return Store.fail("公司名、职员名或密码错误");
            return loginAnswer(req, employee);
        });
        server.on("LoginSendMessage", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "TelNumber", Store.text(in, "TelNumber"));
            if (employee == null) return Store.fail("该手机号未注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            req.store.insert("Sms", Store.row("TelNumber", Store.text(in, "TelNumber"), "Code", code, "Used", false));
            return Store.ok();
        });
        server.on("LoginVerifyCode", (in, req) -> {
            String tel = Store.text(in, "TelNumber");
            List<JsonObject> sent = req.store.where("Sms", r -> Store.text(r, "TelNumber").equals(tel)
                    && !r.get("Used").getAsBoolean());
            if (sent.isEmpty() || !Store.text(sent.get(sent.size() - 1), "Code").equals(Store.text(in, "Code"))) {
                return Store.fail("验证码错误");
            }
            JsonObject sms = sent.get(sent.size() - 1);
            sms.addProperty("Used", true);
            JsonObject employee = req.store.find("Employee", "TelNumber", tel);
            // A one-time password for the sign-in that follows.
            String once = Integer.toHexString(new Random().nextInt());
            employee.addProperty("MPassWord", once);
            JsonObject company = req.store.find("Company", "ID", Store.integer(employee, "CompanyID"));
            return Store.ok("CompanyName", Store.text(company, "Name"), "EmployeeName", Store.text(employee, "Name"),
                    "MPassword", once);
        });
        server.on("GetGraspInfoList", (in, req) -> Store.ok("GraspVersion", "HH2026",
                "InfoList", Store.array(req.store.table("GraspInfo"))));
        server.on("ChooseGraspInfo", (in, req) -> req.store.find("GraspInfo", "ID", Store.integer(in, "GraspInfoID")) == null
                ? Store.fail("账套不存在") : Store.ok());
        server.on("GetGraspMenuAuth", (in, req) -> {
            JsonArray menus = new JsonArray();
            for (int id : GRASP_MENUS) {
                menus.add(Store.row("ID", String.valueOf(id), "Name", "", "AddAuth", 1, "PostingAuth", 1, "PrintAuth", 1,
                        "CheckAuth", 1, "UpdateAndDeletedAuth", 1));
            }
            return Store.ok("MenuList", menus);
        });
    }

    /** The employee a sign-in names, or null when company, name and password don't match. */
    static JsonObject signIn(Store store, String companyName, String name, String password, String once) {
        JsonObject company = store.find("Company", "Name", companyName);
        if (company == null) return null;
        for (JsonObject e : store.where("Employee", r -> Store.integer(r, "CompanyID") == Store.integer(company, "ID")
                && Store.text(r, "Name").equals(name))) {
            if (!password.isEmpty() && Store.text(e, "PassWord").equals(password)) return e;
            if (!once.isEmpty() && Store.text(e, "MPassWord").equals(once)) {
                e.remove("MPassWord");
                return e;
            }
        }
        return null;
    }

    private static JsonObject loginAnswer(StandInServer.Request req, JsonObject employee) {
        Store store = req.store;
        JsonObject company = store.find("Company", "ID", Store.integer(employee, "CompanyID"));
        JsonObject person = employee.deepCopy();
        person.remove("PassWord");
        person.remove("MPassWord");
        person.add("Company", company);
        boolean admin = employee.has("IsAdmin") && employee.get("IsAdmin").getAsBoolean();
        JsonArray menus = new JsonArray();
        for (int id : MENUS) {
            menus.add(Store.row("ID", id, "Name", "", "ParID", 0, "Level", 1, "Type", 0,
                    "MenuAuthority", Store.row("AuthorityNum", admin ? ALL_RIGHTS : 1),
                    "DataAuthority", Store.row("ID", id, "EmployeeID", Store.integer(employee, "ID"), "MenuID", id,
                            "CompanyID", Store.integer(company, "ID"), "AuthorityNum", admin ? 1 : 0, "Type", 0)));
        }
        return Store.ok(
                "Address", req.server.baseUrl(),
                "DBName", Store.text(company, "DBName"),
                "Edition", Store.integer(company, "Edition"),
                "ExpiringTime", Store.text(company, "ExpiringTime"),
                // The seeded company runs the unpaid edition.
                "IsTrial", true,
                "EtypeID", Store.text(employee, "ETypeID"),
                "HasYunPrint", false,
                "Menus", menus,
                "EmployeeGroups", Store.array(store.table("EmployeeGroup")),
                "AllGroups", Store.array(store.table("EmployeeGroup")),
                "Config", Store.row("DitPrice", 2, "DitDiscount", 2, "DitTotal", 2, "DitQty", 2),
                "GpsDataTypes", Store.array(store.table("GpsDataType")),
                "VacationTypes", Store.array(store.table("VacationType")),
                "CostTypes", Store.array(store.table("CostType")),
                "CustomerCategorys", Store.array(store.table("CustomerCategory")),
                "PatrolStoreItems", Store.array(store.table("PatrolStoreItem")),
                "BusinessTripCheckUsers", new JsonArray(),
                "FmcgOrderCheckUsers", new JsonArray(),
                "MonitorRule", first(store, "MonitorRule"),
                "AttendancePoint", first(store, "AttendancePoint"),
                "DailyPoint", first(store, "DailyPoint"),
                "CustomFields", first(store, "CustomFields"),
                "PersonalInfomation", person);
    }

    /** The single row of a one-row table (a company-wide setting), or null. */
    static JsonElement first(Store store, String table) {
        List<JsonObject> rows = store.table(table);
        return rows.isEmpty() ? null : rows.get(0).deepCopy();
    }
}
