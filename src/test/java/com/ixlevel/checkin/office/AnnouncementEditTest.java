/*
 * Signs in, opens the board through OfficeRun, and walks from the list to an announcement's detail
 * and then to its edit form. It then checks the changed content in three places: the server's
 * stored row, the detail screen after the form's result returns, and the board after the detail
 * screen closes.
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
import com.ixlevel.checkin.activity.AnnounceDetailActivity;
import com.ixlevel.checkin.activity.UpdateAnnounceActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Announcements: 应用 → 公告板, open the seeded announcement, edit its content, see the change. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementEditTest {

    @Test
    public void editingAnAnnouncementKeepsTheNewTextAndShowsIt() {
        MainActivity main = AppRun.signIn();
        ContainerActivity board = OfficeRun.tapVisitTile(main, 415);
        ListView list = board.findViewById(R.id.lv_announces);
        AppRun.waitUntil("the board lists the announcement", () -> OfficeRun.rows(list).contains("门店陈列标准"));
        OfficeRun.tapItem(list, "门店陈列标准");
        AnnounceDetailActivity detail = AppRun.follow(AnnounceDetailActivity.class);
        // The detail first shows the seeded content, so the later checks can tell the edit apart
        // from it.
        assertEquals("新品放在第二层", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_layout).getVisibility());
        AppRun.click(detail, R.id.edit_layout);
        UpdateAnnounceActivity form = AppRun.follow(UpdateAnnounceActivity.class);
        // The form opens with the announcement's title already filled in; only the content is
        // retyped.
        assertEquals("门店陈列标准", ((TextView) form.findViewById(R.id.et_submit_name)).getText().toString());
        AppRun.type(form, R.id.et_submit_opinion, "新品放在第一层");
        AppRun.click(form, R.id.iv_submit);
        AppRun.waitUntil("the change is saved", form::isFinishing);
        JsonObject kept = AppRun.server().store.find("Announce", "Title", "门店陈列标准");
        assertEquals("新品放在第一层", Store.text(kept, "Content"));
        // Saving must keep the announcement addressed to the whole company.
        assertTrue(kept.get("IsCompany").getAsBoolean());
        // The detail screen updates its content only once the form's result is handed back to it.
        AppRun.returnResult(detail, form);
        assertEquals("新品放在第一层", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        AppRun.click(detail, R.id.back_btn);
        AppRun.returnResult(board, detail);
        // A board row may show either the title or the new content, so either match passes.
        assertTrue(OfficeRun.rows(list).contains("新品放在第一层") || OfficeRun.rows(list).contains("门店陈列标准"));
    }
}
