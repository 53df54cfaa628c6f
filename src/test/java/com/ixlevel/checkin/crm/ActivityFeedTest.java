package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Waits until any server call so far names GetStatuses, so the feed has asked for its
        // first page before the form opens.
        AppRun.waitUntil("the feed loads", () -> AppRun.server().calls().toString().contains("GetStatuses"));

        AppRun.click(feed, R.id.iv_add);
        CreateStatusActivity form = AppRun.follow(CreateStatusActivity.class);
        AppRun.type(form, R.id.descriptionEdit, "今天走访了三家门店");
        AppRun.click(form, R.id.btnSubmit);
        // Delivers the form's result to the feed, as returning from the form would, so the feed
        // can reload.
        AppRun.returnResult(feed, form);
        JsonObject kept = AppRun.server().store.find("Status", "Description", "今天走访了三家门店");
        assertNotNull(kept);
        assertEquals(20650, kept.get("EmployeeID").getAsInt());

        View list = feed.findViewById(R.id.list);
        AppRun.waitUntil("the feed shows the post", () -> AppRun.texts(list).contains("今天走访了三家门店"));
    }

    @Test
    public void aPostWrittenAfterPagingDownShowsAtTheTopOfTheFeed() {
        // 25 posts are more than a first page of 20, so a second page exists to be added.
        for (int i = 1; i <= 25; i++) {
            AppRun.server().store.insert("Status", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                    "EmployeeID", 20651, "EmployeeName", "李四", "ExpandType", 0, "CustomerID", 0,
                    "Description", "巡店小结" + i, "CreateDate", standin.Store.now(), "ReplyCount", 0));
        }
        ContainerActivity feed = AppRun.openVisitTile("动态");
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(R.id.list);
        AppRun.waitUntil("the first page shows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // A pull up from the end of the list (the feed allows both ways) adds the next page.
        AppRun.pull(feed, R.id.swl_dynamic, com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        // More than 20 items means the second page was appended to the first.
        AppRun.waitUntil("the next page is added", () -> list.getAdapter().getItemCount() > 20);

        AppRun.click(feed, R.id.iv_add);
        CreateStatusActivity form = AppRun.follow(CreateStatusActivity.class);
        AppRun.type(form, R.id.descriptionEdit, "翻页后写的动态");
        AppRun.click(form, R.id.btnSubmit);
        AppRun.returnResult(feed, form);
        // The feed starts again from its first page, with the new post on top.
        AppRun.waitUntil("the feed shows the post first", () -> list.getChildCount() > 0
                && AppRun.texts(list.getChildAt(0)).contains("翻页后写的动态"));
        // Exactly 20 items again means the list was reloaded from its first page, not added to;
        // the 25 or more rows before would otherwise remain.
        assertEquals(20, list.getAdapter().getItemCount());
        // The top row has a height and is shown, so the list is back at its start rather than
        // scrolled down to where the paging left it.
        assertTrue(list.getChildAt(0).isShown() && list.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void commentsOnAColleaguesPost() {
        // insert returns the stored row itself, so ReplyCount is read later from the server's own
        // record.
        JsonObject post = AppRun.server().store.insert("Status", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "EmployeeID", 20651, "EmployeeName", "李四", "ExpandType", 0, "CustomerID", 0,
                "Description", "华联超市新品上架了", "CreateDate", standin.Store.now(), "ReplyCount", 0));
        ContainerActivity feed = AppRun.openVisitTile("动态");
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(R.id.list);
        AppRun.waitUntil("the feed shows the post", () -> AppRun.texts(list).contains("华联超市新品上架了"));
        View row = null;
        // The loop keeps the last laid-out row that shows the post, which the earlier wait
        // guarantees exists.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains("华联超市新品上架了")) row = list.getChildAt(i);
        }
        row.performClick();
        AppRun.idle();
        com.ixlevel.checkin.activity.status.StatusDetailActivity detail =
                AppRun.follow(com.ixlevel.checkin.activity.status.StatusDetailActivity.class);
        AppRun.type(detail, R.id.et_comment, "收到，周末去看看");
        AppRun.click(detail, R.id.send);
        AppRun.waitUntil("the comment is sent", () -> "评论成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // ReplyCount goes from the seeded 0 to 1 after a single comment.
        assertEquals(1, post.get("ReplyCount").getAsInt());
        JsonObject reply = AppRun.server().store.find("StatusReply", "Content", "收到，周末去看看");
        assertNotNull(reply);
        // The reply is tied to the post through StatusID.
        assertEquals(post.get("ID").getAsInt(), reply.get("StatusID").getAsInt());
        AppRun.waitUntil("the page shows the comment", () -> AppRun.texts(detail).contains("收到，周末去看看"));
    }

    @Test
    public void postsAStatusWithAPhotoFromTheAlbum() throws Exception {
        ContainerActivity feed = AppRun.openVisitTile("动态");
        AppRun.waitUntil("the feed loads", () -> AppRun.server().calls().toString().contains("GetStatuses"));
        AppRun.click(feed, R.id.iv_add);
        CreateStatusActivity form = AppRun.follow(CreateStatusActivity.class);
        AppRun.type(form, R.id.descriptionEdit, "新品陈列已完成");

        // The album hands back one picture the phone holds.
        java.io.File picture = new java.io.File(AppRun.app().getCacheDir(), "shelf.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A 320 by 240 JPEG at quality 90 is written so the album can return a real image
            // file.
            android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppRun.click(form, R.id.btnPhotoButton);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The album's answer is a file URI in the result's data, which the form must read the
        // picture from.
        shadowOf(form).receiveResult(album.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        android.widget.GridView photos = form.findViewById(R.id.photoGrid);
        AppRun.waitUntil("the photo shows in the form", () -> photos.getAdapter().getCount() == 1);

        AppRun.click(form, R.id.btnSubmit);
        AppRun.returnResult(feed, form);
        JsonObject kept = AppRun.server().store.find("Status", "Description", "新品陈列已完成");
        assertNotNull(kept);
        assertEquals(1, kept.getAsJsonArray("CommonPhotos").size());
        String url = kept.getAsJsonArray("CommonPhotos").get(0).getAsJsonObject().get("Url").getAsString();
        // The storage key is what follows "upload/" in the URL: "…/upload/photos/1.jpg" gives
        // "photos/1.jpg".
        String key = url.substring(url.indexOf("upload/") + "upload/".length());
        // The file's size is taken before the feed shows the post, to compare with after the photo
        // is loaded.
        int size = AppRun.server().file(key).length;
        View list = feed.findViewById(R.id.list);
        AppRun.waitUntil("the feed shows the post", () -> AppRun.texts(list).contains("新品陈列已完成"));
        // Showing the photo fetches it from its address; the server still keeps it whole.
        assertEquals(size, AppRun.server().file(key).length);
    }
}
