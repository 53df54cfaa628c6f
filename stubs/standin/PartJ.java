/*
 * Stand-in server: the methods of part J of the app (see shared/jobs.md).
 */
package standin;

import com.google.gson.JsonObject;

final class PartJ {
    private PartJ() {
    }

    static void register(StandInServer server) {
        // The AI assistant's page for the signed-in employee's company: BaseObjRV<String>, Obj = URL.
        server.on("GetAIUrl", (input, req) -> {
            JsonObject company = req.store.find("Company", "ID", Store.integer(input, "CompanyID"));
            if (company == null) return Store.fail("公司不存在");
            return Store.ok("Obj", req.server.baseUrl() + "ai/assistant?company=" + Store.text(company, "ID")
                    + "&operator=" + Store.text(input, "OperatorID"));
        });

        // Cloud printers bound to the company (YunPrinterModel rows), as the cloud print service
        // keeps them: a bound printer is reported online.
        server.on("GetYunPrinterList", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            int type = Store.integer(input, "Type");
            return Store.ok("HasNext", false, "ListData", Store.array(req.store.where("YunPrinter",
                    r -> Store.integer(r, "CompanyID") == company && (type < 0 || Store.integer(r, "Type") == type))));
        });
        server.on("AddOrUpdateYunPrinter", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            String device = Store.text(input, "DiviceID").trim();
            if (device.isEmpty()) return Store.fail("请输入打印机编号");
            JsonObject row = req.store.where("YunPrinter", r -> Store.integer(r, "CompanyID") == company
                    && device.equals(Store.text(r, "DiviceID"))).stream().findFirst().orElse(null);
            if (row == null) {
                req.store.insert("YunPrinter", Store.row("CompanyID", company, "DiviceID", device,
                        "CheckCode", Store.text(input, "CheckCode"), "StatusCode", 1, "StatusStr", "正常在线",
                        "DiviceType", Store.text(input, "DiviceType"), "Remark", Store.text(input, "Remark"),
                        "Type", Store.integer(input, "Type")));
            } else {
                req.store.update("YunPrinter", Store.row("ID", Store.integer(row, "ID"),
                        "CheckCode", Store.text(input, "CheckCode"), "Remark", Store.text(input, "Remark"),
                        "Type", Store.integer(input, "Type")));
            }
            return Store.ok();
        });
        server.on("DeleteYunPrinter", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            JsonObject row = req.store.find("YunPrinter", "ID", Store.integer(input, "ID"));
            if (row == null || Store.integer(row, "CompanyID") != company) return Store.fail("打印机不存在");
            req.store.delete("YunPrinter", "ID", Store.integer(row, "ID"));
            return Store.ok();
        });
    }
}
