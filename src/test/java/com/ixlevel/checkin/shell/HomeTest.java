package com.ixlevel.checkin.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab: the employee's figures, and choosing which figures it shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Today's sales figure is the server's sum of the day's posted sales: a sale posted from
     *  Home 2 (3 bags of noodles at 4.5) raises it by 13.5 once the home is refreshed. */
    @Test
    public void aSalePostedInTheAppMovesTodaysSales() {
        MainActivity main = AppRun.signIn();
        double before = refreshedSales(main);
        AppRun.print("home", main);
        assertEquals("今日销售额", Screens.text(main, R.id.tv_sale_title));
        assertTrue(AppRun.texts(main).contains("今日收款金额"));
        ErpRun.postSale(main, "华联超市", "门店仓", "0000100002", 3);
        assertEquals(before + 13.5, refreshedSales(main), 0.001);
    }

    /** Today's sales as the home shows them after its refresh button is tapped. */
    private static double refreshedSales(MainActivity main) {
        AppRun.waitUntil("the home shows its figures", () -> main.findViewById(R.id.tv_data1) != null);
        TextView sales = main.findViewById(R.id.tv_data1);
        // Blanked, so that only the answer's figures fill it again.
        sales.setText("");
        AppRun.click(main, R.id.iv_refresh);
        AppRun.waitUntil("the home figures arrive", () -> !sales.getText().toString().isEmpty());
        return Double.parseDouble(sales.getText().toString());
    }

    @Test
    public void theHomeSettingsChooseTheFiguresTheHomeShows() {
        MainActivity main = AppRun.signIn();
        AppRun.waitUntil("the home figures arrive", () -> AppRun.texts(main).contains("今日进货数量"));
        AppRun.click(main, R.id.iv_setting);
        ContainerActivity setting = AppRun.follow(ContainerActivity.class);
        AppRun.print("home settings", setting);
        // Take 进货数量 off the home page and put 毛利 on it.
        Screens.row(Screens.recycler(setting, R.id.rv1), "进货数量").findViewById(R.id.iv_reduce).performClick();
        Screens.row(Screens.recycler(setting, R.id.rv2), "毛利").findViewById(R.id.iv_add).performClick();
        AppRun.click(setting, R.id.tv_save);
        AppRun.returnResult(main, setting);
        AppRun.waitUntil("the home shows the new figure", () -> AppRun.texts(main).contains("今日毛利"));
        assertFalse(AppRun.texts(main).contains("今日进货数量"));
    }

    @Test
    public void theHomeShowsAtMostFourFigures() {
        MainActivity main = AppRun.signIn();
        AppRun.click(main, R.id.iv_setting);
        ContainerActivity setting = AppRun.follow(ContainerActivity.class);
        assertEquals(4, Screens.recycler(setting, R.id.rv1).getAdapter().getItemCount());
        // Any hidden figure: the page already shows four.
        Screens.row(Screens.recycler(setting, R.id.rv2), "累计应收").findViewById(R.id.iv_add).performClick();
        AppRun.idle();
        assertTrue(Screens.says(setting, "最多添加4个"));
        assertEquals(4, Screens.recycler(setting, R.id.rv1).getAdapter().getItemCount());
    }
}
