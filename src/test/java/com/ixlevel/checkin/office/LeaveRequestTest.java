/*
 * Submits one leave request end to end. It signs in, opens the apply tab host directly, waits for
 * the first list call, then opens the create form. The approver and the leave type come from
 * dialogs, the reason is typed, and the prefilled times are kept. The fake store must then hold
 * exactly one matching record with the chosen values. The form's result is handed back, and the
 * list's rows are read for the new request.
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
import com.ixlevel.checkin.activity.CreateLeaveAskActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** Leave requests (legacy: 工作 → 更多 → 申请, opened directly): ask for a day off, approved by 李四, see it listed. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRequestTest {

    @Test
    public void aLeaveRequestGoesToThePickedApproverAndIsListed() {
        AppRun.signIn();
        FragmentContentActivity apply = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ApplyTabHostFragment.class.getName()));
        // Waiting for the list call keeps the create button from being pressed during the first
        // load.
        AppRun.waitUntil("my leave requests load", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetVacationAsks")));
        AppRun.click(apply, R.id.btnCreate);
        CreateLeaveAskActivity form = AppRun.follow(CreateLeaveAskActivity.class);

        AppRun.click(form, R.id.approvers_text);
        AlertDialog approvers = OfficeRun.waitForDialogListing("李四");
        OfficeRun.choose(approvers, "李四");
        // The choice takes effect only on the positive button; idle runs it before the label is
        // read.
        approvers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("李四", ((TextView) form.findViewById(R.id.approvers_text)).getText().toString());

        AppRun.click(form, R.id.vacation_type_layout);
        OfficeRun.choose(OfficeRun.waitForDialogListing("年假"), "年假");
        assertEquals("年假", ((TextView) form.findViewById(R.id.vacation_type_text)).getText().toString());
        AppRun.type(form, R.id.reason_edit, "回老家探亲");
        // The form starts at today 09:00 to 18:00 (today as the host's clock gives it).
        String today = ((TextView) form.findViewById(R.id.begin_time_text)).getText().toString().substring(0, 10);
        AppRun.click(form, R.id.submit_button);
        AppRun.waitUntil("the request is sent", form::isFinishing);

        List<JsonObject> kept = AppRun.server().store.where("VacationRecord", r -> Store.text(r, "Reason").equals("回老家探亲"));
        assertEquals(1, kept.size());
        // 6 is the type ID the store keeps for the type picked above. Days is 1.0 because the
        // prefilled 09:00 to 18:00 span of one day is left as it is.
        assertEquals(6, Store.integer(kept.get(0).getAsJsonObject("Type"), "ID"));
        assertEquals(today, Store.text(kept.get(0), "BeginDate"));
        assertEquals(1.0, kept.get(0).get("Days").getAsDouble(), 0.001);
        assertEquals("李四", Store.text(kept.get(0).getAsJsonArray("VacationRecordCheckUsers").get(0).getAsJsonObject()
                .getAsJsonObject("CheckUser"), "Name"));
        AppRun.returnResult(apply, form);
        ListView list = apply.findViewById(R.id.lvVacation);
        // The time range is split across texts: the begin part ends with ~ and the end time is a
        // text of its own, so each is checked separately.
        AppRun.waitUntil("the list shows it", () -> OfficeRun.rows(list).contains(today + " 09:00~"));
        assertTrue(OfficeRun.rows(list).contains(today + " 18:00"));
        // Newest first: the request just made is the top row, still waiting for 李四.
        assertTrue(AppRun.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("待审批"));
    }
}
