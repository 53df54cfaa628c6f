/*
 * Checks forms across four office screens: a new announcement, a new employee, a business trip
 * application and a leave request. Each test opens its form after sign-in, records how many create
 * calls the fake server has seen, and submits step by step. Each step fills one more required
 * field and reads the message that comes back. Comparing the counts at the end shows the refused
 * submits never reached the server. Only the employee test goes on to a server refusal, for a
 * phone number already taken.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.AddEmployeeActivity;
import com.ixlevel.checkin.activity.CreateAnnounceActivity;
import com.ixlevel.checkin.activity.CreateLeaveAskActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** What the office forms refuse before anything is sent, and what they tell the user. */
@RunWith(RobolectricTestRunner.class)
public class OfficeRulesTest {

    /**
     * Counts logged calls whose path ends with a slash and the method name, so a call to
     * XCreateEmployee is not counted as CreateEmployee.
     */
    private static long sent(String method) {
        return AppRun.server().calls().stream().filter(c -> c.endsWith("/" + method)).count();
    }

    @Test
    public void anAnnouncementNeedsContentAndADepartmentWhenNotForTheWholeCompany() {
        MainActivity main = AppRun.signIn();
        ContainerActivity board = OfficeRun.tapVisitTile(main, 415);
        AppRun.click(board, R.id.tv_announce_create);
        CreateAnnounceActivity form = AppRun.follow(CreateAnnounceActivity.class);
        // The baseline is read after the form opens, so calls made while loading it are not
        // counted.
        long before = sent("CreateAnnounceWithPhotoKeys");

        AppRun.type(form, R.id.et_submit_name, "放假安排");
        // Only the title is filled, so the first refusal is for the content.
        AppRun.click(form, R.id.iv_submit);
        assertEquals("请填写公告内容", ShadowToast.getTextOfLatestToast());

        AppRun.type(form, R.id.et_submit_opinion, "元旦放假三天");
        RadioButton departments = (RadioButton) OfficeRun.viewWithText(form, "指定部门");
        // Choosing 指定部门 brings up the department area; with no department picked, the next submit
        // is refused.
        departments.performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.departs_layout).getVisibility());
        AppRun.click(form, R.id.iv_submit);
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());

        assertFalse(form.isFinishing());
        assertEquals(before, sent("CreateAnnounceWithPhotoKeys"));
    }

    private static String latestDialogMessage() {
        // Returns the message of the most recent AlertDialog and dismisses it, so the next failed
        // save shows a fresh one. String.valueOf turns a null message into the text "null".
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
        dialog.dismiss();
        return message;
    }

    @Test
    public void aNewEmployeeNeedsNamePhoneAndDepartmentAndATakenPhoneIsRefused() {
        MainActivity main = AppRun.signIn();
        ContainerActivity staff = AppRun.openVisitTile(main, "职员管理");
        AppRun.click(staff, R.id.tv_add_employee);
        AddEmployeeActivity form = AppRun.follow(AddEmployeeActivity.class);
        long before = sent("CreateEmployee");

        // This form reports its checks in dialogs, not toasts, and checks in order: name, then
        // phone format, then department.
        AppRun.click(form, R.id.save_btn);
        assertEquals("请填写姓名", latestDialogMessage());
        AppRun.type(form, R.id.employee_name, "钱七");
        AppRun.type(form, R.id.tel_number, "1390000");
        AppRun.click(form, R.id.save_btn);
        assertEquals("手机号格式不正确", latestDialogMessage());
        AppRun.type(form, R.id.tel_number, "13900000000");
        AppRun.click(form, R.id.save_btn);
        assertEquals("请选择部门", latestDialogMessage());
        assertEquals(before, sent("CreateEmployee"));

        // 13900000000 is 李四's: the server refuses it and the form stays.
        OfficeRun.pickDepartment(form, "销售一部");
        AppRun.click(form, R.id.save_btn);
        // Exactly one more CreateEmployee call shows the save went out once. The toast is waited
        // for separately because it follows the answer.
        AppRun.waitUntil("the server answers", () -> sent("CreateEmployee") == before + 1);
        AppRun.waitUntil("the refusal is shown", () -> "该手机号已被使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
        // Only one employee has that number, so the refused create added no row.
        assertEquals(1, AppRun.server().store.where("Employee", r -> Store.text(r, "TelNumber").equals("13900000000")).size());
    }

    @Test
    public void anApplicationNeedsItsRequiredFieldsAndAnApprover() {
        MainActivity main = AppRun.signIn();
        ContainerActivity mine = AppRun.openVisitTile(main, "审批申请");
        AppRun.click(mine, R.id.iv_plus_icon);
        FragmentContentActivity types = AppRun.follow(FragmentContentActivity.class);
        GridView grid = types.findViewById(R.id.approvalList);
        // At least three types must be loaded before 出差 can be tapped in the grid.
        AppRun.waitUntil("the approval types load", () -> grid.getAdapter().getCount() >= 3);
        OfficeRun.tapItem(grid, "出差");
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        ListView approvers = form.findViewById(R.id.sortableList);
        AppRun.waitUntil("the form and its approver load", () -> OfficeRun.fields(form.findViewById(R.id.topBar)).size() >= 3
                && OfficeRun.rows(approvers).contains("李四"));
        long before = sent("CreateBusinessTripRecord");
        List<EditText> fields = OfficeRun.fields(form.findViewById(R.id.topBar));

        // With only the first field filled, the form still asks for the destination.
        fields.get(0).setText("杭州");
        AppRun.click(form, R.id.confirmButton);
        assertEquals("请填写目的地", ShadowToast.getTextOfLatestToast());

        fields.get(1).setText("上海");
        fields.get(2).setText("参加行业展会");
        // The item's approver is taken off the list: with no approver nothing is sent.
        AppRun.click(form, R.id.removeIcon);
        // After the remove icon, tapping the approver's row takes it off the list, as the next
        // assertion shows.
        OfficeRun.tapItem(approvers, "李四");
        assertFalse(OfficeRun.rows(approvers).contains("李四"));
        AppRun.click(form, R.id.confirmButton);
        // The expected message is read through the form's own string resource.
        assertEquals(form.getString(R.string.approval_pick_approver), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(before, sent("CreateBusinessTripRecord"));
    }

    @Test
    public void aLeaveRequestNeedsAnApproverATypeAndAReason() {
        AppRun.signIn();
        FragmentContentActivity apply = (FragmentContentActivity) AppRun.start(new android.content.Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", com.ixlevel.checkin.fragment.apply.ApplyTabHostFragment.class.getName()));
        AppRun.click(apply, R.id.btnCreate);
        CreateLeaveAskActivity form = AppRun.follow(CreateLeaveAskActivity.class);
        // The leave form checks approver, then type, then reason. Each submit fills one more, so
        // each toast names the next missing field.
        long before = sent("CreateVacation");

        AppRun.click(form, R.id.submit_button);
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        AppRun.click(form, R.id.approvers_text);
        android.app.AlertDialog dialog = OfficeRun.waitForDialogListing("王五");
        OfficeRun.choose(dialog, "王五");
        // The approver applies only on the positive button; idle runs it before the next submit.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        AppRun.click(form, R.id.submit_button);
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());
        AppRun.click(form, R.id.vacation_type_layout);
        OfficeRun.choose(OfficeRun.waitForDialogListing("病假"), "病假");
        AppRun.click(form, R.id.submit_button);
        assertEquals("请填写请假事由", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(before, sent("CreateVacation"));
    }
}
