/*
 * Two refusals on office edit screens. The first opens 王五 in staff management and enters a phone
 * number another employee holds. It expects the server's refusal with the form still open and
 * employee 20652's stored number unchanged. The second opens 李四's daily report and sends a comment
 * of spaces only. It checks the warning and that no AddComment call was added.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DailyReportDetailActivity;
import com.ixlevel.checkin.activity.UpdateEmployeeActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** What the office edit screens refuse: a colleague's phone for another employee, an empty comment. */
@RunWith(RobolectricTestRunner.class)
public class OfficeEditRulesTest {

    @Test
    public void anEmployeeCannotTakeAColleaguesPhone() {
        MainActivity main = AppRun.signIn();
        ContainerActivity staff = AppRun.openVisitTile(main, "职员管理");
        ListView list = staff.findViewById(R.id.lv_employees);
        AppRun.waitUntil("the staff load", () -> OfficeRun.rows(list).contains("王五"));
        OfficeRun.tapItem(list, "王五");
        UpdateEmployeeActivity form = AppRun.follow(UpdateEmployeeActivity.class);
        AppRun.type(form, R.id.tel_edit, "13900000000");
        AppRun.click(form, R.id.right_action);
        // The refusal comes back with the server's answer, so the toast is waited for rather than
        // read right after the click.
        AppRun.waitUntil("the server answers", () -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The stored number is unchanged, so the refused save wrote nothing.
        assertEquals("13700000000", Store.text(AppRun.server().store.find("Employee", "ID", 20652), "TelNumber"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        MainActivity main = AppRun.signIn();
        ContainerActivity reports = OfficeRun.tapVisitTile(main, 412);
        OfficeRun.layout(reports);
        ListView list = reports.findViewById(R.id.listView);
        AppRun.waitUntil("the day's reports list 李四's", () -> OfficeRun.rows(list).contains("李四"));
        OfficeRun.tapItem(list, "李四");
        DailyReportDetailActivity detail = AppRun.follow(DailyReportDetailActivity.class);
        OfficeRun.layout(detail);
        AppRun.waitUntil("the report shows", () -> AppRun.texts(detail).contains("走访客户两家"));
        // The AddComment calls already made form a baseline, so calls from loading the page do not
        // matter.
        long sent = AppRun.server().calls().stream().filter(c -> c.endsWith("/AddComment")).count();
        // Spaces alone are treated as an empty comment.
        AppRun.type(detail, R.id.report_detail_input, "   ");
        AppRun.click(detail, R.id.report_detail_send);
        // The expected text is read from the app's string resource, so the check follows its
        // wording.
        assertEquals(AppRun.app().getString(R.string.warn_check_not_entity), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppRun.server().calls().stream().filter(c -> c.endsWith("/AddComment")).count());
    }
}
