package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stock reports of the 报表 tab: stock alarm and serial-number tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StockReportsTest {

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
        Fragment page = Reports.open(Reports.STOCK, "序列号跟踪");
        View v = page.requireView();
        Reports.waitFor("SnManCodeTail", v, "SN20260001");
        // A tail typed and searched lists only the serial numbers that hold it.
        android.widget.EditText box = com.ixlevel.checkin.erpdocs.Erp.findView(v, android.widget.EditText.class);
        box.setText("0002");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil("only the matching serial shows", () -> Reports.shows(v, "SN20260002") && !Reports.shows(v, "SN20260001"));
        AppRun.print("serials", page.requireActivity());
    }

    @Test
    public void virtualStockIsTheStockLessWhatOpenSalesOrdersHold() {
        Fragment page = Reports.open(Reports.STOCK, "虚拟库存");
        View v = page.requireView();
        com.ixlevel.checkin.erpdocs.Erp.findView(v, com.ixlevel.checkin.view.SearchEditText.class).setText("6901234567890");
        AppRun.waitUntil("the product's virtual stock is asked for", () -> Reports.calls().stream().filter(c -> c.endsWith("/GetVirtualStockInfomation")).count() > 1);
        // The stock kept in all warehouses, and what the open orders (part H seeds a sales order of 10) still hold.
        double stock = AppRun.server().store.where("GoodStock", r -> "0000100001".equals(standin.Store.text(r, "PTypeID")))
                .stream().mapToDouble(r -> r.get("Qty").getAsDouble()).sum();
        double open = 0;
        for (com.google.gson.JsonObject b : AppRun.server().store.where("HHBill", b -> standin.Store.integer(b, "Draft") == 2
                && "F".equals(standin.Store.text(b, "RedWord")) && b.has("OrderOver") && standin.Store.integer(b, "OrderOver") == 0)) {
            int sign = standin.Store.integer(b, "VchType") == 8 ? -1 : standin.Store.integer(b, "VchType") == 7 ? 1 : 0;
            for (com.google.gson.JsonElement l : b.getAsJsonArray("Lines")) {
                if ("0000100001".equals(standin.Store.text(l.getAsJsonObject(), "PTypeID"))) open += sign * l.getAsJsonObject().get("Qty").getAsDouble();
            }
        }
        assertTrue("an open sales order is seeded", open < 0);
        String shown = java.math.BigDecimal.valueOf(stock + open).stripTrailingZeros().toPlainString();
        // The page's total of the one product found.
        AppRun.waitUntil(shown + " shows", () -> AppRun.texts(v).contains(shown));
        AppRun.print("virtual stock", page.requireActivity());
    }
}
