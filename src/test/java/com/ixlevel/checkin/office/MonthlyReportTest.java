/*
 * Two tests on the monthly report page reached from the main screen's 月报 tile. The first writes a
 * report through the form and checks the single stored record by title. After the form's result
 * returns, the page must show the report as the user's own and hide the create entry. The second
 * sets the weekly-report authority kept in preferences to 0 and inserts a report from 李四 for the
 * current month straight into the fake store. It expects the received list to show that report.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.MonthlyReportCreateActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** Monthly reports: 应用 → 月报, write this month's report, see it as mine. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyReportTest {

    @Test
    public void writingThisMonthsReportKeepsItAndShowsItAsMine() {
        MainActivity main = AppRun.signIn();
        ContainerActivity reports = AppRun.openVisitTile(main, "月报");
        View create = reports.findViewById(R.id.layout_create);
        // Both must hold, so the click lands only after the entry shows and the month's data has
        // been asked for.
        AppRun.waitUntil("the month's reports load", () -> create.getVisibility() == View.VISIBLE
                && AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetMonthlyReportAndMyReportByPermission")));
        create.performClick();
        AppRun.idle();
        MonthlyReportCreateActivity form = AppRun.follow(MonthlyReportCreateActivity.class);
        // The form's fields sit inside ll_photos and are built after it opens. Index 0 takes the
        // title and index 1 the content, as the store checks confirm.
        AppRun.waitUntil("the form is built", () -> OfficeRun.fields(form.findViewById(R.id.ll_photos)).size() >= 2);
        OfficeRun.fields(form.findViewById(R.id.ll_photos)).get(0).setText("十二月工作总结");
        OfficeRun.fields(form.findViewById(R.id.ll_photos)).get(1).setText("完成年度回款目标");
        AppRun.click(form, R.id.btn_confirm);
        AppRun.waitUntil("the report is sent", form::isFinishing);
        List<JsonObject> kept = AppRun.server().store.where("MonthlyReport", r -> Store.text(r, "Title").equals("十二月工作总结"));
        assertEquals(1, kept.size());
        assertEquals("完成年度回款目标", Store.text(kept.get(0), "Content"));
        AppRun.returnResult(reports, form);
        View card = reports.findViewById(R.id.ll_my_report);
        AppRun.waitUntil("the month shows my report", () -> AppRun.texts(card).contains("完成年度回款目标"));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, create.getVisibility());
    }

    @Test
    public void monthlyReportAuthorityAloneShowsTheMonthlyReportsReceived() {
        MainActivity main = AppRun.signIn();
        // A colleague with data authority over monthly reports (menu 143) but none over weekly
        // reports (menu 141).
        com.ixlevel.checkin.utils.PreferenceUtils.putInt("141DataAuthority", 0);
        // The colleague's row supplies the CompanyID and EmployeeID, so the inserted report is
        // tied to that colleague.
        JsonObject colleague = AppRun.server().store.find("Employee", "Name", "李四");
        // Calendar months count from 0, so one is added: January is stored as Month 1.
        java.util.Calendar today = java.util.Calendar.getInstance();
        // The insert happens before the page opens, so the page's first load can already include
        // it. The empty arrays fill the list fields a stored report carries.
        AppRun.server().store.insert("MonthlyReport", Store.row("CompanyID", Store.integer(colleague, "CompanyID"),
                "EmployeeID", Store.integer(colleague, "ID"), "CreatorName", "李四",
                "Year", today.get(java.util.Calendar.YEAR), "Month", today.get(java.util.Calendar.MONTH) + 1,
                "CreateDate", Store.now(), "UpdateDate", Store.now(), "Title", "十二月工作总结", "Content", "拜访新客户三家",
                "Values", new com.google.gson.JsonArray(), "CommonPhotos", new com.google.gson.JsonArray(), "Comments", new com.google.gson.JsonArray()));
        ContainerActivity reports = AppRun.openVisitTile(main, "月报");
        View list = reports.findViewById(R.id.listview);
        AppRun.waitUntil("the received list shows 李四's report", () -> AppRun.texts(list).contains("李四"));
    }
}
