package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Delivery list (Home 256 交货单列表): the van-sale deliveries of the day. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class DeliveryTest {

    @Test
    public void theDeliveryListShowsTodaysDelivery() {
        MainActivity main = AppRun.signIn();
        ContainerActivity deliveries = Erp.tapTile(main, 256);
        Erp.waitForText(deliveries, "CXJH-" + HistoryTest.today() + "-0001");
        AppRun.print("deliveries", deliveries);
        assertTrue(AppRun.texts(deliveries).stream().anyMatch(t -> t.contains("一号车仓")));

        // Its detail shows the goods delivered.
        Erp.tapText("CXJH-" + HistoryTest.today() + "-0001");
        com.ixlevel.checkin.activity.FragmentContentActivity detail = Erp.detail();
        // The detail's number and its goods table are filled from the same answer.
        Erp.waitForText(detail, "CXJH-" + HistoryTest.today() + "-0001");
        com.ixlevel.checkin.view.excel.ExcelView table = Erp.findView(detail.getWindow().getDecorView(), com.ixlevel.checkin.view.excel.ExcelView.class);
        assertTrue(table.getAll().stream().anyMatch(t -> "矿泉水550ml".equals(t.name)));
        // Both show below 返回, in the refresh layout that takes the height left.
        Erp.assertShows(detail, "CXJH-" + HistoryTest.today() + "-0001");
        Erp.assertShows(detail, "矿泉水550ml");
        // The goods' names stand on the left of their figures, row by row.
        android.view.View names = table.findViewById(com.ixlevel.checkin.R.id.rv_summary_title), figures = table.findViewById(com.ixlevel.checkin.R.id.rv_summary_promotion);
        assertTrue(names.getRight() <= figures.getLeft() && names.getTop() == figures.getTop() && figures.getWidth() > 0);
        AppRun.print("delivery", detail);
    }

    @Test
    public void theSearchKeyAfterPagingListsTheFirstPageAgain() {
        Erp.fillPastOnePage("HHCarSale", "CXJH");
        Erp.searchAfterPaging(Erp.tapTile(AppRun.signIn(), 256), R.id.lv_list, R.id.srl_refresh, R.id.et_search);
    }
}
