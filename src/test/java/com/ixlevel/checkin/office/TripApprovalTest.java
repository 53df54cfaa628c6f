/*
 * Creates a business trip as employee 20652 straight through CrmRun.callAs, naming 20650 as its
 * only approver, then approves it through the UI. The apply tab host is started directly, switched
 * to 出差 and then 待我审批, and the row showing the trip's end date is tapped before OfficeRun.decide
 * gives the decision. The BusinessTrip row, found in the server store by its reason, must then
 * have State 1 and a first approver comment with State 1 and the typed comment.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.BusinessTripApproveActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.crm.CrmRun;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Business-trip approval (legacy: 工作 → 更多 → 申请 → 出差 → 待我审批, opened directly): 王五's trip to me; I open it and agree. */
@RunWith(RobolectricTestRunner.class)
public class TripApprovalTest {

    @Test
    public void agreeingToAColleaguesTripAcceptsIt() throws Exception {
        AppRun.signIn();
        JsonObject asked = Store.row("Departure", "上海", "Destination", "南京", "Reason", "南京经销商大会", "BeginDate", "2027-03-18",
                "EndDate", "2027-03-19", "BeginDays", 1, "EndDays", 1, "Days", 2);
        JsonArray me = new JsonArray();
        me.add(20650);
        asked.add("ApproverIDs", me);
        // The create call must answer Result "ok", otherwise no trip is waiting in the list
        // searched below.
        assertEquals("ok", CrmRun.callAs(20652, "CreateBusinessTripApply", asked).get("Result").getAsString());
        FragmentContentActivity apply = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ApplyTabHostFragment.class.getName()));
        // 出差 is tapped before 待我审批, so the pending tab chosen is the trip one; waitForListShowing
        // then skips the lists of hidden tabs.
        OfficeRun.tapTab(apply, "出差");
        OfficeRun.tapTab(apply, "待我审批");
        OfficeRun.tapItem(OfficeRun.waitForListShowing(apply, "2027-03-19"), "2027-03-19");

        BusinessTripApproveActivity approve = AppRun.follow(BusinessTripApproveActivity.class);
        OfficeRun.decide(approve, R.id.layout_approve, R.id.et_approve_comment, "注意安全", R.id.btn_approve);
        // The name and end date are read after decide has waited for the screen to finish; its
        // views are still readable then.
        assertEquals("王五", ((TextView) approve.findViewById(R.id.trip_employee_name)).getText().toString());
        assertEquals("2027-03-19", ((TextView) approve.findViewById(R.id.trip_end_date)).getText().toString());
        JsonObject kept = AppRun.server().store.find("BusinessTrip", "Reason", "南京经销商大会");
        assertEquals(1, Store.integer(kept, "State"));
        // The first approver comment is taken as the one for the single approver named in
        // ApproverIDs.
        JsonObject mine = kept.getAsJsonArray("BusinessTripCheckUserComments").get(0).getAsJsonObject();
        assertEquals(1, Store.integer(mine, "State"));
        assertEquals("注意安全", Store.text(mine, "Comment"));
    }
}
