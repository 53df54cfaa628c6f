/*
 * Opens the stock-count list, waits for a number starting with PDD- and checks that the 总仓库
 * warehouse is shown. It then taps that number and checks that the detail shows the number and the
 * counted product.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stock-count list (Home 254 盘点单列表). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StockCountTest {

    @Test
    public void todaysStockCountIsListed() {
        MainActivity main = AppRun.signIn();
        ContainerActivity counts = Erp.tapTile(main, 254);
        // Only the prefix is matched, because this count's full number is not built from today()
        // the way the sales numbers are.
        Erp.waitForText(counts, "PDD-");
        AppRun.print("stock counts", counts);
        assertTrue(AppRun.texts(counts).stream().anyMatch(t -> t.contains("总仓库")));

        // Its detail shows its number and the goods counted below 返回.
        Erp.tapText("PDD-");
        com.ixlevel.checkin.activity.FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "PDD-");
        AppRun.print("stock count", detail);
        Erp.assertShows(detail, "PDD-");
        Erp.assertShows(detail, "矿泉水550ml");
    }
}
