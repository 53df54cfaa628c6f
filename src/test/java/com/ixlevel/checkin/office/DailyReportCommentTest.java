/*
 * Posts a comment on a colleague's daily report: sign in, open the daily-report list from its
 * main-screen tile, tap 李四's row, then type and send in the detail page. The check then moves to
 * the fake server's store. There, the seeded report, found by its title, must hold the comment
 * with the signed-in employee as its creator.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DailyReportDetailActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Daily reports: 应用 → 日报, open 李四's report of the day, read it and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportCommentTest {

    @Test
    public void aColleaguesReportIsReadAndCommentedOn() {
        MainActivity main = AppRun.signIn();
        ContainerActivity reports = OfficeRun.tapVisitTile(main, 412);
        // Both pages are laid out before their views are read or tapped.
        OfficeRun.layout(reports);
        ListView list = reports.findViewById(R.id.listView);
        AppRun.waitUntil("the day's reports list 李四's", () -> OfficeRun.rows(list).contains("李四"));
        OfficeRun.tapItem(list, "李四");
        DailyReportDetailActivity detail = AppRun.follow(DailyReportDetailActivity.class);
        OfficeRun.layout(detail);
        AppRun.waitUntil("the report shows", () -> AppRun.texts(detail).contains("走访客户两家"));
        assertTrue(AppRun.texts(detail).contains("两家客户都已下单"));
        AppRun.type(detail, R.id.report_detail_input, "辛苦了，继续跟进");
        AppRun.click(detail, R.id.report_detail_send);
        // The input holds the text until the server's answer clears it; then the list shows it.
        android.widget.EditText input = detail.findViewById(R.id.report_detail_input);
        AppRun.waitUntil("the server's answer reaches the page", () -> !input.getText().toString().equals("辛苦了，继续跟进"));
        AppRun.waitUntil("the comment shows", () -> AppRun.texts(detail).contains("辛苦了，继续跟进"));
        // get(0) assumes the seeded report exists; a missing one throws here instead of failing an
        // assertion.
        JsonObject report = AppRun.server().store.where("DailyReport", r -> Store.text(r, "Title").equals("走访客户两家")).get(0);
        JsonArray comments = report.getAsJsonArray("DailyReportComments");
        // Requiring exactly one comment also catches a send that went out twice.
        AppRun.waitUntil("the server keeps the comment", () -> comments.size() == 1);
        assertEquals("辛苦了，继续跟进", Store.text(comments.get(0).getAsJsonObject(), "Content"));
        assertEquals(Store.EMPLOYEE_NAME, Store.text(comments.get(0).getAsJsonObject(), "CreatorName"));
    }
}
