/*
 * Drives the app under Robolectric against the server that AppRun.server() returns, whose Store
 * the tests both seed and read. Each test signs in and walks the screens by tapping tiles and
 * texts. It waits on conditions with AppRun.waitUntil, then checks either the rows the server kept
 * or what the screen shows. The print tests open today's first sales bill from the history list.
 * They pick a printer and a template, press actionButton and wait for the success toast before
 * reading the YunPrintInfo, YunPrintDetail or CloudReceipt rows. The print-log tests insert
 * YunPrintInfo rows before signing in, so the log lists them from the start.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.databinding.ExcelFormBinding;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeSureFragment;
import com.ixlevel.checkin.fragment.hh.yunprinter.YunPrinterAndTemplateListAdapter;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.view.SelectPrinterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Store;

/** A saved sale is printed on a cloud printer from its detail (更多 > 云打印), and the job shows in the print log (Home 云打印). */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class CloudPrintTest {

    @Test
    public void aSaleIsPrintedOnTheCloudPrinterAndShowsInThePrintLog() {
        Store store = AppRun.server().store;
        MainActivity main = AppRun.signIn();
        ContainerActivity history = Erp.tapTile(main, 210);
        // The number is XSD-, today's date as yyyyMMdd, then -0001; the test expects a bill with
        // exactly this number in the history list.
        String number = "XSD-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "-0001";
        Erp.waitForText(history, number);
        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        // Waiting for a text of the bill makes sure the detail has loaded before its menu is
        // opened.
        Erp.waitForText(detail, "华联超市送货");
        AppRun.click(detail, R.id.tv_menu);
        Erp.tapText("云打印");

        // The 云打印 menu item opens another FragmentContentActivity, which is the printer and
        // template chooser.
        FragmentContentActivity choose = AppRun.follow(FragmentContentActivity.class);
        Erp.waitForText(choose, "得实打印机");
        Erp.tapText("得实打印机");
        Erp.waitForText(choose, "销售单（简洁）");
        Erp.tapText("销售单（简洁）");
        RecyclerView printers = choose.findViewById(R.id.rvPrint);
        RecyclerView templates = choose.findViewById(R.id.rvTemplate);
        // Each poll lays the window out again so the RecyclerViews bind their rows. The template's
        // selected id must be "2", which the saved job is checked for below; any printer id will
        // do.
        AppRun.waitUntil("the printer and the template are chosen", () -> {
            Erp.layout(choose.getWindow().getDecorView());
            return "2".equals(((YunPrinterAndTemplateListAdapter) templates.getAdapter()).getSelectedId())
                    && ((YunPrinterAndTemplateListAdapter) printers.getAdapter()).getSelectedId() != null;
        });
        AppRun.click(choose, R.id.actionButton);
        // The store is read only after the success toast, since the log rows are written by the
        // print request.
        AppRun.waitUntil("the cloud print is done", () -> "云打印成功".equals(Toasts.latest()));

        // The YunPrintDetail rows point at this YunPrintInfo row through YunPrintInfoID, and the
        // last of them is taken as this print's job.
        JsonObject printed = store.find("YunPrintInfo", "BillNumber", number);
        assertNotNull("the print service logs the document", printed);
        List<JsonObject> jobs = store.where("YunPrintDetail", d -> Store.integer(d, "YunPrintInfoID") == Store.integer(printed, "ID"));
        JsonObject job = jobs.get(jobs.size() - 1);
        assertEquals(2, Store.integer(job, "TemplateID"));
        // The job's printer is looked up by YunPrinterID, and its DiviceType must be the printer
        // that was tapped.
        assertEquals("得实打印机", Store.text(store.find("YunPrinter", "ID", Store.integer(job, "YunPrinterID")), "DiviceType"));
        assertEquals(Store.EMPLOYEE_NAME, Store.text(job, "EmployeeName"));

        // Tile 322 opens the print log, and the bill just printed must be listed there.
        ContainerActivity log = Erp.tapTile(main, 322);
        Erp.waitForText(log, number);
        AppRun.print("print log", log);
    }

    /** A cloud receipt printer (云小票打印机) prints the receipt the phone lays out with the company's receipt template. */
    @Test
    public void aSaleIsPrintedOnTheCloudReceiptPrinter() {
        Store store = AppRun.server().store;
        MainActivity main = AppRun.signIn();
        ContainerActivity history = Erp.tapTile(main, 210);
        String number = "XSD-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "-0001";
        Erp.waitForText(history, number);
        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "华联超市送货");
        AppRun.click(detail, R.id.tv_menu);
        Erp.tapText("云打印");

        FragmentContentActivity choose = AppRun.follow(FragmentContentActivity.class);
        // This is the receipt-printer path, which ends with the toast 打印成功 rather than 云打印成功.
        Erp.waitForText(choose, "云小票打印机");
        Erp.tapText("云小票打印机");
        Erp.waitForText(choose, "销售小票（58）");
        Erp.tapText("销售小票（58）");
        RecyclerView templates = choose.findViewById(R.id.rvTemplate);
        AppRun.waitUntil("the receipt template is chosen", () -> {
            Erp.layout(choose.getWindow().getDecorView());
            return ((YunPrinterAndTemplateListAdapter) templates.getAdapter()).getSelectedId() != null;
        });
        // Counting the rows before the click lets the test require that exactly one CloudReceipt
        // row is added by this print.
        int before = store.table("CloudReceipt").size();
        AppRun.click(choose, R.id.actionButton);
        AppRun.waitUntil("the receipt is printed", () -> "打印成功".equals(Toasts.latest()));
        List<JsonObject> receipts = store.table("CloudReceipt");
        assertEquals(before + 1, receipts.size());
        JsonObject receipt = receipts.get(receipts.size() - 1);
        assertEquals("YXP-0001", Store.text(receipt, "DiviceID"));
        // The assertion message is the whole receipt text, so a failure shows what was laid out.
        assertTrue(Store.text(receipt, "Text"), Store.text(receipt, "Text").contains("演示公司送货单"));
        assertTrue(Store.text(receipt, "Text"), Store.text(receipt, "Text").contains(number));
    }

    /** The print log's status filter (筛选 > 异常) shows only the documents whose print failed. */
    @Test
    public void thePrintLogFilteredToFailedPrintsShowsOnlyThose() {
        Store store = AppRun.server().store;
        // Both rows share the company, the unit and the time, so only PrintStatus tells them apart
        // for the filter.
        store.insert("YunPrintInfo", Store.row("CompanyID", Store.COMPANY_ID, "BillNumber", "XSD-OK-0001", "BTypeName", "华联超市",
                "CreateTime", Store.now(), "PrintQty", 1, "PrintStatus", "打印成功"));
        store.insert("YunPrintInfo", Store.row("CompanyID", Store.COMPANY_ID, "BillNumber", "XSD-BAD-0001", "BTypeName", "华联超市",
                "CreateTime", Store.now(), "PrintQty", 1, "PrintStatus", "打印失败"));
        MainActivity main = AppRun.signIn();
        ContainerActivity log = Erp.tapTile(main, 322);
        // Both rows must show before filtering, so the filtered result cannot come from a list
        // that has not finished loading.
        Erp.waitForText(log, "XSD-OK-0001");
        Erp.waitForText(log, "XSD-BAD-0001");

        AppRun.click(log, R.id.tv_filter);
        Erp.tapText("异常");
        Erp.tapText("确定");
        // The test polls with a fresh layout until the failed row is present and the successful
        // one is gone.
        AppRun.waitUntil("only the failed print shows", () -> {
            Erp.layout(log.getWindow().getDecorView());
            List<String> texts = AppRun.texts(log);
            return texts.contains("XSD-BAD-0001") && !texts.contains("XSD-OK-0001");
        });
    }

    /** The print log, turned while its printer picker (打印 on a row, 是, with two cloud printers bound) is open, comes back. */
    @Test
    public void thePrintLogComesBackWhenTurnedWithThePrinterPickerOpen() {
        AppRun.server().store.insert("YunPrintInfo", Store.row("CompanyID", Store.COMPANY_ID, "BillNumber", "XSD-OK-0001", "BTypeName", "华联超市",
                "CreateTime", Store.now(), "PrintQty", 1, "PrintStatus", "打印成功"));
        MainActivity main = AppRun.signIn();
        ContainerActivity opened = Erp.tapTile(main, 322);
        // A second activity is built from the opened log's Intent through an ActivityController,
        // because recreate() and the teardown below need the controller.
        ActivityController<ContainerActivity> log = Robolectric.buildActivity(ContainerActivity.class, opened.getIntent()).setup();
        try {
            Erp.waitForText(log.get(), "XSD-OK-0001");
            View row = Erp.findText(log.get().getWindow().getDecorView(), "XSD-OK-0001");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            AppRun.click(row, R.id.btn_print);
            // Confirming with 是 is what opens the SelectPrinterDialog that the next line waits
            // for.
            Erp.tapText("是");
            AppRun.waitUntil("the printer picker shows", () -> ErpRun.fragment(log.get(), SelectPrinterDialog.class) != null);
            // recreate() destroys and rebuilds the activity, as turning the device does.
            log.recreate();
            Erp.waitForText(log.get(), "XSD-OK-0001");
            assertNull("the recreated picker, whose printers are gone, closes", ErpRun.fragment(log.get(), SelectPrinterDialog.class));
        } finally {
            // The controller's activity is paused, stopped and destroyed even when an assertion
            // fails.
            log.pause().stop().destroy();
        }
    }

    /** Home 8 新增进货换货单 posted: its result screen shows the 云打印 button, as a sales exchange's does. */
    @Test
    public void aPostedPurchaseExchangeOffersCloudPrint() {
        MainActivity main = AppRun.signIn();
        ContainerActivity screen = ErpRun.openTile(main, 8);
        // The page is found by its fragment class and 143, the VchType that the server's NAMES
        // table gives as 进货换货单.
        HHCreateExchangeFragment bill = ErpRun.page(screen, HHCreateExchangeFragment.class, 143);
        AppRun.click(bill.requireView(), R.id.tv_customer);
        ErpRun.pickUnit(screen, "华联超市");
        // orderSetting is read from a private field, and the warehouses are picked only once it is
        // set.
        AppRun.waitUntil("the bill settings arrive", () -> ErpRun.field(bill, "orderSetting") != null);
        AppRun.click(bill.requireView(), R.id.tv_inwarehouse);
        ErpRun.pickWarehouse(screen, "门店仓");
        AppRun.click(bill.requireView(), R.id.tv_outwarehouse);
        ErpRun.pickWarehouse(screen, "门店仓");
        TabLayout tabs = bill.requireView().findViewById(R.id.tabLayout);
        // Tabs 0 and 1 each get one unit of product 0000100002, so both sides of the exchange hold
        // goods. AppRun.idle lets the tab switch settle before goods are added.
        for (int tab = 0; tab < 2; tab++) {
            tabs.getTabAt(tab).select();
            AppRun.idle();
            AppRun.click(bill.requireView(), R.id.ll_add_goods);
            ErpRun.pickProduct(screen, "0000100002", 1);
        }
        AppRun.click(bill.requireView(), R.id.btn_confirm);
        FragmentContentActivity sure = AppRun.follow(FragmentContentActivity.class);
        // The confirm screen's binding is read from the fragment's private field.
        ExcelFormBinding form = (ExcelFormBinding) ErpRun.field(ErpRun.fragment(sure, HHCreateExchangeSureFragment.class), "binding");
        // Submitting is held back until taxText holds text, which the test takes as the bill
        // number having arrived.
        AppRun.waitUntil("the bill number arrives", () -> form.taxText.getText().length() > 0);
        form.submitButton.performClick();

        FragmentContentActivity result = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("result", result);
        assertTrue(AppRun.texts(result).contains("单据过账成功"));
        // The result is laid out first, so assertShown can judge whether the cloud-print button is
        // visible.
        Erp.layout(result.getWindow().getDecorView());
        Erp.assertShown(result.findViewById(R.id.btn_cloud_print_v));
    }
}
