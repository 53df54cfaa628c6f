/*
 * Signs in and reaches the approval forms through tapApprovalType, which opens 审批申请, taps + and
 * picks a type from the grid. The expense test fills the form's fields in order, sends it, checks
 * the stored record, then reopens the list of its own applications. The leave test drives the
 * form's date fields through pickLeaveTime, which confirms a date dialog and then the time dialog
 * it opens.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.view.custom.Currency_Approval_Date_View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import standin.Store;

/** Applications: 应用 → 审批申请 → +, pick 费用, fill the form, send it to its approver, see it among mine. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalApplyTest {

    @Test
    public void anExpenseApplicationGoesToItsApproverAndIsListedAsMine() {
        MainActivity main = AppRun.signIn();
        FragmentContentActivity types = tapApprovalType(main, "费用");
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        ListView approvers = form.findViewById(R.id.sortableList);
        // The form's fields and the approver list load separately, so both must be ready before
        // typing.
        AppRun.waitUntil("the form and its approver load", () -> OfficeRun.fields(form.findViewById(R.id.topBar)).size() >= 3
                && OfficeRun.rows(approvers).contains("李四"));
        // Fields are filled by position: theme, amount, then note, as the record checks below
        // expect.
        List<EditText> fields = OfficeRun.fields(form.findViewById(R.id.topBar));
        fields.get(0).setText("客户招待");
        fields.get(1).setText("368.5");
        fields.get(2).setText("华东区经销商会议晚宴");
        AppRun.click(form, R.id.confirmButton);
        AppRun.waitUntil("the application is sent", form::isFinishing);

        List<JsonObject> kept = AppRun.server().store.where("ApprovalRecord", r -> Store.text(r, "Theme").equals("客户招待"));
        assertEquals(1, kept.size());
        assertEquals(2, Store.integer(kept.get(0), "ApplyType"));
        assertEquals(368.5, kept.get(0).get("Amount").getAsDouble(), 0.001);
        assertEquals(20651, kept.get(0).getAsJsonArray("ApproverIDs").get(0).getAsInt());
        assertEquals(0, Store.integer(kept.get(0), "ApprovalState"));
        AppRun.returnResult(types, form);
        // Returning the form's result also finishes the type list, so the next screen comes back
        // to the main page.
        assertTrue(types.isFinishing());

        ContainerActivity again = AppRun.openVisitTile(main, "审批申请");
        ListView list = again.findViewById(R.id.EmpList);
        AppRun.waitUntil("my application is listed", () -> OfficeRun.rows(list).contains("客户招待"));
        List<String> rows = OfficeRun.rows(list);
        System.out.println("my applications: " + rows);
        // Each listed application is titled with the applicant's name followed by 的费用.
        assertTrue(rows.contains(Store.EMPLOYEE_NAME + "的费用"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.approval_refresh_layout).getVisibility());
    }

    /** 请假: the form starts at today 09:00 to 18:00; a start two days on is refused, and an end
     *  tomorrow, after the start still shown, is then taken. */
    @Test
    public void aLeaveEndAfterTheShownStartIsTakenAfterARefusedStart() {
        tapApprovalType(AppRun.signIn(), "请假");
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the leave form loads", () -> AppRun.texts(form).contains("结束时间*"));
        View dates = OfficeRun.viewWithText(form, "结束时间*");
        while (!(dates instanceof Currency_Approval_Date_View)) dates = (View) dates.getParent();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // With today as the 10th, a start on the 12th at 10:00 is refused, so the shown start
        // stays today 09:00.
        pickLeaveTime(dates, R.id.tv_Select, day, 10);
        day.add(Calendar.DATE, -1);
        // The day is moved back one, so the end falls on the 11th at 18:00, which is after the
        // shown start and is accepted.
        pickLeaveTime(dates, R.id.tv_End_Select, day, 18);
        // %tF prints the day as yyyy-MM-dd.
        assertEquals(String.format("%tF 18:00", day), ((TextView) dates.findViewById(R.id.tv_End_Select)).getText().toString());
    }

    /** 应用 → 审批申请 → +, then the given type; returns the list of types, whose form opens next. */
    private static FragmentContentActivity tapApprovalType(MainActivity main, String type) {
        ContainerActivity mine = AppRun.openVisitTile(main, "审批申请");
        AppRun.waitUntil("my applications load", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetMyApprovals")));
        AppRun.click(mine, R.id.iv_plus_icon);
        FragmentContentActivity types = AppRun.follow(FragmentContentActivity.class);
        GridView grid = types.findViewById(R.id.approvalList);
        // Waits until at least three types are in the grid, so the tap finds its type after the
        // list has loaded.
        AppRun.waitUntil("the approval types load", () -> grid.getAdapter().getCount() >= 3);
        OfficeRun.tapItem(grid, type);
        return types;
    }

    /** Taps a date field of the leave form and confirms the day, then the hour, in its pickers. */
    private static void pickLeaveTime(View dates, int field, Calendar day, int hour) {
        AppRun.click(dates, field);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time dialog only after the main looper runs, so the latest
        // dialog read next is the time picker.
        AppRun.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }
}
