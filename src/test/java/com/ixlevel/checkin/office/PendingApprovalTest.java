/*
 * Drives the approval of a leave application end to end: the pending list from the 应用 tab, the
 * application's detail screen, then the opinion screen where the comment is typed and submitted.
 * The ApprovalRecord is looked up in the server store before the approval, and its ApprovalState
 * and last Process step are read from that same object afterwards. Only after the opinion screen's
 * result is handed back does the detail screen have to show the passed state, with the agree
 * control gone, and the server must have recorded an AgreeApprover call.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Approvals waiting for me: 应用 → 待我审批, open 李四's leave application, agree to it. */
@RunWith(RobolectricTestRunner.class)
public class PendingApprovalTest {

    @Test
    public void agreeingToALeaveApplicationPassesIt() {
        MainActivity main = AppRun.signIn();
        ContainerActivity pending = AppRun.openVisitTile(main, "待我审批");
        ListView list = pending.findViewById(R.id.EmpList);
        AppRun.waitUntil("the applications waiting for me load", () -> OfficeRun.rows(list).contains("李四的请假"));
        // The record is picked by applicant id and reason; get(0) throws if nothing matches.
        JsonObject leave = AppRun.server().store.where("ApprovalRecord", r -> Store.integer(r, "ApplyEmployeeID") == 20651
                && Store.text(r, "Reason").equals("家中有事")).get(0);
        OfficeRun.tapItem(list, "李四的请假");
        FragmentContentActivity info = AppRun.follow(FragmentContentActivity.class);
        // The application's header is the first row of the detail list.
        ListView detail = info.findViewById(R.id.approvalInfoList);
        // The waits below read this one header view, so the test relies on the adapter updating it
        // in place rather than making a new header.
        View header = detail.getAdapter().getView(0, null, detail);
        TextView state = header.findViewById(R.id.approvalInfoHeaderTitleStatus);
        AppRun.waitUntil("the application opens", () -> "李四的请假".contentEquals(
                ((TextView) header.findViewById(R.id.approvalInfoHeaderTitleApplicant)).getText()));
        assertEquals("家中有事", ((TextView) header.findViewById(R.id.approvalInfoHeaderReason)).getText().toString());
        // Before the decision the status must read 审核中(0/1).
        assertEquals("审核中(0/1)", state.getText().toString());
        View agree = info.findViewById(R.id.actionRowAprove);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        AppRun.idle();
        FragmentContentActivity opinion = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(opinion, R.id.et_opinion, "同意，注意安全");
        AppRun.click(opinion, R.id.btn_opinion_submit);
        AppRun.waitUntil("the approval is sent", opinion::isFinishing);

        assertEquals(1, Store.integer(leave, "ApprovalState"));
        // The last entry of the record's Process array is taken as the step the approval added.
        JsonObject step = leave.getAsJsonArray("Process").get(leave.getAsJsonArray("Process").size() - 1).getAsJsonObject();
        assertEquals("同意，注意安全", Store.text(step, "Comment"));
        // The passed status and the hidden agree control are only checked once the opinion
        // screen's result has been handed back to the detail screen.
        AppRun.returnResult(info, opinion);
        AppRun.waitUntil("the application shows as passed", () -> "已通过".contentEquals(state.getText()));
        assertEquals(View.GONE, agree.getVisibility());
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/AgreeApprover")));
    }
}
