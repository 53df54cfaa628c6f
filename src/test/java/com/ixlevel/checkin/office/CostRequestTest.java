/*
 * Files one expense request in a Robolectric run: after sign-in the apply tab host is opened
 * directly, the 费用 tab is chosen, and the new-request form is filled and sent. AppRun drives the
 * app and the fake server with its call log, and OfficeRun finds tabs, dialog rows and list texts.
 * Once the form finishes, the server's store is checked, and then the form's result goes back to
 * the list page, whose rows are read.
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
import com.ixlevel.checkin.activity.CreateCostApplyActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** Expense requests (legacy: 工作 → 更多 → 申请 → 费用, opened directly): ask for a taxi fare back, approved by 李四, see it listed. */
@RunWith(RobolectricTestRunner.class)
public class CostRequestTest {

    @Test
    public void anExpenseRequestGoesToThePickedApproverAndIsListed() {
        AppRun.signIn();
        FragmentContentActivity apply = (FragmentContentActivity) AppRun.start(new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", ApplyTabHostFragment.class.getName()));
        OfficeRun.tapTab(apply, "费用");
        // Waiting for the list call keeps the add button from being pressed during the tab's first
        // load.
        AppRun.waitUntil("my expense requests load", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetCostApplys")));
        AppRun.click(apply, R.id.btn_cost_add);
        CreateCostApplyActivity form = AppRun.follow(CreateCostApplyActivity.class);

        AppRun.click(form, R.id.add);
        AlertDialog approvers = OfficeRun.waitForDialogListing("李四");
        OfficeRun.choose(approvers, "李四");
        // Choosing only marks the row. The approver is applied by the positive button, and idle
        // lets that run before the label is read.
        approvers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("李四", ((TextView) form.findViewById(R.id.tv_approver)).getText().toString());
        AppRun.click(form, R.id.tv_cost_type_pick);
        OfficeRun.choose(OfficeRun.waitForDialogListing("交通费"), "交通费");
        assertEquals("交通费", ((TextView) form.findViewById(R.id.tv_cost_type)).getText().toString());
        AppRun.type(form, R.id.et_subject, "客户拜访打车");
        AppRun.type(form, R.id.et_description, "往返虹桥机场");
        // An amount of only a decimal point is asked for again.
        AppRun.type(form, R.id.et_amount, ".");
        AppRun.click(form, R.id.completed);
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_amount, "86.5");
        AppRun.click(form, R.id.completed);
        // The form finishing is the sign that the request was accepted, so the store is read only
        // after it.
        AppRun.waitUntil("the request is sent", form::isFinishing);

        // The subject is unique to this run, so exactly one row shows that one submit made one
        // request; the earlier refused submit added none.
        List<JsonObject> kept = AppRun.server().store.where("Cost", r -> Store.text(r, "Subject").equals("客户拜访打车"));
        assertEquals(1, kept.size());
        assertEquals("交通费", Store.text(kept.get(0).getAsJsonObject("CostType"), "Name"));
        assertEquals(86.5, kept.get(0).get("Amount").getAsDouble(), 0.001);
        assertEquals("李四", Store.text(kept.get(0).getAsJsonArray("CostCheckUserComments").get(0).getAsJsonObject()
                .getAsJsonObject("Employee"), "Name"));
        AppRun.returnResult(apply, form);
        ListView list = apply.findViewById(R.id.xlv_cost_my_apply);
        AppRun.waitUntil("the list shows it", () -> OfficeRun.rows(list).contains("86.5"));
        // The row also shows Store.EMPLOYEE_NAME, the signed-in requester.
        assertTrue(OfficeRun.rows(list).contains(Store.EMPLOYEE_NAME));
    }
}
