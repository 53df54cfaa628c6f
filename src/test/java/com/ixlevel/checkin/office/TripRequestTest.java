/*
 * Files a business-trip request through the form reached from the apply tab host: waits for the 出差
 * tab's list request, opens the form, picks 李四 in the approvers dialog and confirms with the
 * positive button, fills departure, destination and reason, and submits. The server store must
 * then hold one BusinessTrip with that reason, the destination, the begin date the form showed,
 * and 李四 as the employee of its first checker comment. After the form's result is handed back, the
 * query list must show the begin date followed by ~ and the signed-in employee's name.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateBusinessTripApplyActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** Business-trip requests (legacy: 工作 → 更多 → 申请 → 出差, opened directly): ask for a one-day trip, approved by 李四, see it listed. */
@RunWith(RobolectricTestRunner.class)
public class TripRequestTest {

    @Test
    public void aTripRequestGoesToThePickedApproverAndIsListed() {
        AppRun.signIn();
        FragmentContentActivity apply = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ApplyTabHostFragment.class.getName()));
        OfficeRun.tapTab(apply, "出差");
        // The form is opened only after a recorded call ending in /GetBusinessTripApplys shows the
        // list was requested.
        AppRun.waitUntil("my trip requests load", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetBusinessTripApplys")));
        AppRun.click(apply, R.id.btnRight);
        CreateBusinessTripApplyActivity form = AppRun.follow(CreateBusinessTripApplyActivity.class);

        AppRun.click(form, R.id.trip_approvers_row);
        AlertDialog approvers = OfficeRun.waitForDialogListing("李四");
        OfficeRun.choose(approvers, "李四");
        // choose only ticks the entry; the dialog's positive button confirms it, after which
        // approversText must read 李四.
        approvers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("李四", ((TextView) form.findViewById(R.id.approversText)).getText().toString());
        AppRun.type(form, R.id.departureEdit, "杭州");
        AppRun.type(form, R.id.destinationEdit, "苏州");
        AppRun.type(form, R.id.reasonEdit, "拜访苏州经销商");
        // The form starts at a one-day trip today (today as the host's clock gives it).
        String today = ((TextView) form.findViewById(R.id.beginDate)).getText().toString();
        AppRun.click(form, R.id.btn_add_follow);
        AppRun.waitUntil("the request is sent", form::isFinishing);

        List<JsonObject> kept = AppRun.server().store.where("BusinessTrip", r -> Store.text(r, "Reason").equals("拜访苏州经销商"));
        assertEquals(1, kept.size());
        assertEquals("苏州", Store.text(kept.get(0), "Destination"));
        assertEquals(today, Store.text(kept.get(0), "BeginDate"));
        assertEquals("李四", Store.text(kept.get(0).getAsJsonArray("BusinessTripCheckUserComments").get(0).getAsJsonObject()
                .getAsJsonObject("Employee"), "Name"));
        AppRun.returnResult(apply, form);
        ListView list = apply.findViewById(R.id.mlvQuery);
        // contains on the row texts needs one text that is exactly the begin date followed by ~.
        AppRun.waitUntil("the list shows it", () -> OfficeRun.rows(list).contains(today + "~"));
        assertTrue(OfficeRun.rows(list).contains(Store.EMPLOYEE_NAME));
    }
}
