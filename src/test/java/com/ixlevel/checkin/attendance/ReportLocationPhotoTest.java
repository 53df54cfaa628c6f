package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** 位置上报 with a photo: the camera's picture goes up with the report and is bound to it. */
@RunWith(RobolectricTestRunner.class)
public class ReportLocationPhotoTest {

    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void aReportTakenWithAPhotoKeepsThePhoto() throws Exception {
        MainActivity main = AppRun.signIn();
        FragmentContentActivity report = VisitRun.openLocationReport(main, 30.274084, 120.155070, "浙江省杭州市上城区延安路100号");
        // takePhoto returns the list's count after the new picture shows, so 1 means the screen
        // started with no photos and gained exactly one.
        assertEquals(1, VisitRun.takePhoto(report));

        ((TextView) report.findViewById(R.id.noteInput)).setText("门头照片已拍");
        VisitRun.tapText(report, report.getString(R.string.save));
        // The screen finishes only once the report is sent, so waiting on isFinishing puts the
        // server reads after the upload.
        AppRun.waitUntil("the report is sent", report::isFinishing);

        // The note is unique to this test, so it selects this report alone among rows other tests
        // may leave behind.
        List<JsonObject> kept = AppRun.server().store.where("GPSData", r -> Store.text(r, "Note").equals("门头照片已拍"));
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getAsJsonArray("PhotoHashCodes").size());
        String hash = kept.get(0).getAsJsonArray("PhotoHashCodes").get(0).getAsString();
        JsonObject[] bound = new JsonObject[1];
        // The binding row may arrive after the report, so it is polled. The one-slot array carries
        // the found row out, because a lambda can only capture effectively final locals.
        AppRun.waitUntil("the photo is bound to the report", () -> (bound[0] = AppRun.server().store.find("GPSDataPhoto", "HashCode", hash)) != null);
        // The binding points at the report through GPSDataID, which must equal the ID of the
        // GPSData row.
        assertEquals(Store.integer(kept.get(0), "ID"), Store.integer(bound[0], "GPSDataID"));
        assertNotNull(AppRun.server().file(Store.text(bound[0], "Url")));

        // The next report starts with no photo.
        FragmentContentActivity next = VisitRun.openLocationReport(main, 30.274084, 120.155070, "浙江省杭州市上城区延安路100号");
        assertEquals(0, ((AdapterView<?>) next.findViewById(R.id.photoList)).getAdapter().getCount());
    }
}
