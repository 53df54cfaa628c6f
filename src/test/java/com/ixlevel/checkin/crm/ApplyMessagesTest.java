/*
 * Drives the apply-message screen against the test server's store to check which pending
 * applications reach the signed-in approver and which detail screen each one opens. Each test
 * signs in, then has employee 20651 file applications through CrmRun.callAs, so the rows sit in
 * the server store before ApplyMsgActivity asks for them. It waits on the list's texts rather than
 * on a fixed delay, then taps rows and reads the started intents from Robolectric's queue. Each
 * started intent must be read right after its own tap.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ApplyMsgActivity;
import com.ixlevel.checkin.activity.LeaveAskDetailActivity;
import com.ixlevel.checkin.entity.VacationRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Apply messages (no screen opens them): the applications waiting for the employee's approval. */
@RunWith(RobolectricTestRunner.class)
public class ApplyMessagesTest {

    @Test
    public void listsALeaveApplicationToApproveAndOpensIt() throws Exception {
        AppRun.signIn();
        // 李四 applies for sick leave from his own phone, with the administrator as approver.
        JsonObject leave = Store.row("TypeID", 1, "Reason", "陪父亲去医院复查", "BeginDate", "2027-01-04", "BeginTime", "09:00",
                "EndDate", "2027-01-04", "EndTime", "18:00", "BeginDays", 1, "EndDays", 1, "Days", 1);
        JsonArray approvers = new JsonArray();
        // Leave approvers go in as objects carrying an ID under CheckUsers, while the cost and
        // trip applications below take bare IDs under ApproverIDs.
        approvers.add(Store.row("ID", 20650));
        leave.add("CheckUsers", approvers);
        assertEquals("ok", CrmRun.callAs(20651, "CreateVacation", leave).get("Result").getAsString());
        // Finds the stored row by its reason, so the check at the end can compare the opened
        // record with the ID the server gave it.
        JsonObject kept = AppRun.server().store.where("VacationRecord",
                r -> "陪父亲去医院复查".equals(Store.text(r, "Reason"))).get(0);

        ApplyMsgActivity messages = (ApplyMsgActivity) AppRun.start(new Intent(AppRun.app(), ApplyMsgActivity.class));
        ListView list = messages.findViewById(R.id.list_view_apply_msgs);
        String text = "李四提交了请假申请，待您审批：病假，陪父亲去医院复查";
        // The expected message joins the applicant, the kind of application, the leave type and
        // the reason, so a change in any of these on the server or in the adapter breaks this
        // wait.
        AppRun.waitUntil("the message arrives", () -> AppRun.texts(list).contains(text));
        // The message must have come from a GetApplyMsgs call, not from anything cached on the
        // phone.
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetApplyMsgs")));

        CrmRun.tapRow(list, text);
        // getNextStartedActivity takes the intent off Robolectric's queue, so it yields the intent
        // this tap started, or null if the tap started nothing.
        Intent opened = shadowOf(AppRun.app()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LeaveAskDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the whole record as a Serializable extra under this key, and its
        // ID must match the stored row.
        VacationRecord record = (VacationRecord) opened.getSerializableExtra("Tntent_Key_Vacation");
        assertEquals(Store.integer(kept, "ID"), record.ID);
    }
    @Test
    public void eachKindOfMessageOpensItsOwnScreenAndOthersApprovalsStayOut() throws Exception {
        AppRun.signIn();
        JsonArray me = new JsonArray();
        // The signed-in user, 20650, is the approver of both the cost and the trip application.
        me.add(20650);
        JsonObject cost = Store.row("CostTypeID", 2, "Subject", "宴请华联采购", "Description", "", "Amount", 360.0);
        cost.add("ApproverIDs", me);
        assertEquals("ok", CrmRun.callAs(20651, "CreateCostApply", cost).get("Result").getAsString());
        JsonObject trip = Store.row("Departure", "广州", "Destination", "深圳", "Reason", "参加食品展", "BeginDate", "2027-01-05",
                "EndDate", "2027-01-06", "BeginDays", 1, "EndDays", 1, "Days", 2);
        trip.add("ApproverIDs", me);
        assertEquals("ok", CrmRun.callAs(20651, "CreateBusinessTripApply", trip).get("Result").getAsString());
        // A leave that 王五 approves is not the administrator's to see.
        JsonObject leave = Store.row("TypeID", 0, "Reason", "搬家", "BeginDate", "2027-01-07", "BeginTime", "09:00",
                "EndDate", "2027-01-07", "EndTime", "18:00", "BeginDays", 1, "EndDays", 1, "Days", 1);
        JsonArray other = new JsonArray();
        // This leave names only 20652 as approver, so it must not reach 20650's message list.
        other.add(Store.row("ID", 20652));
        leave.add("CheckUsers", other);
        assertEquals("ok", CrmRun.callAs(20651, "CreateVacation", leave).get("Result").getAsString());

        ApplyMsgActivity messages = (ApplyMsgActivity) AppRun.start(new Intent(AppRun.app(), ApplyMsgActivity.class));
        ListView list = messages.findViewById(R.id.list_view_apply_msgs);
        String costText = "李四提交了费用报销，待您审批：宴请华联采购";
        String tripText = "李四提交了出差申请，待您审批：广州→深圳，参加食品展";
        // Both messages must be present before the check below, so the missing leave cannot be put
        // down to a list that has not loaded yet.
        AppRun.waitUntil("the messages arrive", () -> AppRun.texts(list).contains(costText) && AppRun.texts(list).contains(tripText));
        assertTrue(AppRun.texts(list).stream().noneMatch(t -> t.contains("搬家")));

        CrmRun.tapRow(list, costText);
        // The tap above queued exactly one intent, so this read returns the cost screen's intent
        // and leaves nothing behind for the trip tap.
        Intent opened = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(com.ixlevel.checkin.activity.CostApproveActivity.class.getName(), opened.getComponent().getClassName());
        // Looks up the stored cost row by its subject to compare its server-assigned ID with the
        // one in the extra.
        int costId = Store.integer(AppRun.server().store.where("Cost", r -> "宴请华联采购".equals(Store.text(r, "Subject"))).get(0), "ID");
        assertEquals(costId, ((com.ixlevel.checkin.entity.Cost) opened.getSerializableExtra("Tntent_Key_Cost")).ID);

        CrmRun.tapRow(list, tripText);
        // The cost intent was already taken off the queue, so this read returns the intent from
        // the trip tap.
        opened = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(com.ixlevel.checkin.activity.BusinessTripApproveActivity.class.getName(), opened.getComponent().getClassName());
        int tripId = Store.integer(AppRun.server().store.where("BusinessTrip", r -> "参加食品展".equals(Store.text(r, "Reason"))).get(0), "ID");
        assertEquals(tripId, ((com.ixlevel.checkin.entity.BusinessTrip) opened.getSerializableExtra("Tntent_Key_Business_Trip")).ID);
    }
}
