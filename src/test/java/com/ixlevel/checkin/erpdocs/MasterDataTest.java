/*
 * Signs in and opens the trading-units list and the products list, waiting in each for one known
 * row. The products test also reads the server's call log, so the row is known to have come
 * through the paged product query.
 */
package com.ixlevel.checkin.erpdocs;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Trading units (Home 300 单位信息) and products (Home 203 商品信息). */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class MasterDataTest {

    @Test
    public void theTradingUnitsListShowsTheCustomer() {
        MainActivity main = AppRun.signIn();
        ContainerActivity units = Erp.tapTile(main, 300);
        Erp.waitForText(units, "华联超市");
        AppRun.print("units", units);
    }

    @Test
    public void theProductsListShowsTheProduct() {
        MainActivity main = AppRun.signIn();
        ContainerActivity products = Erp.tapTile(main, 203);
        Erp.waitForText(products, "矿泉水550ml");
        AppRun.print("products", products);
        // endsWith is used, so any path in front of GetHH_PTypeByPage still matches.
        org.junit.Assert.assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("GetHH_PTypeByPage")));
    }
}
