package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Order query (Home 230): today's orders, open or done. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class OrderQueryTest {

    @Test
    public void theOrderQueryListsTodaysSalesOrder() {
        MainActivity main = AppRun.signIn();
        ContainerActivity query = Erp.tapTile(main, 230);
        Erp.waitForText(query, "XSDD-" + HistoryTest.today() + "-0001");
        AppRun.print("order query", query);
        assertTrue(AppRun.texts(query).stream().anyMatch(t -> t.contains("华联超市")));

        Erp.tapText("XSDD-" + HistoryTest.today() + "-0001");
        FragmentContentActivity order = Erp.detail();
        Erp.waitForText(order, "矿泉水550ml");
        AppRun.print("order", order);
        assertTrue(AppRun.texts(order).stream().anyMatch(t -> t.contains("XSDD-" + HistoryTest.today() + "-0001")));
    }

    @Test
    public void leavingAnOrderThatNoLongerLoadsClosesTheDetail() {
        MainActivity main = AppRun.signIn();
        ContainerActivity query = Erp.tapTile(main, 230);
        String number = "XSDD-" + HistoryTest.today() + "-0001";
        Erp.waitForText(query, number);
        // Another user deletes the order while it is still listed here.
        AppRun.server().store.delete("HHBill", "Number", number);
        Erp.tapText(number);
        ActivityController<FragmentContentActivity> order = Robolectric.buildActivity(FragmentContentActivity.class,
                shadowOf(AppRun.app()).getNextStartedActivity()).setup();
        AppRun.waitUntil("the detail's answer arrives", () -> "订单不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.click(order.get(), R.id.back_text);
        assertTrue(order.get().isFinishing());
        order.pause().stop().destroy();
    }
}
