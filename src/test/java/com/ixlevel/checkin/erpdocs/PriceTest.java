/*
 * The first test goes from the price filter through the product picker to the price list. It opens
 * the product's price popup, types a new retail price, waits for the success toast and then reads
 * the product from the server store to check the saved value. The second test runs the
 * price-history filter with nothing picked and checks that the result names the customer and shows
 * 1.5.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Manage prices (Home 311): pick a product, change its retail price; price history (Home 310). */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class PriceTest {

    @Test
    public void aProductsRetailPriceIsChanged() {
        MainActivity main = AppRun.signIn();
        ContainerActivity filter = Erp.tapTile(main, 311);
        // select_layout opens the product picker, and confirmButton then moves on to the price
        // list for the picked product.
        AppRun.click(filter, R.id.select_layout);
        Erp.pick(filter, "矿泉水550ml");
        AppRun.click(filter, R.id.confirmButton);
        FragmentContentActivity prices = AppRun.follow(FragmentContentActivity.class);
        Erp.waitForText(prices, "矿泉水550ml");
        AppRun.print("prices", prices);
        Erp.tapText("矿泉水550ml");

        // The popup is taken as the last entry of Erp.windows(), which is the most recently added
        // window.
        android.view.View popup = Erp.windows().get(Erp.windows().size() - 1);
        // Every price row reuses R.id.value, so the retail input is found through the row that
        // holds the 零售价 label.
        android.view.View retailRow = (android.view.View) Erp.findText(popup, "零售价").getParent();
        ((EditText) retailRow.findViewById(R.id.value)).setText("2.5");
        Erp.tapView(popup, R.id.tv_price_popup_sure);
        // Saving goes through the server. Reading the store before the toast appears could still
        // find the old price.
        AppRun.waitUntil("the price is saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject product = AppRun.server().store.find("HHPType", "PUserCode", "SP001");
        // The product's Prices array holds typed entries. Only the one whose PRTypeID is "0001" is
        // compared, with a tolerance of 0.001 for the double.
        for (JsonElement p : product.getAsJsonArray("Prices")) {
            if ("0001".equals(p.getAsJsonObject().get("PRTypeID").getAsString())) {
                assertEquals(2.5, p.getAsJsonObject().get("Value").getAsDouble(), 0.001);
            }
        }
    }

    @Test
    public void thePriceHistoryShowsTheLastSalePriceToTheCustomer() {
        MainActivity main = AppRun.signIn();
        ContainerActivity filter = Erp.tapTile(main, 310);
        // Nothing picked: every customer and product.
        AppRun.click(filter, R.id.tv_filter_price);
        FragmentContentActivity history = Erp.detail();
        Erp.waitForText(history, "矿泉水550ml");
        AppRun.print("price history", history);
        org.junit.Assert.assertTrue(AppRun.texts(history).stream().anyMatch(t -> t.contains("华联超市")));
        // 1.5 is matched as part of any shown text.
        org.junit.Assert.assertTrue(AppRun.texts(history).stream().anyMatch(t -> t.contains("1.5")));
    }
}
