package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ReUploadPhotoDetailActivity;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.offline.OfflineData;
import com.ixlevel.checkin.entity.offline.OfflinePhotoInfo;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.Store;

/** 离线照片 → 重新上传: the photo a report kept on the phone goes up and is bound to the report. */
@RunWith(RobolectricTestRunner.class)
public class ReUploadPhotoTest {

    @Test
    public void aKeptPhotoIsUploadedAndBoundToItsReport() throws Exception {
        JsonArray hashes = new JsonArray();
        hashes.add("reupload-photo-1");
        JsonObject report = AppRun.server().store.insert("GPSData", Store.row("EmployeeID", 20650,
                "Time", Store.now(), "Address", "北京市朝阳区建国路88号", "Note", "补传照片", "Type", 1,
                "TypeName", "位置上报", "Latitude", 39.91, "Longitude", 116.47, "PhotoHashCodes", hashes));

        MainActivity main = AppRun.signIn();
        // The phone still holds the photo of that report (as the check-in screen leaves it when the upload fails).
        File file = new File(AppRun.app().getFilesDir(), "reupload-photo-1.jpg");
        byte[] bytes = "a photo the phone kept".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        OfflinePhotoInfo photo = new OfflinePhotoInfo();
        photo.filePath = file.getAbsolutePath();
        photo.createTime = Store.now();
        photo.hashCode = "reupload-photo-1";
        OfflineData row = new OfflineData();
        row.offlineType = OfflineType.GPS_PHOTO_RELATED_GPS_ID;
        row.hashCode = photo.hashCode;
        row.relatedId = Store.integer(report, "ID");
        row.json = new com.google.gson.Gson().toJson(photo);
        OfflineDataManager.getInstance().insert(row);

        AppRun.tapVisitTile(main, "离线照片");
        ContainerActivity list = AppRun.follow(ContainerActivity.class);
        AppRun.waitUntil("the report shows", () -> VisitRun.shows(list, "建国路88号"));
        VisitRun.tapRow(list, "补传照片");
        ReUploadPhotoDetailActivity detail = AppRun.follow(ReUploadPhotoDetailActivity.class);
        AppRun.click(detail, R.id.btn_reupload);
        AppRun.waitUntil("the photo is sent", detail::isFinishing);
        assertEquals(detail.getString(R.string.message_upload_success), ShadowToast.getTextOfLatestToast());

        JsonObject bound = AppRun.server().store.find("GPSDataPhoto", "HashCode", "reupload-photo-1");
        assertNotNull(bound);
        assertEquals(Store.integer(report, "ID"), Store.integer(bound, "GPSDataID"));
        assertTrue(java.util.Arrays.equals(bytes, AppRun.server().file(Store.text(bound, "Url"))));
        // The phone lets go of the photo once the server holds it.
        assertTrue(!file.exists());
    }
}
