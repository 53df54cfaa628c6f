package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Opening a document from the history, and what can be done with it. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class DocumentTest {

    @Test
    public void aSavedDocumentOpensFromTheHistoryAndIsRedReversed() {
        MainActivity main = AppRun.signIn();
        ContainerActivity history = Erp.tapTile(main, 210);
        String number = "XSD-" + HistoryTest.today() + "-0001";
        Erp.waitForText(history, number);
        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "华联超市送货");
        AppRun.print("document", detail);
        assertTrue(AppRun.texts(detail).contains(number));

        double stock = ErpRun.stock("0000100001", "00001");
        AppRun.click(detail, R.id.tv_menu);
        Erp.tapText("红　　冲");
        Erp.tapText("确认");
        AppRun.waitUntil("the reversal is confirmed", () -> "红冲成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());

        JsonObject original = AppRun.server().store.find("HHBill", "Number", number);
        assertEquals("T", original.get("RedWord").getAsString());
        List<JsonObject> red = AppRun.server().store.where("HHBill", b -> b.has("RedOld")
                && b.get("RedOld").getAsInt() == original.get("ID").getAsInt());
        assertEquals(1, red.size());
        assertEquals(-15.0, red.get(0).get("Total").getAsDouble(), 0.001);
        // The 10 bottles the sale took out are back in its warehouse.
        assertEquals(stock + 10, ErpRun.stock("0000100001", "00001"), 0.001);
    }

    /** A 提现存现转账 bill posted in the app opens from the history; once its detail shows, the pull-down spinner has stopped. */
    @Test
    public void aTransferBillOpensFromTheHistoryAndItsSpinnerStops() {
        String number = ErpRun.postTransfer("现金", "工商银行", "100");
        FragmentContentActivity detail = ErpRun.openFromHistory(AppRun.signIn(), number);
        Erp.waitForText(detail, number);
        Erp.assertShows(detail, number);
        AppRun.idle();
        assertFalse(((com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout) detail.findViewById(R.id.refresh_layout)).isRefreshing());
    }
}
