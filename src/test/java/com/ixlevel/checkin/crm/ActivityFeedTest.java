package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateStatusActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activity feed: the 动态 tile shows the company's posts; a new post is written and shown. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {

    @Test
    public void postsAStatusThatTheFeedShows() {
        ContainerActivity feed = AppRun.openVisitTile("动态");
        AppRun.waitUntil("the feed loads", () -> AppRun.server().calls().toString().contains("GetStatuses"));

        AppRun.click(feed, R.id.iv_add);
        CreateStatusActivity form = AppRun.follow(CreateStatusActivity.class);
        AppRun.type(form, R.id.descriptionEdit, "今天走访了三家门店");
        AppRun.click(form, R.id.btnSubmit);
        CrmRun.returnResult(feed, form);
        JsonObject kept = AppRun.server().store.find("Status", "Description", "今天走访了三家门店");
        assertNotNull(kept);
        assertEquals(20650, kept.get("EmployeeID").getAsInt());

        View list = feed.findViewById(R.id.list);
        AppRun.waitUntil("the feed shows the post", () -> AppRun.texts(list).contains("今天走访了三家门店"));
    }
}
