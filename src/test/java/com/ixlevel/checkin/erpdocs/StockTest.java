/*
 * Signs in, posts a one-bottle sale from a van warehouse, then walks the stock screens from the
 * Home search bar. It checks the product list, found by barcode, against the server store's
 * GoodStock rows for quantity and cost. It then goes through the list's field settings, the
 * product's distribution by warehouse and one warehouse's detail. The sale's bill number, returned
 * by the posting step, is what the last screen must list, so the posting has to come before the
 * stock screens load.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.view.SearchEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stock levels (Home search bar → 库存信息 → a product's 库存分布 → a warehouse's 库存明细). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StockTest {

    @Test
    public void theSearchBarFindsTheProductWhoseWarehouseDetailListsASalePostedInTheApp() {
        MainActivity main = AppRun.signIn();
        // A sale of one bottle from the van, posted in the app: the van's stock detail lists it below.
        String number = com.ixlevel.checkin.erpcreate.ErpRun.postSale(main, "华联超市", "一号车仓", "0000100001", 1);
        Erp.tapView(Erp.home(main).requireView(), R.id.tv_search);
        // Tapping the search bar starts a ContainerActivity, and follow picks up that new
        // activity.
        ContainerActivity stock = AppRun.follow(ContainerActivity.class);
        Erp.waitForText(stock, "库存数量");
        // Other areas' products share the list: the product is found by its barcode, as a user would.
        Erp.findView(stock.getWindow().getDecorView(), SearchEditText.class).setText("6901234567890");
        Erp.waitForText(stock, "矿泉水550ml");
        AppRun.print("stock", stock);
        // Confirms the list was fetched through GetStockInfomation, the call whose answer the sums
        // below are compared with.
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("GetStockInfomation")));
        // Its quantity is its stock in all warehouses, as the server's ledger keeps it.
        java.util.List<com.google.gson.JsonObject> rows = AppRun.server().store.where("GoodStock", r -> "0000100001".equals(standin.Store.text(r, "PTypeID")));
        double kept = rows.stream().mapToDouble(r -> r.get("Qty").getAsDouble()).sum();
        // Formats the sum as the row shows it: stripTrailingZeros and toPlainString turn 12.0 into
        // "12", not "12.0" or "1.2E+1", and 2.5 stays "2.5"; the label's full-width spaces must
        // match exactly.
        String shown = "数　　量：" + java.math.BigDecimal.valueOf(kept).stripTrailingZeros().toPlainString();
        assertTrue(shown, AppRun.texts(stock).stream().anyMatch(t -> t.contains(shown)));
        // Its value is its stock at cost: each warehouse's stock at the price it is kept at.
        double cost = rows.stream().mapToDouble(r -> r.get("Qty").getAsDouble() * r.get("Price").getAsDouble()).sum();
        android.widget.TextView amount = stock.findViewById(R.id.amount_text);
        // The totals bar fills in after the list; waiting for kind_text to read 1 (one product
        // after the barcode filter) keeps the amount from being read early.
        AppRun.waitUntil("the one product's totals show", () -> "1".contentEquals(((android.widget.TextView) stock.findViewById(R.id.kind_text)).getText()));
        assertTrue(amount.isShown() && amount.getHeight() > 0);
        // The ￥ sign is stripped before parsing; the 0.005 tolerance allows rounding to cents, so
        // a cost of 23.456 shown as "￥23.46" passes.
        assertEquals(cost, Double.parseDouble(amount.getText().toString().replace("￥", "")), 0.005);

        // A field added in the list's field settings (规格) shows in the row's grid, below its first two.
        AppRun.click(stock, R.id.ll_field_setting);
        com.ixlevel.checkin.activity.FragmentContentActivity fields = Erp.detail();
        Erp.waitForText(fields, "规格");
        View field = Erp.findText(fields.getWindow().getDecorView(), "规格");
        // The switch sits in the same row as the 规格 label, so it is looked up under the label's
        // parent.
        AppRun.click((View) field.getParent(), R.id.showSwitch);
        AppRun.click(fields, R.id.saveBtn);
        // Hands the settings screen's result back to the stock list, which then redraws its rows
        // with the added field.
        AppRun.returnResult(stock, fields);
        Erp.waitForText(stock, "规　　格：550ml");
        View cell = Erp.findText(stock.getWindow().getDecorView(), "规　　格：550ml");
        // The cell's grandparent is the row's grid, and the field must lie within it.
        Erp.assertRowWithin((RecyclerView) cell.getParent().getParent(), "规　　格：550ml");

        // Its row opens the product: 库存分布 lists its stock by warehouse.
        Erp.tapText("矿泉水550ml");
        com.ixlevel.checkin.activity.FragmentContentActivity product = Erp.detail();
        Erp.waitForText(product, "一号车仓");
        AppRun.print("stock distribution", product);

        // The warehouse's row opens its stock detail (库存明细): today's bills that moved the product there.
        Erp.tapText("一号车仓");
        com.ixlevel.checkin.activity.FragmentContentActivity detail = Erp.detail();
        // The detail lists bills by number, and the sale posted at the start must be among them.
        Erp.waitForText(detail, number);
        AppRun.print("stock detail", detail);
    }
}
