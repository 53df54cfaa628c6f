package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateAnnounceActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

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
        AppRun.waitUntil("the board loads", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetAnnounces")));
        AppRun.click(board, R.id.tv_announce_create);
        CreateAnnounceActivity form = AppRun.follow(CreateAnnounceActivity.class);
        AppRun.type(form, R.id.et_submit_name, "年终盘点通知");
        AppRun.type(form, R.id.et_submit_opinion, "本月28日起各仓库盘点");
        AppRun.click(form, R.id.iv_submit);
        AppRun.waitUntil("the announcement is published", form::isFinishing);
        List<JsonObject> kept = AppRun.server().store.where("Announce", r -> Store.text(r, "Title").equals("年终盘点通知"));
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).get("IsCompany").getAsBoolean());
        AppRun.returnResult(board, form);
        android.widget.ListView list = board.findViewById(R.id.lv_announces);
        AppRun.waitUntil("the board shows it", () -> OfficeRun.rows(list).contains("年终盘点通知"));
        System.out.println("announcements: " + OfficeRun.rows(list));
        assertTrue(OfficeRun.rows(list).contains(Store.EMPLOYEE_NAME));
    }
}
