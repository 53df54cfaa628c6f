/*
 * Checks the order-query screen reached through Home tile 230, using the Erp helpers and today's
 * sales order XSDD-<today>-0001. One test lists the order and opens it. Another deletes it on the
 * server between listing and tapping, builds the detail by hand, and checks the toast and the back
 * button. A third pages past 20 orders, opens one, comes back and checks that no number repeats.
 * The last checks, through the shared helper, that the search key resets paging.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.DDOrderAdapter;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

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
        // Built from the intent the tap started, keeping its controller so the test can end the
        // activity's lifecycle itself; setup() runs create, start and resume.
        ActivityController<FragmentContentActivity> order = Robolectric.buildActivity(FragmentContentActivity.class,
                shadowOf(AppRun.app()).getNextStartedActivity()).setup();
        // The order is gone, so the detail's load answers with this toast instead of the goods.
        AppRun.waitUntil("the detail's answer arrives", () -> "订单不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.click(order.get(), R.id.back_text);
        assertTrue(order.get().isFinishing());
        // The test built this activity itself, so it also drives the pause, stop and destroy.
        order.pause().stop().destroy();
    }

    @Test
    public void returningFromAnOrderAfterPagingListsEachOrderOnce() {
        // Copies order 0001 as 0002 to 0021, 21 orders in all, so the first page holds 20 and the
        // second page adds the 21st.
        Erp.fillPastOnePage("HHBill", "XSDD");
        MainActivity main = AppRun.signIn();
        ContainerActivity query = Erp.tapTile(main, 230);
        RecyclerView list = query.findViewById(R.id.order_list);
        AppRun.waitUntil("the first page shows", () -> list.getAdapter().getItemCount() == 20);
        AppRun.pull(query, R.id.refresh_layout, SwipyRefreshLayoutDirection.BOTTOM);
        AppRun.waitUntil("the second page shows", () -> list.getAdapter().getItemCount() > 20);

        // The user opens an order and comes back to the list.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(query);
        Erp.tapText("XSDD-" + HistoryTest.today() + "-0001");
        FragmentContentActivity order = Erp.detail();
        AppRun.click(order, R.id.back_text);
        // The count before resuming; any change after it means the list reloaded.
        int shown = list.getAdapter().getItemCount();
        ReflectionHelpers.callInstanceMethod(Activity.class, query, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        AppRun.waitUntil("the list reloads", () -> list.getAdapter().getItemCount() != shown);
        Set<String> numbers = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Set.add returns false for a number already seen, so any order listed twice fails
            // here.
            assertTrue(numbers.add(((DDOrderAdapter) list.getAdapter()).getOrder(i).Number));
        }
    }

    @Test
    public void theSearchKeyAfterPagingListsTheFirstPageAgain() {
        // The same check as the delivery list's, on the HHBill orders and this screen's view ids.
        Erp.fillPastOnePage("HHBill", "XSDD");
        Erp.searchAfterPaging(Erp.tapTile(AppRun.signIn(), 230), R.id.order_list, R.id.refresh_layout, R.id.search_edit);
    }
}
