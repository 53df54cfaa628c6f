package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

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
        // More deliveries of today than one page holds.
        JsonObject first = AppRun.server().store.find("HHCarSale", "Number", "CXJH-" + HistoryTest.today() + "-0001");
        for (int i = 2; i <= 21; i++) {
            JsonObject delivery = first.deepCopy();
            delivery.remove("ID");
            delivery.addProperty("Number", String.format("CXJH-%s-%04d", HistoryTest.today(), i));
            AppRun.server().store.insert("HHCarSale", delivery);
        }
        ContainerActivity deliveries = Erp.tapTile(AppRun.signIn(), 256);
        RecyclerView list = deliveries.findViewById(R.id.lv_list);
        AppRun.waitUntil("the first page shows", () -> list.getAdapter().getItemCount() == 20);
        AppRun.pull(deliveries, R.id.srl_refresh, SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.waitUntil("the second page shows", () -> list.getAdapter().getItemCount() == 21);

        // The keyboard's search key runs the search again from its first page.
        Erp.findView(deliveries.findViewById(R.id.et_search), EditText.class).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil("the first page shows again", () -> list.getAdapter().getItemCount() == 20);
    }
}
