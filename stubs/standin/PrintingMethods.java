/*
 * Stand-in server: the printing methods (cloud printers and print templates, bill sharing)
 * and AI order entry.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class PrintingMethods {
    private PrintingMethods() {
    }

    /** What the OCR and voice hosts recognise next (set by the run): one row per product line,
     *  column name to cell (商品全名, 数量, 单价, 单位). */
    private static volatile List<java.util.Map<String, String>> recognized = new java.util.ArrayList<>();

    /** Sets what the OCR and voice stand-ins recognise in whatever they are sent next. */
    public static void recognizes(List<java.util.Map<String, String>> rows) {
        recognized = new java.util.ArrayList<>(rows);
    }

    static void register(StandInServer server) {
        routeAiHosts(server);
        // The AI order entry: a signature for one recognition (GetAiSignStrRv, Obj), kept per company.
        server.on("GetSignStr", (input, req) -> {
            String sign = java.util.UUID.randomUUID().toString().replace("-", "");
            req.store.insert("AiSign", Store.row("CompanyID", Store.integer(input, "CompanyID"),
                    "Type", Store.integer(input, "Type"), "Sign", sign, "Time", Store.now()));
            return Store.ok("Obj", sign);
        });
        // The OCR and voice hosts: bills, handwriting and text (recognizeAsBill) and speech
        // (voiceBilling) answer GetAiAnalysisResultRv, tables (recognizeTable)
        // GetAiTableAnalysisResultRv, with the rows the run set.
        StandInServer.Method recognition = (input, req) -> {
            JsonObject rv = Store.row("success", true, "code", "200", "msg", "");
            rv.add("data", StandInServer.GSON.toJsonTree(recognized));
            return rv;
        };
        server.on("recognizeAsBill", recognition);
        server.on("voiceBilling", recognition);
        // This method ignores what it is sent too: tableRes holds the rows last given to
        // recognizes, size is their count, and title and tableHeadTail are always empty.
        server.on("recognizeTable", (input, req) -> {
            JsonObject data = Store.row("tableHeadTail", "", "size", recognized.size(), "title", "");
            data.add("tableRes", StandInServer.GSON.toJsonTree(recognized));
            JsonObject rv = Store.row("success", true, "code", "200", "msg", "");
            rv.add("data", data);
            return rv;
        });
        // The recognised lines matched against the company's products (GetHH_PTypeListRv): a
        // product whose name the line's name holds or is held by, or whose bar code or code the
        // line gives; Counts is how many products match, the line's quantity, price and unit stay.
        server.on("GetHH_PTypeListForAI", (input, req) -> {
            String kType = Store.text(input, "KTypeID");
            JsonArray list = new JsonArray();
            com.google.gson.JsonElement lines = input.get("PTypeList");
            if (lines != null && lines.isJsonArray()) {
                for (com.google.gson.JsonElement e : lines.getAsJsonArray()) {
                    JsonObject line = e.getAsJsonObject();
                    String name = Store.text(line, "FullName").trim();
                    String bar = Store.text(line, "BarCode").trim();
                    String code = Store.text(line, "UserCode").trim();
                    List<JsonObject> named = req.store.where("HHPType", p -> {
                        if (Store.integer(p, "PSonNum") != 0) return false;
                        String full = Store.text(p, "PFullName");
                        return (!name.isEmpty() && !full.isEmpty() && (name.contains(full) || full.contains(name)))
                                || (!bar.isEmpty() && bar.equals(Store.text(p, "BarCode")))
                                || (!code.isEmpty() && code.equals(Store.text(p, "PUserCode")));
                    });
                    JsonObject row = named.isEmpty()
                            ? Store.row("PTypeID", "", "PFullName", "", "PTypeUnitList", new JsonArray(), "ImageList", new JsonArray())
                            : ErpCreateMethods.product(req.store, named.get(0), kType);
                    row.addProperty("AIFullName", name);
                    row.addProperty("AIUnit", Store.text(line, "Unit"));
                    row.addProperty("OrderID", Store.integer(line, "OrderID"));
                    row.addProperty("Counts", named.size());
                    row.addProperty("Qty", Store.decimal(line, "Qty"));
                    row.addProperty("AIPrice", Store.decimal(line, "Price"));
                    row.addProperty("PRemark", Store.text(line, "Remark"));
                    list.add(row);
                }
            }
            return Store.ok("HasNext", false, "ListData", list, "PriceTypeList", new JsonArray(), "Counts", 0, "CostingAuth", 1);
        });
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

        Store store = server.store;
        // The company's cloud print templates for sale documents (11): two made on the cloud print
        // service, one receipt template for cloud receipt printers; and one bound printer.
        store.insert("YunPrintTemplate", Store.row("CompanyID", Store.COMPANY_ID, "VchType", 11, "Kind", 1,
                "TemplateID", 1, "TemplateName", "销售单（标准）"));
        store.insert("YunPrintTemplate", Store.row("CompanyID", Store.COMPANY_ID, "VchType", 11, "Kind", 1,
                "TemplateID", 2, "TemplateName", "销售单（简洁）"));
        store.insert("YunPrinter", Store.row("CompanyID", Store.COMPANY_ID, "DiviceID", "DS-0001", "CheckCode", "",
                "StatusCode", 1, "StatusStr", "正常在线", "DiviceType", "得实打印机", "Remark", "仓库", "Type", 3));
        store.insert("YunPrinter", Store.row("CompanyID", Store.COMPANY_ID, "DiviceID", "YXP-0001", "CheckCode", "",
                "StatusCode", 1, "StatusStr", "正常在线", "DiviceType", "云小票打印机", "Remark", "收银台", "Type", 2));

        // The printers and templates a document of a type can be printed with (YunPrintListRv).
        server.on("GetYunPrinterAndTemplateList", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            int vchType = Store.integer(input, "VchType");
            JsonArray cloud = new JsonArray();
            JsonArray receipt = new JsonArray();
            for (JsonObject t : req.store.where("YunPrintTemplate", r -> Store.integer(r, "CompanyID") == company
                    && Store.integer(r, "VchType") == vchType)) {
                cloud.add(Store.row("TemplateID", Store.integer(t, "TemplateID"), "TemplateName", Store.text(t, "TemplateName")));
            }
            // Cloud receipt printers print the phone's receipt templates.
            for (JsonObject t : req.store.where("TelPrintTemplate", r -> Store.integer(r, "CompanyID") == company
                    && Store.integer(r, "VchType") == vchType)) {
                receipt.add(Store.row("TemplateID", Store.integer(t, "ID"), "TemplateName", Store.text(t, "TemplateName")));
            }
            JsonArray printers = new JsonArray();
            for (JsonObject p : req.store.where("YunPrinter", r -> Store.integer(r, "CompanyID") == company)) {
                printers.add(Store.row("CompanyID", company, "ID", Store.integer(p, "ID"), "DiviceType", Store.text(p, "DiviceType"),
                        "Remark", Store.text(p, "Remark"), "StatusCode", Store.integer(p, "StatusCode"),
                        "StatusStr", Store.text(p, "StatusStr"), "Type", Store.integer(p, "Type")));
            }
            return Store.ok("Obj", Store.row("TemplateList", cloud, "BlueToothTemplateList", receipt,
                    "YunPrintList", printers, "StyleNames", new JsonArray()));
        });

        // The cloud print service prints the document on the printer: the job is kept in the
        // print log (a row per document, a detail row per job).
        server.on("YunPrintBill", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            JsonObject printer = req.store.find("YunPrinter", "ID", Store.integer(input, "YunPrinterID"));
            if (printer == null || Store.integer(printer, "CompanyID") != company) return Store.fail("打印机不存在");
            String number = Store.text(input, "BillNumber");
            if (number.isEmpty()) return Store.fail("单据不存在");
            int vchType = Store.integer(input, "VchType");
            int templateId = Store.integer(input, "TemplateID");
            String style = Store.text(input, "ReportID");
            if (style.isEmpty() && req.store.where("YunPrintTemplate", r -> Store.integer(r, "CompanyID") == company
                    && Store.integer(r, "VchType") == vchType && Store.integer(r, "TemplateID") == templateId).isEmpty()) {
                return Store.fail("打印模板不存在");
            }
            JsonObject employee = req.store.find("Employee", "ID", Store.integer(input, "OperatorID"));
            String now = Store.now();
            JsonObject info = req.store.where("YunPrintInfo", r -> Store.integer(r, "CompanyID") == company
                    && number.equals(Store.text(r, "BillNumber"))).stream().findFirst().orElse(null);
            if (info == null) {
                info = req.store.insert("YunPrintInfo", Store.row("CompanyID", company, "BillNumber", number,
                        "VchType", vchType, "VchCode", Store.integer(input, "VchCode"), "DbName", "demo",
                        "BTypeID", Store.text(input, "BTypeID"), "BTypeName", Store.text(input, "BTypeName"),
                        "CreateTime", now, "PrintQty", 0));
            }
            int jobs = Store.integer(info, "PrintQty") + 1;
            String job = number + "-" + jobs;
            // No printer is contacted here: every job that passes the checks above is logged as
            // 打印成功 at once, whereas the real cloud print service sends the job to the printer.
            req.store.insert("YunPrintDetail", Store.row("YunPrintInfoID", Store.integer(info, "ID"),
                    "EmployeeName", Store.text(employee, "Name"), "PrintNumber", job, "PrintStatus", "打印成功",
                    "PrintTime", now, "YunPrinterID", Store.integer(printer, "ID"), "TemplateID", templateId, "ReportID", style));
            req.store.update("YunPrintInfo", Store.row("ID", Store.integer(info, "ID"), "PrintQty", jobs,
                    "PrintNumber", job, "PrintStatus", "打印成功", "PrintTime", now, "EmployeeName", Store.text(employee, "Name"),
                    "YunPrinterID", Store.integer(printer, "ID")));
            return Store.ok();
        });

        // The print log (Home 云打印): documents printed in the dates, by number or customer, by
        // status (1 all, 2 printed, 3 failed), each with its jobs.
        server.on("GetYunPrintInfo", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            String key = Store.text(input, "FilterName").trim();
            int status = Store.integer(input, "FilterType");
            String begin = Store.text(input, "BeginDate");
            String end = Store.text(input, "EndDate");
            List<JsonObject> rows = req.store.where("YunPrintInfo", r -> {
                String day = Store.text(r, "CreateTime").substring(0, 10);
                boolean ok = "打印成功".equals(Store.text(r, "PrintStatus"));
                return Store.integer(r, "CompanyID") == company
                        && (begin.isEmpty() || day.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
                        && (end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)
                        && (key.isEmpty() || Store.text(r, "BillNumber").contains(key) || Store.text(r, "BTypeName").contains(key))
                        && (status == 2 ? ok : status != 3 || !ok);
            });
            List<JsonObject> page = ErpDocumentMethods.page(rows, Store.integer(input, "Page"));
            JsonArray list = new JsonArray();
            for (JsonObject r : page) {
                JsonObject row = r.deepCopy();
                row.add("YunPrintDetials", Store.array(req.store.where("YunPrintDetail",
                        d -> Store.integer(d, "YunPrintInfoID") == Store.integer(r, "ID"))));
                list.add(row);
            }
            return Store.ok("ListData", list, "HasNext", ErpDocumentMethods.hasNext(rows, Store.integer(input, "Page")));
        });

        // The company's receipt templates for the phone's Bluetooth printer (TelPrintTemplateModel):
        // one for sales on 58 mm paper, in the template form the app reads (BlueToothPrintData).
        store.insert("TelPrintTemplate", Store.row("CompanyID", Store.COMPANY_ID, "VchType", 11, "StyleType", 0,
                "TemplateName", "销售小票（58）", "TemplateJson", StandInServer.GSON.toJson(Store.row("Pages", Store.row(
                        "TitlePage", page(0, field("CustomHeader", "演示公司送货单", 1, 1)),
                        "HanderPage", page(0, field("BillCode", "单号", 0, 0), field("BFullName", "客户", 0, 0),
                                field("BillDate", "日期", 0, 0), field("EFullName", "经手人", 0, 0)),
                        "TablePage", page(0, field("PFullName", "商品", 0, 0), field("PQty", "数量", 0, 0),
                                field("PTypePrice", "单价", 0, 0), field("PTypeTotal", "金额", 0, 0)),
                        "EndPage", page(2, field("TotalMoney", "合计金额", 0, 1), field("CustomTail", "谢谢惠顾", 0, 0)))))));

        // The receipt templates of a document type for a paper width.
        server.on("GetTelPrintTempList", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            int vchType = Store.integer(input, "VchType");
            int style = Store.integer(input, "StyleType");
            return Store.ok("HasNext", false, "ListData", Store.array(req.store.where("TelPrintTemplate",
                    r -> Store.integer(r, "CompanyID") == company && Store.integer(r, "VchType") == vchType
                            && Store.integer(r, "StyleType") == style)));
        });
        // One receipt template (PrintTemplateRv): its JSON, for the document type it was made for.
        server.on("GetTelPrintTemplate", (input, req) -> {
            JsonObject t = req.store.find("TelPrintTemplate", "ID", Store.integer(input, "TemplateID"));
            if (t == null || Store.integer(t, "CompanyID") != Store.integer(input, "CompanyID")
                    || Store.integer(t, "VchType") != Store.integer(input, "VchType")) {
                return Store.fail("打印模板不存在");
            }
            return Store.ok("TemplateJson", Store.text(t, "TemplateJson"), "UseLocal", 0,
                    "TimeStamp", input.has("TimeStamp") ? input.get("TimeStamp").getAsLong() : 0L);
        });

        // A link to a document for the customer (ShareBillRv): the share is kept, and the link names it.
        server.on("GetBillShare", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            JsonObject bill = req.store.find("HHBill", "ID", Store.integer(input, "VchCode"));
            if (bill == null || Store.integer(bill, "VchType") != Store.integer(input, "VchType")) {
                return Store.fail("单据不存在或已删除");
            }
            JsonObject share = req.store.insert("BillShare", Store.row("CompanyID", company, "VchType", Store.integer(bill, "VchType"),
                    "VchCode", Store.integer(bill, "ID"), "BillCode", Store.text(bill, "Number"),
                    "OperatorID", Store.integer(input, "OperatorID"), "CreateTime", Store.now()));
            return Store.ok("CompanyInfo", Store.text(req.store.find("Company", "ID", company), "Name"),
                    "BillCode", Store.text(bill, "Number"),
                    "ShareAddress", req.server.baseUrl() + "share/bill?id=" + Store.integer(share, "ID"));
        });

        // The print-share service draws a document as a picture (GetBillImageShareRv); the picture
        // comes back inline as a data URL, the share service's address for it being this server's.
        server.on("BillDetailViewForImage", (input, req) -> {
            JsonObject bill = req.store.find("HHBill", "ID", Store.integer(input, "VchCode"));
            if (bill == null || Store.integer(bill, "VchType") != Store.integer(input, "VchType")) {
                return Store.fail("单据不存在或已删除");
            }
            JsonObject company = req.store.find("Company", "ID", Store.integer(input, "CompanyID"));
            List<String> lines = new java.util.ArrayList<>();
            lines.add(Store.text(company, "Name") + " " + Store.text(bill, "VName"));
            lines.add("单号：" + Store.text(bill, "Number"));
            lines.add("客户：" + Store.text(bill, "BTypeName"));
            for (com.google.gson.JsonElement e : bill.getAsJsonArray("Lines")) {
                JsonObject l = e.getAsJsonObject();
                lines.add(Store.text(l, "ProductName") + "  " + Store.text(l, "Qty") + Store.text(l, "UnitName")
                        + "  " + Store.text(l, "Total"));
            }
            lines.add("合计：" + Store.text(bill, "Total"));
            byte[] png = picture(lines);
            String key = "share/" + Store.text(bill, "Number") + ".png";
            req.server.putFile(key, png);
            return Store.ok("ImagePath", key,
                    "LoadImagePath", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png));
        });

        // A bill pasted as text (a customer's message): each line becomes a product line, matched
        // through a match the company kept earlier (CreateMatchBillPtype), else by the product
        // names the line holds; the quantity is the number left in the line, the price a number
        // followed by 元 (GetHH_PTypeListRv; Counts is how many products match).
        server.on("GetHH_PTypeListCopy", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            String kType = Store.text(input, "KTypeID");
            JsonArray list = new JsonArray();
            int order = 0;
            for (String raw : Store.text(input, "Url").split("[\\r\\n]+")) {
                String line = raw.trim();
                if (line.isEmpty()) continue;
                order++;
                String name = line.split("[\\s,，]+")[0];
                JsonObject product = null;
                int counts = 0;
                for (JsonObject m : req.store.where("ShareMatch", r -> Store.integer(r, "CompanyID") == company)) {
                    if (line.contains(Store.text(m, "SharePFullName"))) {
                        name = Store.text(m, "SharePFullName");
                        product = req.store.find("HHPType", "PTypeID", Store.text(m, "ErpPTypeID"));
                        counts = product == null ? 0 : 1;
                        break;
                    }
                }
                if (product == null) {
                    List<JsonObject> named = req.store.where("HHPType", p -> Store.integer(p, "PSonNum") == 0
                            && !Store.text(p, "PFullName").isEmpty() && line.contains(Store.text(p, "PFullName")));
                    counts = named.size();
                    if (!named.isEmpty()) {
                        product = named.get(0);
                        name = Store.text(product, "PFullName");
                    }
                }
                String rest = line.replace(name, " ");
                java.util.regex.Matcher price = java.util.regex.Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*元").matcher(rest);
                double aiPrice = 0;
                if (price.find()) {
                    aiPrice = Double.parseDouble(price.group(1));
                    rest = rest.substring(0, price.start()) + " " + rest.substring(price.end());
                }
                java.util.regex.Matcher number = java.util.regex.Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(rest);
                double qty = number.find() ? Double.parseDouble(number.group(1)) : 1;
                JsonObject row = product == null
                        ? Store.row("PTypeID", "", "PFullName", "", "PTypeUnitList", new JsonArray(), "ImageList", new JsonArray())
                        : ErpCreateMethods.product(req.store, product, kType);
                row.addProperty("AIFullName", name);
                row.addProperty("AITypeID", String.valueOf(order));
                row.addProperty("OrderID", order);
                row.addProperty("Counts", counts);
                row.addProperty("Qty", qty);
                row.addProperty("AIPrice", aiPrice);
                row.addProperty("PRemark", "");
                list.add(row);
            }
            return Store.ok("HasNext", false, "ListData", list, "PriceTypeList", new JsonArray(), "Counts", 0, "CostingAuth", 1);
        });
        // The matches the user confirmed, kept for the company's next pasted bills.
        server.on("CreateMatchBillPtype", (input, req) -> {
            int company = Store.integer(input, "CompanyID");
            com.google.gson.JsonElement lines = input.get("PTypeList");
            if (lines == null || !lines.isJsonArray()) return Store.fail("没有要保存的商品");
            for (com.google.gson.JsonElement e : lines.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                String shared = Store.text(m, "SharePFullName");
                String erp = Store.text(m, "ErpPTypeID");
                if (shared.isEmpty() || erp.isEmpty()) continue;
                JsonObject kept = req.store.where("ShareMatch", r -> Store.integer(r, "CompanyID") == company
                        && shared.equals(Store.text(r, "SharePFullName"))).stream().findFirst().orElse(null);
                if (kept == null) {
                    req.store.insert("ShareMatch", Store.row("CompanyID", company, "SharePFullName", shared,
                            "ErpPTypeID", erp, "ErpPFullName", Store.text(m, "ErpPFullName"), "VchType", Store.integer(input, "Vchtype")));
                } else {
                    req.store.update("ShareMatch", Store.row("ID", Store.integer(kept, "ID"), "ErpPTypeID", erp,
                            "ErpPFullName", Store.text(m, "ErpPFullName")));
                }
            }
            return Store.ok();
        });

        // The cloud receipt service: a token for one bound receipt printer (GetCloudPrintTokenRv),
        // then the receipt's bytes posted to the service's address with it (CloudReceiptPrintRv);
        // the service keeps what each printer printed.
        server.on("GetYunPrintToken", (input, req) -> {
            JsonObject printer = req.store.find("YunPrinter", "ID", Store.integer(input, "YunPrinterID"));
            if (printer == null || Store.integer(printer, "CompanyID") != Store.integer(input, "CompanyID")) {
                return Store.fail("打印机不存在");
            }
            if (Store.integer(printer, "Type") != 2) return Store.fail("该打印机不是云小票打印机");
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            req.store.insert("CloudPrintToken", Store.row("Token", token, "DiviceID", Store.text(printer, "DiviceID"),
                    "CompanyID", Store.integer(printer, "CompanyID")));
            return Store.ok("Token", token, "AppId", "standin-cloud-receipt", "DiviceID", Store.text(printer, "DiviceID"),
                    "Url", req.server.baseUrl() + "cloudreceipt/CloudReceiptPrint");
        });
        server.on("CloudReceiptPrint", (input, req) -> {
            JsonObject token = req.store.find("CloudPrintToken", "Token", Store.text(input, "access_token"));
            if (token == null || !Store.text(token, "DiviceID").equals(Store.text(input, "device_ids"))) {
                return Store.row("return_code", 40001, "return_msg", "access_token无效");
            }
            // Nothing reaches a printer: the decoded receipt text is only stored in CloudReceipt,
            // and every call with a valid token answers 打印成功.
            byte[] bytes = java.util.Base64.getDecoder().decode(Store.text(input, "bill_content"));
            req.store.insert("CloudReceipt", Store.row("DiviceID", Store.text(token, "DiviceID"),
                    "OrderID", Store.text(input, "cus_orderid"), "Text", new String(bytes, java.nio.charset.Charset.forName("GB2312")),
                    "Time", Store.now()));
            return Store.row("return_code", 0, "return_msg", "", "return_data", "打印成功", "printer_state", new JsonArray());
        });
    }

    /** A page of a receipt template: its fields, then blank lines. */
    private static JsonObject page(int blankLines, JsonObject... fields) {
        JsonArray list = new JsonArray();
        for (JsonObject f : fields) list.add(f);
        return Store.row("BlankLine", blankLines, "TableIndex", true, "Fields", list);
    }

    /** A field of a receipt template: what it prints, its label, size (1 large) and style (1 bold). */
    private static JsonObject field(String name, String label, int size, int style) {
        return Store.row("FieldName", name, "DisName", label, "DataType", 1, "FontSize", size, "FontStyle", style,
                "VchType", 11);
    }

    /** The lines drawn black on white, one under another, as a PNG. */
    static byte[] picture(List<String> lines) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(360, 30 + 24 * lines.size(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 16));
        for (int i = 0; i < lines.size(); i++) g.drawString(lines.get(i), 12, 28 + 24 * i);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * The app posts its recognitions to fixed https addresses of the OCR and voice hosts; this JVM's
     * https handler sends requests for those two hosts to the stand-in server (plain http, the last
     * path segment names the method) and leaves every other https address to the JDK's own handler.
     * A JVM takes one handler factory, so it is set once; it reads the running server's address
     * each time (each test sandbox may start its own server).
     */
    private static void routeAiHosts(StandInServer server) {
        System.setProperty("standin.aiHosts.baseUrl", server.baseUrl());
        synchronized (System.class) {
            if (System.getProperty("standin.aiHosts.routed") != null) return;
            try {
                java.net.URL jdkHttps = new java.net.URL("https://localhost/");
                java.net.URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new java.net.URLStreamHandler() {
                    @Override
                    protected java.net.URLConnection openConnection(java.net.URL u) throws java.io.IOException {
                        String host = u.getHost();
                        if ("ocr.ai.example".equals(host) || "voice.ai.example".equals(host)) {
                            String path = u.getPath().startsWith("/") ? u.getPath().substring(1) : u.getPath();
                            return new java.net.URL(System.getProperty("standin.aiHosts.baseUrl") + path).openConnection();
                        }
                        return new java.net.URL(jdkHttps, u.toExternalForm()).openConnection();
                    }
                });
                System.setProperty("standin.aiHosts.routed", "true");
            } catch (Error | java.io.IOException e) {
                System.err.println("stand-in server: the AI hosts stay unrouted (" + e + ")");
            }
        }
    }
}
