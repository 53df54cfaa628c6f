/*
 * Drives FMCG order approval end to end under Robolectric, against the server reached through
 * AppRun.server(). colleaguesOrder posts an order straight to the server's CreateFmcgOrder
 * endpoint as employee 20651, naming 20650 as approver. orderList and openOrder then walk the app
 * from the list's tab menu to the order's page, where the tests agree, reject or find no buttons
 * at all. Each test checks both what the page shows and the FmcgOrder row the server stored. The
 * company's IsNeedFmcgOrderAudit flag on the shared Company row decides whether approval steps are
 * made, so a test sets it before creating the order and ordersNeedNoApprovalAgain clears it after
 * every test.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

/**
 * FMCG order approval: a colleague's order that names me as approver waits for me (待我审批的) when
 * the company requires order audit, and I agree to it on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class FmcgOrderApprovalTest {

    /** The company setting "orders need approval" lives on the stand-in server's Company row. */
    static JsonObject company() {
        // The tests change the company setting by editing this returned row, so they rely on it
        // being the same object the server reads on later requests.
        return AppRun.server().store.find("Company", "ID", standin.Store.COMPANY_ID);
    }

    @After
    public void ordersNeedNoApprovalAgain() {
        // Runs after every test. Removing the property, rather than setting it false, leaves the
        // row without it, which is how the tests that never set it expect to find it.
        company().remove("IsNeedFmcgOrderAudit");
    }

    /** 李四 (20651) orders a bottle of water for the seeded store from his phone, naming 张三 (20650) as approver. */
    static int colleaguesOrder() throws Exception {
        // The figures are filled in by hand and must agree: Qty 3 × UnitPrice 2 = 6, used both for
        // the line's TotalPrice and for the order's Amount.
        JsonObject line = new JsonObject();
        line.addProperty("ProductID", 811);
        line.addProperty("ProductName", "矿泉水 550ml");
        line.addProperty("Qty", 3);
        line.addProperty("UnitPrice", 2);
        line.addProperty("TotalPrice", 6);
        line.addProperty("Unit", "瓶");
        JsonArray lines = new JsonArray();
        lines.add(line);
        // 20650 is the only approver, so the order's first ApproveProcesses step is the one the
        // approval tests read back.
        JsonArray approvers = new JsonArray();
        approvers.add(20650);
        JsonObject order = new JsonObject();
        // Store 7001 is the same store FmcgOrderTest finds on orders saved during a visit.
        order.addProperty("StoreID", 7001);
        order.addProperty("CreatorID", 20651);
        order.addProperty("Amount", 6);
        order.add("FmcgOrderDetails", lines);
        order.add("ApproverIDs", approvers);
        // The request envelope is {"input": {CompanyID, OperatorID, Obj}}. OperatorID 20651 makes
        // the colleague, not the signed-in user, the sender.
        JsonObject in = new JsonObject();
        in.addProperty("CompanyID", standin.Store.COMPANY_ID);
        in.addProperty("OperatorID", 20651);
        in.add("Obj", order);
        JsonObject body = new JsonObject();
        body.add("input", in);
        // The order is posted over HTTP, not through the app, so it exists before the app's list
        // is ever loaded.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "FmcgService/CreateFmcgOrder").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        // Closing the stream ends the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, which fails the test here. A normal
        // answer is parsed as JSON and must carry Result "ok".
        JsonObject answer = com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("ok", answer.get("Result").getAsString());
        // Returns the new order's ID from Obj.ID, which the tests use to find its row in the list
        // and in the store.
        return answer.getAsJsonObject("Obj").get("ID").getAsInt();
    }

    /** Opens the order list (the older work tab's 订单, opened directly) on the tab of the given name. */
    static FragmentContentActivity orderList(String tab) {
        // FragmentContentActivity shows whichever fragment class the EXTRA_FRAGMENT_NAME extra
        // names, here the order list.
        FragmentContentActivity list = (FragmentContentActivity) AppRun.start(new android.content.Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", com.ixlevel.checkin.fragment.fmcc.order.OrderListFragment.class.getName()));
        // As a user sees it: the first tab's load ends before another tab is chosen (the later
        // answer of two loads fills the list).
        com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout loading = list.findViewById(R.id.swiperefreshlayout);
        AppRun.waitUntil("the first tab is loaded", () -> !loading.isRefreshing());
        // and the creators and departments to filter by have arrived (a tab chosen before keeps none).
        com.ixlevel.checkin.filter.FilterManager filters = org.robolectric.util.ReflectionHelpers.getField(
                list.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof com.ixlevel.checkin.fragment.fmcc.order.OrderListFragment).findFirst().get(), "filterManager");
        // filterManager is a private field of the list fragment, read by reflection. Opening the
        // tab menu before isLoaded(1) holds would lose the filter's choices.
        AppRun.waitUntil("the filter's creators arrive", () -> filters.isLoaded(1));
        // The tab menu's popup is not part of the activity's view tree. It is reached through the
        // filter_menu view's private dialog field and that dialog's popupWindow field.
        AppRun.click(list, R.id.filter_menu);
        // The title menu's own popup (the filter bar's popup may open after it).
        Object dialog = org.robolectric.util.ReflectionHelpers.getField(list.findViewById(R.id.filter_menu), "dialog");
        PopupWindow menu = org.robolectric.util.ReflectionHelpers.getField(dialog, "popupWindow");
        // findText needs an exact, visible match. On failure, the error lists every text the menu
        // shows.
        TextView item = Patrol.findText(menu.getContentView(), tab);
        if (item == null) throw new AssertionError("the list offers no tab " + tab + ": " + AppRun.texts(menu.getContentView()));
        ((View) item.getParent()).performClick();
        // Lets the tab change run before the caller looks for rows.
        AppRun.idle();
        return list;
    }

    /** Opens the order's page from the list tab. */
    static FragmentContentActivity openOrder(String tab, int id) {
        FragmentContentActivity list = orderList(tab);
        // Matches by ID, so other orders in the same list are ignored.
        Predicate<Object> it = o -> o instanceof FmcgOrder && ((FmcgOrder) o).ID == id;
        // Waits because the list fills only after its load. row searches the adapter's items, so
        // an order that is not on screen still counts as listed.
        AppRun.waitUntil("the order is listed", () -> Patrol.row(list.getWindow().getDecorView(), it) != null);
        Patrol.tapRow(list, it);
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        // The page is taken as loaded once the order line's product name appears.
        AppRun.waitUntil("the order's page shows its state", () -> AppRun.texts(detail).contains("矿泉水 550ml"));
        AppRun.print("order page", detail);
        return detail;
    }

    /**
     * Agreeing with audit on: the page shows 待审核 and the approve buttons. Afterwards it shows 已同意
     * with no buttons, and the stored order has State 2 with its first step by 20650 at State 1.
     */
    @Test
    public void iAgreeToAColleaguesOrderWaitingForMe() throws Exception {
        // Set before the order is created. The test without audit finds no approval steps at all,
        // so the flag matters at creation time.
        company().addProperty("IsNeedFmcgOrderAudit", true);
        AppRun.signIn();
        int id = colleaguesOrder();

        FragmentContentActivity detail = openOrder("待我审批的", id);
        assertTrue(AppRun.texts(detail).contains("待审核"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approveButtonLayout).getVisibility());
        AppRun.click(detail, R.id.agreeButtn);
        AppRun.waitUntil("the page shows the order agreed", () -> AppRun.texts(detail).contains("已同意"));
        assertEquals(View.GONE, detail.findViewById(R.id.approveButtonLayout).getVisibility());

        // The numbers checked are the ones the store keeps once the agreement has gone through.
        JsonObject kept = AppRun.server().store.find("FmcgOrder", "ID", id);
        assertEquals(2, kept.get("State").getAsInt());
        JsonObject step = kept.getAsJsonArray("ApproveProcesses").get(0).getAsJsonObject();
        assertEquals(20650, step.get("ApproverID").getAsInt());
        assertEquals(1, step.get("State").getAsInt());
    }

    /**
     * Rejecting with a reason: the order is stored with State 3, and its first step with State 2
     * and the typed reason as Comment.
     */
    @Test
    public void iRejectAnOrderWithAReasonTheColleagueCanRead() throws Exception {
        company().addProperty("IsNeedFmcgOrderAudit", true);
        AppRun.signIn();
        int id = colleaguesOrder();

        FragmentContentActivity detail = openOrder("待我审批的", id);
        AppRun.click(detail, R.id.rejectButtn);
        // The reject button opens an AlertDialog. Its first EditText takes the reason, and its
        // positive button sends it.
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.EditText reason = Patrol.edits(org.robolectric.Shadows.shadowOf(ask).getView()).get(0);
        reason.setText("数量太少");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the page shows the order rejected", () -> AppRun.texts(detail).contains("已否决"));

        JsonObject kept = AppRun.server().store.find("FmcgOrder", "ID", id);
        assertEquals(3, kept.get("State").getAsInt());
        JsonObject step = kept.getAsJsonArray("ApproveProcesses").get(0).getAsJsonObject();
        assertEquals(2, step.get("State").getAsInt());
        assertEquals("数量太少", step.get("Comment").getAsString());
    }

    /** Chooses options (column, option, ...) in the order list's filter panel as a user does, and waits for the list they bring. */
    private static void filter(FragmentContentActivity list, String... choices) {
        // Reuses the panel if an earlier call left it showing. Otherwise bt_filter opens it.
        PopupWindow panel = org.robolectric.Shadows.shadowOf(AppRun.app()).getLatestPopupWindow();
        if (panel == null || !panel.isShowing()) {
            AppRun.click(list, R.id.bt_filter);
            panel = org.robolectric.Shadows.shadowOf(AppRun.app()).getLatestPopupWindow();
        }
        // Choices alternate between the panel's two lists. An even index picks a column in
        // filter_type_lv and an odd index picks an option in filter_type_rv. For example, "制单人", X
        // chooses the column, then X.
        for (int i = 0; i < choices.length; i++) {
            android.widget.ListView column = panel.getContentView().findViewById(i % 2 == 0 ? R.id.filter_type_lv : R.id.filter_type_rv);
            // Scrolls first, because tapRowShowing only sees rows that are on screen.
            com.ixlevel.checkin.crm.CrmRun.scrollTo(column, choices[i]);
            Patrol.tapRowShowing(column, choices[i]);
        }
        AppRun.click(panel.getContentView(), R.id.btn_sure_dcf);
        // A final copy of panel for the lambda below, since panel is reassigned above.
        PopupWindow shown = panel;
        com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout loading = list.findViewById(R.id.swiperefreshlayout);
        // The list is ready only when the panel has closed and the refresh has ended. The tests'
        // assertions right after filter depend on this wait.
        AppRun.waitUntil("the list is loaded for " + String.join(" ", choices), () -> !shown.isShowing() && !loading.isRefreshing());
    }

    /**
     * Without audit, the colleague's order appears under 我有权限的. Filtering by another creator hides
     * it. Filtering by its own creator but the previous day also hides it, since the order was
     * created during the test.
     */
    @Test
    public void theOrdersIMaySeeKeepToTheChosenCreatorAndDay() throws Exception {
        AppRun.signIn();
        int id = colleaguesOrder();
        FragmentContentActivity list = orderList("我有权限的");
        Predicate<Object> it = o -> o instanceof FmcgOrder && ((FmcgOrder) o).ID == id;
        AppRun.waitUntil("李四's order is listed", () -> Patrol.row(list.getWindow().getDecorView(), it) != null);
        filter(list, "制单人", "王五");
        assertNull(Patrol.row(list.getWindow().getDecorView(), it));
        filter(list, "制单人", "李四", "上报时间", "昨日");
        assertNull(Patrol.row(list.getWindow().getDecorView(), it));
    }

    /**
     * Without audit, the order waits for no one: its page shows 不需审批, the approve buttons stay
     * hidden and the stored order has no ApproveProcesses.
     */
    @Test
    public void withoutOrderAuditTheOrderNeedsNoApprovalAndShowsNoButtons() throws Exception {
        AppRun.signIn();
        int id = colleaguesOrder();

        // Not waiting for anyone: it is found among the orders I may see (我有权限的), not 待我审批的.
        FragmentContentActivity detail = openOrder("我有权限的", id);
        assertTrue(AppRun.texts(detail).contains("不需审批"));
        assertEquals(View.GONE, detail.findViewById(R.id.approveButtonLayout).getVisibility());
        assertEquals(0, AppRun.server().store.find("FmcgOrder", "ID", id).getAsJsonArray("ApproveProcesses").size());
    }
}
