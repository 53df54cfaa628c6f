/*
 * Drives the stock report pages, and the bill flows that feed them, through the Reports, AppRun,
 * ErpRun and Erp helpers. The serial test posts a purchase that types two new serial numbers, then
 * turns on the serial mode in the bill settings. It posts a sale that scans one serial and picks
 * the other, then red-reverses that sale, checking 序列号跟踪 after each posting. tracking is shared by
 * three tests: it waits for the first list, then searches. The virtual-stock test works out the
 * expected figure from the server's store instead of hard-coding it.
 */
package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.view.SearchEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stock reports of the 报表 tab: stock alarm and serial-number tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StockReportsTest {

    /**
     * The page first lists goods above their upper limit. Tapping layoutLowerLimit switches it to
     * goods below the lower limit, so each product shows in only one of the two views.
     */
    @Test
    public void stockAlarmShowsGoodsAboveTheUpperAndBelowTheLowerLimit() {
        Fragment page = Reports.open(Reports.STOCK, "库存报警");
        View v = page.requireView();
        Reports.waitFor("GetStockAlarm", v, "可乐500ml");
        assertFalse(Reports.shows(v, "雪碧330ml"));
        AppRun.click(v, R.id.layoutLowerLimit);
        AppRun.waitUntil("the shortage shows", () -> Reports.shows(v, "雪碧330ml") && !Reports.shows(v, "可乐500ml"));
        AppRun.print("stock alarm", page.requireActivity());
    }

    @Test
    public void serialTrackingListsTheSerialNumbers() {
        // A tail typed and searched lists only the serial numbers that hold it.
        Fragment page = tracking("0002");
        View v = page.requireView();
        AppRun.waitUntil("only the matching serial shows", () -> Reports.shows(v, "SN20260002") && !Reports.shows(v, "SN20260001"));
        AppRun.print("serials", page.requireActivity());
    }

    @Test
    public void serialNumbersTypedOnAPurchaseAndScannedOrPickedOnASaleAreTracked() {
        // 可乐500ml is serial-managed: a purchase's line (Home 6) takes two typed serial numbers.
        String serial = "SN" + System.nanoTime(), picked = serial + "B";
        HHCreateOrderFragment purchase = ErpRun.fill(AppRun.signIn(), 6, 34, "饮料供货商", "总仓库", "0000100201", 1);
        ErpRun.row(purchase.requireView().findViewById(R.id.recyclerView), 0).findViewById(R.id.ll_serialnum).performClick();
        FragmentContentActivity entry = AppRun.follow(FragmentContentActivity.class);
        // Both serial numbers are entered in one comma-separated text and added with a single tap.
        AppRun.type(entry, R.id.item_sn_add_et, serial + "," + picked);
        AppRun.click(entry, R.id.item_sn_add_tv);
        AppRun.click(entry, R.id.tv_Finish);
        // The entry screen finishes only once its serial numbers are accepted; returnResult then
        // hands them to the purchase's line before posting.
        AppRun.waitUntil("the serial number is checked", entry::isFinishing);
        AppRun.returnResult(purchase.requireActivity(), entry);
        ErpRun.post(purchase);

        // With 开单设置's serial mode on, a sales bill (Home 2) scans the serial number, which finds its bottle in stock;
        // the line's serial screen (序列号选择) picks the other bottle's from the serial numbers in stock.
        MainActivity main = AppRun.signIn();
        // Goes from the 我的 tab through 设置 and 开单设置 to the serial-mode switch, then back home, so
        // the sale below opens with serial mode on.
        AppRun.click(main, R.id.tab_my);
        AppRun.click(main, R.id.ll_setting);
        AppRun.click(AppRun.follow(FragmentContentActivity.class), R.id.order_create_setting_layout);
        AppRun.click(AppRun.follow(FragmentContentActivity.class), R.id.sb_serial_order);
        AppRun.click(main, R.id.tab_home);
        HHCreateOrderFragment sale = ErpRun.fill(main, 2, 11, "华联超市", "总仓库", null, 0);
        // The handheld's scanner hands the bill the code (its broadcast would also reach the screens of the
        // first sign-in, which stay running here).
        sale.scanResult(serial);
        RecyclerView lines = sale.requireView().findViewById(R.id.recyclerView);
        // A scan of one serial adds exactly one line, the scanned bottle.
        AppRun.waitUntil("the scanned bottle is on the bill", () -> lines.getAdapter().getItemCount() == 1);
        ErpRun.row(lines, 0).findViewById(R.id.ll_serialnum).performClick();
        FragmentContentActivity choice = AppRun.follow(FragmentContentActivity.class);
        AppRun.click(choice, R.id.ll_choice);
        FragmentContentActivity inStock = AppRun.follow(FragmentContentActivity.class);
        Erp.waitForText(inStock, picked);
        Erp.assertShows(inStock, picked);
        // Results go back innermost first: the stock list to the choice screen, then the choice
        // screen to the sale. The sale only holds the picked serial after both returns.
        Erp.tapText(picked);
        AppRun.click(inStock, R.id.ok_btn);
        AppRun.returnResult(choice, inStock);
        AppRun.click(choice, R.id.tv_Finish);
        AppRun.returnResult(sale.requireActivity(), choice);
        // post returns the sale's Number, which the tracking rows must show.
        String number = ErpRun.post(sale);

        Fragment page = tracking(picked);
        View v = page.requireView();
        // The purchase's 入库 and the sale's 出库 must both be on screen for the picked serial, with
        // the seeded serial filtered out.
        AppRun.waitUntil("the serial number reads taken in and given out", () -> !Reports.shows(v, "SN20260001")
                && Reports.shows(v, number) && Reports.onScreen(v, "入库") && Reports.onScreen(v, "出库"));
        AppRun.print("serial", page.requireActivity());

        // Red-reversed from the history (Home 210), the sale's serial number reads 红冲.
        FragmentContentActivity detail = ErpRun.openFromHistory(AppRun.signIn(), number);
        Erp.waitForText(detail, number);
        AppRun.click(detail, R.id.tv_menu);
        // The menu label is matched with its full-width spaces, exactly as displayed.
        Erp.tapText("红　　冲");
        Erp.tapText("确认");
        AppRun.waitUntil("the reversal is confirmed", detail::isFinishing);
        Fragment reversed = tracking(picked);
        View after = reversed.requireView();
        // After the reversal, the sale's row reads 红冲 and 出库 no longer shows anywhere.
        AppRun.waitUntil("the sale's serial number reads 红冲", () -> !Reports.shows(after, "SN20260001")
                && Reports.shows(after, number) && Reports.onScreen(after, "红冲") && !Reports.shows(after, "出库"));
        AppRun.print("reversed", reversed.requireActivity());
    }

    /** 序列号跟踪 once it lists today's serial numbers, searched for a serial number or its tail. */
    private static Fragment tracking(String serial) {
        // Waits for the seeded serial first, so the search runs after the initial load instead of
        // racing it.
        Fragment page = Reports.open(Reports.STOCK, "序列号跟踪");
        View v = page.requireView();
        Reports.waitFor("SnManCodeTail", v, "SN20260001");
        EditText box = Erp.findView(v, EditText.class);
        box.setText(serial);
        // IME_ACTION_SEARCH fires the box's editor action as the keyboard's search key would,
        // which starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return page;
    }

    @Test
    public void virtualStockIsTheStockLessWhatOpenSalesOrdersHold() {
        // A sales order (Home 1) of 3 bags of noodles.
        ErpRun.post(ErpRun.fill(AppRun.signIn(), 1, 8, "华联超市", "门店仓", "0000100002", 3));
        Fragment page = Reports.open(Reports.STOCK, "虚拟库存");
        View v = page.requireView();
        Erp.findView(v, SearchEditText.class).setText("6901234567891");
        // The page asks once when it opens, so a second GetVirtualStockInfomation call is the one
        // for the typed barcode.
        AppRun.waitUntil("the product's virtual stock is asked for", () -> Reports.calls().stream().filter(c -> c.endsWith("/GetVirtualStockInfomation")).count() > 1);
        // The stock kept in all warehouses, and what the open orders still hold.
        double stock = AppRun.server().store.where("GoodStock", r -> "0000100002".equals(standin.Store.text(r, "PTypeID")))
                .stream().mapToDouble(r -> r.get("Qty").getAsDouble()).sum();
        double open = 0;
        for (com.google.gson.JsonObject b : AppRun.server().store.where("HHBill", b -> standin.Store.integer(b, "Draft") == 2
                && "F".equals(standin.Store.text(b, "RedWord")) && b.has("OrderOver") && standin.Store.integer(b, "OrderOver") == 0)) {
            // Lines of VchType 8 bills count as held stock and are subtracted; VchType 7 lines are
            // added; other types count zero. With 100 in stock and the 3-bag order, open is -3 and
            // the page must show 97.
            int sign = standin.Store.integer(b, "VchType") == 8 ? -1 : standin.Store.integer(b, "VchType") == 7 ? 1 : 0;
            for (com.google.gson.JsonElement l : b.getAsJsonArray("Lines")) {
                if ("0000100002".equals(standin.Store.text(l.getAsJsonObject(), "PTypeID"))) open += sign * l.getAsJsonObject().get("Qty").getAsDouble();
            }
        }
        assertTrue("the open sales order is kept", open < 0);
        // stripTrailingZeros and toPlainString turn 97.0 into "97" and 97.50 into "97.5", matching
        // the screen's text.
        String shown = java.math.BigDecimal.valueOf(stock + open).stripTrailingZeros().toPlainString();
        // The product's row, and the page's total of the one product found.
        Reports.waitFor("GetVirtualStockInfomation", v, "数　　量：" + shown);
        AppRun.waitUntil("the row laid out on screen and the total shown",
                () -> Reports.onScreen(v, "数　　量：" + shown) && AppRun.texts(v).contains(shown));
        AppRun.print("virtual stock", page.requireActivity());
    }

    @Test
    public void serialTrackingStopsItsSpinnerOnceTheListArrives() {
        Fragment page = Reports.open(Reports.STOCK, "序列号跟踪");
        View v = page.requireView();
        Reports.waitFor("SnManCodeTail", v, "SN20260001");
        // idle lets the callbacks still queued after the list arrived run, so the spinner is
        // checked in its settled state.
        AppRun.idle();
        assertFalse(((com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout) v.findViewById(R.id.search_swp)).isRefreshing());
    }
}
