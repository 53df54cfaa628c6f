/*
 * Stand-in server: the methods of the app's shell (sign-in, account sets, menu rights, the home
 * figures, the main screen's background calls, the employee's own profile).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

final class ShellMethods {
    private ShellMethods() {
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
        store.insert("GraspInfo", Store.row("ID", 1, "GraspName", "演示账套", "DBName", "demo", "Used", 1));
        // An employee who is no ERP operator of the account set (no ETypeID).
        store.insert("Employee", Store.row("ID", 20653, "CompanyID", Store.COMPANY_ID, "GroupID", 2, "GroupName", "销售二部",
                "Name", "钱七", "PassWord", "777777", "TelNumber", "13500000000", "PhoneNum", "13500000000",
                "ETypeID", "", "PinYin", "qianqi", "FirstLetters", "QQ"));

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
        // The account sets, each with the signed-in employee's ERP operator (ETypeID) in it.
        server.on("GetGraspInfoList", (in, req) -> {
            JsonArray sets = Store.array(req.store.table("GraspInfo"));
            String eType = Store.text(req.store.find("Employee", "ID", Store.integer(in, "OperatorID")), "ETypeID");
            for (JsonElement set : sets) set.getAsJsonObject().addProperty("ETypeID", eType);
            return Store.ok("GraspVersion", "HH2026", "InfoList", sets);
        });
        server.on("ChooseGraspInfo", (in, req) -> req.store.find("GraspInfo", "ID", Store.integer(in, "GraspInfoID")) == null
                ? Store.fail("账套不存在") : Store.ok());
        server.on("GetGraspMenuAuth", (in, req) -> {
            JsonArray menus = new JsonArray();
            for (int id : GRASP_MENUS) {
                JsonArray children = new JsonArray();
                // The stock-alarm menu (29) holds one child per kind of alarm (29-1 to 29-4).
                if (id == 29) for (int k = 1; k <= 4; k++) children.add(Store.row("ID", "29-" + k, "Name", "",
                        "AddAuth", 1, "PostingAuth", 1, "PrintAuth", 1, "CheckAuth", 1, "UpdateAndDeletedAuth", 1,
                        "ChildMenus", new JsonArray()));
                menus.add(Store.row("ID", String.valueOf(id), "Name", "", "AddAuth", 1, "PostingAuth", 1, "PrintAuth", 1,
                        "CheckAuth", 1, "UpdateAndDeletedAuth", 1, "ChildMenus", children));
            }
            return Store.ok("MenuList", menus);
        });

        // The company's document defaults (posting mode, warehouses, handler) the app saves at home.
        store.insert("ConfigInfo", Store.row("ErpAuthorityID", 1, "DisplayName", "过账", "Values", "0"));
        store.insert("ConfigInfo", Store.row("ErpAuthorityID", 2, "DisplayName", "总仓", "Values", "00001"));
        store.insert("ConfigInfo", Store.row("ErpAuthorityID", 5, "DisplayName", Store.EMPLOYEE_NAME, "Values", "00001"));

        server.on("NewHomeInfo", (in, req) -> {
            int employee = Store.integer(in, "OperatorID");
            JsonArray list = new JsonArray();
            list.add(homeFigures(req.store, employee, Store.integer(in, "QueryType")));
            JsonObject admin = req.store.find("Employee", "ID", employee);
            int rights = admin != null && admin.has("IsAdmin") && admin.get("IsAdmin").getAsBoolean() ? 1 : 0;
            List<JsonObject> notices = req.store.table("Announce");
            return Store.ok("ListData", list, "Title", notices.isEmpty() ? "" : Store.text(notices.get(notices.size() - 1), "Title"),
                    "CostingAuth", rights, "SalePriceAuth", rights);
        });
        server.on("GetConfigInfo", (in, req) -> Store.ok("ListData", Store.array(req.store.table("ConfigInfo"))));
        server.on("GetStockAlarmTips", (in, req) -> {
            List<JsonObject> alarms = req.store.table("StockAlarm");
            return Store.ok("WarnUpCount", count(alarms, "Up"), "WarnDownCount", count(alarms, "Down"),
                    "NegativeCount", count(alarms, "Negative"), "BaoZhiQiCount", count(alarms, "BaoZhiQi"));
        });
        server.on("GetMyTipCount", (in, req) -> {
            int employee = Store.integer(in, "OperatorID");
            int tips = req.store.where("MyTip", r -> Store.integer(r, "EmployeeID") == employee
                    && !(r.has("Read") && r.get("Read").getAsBoolean())).size();
            return Store.ok("Address", req.server.baseUrl(), "MyTipCount", tips);
        });
        // The latest client release (none is published in the seeded data, so no update is offered).
        server.on("GetClientVersion", (in, req) -> Store.ok("Obj", first(req.store, "ClientVersion")));
        server.on("GetServiceTime", (in, req) -> Store.ok("ServiceTime", Store.now()));
        // The operation log that the ERP screens write as pages open and documents change.
        server.on("CreateWriteLog", (in, req) -> {
            req.store.insert("WriteLog", in.deepCopy());
            return Store.ok();
        });
        server.on("InsertClientStatus", (in, req) -> {
            if (in.has("ClientStatuses") && in.get("ClientStatuses").isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray("ClientStatuses")) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.addProperty("EmployeeID", Store.integer(in, "EmployeeID"));
                    row.remove("ID");
                    req.store.insert("ClientStatus", row);
                }
            }
            return Store.ok();
        });
        server.on("SyncTelSnNumber", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee != null) employee.addProperty("TelSnNumber", Store.text(in, "TelSnNumber"));
            return Store.ok();
        });

        // Upload tokens for net/PhotoUploader; Qiniu's stand-in posts the files back to this server.
        server.on("GetPutPolicy", (in, req) -> {
            com.qiniu.android.storage.UploadManager.setStandInUploadUrl(req.server.baseUrl() + "upload/qiniu");
            String token = Integer.toHexString(new Random().nextInt()) + Integer.toHexString(new Random().nextInt());
            req.store.insert("PutPolicy", Store.row("Token", token, "EmployeeID", Store.integer(in, "OperatorID")));
            return Store.ok("Token", token, "LogToken", token);
        });
        // Registering a company: a code sent to the phone, the code checked, then the company and
        // its first employee (the administrator) created.
        server.on("SendVerificationCode", (in, req) -> {
            String tel = Store.text(in, "Tel");
            if (req.store.find("Employee", "TelNumber", tel) != null) return Store.fail("该手机号已注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            req.store.insert("RegisterCode", Store.row("Tel", tel, "Code", code, "Verified", false));
            return Store.ok();
        });
        server.on("VerifyCode", (in, req) -> {
            String tel = Store.text(in, "Tel");
            List<JsonObject> sent = req.store.where("RegisterCode", r -> Store.text(r, "Tel").equals(tel));
            if (sent.isEmpty() || !Store.text(sent.get(sent.size() - 1), "Code").equals(Store.text(in, "Code"))) {
                return Store.fail("验证码错误");
            }
            sent.get(sent.size() - 1).addProperty("Verified", true);
            return Store.ok();
        });
        server.on("CompleteRegister", (in, req) -> {
            String tel = Store.text(in, "Tel");
            List<JsonObject> sent = req.store.where("RegisterCode", r -> Store.text(r, "Tel").equals(tel));
            if (sent.isEmpty() || !sent.get(sent.size() - 1).get("Verified").getAsBoolean()) return Store.fail("手机号未验证");
            String name = Store.text(in, "CompanyName");
            if (req.store.find("Company", "Name", name) != null) return Store.fail("公司名称已存在");
            JsonObject company = req.store.insert("Company", Store.row("Name", name, "DBName", "",
                    "Edition", 2, "AgentIDStr", Store.text(in, "AgentIDStr"),
                    "AgentCreateUserName", Store.text(in, "AgentCreateUserName")));
            JsonObject employee = req.store.insert("Employee", Store.row("CompanyID", Store.integer(company, "ID"),
                    "GroupID", 0, "Name", Store.text(in, "UserName"), "PassWord", "", "TelNumber", tel, "PhoneNum", tel,
                    "IsAdmin", true, "ETypeID", ""));
            company.addProperty("AdminID", Store.integer(employee, "ID"));
            req.store.delete("RegisterCode", "Tel", tel);
            return Store.ok();
        });

        // My → 推荐好友: the picture the employee shares to invite others, with his company's and his own code.
        server.on("ShareCode", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            if (employee == null) return Store.fail("职员不存在");
            String code = Store.integer(employee, "CompanyID") + "-" + Store.integer(employee, "ID");
            String key = "share/invite-" + code + ".png";
            req.server.putFile(key, PrintingMethods.picture(List.of(Store.text(req.store.find("Company", "ID", Store.integer(employee, "CompanyID")), "Name"),
                    Store.text(employee, "Name") + " 邀请您使用", "推荐码：" + code)));
            return Store.ok("ImagePath", key);
        });
        // Push: the device's push ids bound to the employee; a notice shown to the employee marked read.
        server.on("BindPushNotification", (in, req) -> {
            req.store.insert("PushBinding", Store.row("EmployeeID", Store.integer(in, "employeeID"),
                    "UserID", Store.text(in, "userID"), "ChannelID", Store.text(in, "channelID")));
            return Store.ok();
        });
        server.on("ReadNormalNotification", (in, req) -> {
            JsonObject notice = req.store.find("Notification", "ID", Store.integer(in, "id"));
            if (notice == null) return Store.fail("通知不存在");
            notice.addProperty("IsRead", true);
            return Store.ok();
        });
        // Settings → 选择登录人: the ERP operators, ticked when they may see the home figures.
        server.on("GetUserList", (in, req) -> {
            JsonArray operators = new JsonArray();
            for (JsonObject e : req.store.where("Employee", r -> Store.integer(r, "CompanyID") == Store.integer(in, "CompanyID")
                    || Store.integer(in, "CompanyID") == 0)) {
                if (Store.text(e, "ETypeID").isEmpty()) continue;
                boolean granted = req.store.find("HomeAuth", "ETypeID", Store.text(e, "ETypeID")) != null;
                operators.add(Store.row("ETypeID", Store.text(e, "ETypeID"), "EUserCode", Store.text(e, "ETypeID"),
                        "EFullName", Store.text(e, "Name"), "IsCheck", granted ? 1 : 0, "DTypeID", ""));
            }
            return Store.ok("Obj", operators);
        });
        server.on("CreateHomeAuth", (in, req) -> {
            req.store.table("HomeAuth").clear();
            if (in.has("ETypeIDList") && in.get("ETypeIDList").isJsonArray()) {
                for (JsonElement id : in.getAsJsonArray("ETypeIDList")) req.store.insert("HomeAuth", Store.row("ETypeID", id.getAsString()));
            }
            return Store.ok("Obj", new JsonArray());
        });
        server.on("GetEmployeeInfo", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            return employee == null ? Store.fail("职员不存在") : Store.ok("Employee", publicEmployee(req.store, employee));
        });
        server.on("UpdateEmployeeInfo", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "EmployeeID"));
            if (employee == null) return Store.fail("职员不存在");
            for (String field : new String[]{"Name", "TelNumber", "PhoneNum", "PhoneExtension", "QQ", "Email", "Introduction"}) {
                if (in.has(field) && !in.get(field).isJsonNull()) employee.addProperty(field, Store.text(in, field));
            }
            return Store.ok("Employee", publicEmployee(req.store, employee));
        });
        server.on("UpdateEmployeeAvatar", (in, req) -> {
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(in, "OperatorID"));
            String key = Store.text(in, "Key");
            if (employee == null || key.isEmpty()) return Store.fail("头像保存失败");
            String url = req.server.baseUrl() + "upload/" + key;
            employee.addProperty("Photo", url);
            return Store.ok("AvatarUrl", url);
        });
    }

    private static int count(List<JsonObject> alarms, String kind) {
        int n = 0;
        for (JsonObject a : alarms) if (kind.equals(Store.text(a, "Kind"))) n++;
        return n;
    }

    /** An employee's home figures, today (QueryType 0) or this month (1), from the posted bills he
     *  handled (those not red-reversed): sales (sales and kit sales bills, less sales returns), their
     *  quantity, count and margin over the goods' cost in stock; receipts; purchases (less purchase
     *  returns); and his receivables to date, as the reports count them (ErpReportMethods.owed). */
    static JsonObject homeFigures(Store store, int employeeId, int queryType) {
        String eType = Store.text(store.find("Employee", "ID", employeeId), "ETypeID");
        String today = ErpDocumentMethods.today();
        String period = queryType == 0 ? today : today.substring(0, 7);
        double sale = 0, saleQty = 0, cost = 0, received = 0, buy = 0, buyQty = 0;
        int saleCount = 0;
        for (JsonObject b : store.where("HHBill", r -> Store.integer(r, "Draft") == 2 && "F".equals(Store.text(r, "RedWord"))
                && !eType.isEmpty() && eType.equals(Store.text(r, "ETypeID")))) {
            int type = Store.integer(b, "VchType");
            boolean sales = type == 11 || type == 161 || type == 45;
            // Returns (sales 45, purchase 6) count against their kind.
            int sign = type == 45 || type == 6 ? -1 : 1;
            double total = sign * Store.decimal(b, "Total");
            double qty = sign * Store.decimal(b, "Qty");
            if (!Store.text(b, "Date").startsWith(period)) continue;
            if (sales) {
                sale += total;
                saleQty += qty;
                if (sign > 0) saleCount++;
                if (b.has("Lines")) for (JsonElement e : b.getAsJsonArray("Lines")) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject stock = ErpCreateMethods.stock(store, Store.text(l, "PTypeID"), Store.text(l, "KTypeID"));
                    cost += sign * ErpCreateMethods.baseQty(l) * Store.decimal(stock, "Price");
                }
            } else if (type == 4) {
                received += total;
            } else if (type == 34 || type == 6) {
                buy += total;
                buyQty += qty;
            }
        }
        return Store.row("SaleTotal", sale, "SaleQty", saleQty, "SaleCount", saleCount, "Maori", sale - cost,
                "MaoriRate", sale == 0 ? 0 : (sale - cost) / sale * 100, "ReturnMoneyTotal", received,
                "BuyQty", buyQty, "BuyTotal", buy, "Receivables", eType.isEmpty() ? 0 : ErpReportMethods.owed(store, "ETypeID", eType)[0]);
    }

    /** An employee row as the app's Employee class reads it (no passwords). */
    static JsonObject publicEmployee(Store store, JsonObject employee) {
        JsonObject person = employee.deepCopy();
        person.remove("PassWord");
        person.remove("MPassWord");
        person.add("Company", store.find("Company", "ID", Store.integer(employee, "CompanyID")));
        return person;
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
                "IsNeedFmcgOrderAudit", "true".equals(Store.text(company, "IsNeedFmcgOrderAudit")),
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
