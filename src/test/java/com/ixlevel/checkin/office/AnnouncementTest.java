/*
 * Covers the board opened through OfficeRun with tile 415. One test publishes a new announcement
 * and checks the server's store and the board. The other seeds 25 more announcements, then checks
 * that a bottom pull appends the second page to the first. Both find rows through OfficeRun.rows,
 * which reads the list's visible texts.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateAnnounceActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** Announcements: 应用 → 公告板, publish one to the whole company, see it on the board. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void publishingAnAnnouncementPutsItOnTheBoard() {
        MainActivity main = AppRun.signIn();
        ContainerActivity board = OfficeRun.tapVisitTile(main, 415);
        // Waits for the first GetAnnounces call, so the board has loaded before the create button
        // is tapped.
        AppRun.waitUntil("the board loads", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetAnnounces")));
        AppRun.click(board, R.id.tv_announce_create);
        CreateAnnounceActivity form = AppRun.follow(CreateAnnounceActivity.class);
        AppRun.type(form, R.id.et_submit_name, "年终盘点通知");
        AppRun.type(form, R.id.et_submit_opinion, "本月28日起各仓库盘点");
        AppRun.click(form, R.id.iv_submit);
        AppRun.waitUntil("the announcement is published", form::isFinishing);
        List<JsonObject> kept = AppRun.server().store.where("Announce", r -> Store.text(r, "Title").equals("年终盘点通知"));
        // Exactly one row with this title must exist, so a double submit would fail here.
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).get("IsCompany").getAsBoolean());
        AppRun.returnResult(board, form);
        android.widget.ListView list = board.findViewById(R.id.lv_announces);
        AppRun.waitUntil("the board shows it", () -> OfficeRun.rows(list).contains("年终盘点通知"));
        System.out.println("announcements: " + OfficeRun.rows(list));
        // A board row shows the publisher, who is the signed-in employee.
        assertTrue(OfficeRun.rows(list).contains(Store.EMPLOYEE_NAME));
    }

    @Test
    public void pullingUpAddsTheNextPageBelowTheFirst() {
        // With the one seeded announcement, these 25 make 26 in all.
        for (int i = 1; i <= 25; i++) {
            AppRun.server().store.insert("Announce", Store.row("CompanyID", Store.COMPANY_ID, "Title", "巡店通知" + i,
                    "Content", "第" + i + "期", "UpdateTime", Store.now(), "IsCompany", true, "Groups", new JsonArray(),
                    "GroupName", "全公司", "Employee", Store.row("ID", 20650, "Name", Store.EMPLOYEE_NAME, "CompanyID", Store.COMPANY_ID),
                    "AnnouncePhotos", new JsonArray(), "Stickie", false));
        }
        MainActivity main = AppRun.signIn();
        ContainerActivity board = OfficeRun.tapVisitTile(main, 415);
        android.widget.ListView list = board.findViewById(R.id.lv_announces);
        AppRun.waitUntil("the first page shows", () -> list.getAdapter().getCount() == 20);
        // A pull up from the end of the list asks for page 2 (26 announcements, 20 a page).
        AppRun.pull(board, R.id.announce_refresh_layout, SwipyRefreshLayoutDirection.BOTTOM);
        // Waits for any change from 20 rather than for 26, so a wrong count fails on the assertion
        // below instead of timing out.
        AppRun.waitUntil("page 2 arrives", () -> list.getAdapter().getCount() != 20);
        assertEquals(26, list.getAdapter().getCount());
        List<String> rows = OfficeRun.rows(list);
        // The last inserted announcement and the seeded one must both be present after paging.
        assertTrue(rows.contains("巡店通知25") && rows.contains("门店陈列标准"));
        // The list must still be visible and laid out after the pull.
        assertTrue(list.isShown() && list.getHeight() > 0);
    }
}
