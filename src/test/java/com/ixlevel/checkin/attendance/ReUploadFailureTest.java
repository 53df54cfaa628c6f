/*
 * Tries 重新上传 for a photo the server never received and checks that nothing is lost. The server
 * keeps a report naming the hash code. The phone keeps a record pointing at a picture file that
 * does not exist. The detail is opened from 离线照片 and its re-upload pressed. The test expects a
 * refusal toast, the screen left open, no photo bound on the server, and the phone's record still
 * there. The after-step removes both records.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ReUploadPhotoDetailActivity;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.offline.OfflineData;
import com.ixlevel.checkin.entity.offline.OfflinePhotoInfo;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Store;

/** 离线照片 → 重新上传 when the photo can't go up: the refusal is shown and the phone keeps the photo's record. */
@RunWith(RobolectricTestRunner.class)
public class ReUploadFailureTest {

    /** The photo's record and its report stay behind on purpose here; later tests' lists must not show them. */
    @After
    public void forgetTheLostPhoto() {
        // Clears the phone's record for the hash, which the test leaves in place.
        OfflineDataManager.getInstance().deleteByHashCode("lost-photo-1");
        // Removes every server report with this note; the report's ID is not kept beyond the test
        // method.
        for (JsonObject r : AppRun.server().store.where("GPSData", g -> Store.text(g, "Note").equals("照片丢失"))) {
            AppRun.server().store.delete("GPSData", "ID", Store.integer(r, "ID"));
        }
    }

    @Test
    public void aPhotoThatDoesNotGoUpIsReportedAndKept() {
        JsonArray hashes = new JsonArray();
        hashes.add("lost-photo-1");
        // A report naming one photo hash, with no photo row bound to it on the server.
        JsonObject report = AppRun.server().store.insert("GPSData", Store.row("EmployeeID", 20650,
                "Time", Store.now(), "Address", "北京市丰台区丽泽路16号", "Note", "照片丢失", "Type", 1,
                "TypeName", "位置上报", "Latitude", 39.86, "Longitude", 116.31, "PhotoHashCodes", hashes));

        AppRun.signIn();
        // The phone's record of the photo stays, but the picture file is gone.
        OfflinePhotoInfo photo = new OfflinePhotoInfo();
        // Only the path is built; nothing writes this file.
        photo.filePath = new File(AppRun.app().getFilesDir(), "lost-photo-1.jpg").getAbsolutePath();
        photo.createTime = Store.now();
        photo.hashCode = "lost-photo-1";
        OfflineData row = new OfflineData();
        row.offlineType = OfflineType.GPS_PHOTO_RELATED_GPS_ID;
        row.hashCode = photo.hashCode;
        // Links the phone's record to the server's ID for the report, as a real offline photo is
        // linked.
        row.relatedId = Store.integer(report, "ID");
        row.json = new com.google.gson.Gson().toJson(photo);
        OfflineDataManager.getInstance().insert(row);

        // Opens the tile with the user already signed in above.
        ContainerActivity list = AppRun.openVisitTile("离线照片");
        AppRun.waitUntil("the report shows", () -> VisitRun.shows(list, "丽泽路16号"));
        VisitRun.tapRow(list, "照片丢失");
        ReUploadPhotoDetailActivity detail = AppRun.follow(ReUploadPhotoDetailActivity.class);
        AppRun.click(detail, R.id.btn_reupload);
        // The server refuses to bind a photo that never arrived; the refusal shows and the screen stays for another try.
        AppRun.waitUntil("the refusal shows", () -> "照片未上传".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        // No photo row is bound to the hash after the refusal.
        assertNull(AppRun.server().store.find("GPSDataPhoto", "HashCode", "lost-photo-1"));
        // Exactly one phone record remains, neither removed nor duplicated by the failed try.
        assertEquals(1, OfflineDataManager.getInstance().getByHashCode("lost-photo-1").size());
    }
}
