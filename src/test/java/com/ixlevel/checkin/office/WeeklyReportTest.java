/*
 * Opens weekly reports by the 应用 tile with menu id 413, waits for the reports call, and checks
 * that the vg_no_report panel is shown and offers 写周报. Tapping that panel opens the create form,
 * whose photo_container must hold at least two text fields; the first gets the title and the
 * second the content before the report is uploaded. The server store must hold one WeeklyReport
 * with that title and content, and once the form's result is back the week's card shows the
 * content while the create panel is gone.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.WeeklyReportCreateActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** Weekly reports: 应用 → 周报, this week's reports load, write this week's, see it as mine. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {

    @Test
    public void theWeeklyReportsOpenFromTheAppsTabAndOfferToWriteThisWeeks() {
        MainActivity main = AppRun.signIn();
        ContainerActivity reports = OfficeRun.tapVisitTile(main, 413);
        AppRun.waitUntil("the week's reports load", () -> AppRun.server().calls().stream()
                .anyMatch(c -> c.endsWith("/GetWeeklyReportsAndMyReportByPermission")));
        // One more idle after the call so the screen has handled its answer before the views are
        // checked.
        AppRun.idle();
        AppRun.print("weekly reports", reports);
        View create = reports.findViewById(R.id.vg_no_report);
        assertEquals(View.VISIBLE, create.getVisibility());
        assertTrue(AppRun.texts(reports).contains("写周报"));
        create.performClick();
        AppRun.idle();
        WeeklyReportCreateActivity form = AppRun.follow(WeeklyReportCreateActivity.class);
        // The fields in photo_container are only there once the form is built, so the test waits
        // for two; they are looked up again for each write, always in layout order.
        AppRun.waitUntil("the form is built", () -> OfficeRun.fields(form.findViewById(R.id.photo_container)).size() >= 2);
        OfficeRun.fields(form.findViewById(R.id.photo_container)).get(0).setText("第50周工作小结");
        OfficeRun.fields(form.findViewById(R.id.photo_container)).get(1).setText("新开门店两家");
        AppRun.click(form, R.id.commit_upload_button);
        AppRun.waitUntil("the report is sent", form::isFinishing);
        List<JsonObject> kept = AppRun.server().store.where("WeeklyReport", r -> Store.text(r, "Title").equals("第50周工作小结"));
        assertEquals(1, kept.size());
        assertEquals("新开门店两家", Store.text(kept.get(0), "Content"));
        AppRun.returnResult(reports, form);
        // The card and the create panel are the same views read before the form opened, so their
        // visibility shows the screen's change after the result came back.
        View card = reports.findViewById(R.id.card_today_report);
        AppRun.waitUntil("the week shows my report", () -> AppRun.texts(card).contains("新开门店两家"));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, create.getVisibility());
    }
}
