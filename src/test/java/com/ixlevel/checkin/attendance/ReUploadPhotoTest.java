/*
 * Runs a location report with two photos while photos may go only on Wi-Fi, then re-uploads them
 * from 离线照片. Turning on the Wi-Fi-only switch makes the report go up with its photo hash codes but
 * no photos. The test then checks that the next report starts empty. From the offline list it
 * opens the report and presses 重新上传. Each photo must end up bound to the report with its file on
 * the server, and the phone must drop its copy.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.ReUploadPhotoDetailActivity;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/**
 * 位置上报 with photos while photos go only on Wi-Fi and there is none: the report is kept, its photos
 * wait in 离线照片, and 重新上传 sends them and binds them to the report.
 */
@RunWith(RobolectricTestRunner.class)
public class ReUploadPhotoTest {

    @After
    public void forgetPosition() {
        // Clears the emulated position so the next test starts with no fix.
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void photosOfAReportMadeWithoutWifiAreUploadedFromOfflinePhotos() throws Exception {
        MainActivity main = AppRun.signIn();
        // 我的: photos only on Wi-Fi (the emulated phone is on mobile data).
        AppRun.click(main, R.id.tab_my);
        // One click, which turns the setting on only if it starts off.
        AppRun.click(main, R.id.switch_upload_only_wifi);
        FragmentContentActivity report = VisitRun.openLocationReport(main, 39.91, 116.47, "北京市朝阳区建国路88号");
        VisitRun.takePhoto(report);
        // Two photos taken, so the second call must report a count of 2.
        assertEquals(2, VisitRun.takePhoto(report));
        ((TextView) report.findViewById(R.id.noteInput)).setText("补传照片");
        VisitRun.tapText(report, report.getString(R.string.save));
        AppRun.waitUntil("the report is sent", report::isFinishing);
        // The offline-success text, not a plain success, shows the photos were held back.
        assertEquals(report.getString(R.string.saiDian_offLineSuccess), ShadowToast.getTextOfLatestToast());
        List<JsonObject> kept = AppRun.server().store.where("GPSData", r -> Store.text(r, "Note").equals("补传照片"));
        assertEquals(1, kept.size());
        // The report names both photos by hash code even though neither has arrived.
        JsonArray hashes = kept.get(0).getAsJsonArray("PhotoHashCodes");
        assertEquals(2, hashes.size());
        // The first photo is not yet bound on the server.
        assertNull(AppRun.server().store.find("GPSDataPhoto", "HashCode", hashes.get(0).getAsString()));
        // The next report starts with no photo.
        FragmentContentActivity next = VisitRun.openLocationReport(main, 39.91, 116.47, "北京市朝阳区建国路88号");
        assertEquals(0, ((AdapterView<?>) next.findViewById(R.id.photoList)).getAdapter().getCount());

        AppRun.tapVisitTile(main, "离线照片");
        ContainerActivity list = AppRun.follow(ContainerActivity.class);
        AppRun.waitUntil("the report shows", () -> VisitRun.shows(list, "建国路88号"));
        VisitRun.tapRow(list, "补传照片");
        ReUploadPhotoDetailActivity detail = AppRun.follow(ReUploadPhotoDetailActivity.class);
        // Both held-back photos appear on the detail screen.
        assertEquals(2, ((GridView) detail.findViewById(R.id.grid_photo)).getAdapter().getCount());
        AppRun.click(detail, R.id.btn_reupload);
        // The detail screen finishing is taken as the sign the upload was answered.
        AppRun.waitUntil("the photos are sent", detail::isFinishing);
        assertEquals(detail.getString(R.string.message_upload_success), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < hashes.size(); i++) {
            // Each hash must now have a photo row bound to the report.
            JsonObject bound = AppRun.server().store.find("GPSDataPhoto", "HashCode", hashes.get(i).getAsString());
            assertNotNull(bound);
            assertEquals(Store.integer(kept.get(0), "ID"), Store.integer(bound, "GPSDataID"));
            // The Url of the bound row must point to a file the server actually holds.
            assertNotNull(AppRun.server().file(Store.text(bound, "Url")));
            // The phone lets go of the photo once the server holds it.
            assertTrue(OfflineDataManager.getInstance().getByHashCode(hashes.get(i).getAsString()).isEmpty());
        }
    }
}
