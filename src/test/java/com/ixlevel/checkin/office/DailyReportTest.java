/*
 * Writes today's daily report through the app, then checks both the stored record and the list
 * page. It waits for the list to finish loading and opens the write form from its button. It first
 * submits with only the second field filled, to show the title check stops the send. It then fills
 * the first field and submits, finds the single stored report by title, and hands the form's
 * result back. The list page must then show the written state and content, with the write button
 * gone.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.WriteDailyReportActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** Daily reports: 应用 → 日报, write today's report (its title is required), see it as written. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @Test
    public void writingTodaysReportKeepsItAndShowsItAsWritten() {
        MainActivity main = AppRun.signIn();
        ContainerActivity reports = OfficeRun.tapVisitTile(main, 412);
        // The list hides its loading row once the day's reports are shown.
        AppRun.waitUntil("the day's reports load", () -> reports.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        OfficeRun.layout(reports);
        AppRun.print("daily reports", reports);
        View write = reports.findViewById(R.id.btnWrite);
        assertEquals(View.VISIBLE, write.getVisibility());
        write.performClick();
        AppRun.idle();
        WriteDailyReportActivity form = AppRun.follow(WriteDailyReportActivity.class);
        // The form's fields are built after it opens, so at least two EditTexts must exist before
        // index 0 (title) and index 1 (content) are used. The store checks below confirm that
        // order.
        AppRun.waitUntil("the form is built", () -> OfficeRun.fields(form.findViewById(R.id.manager_form)).size() >= 2);
        // The title is required: without it nothing is sent.
        OfficeRun.fields(form.findViewById(R.id.manager_form)).get(1).setText("完成了新品陈列");
        AppRun.click(form, R.id.tb_save);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The server log holds no create call, which shows the refusal happens before any request
        // is made.
        assertFalse(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/CreateDailyReportWithPhotoKeys")));
        OfficeRun.fields(form.findViewById(R.id.manager_form)).get(0).setText("拜访三家门店");
        AppRun.click(form, R.id.tb_save);
        AppRun.waitUntil("the report is sent", form::isFinishing);
        List<JsonObject> kept = AppRun.server().store.where("DailyReport", r -> Store.text(r, "Title").equals("拜访三家门店"));
        assertEquals(1, kept.size());
        assertEquals("完成了新品陈列", Store.text(kept.get(0), "Content"));
        AppRun.returnResult(reports, form);
        android.widget.TextView state = reports.findViewById(R.id.stateText);
        // Both conditions are waited on together, so the assertions that follow run against a page
        // that has fully taken in the new report.
        AppRun.waitUntil("the list shows the report as written", () -> "已写".contentEquals(state.getText())
                && AppRun.texts(reports.findViewById(R.id.customFieldContainer)).contains("完成了新品陈列"));
        assertEquals(View.VISIBLE, reports.findViewById(R.id.reportLayout).getVisibility());
        assertEquals(View.GONE, write.getVisibility());
    }
}
