/*
 * Puts a location report in the phone's offline store, uploads everything from 离线数据, and checks
 * the result. The report must first be listed. After upload-all, the local cache must empty, a
 * success toast show and the row leave the list. The server must then hold exactly one matching
 * report with the same address and BusinessType 1.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.OfflineCheckInListActivity;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.offline.OfflineData;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.cache.GpsDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** 离线数据: location reports kept on the phone while offline are uploaded and leave the list. */
@RunWith(RobolectricTestRunner.class)
public class OfflineUploadTest {

    @Test
    public void uploadingAllSendsTheKeptReportsAndEmptiesTheList() {
        // Signs in first; the offline row is written after that.
        MainActivity main = AppRun.signIn();
        // A report the phone kept while it had no network.
        GPSData point = new GPSData();
        point.EmployeeID = 20650;
        point.Time = "2026-01-05 10:20:00";
        point.Address = "杭州市西湖区文三路90号";
        point.Note = "离线上报";
        point.Type = 1;
        point.Latiude = 30.2799;
        point.Longitude = 120.1400;
        OfflineData row = new OfflineData();
        // A GPS_DATA row carries the whole report as JSON and sets no hashCode or relatedId.
        row.offlineType = OfflineType.GPS_DATA;
        row.json = new com.google.gson.Gson().toJson(point);
        OfflineDataManager.getInstance().insert(row);

        AppRun.tapVisitTile(main, "离线数据");
        OfflineCheckInListActivity offline = AppRun.follow(OfflineCheckInListActivity.class);
        AppRun.print("offline data", offline);
        assertTrue(VisitRun.shows(offline, "文三路90号"));

        AppRun.click(offline, R.id.btn_upload_all_offline_data);
        // The local GPS cache emptying is taken as the sign the upload was answered.
        AppRun.waitUntil("the upload is answered", () -> GpsDataCache.getAll().isEmpty());
        assertEquals(offline.getString(R.string_alias.upload_success_b), ShadowToast.getTextOfLatestToast());
        assertTrue(!VisitRun.shows(offline, "文三路90号"));

        List<JsonObject> kept = AppRun.server().store.where("GPSData", r -> Store.text(r, "Note").equals("离线上报"));
        assertEquals(1, kept.size());
        assertEquals("杭州市西湖区文三路90号", Store.text(kept.get(0), "Address"));
        // The phone's report never set BusinessType, yet the stored row must have 1.
        assertEquals(1, Store.integer(kept.get(0), "BusinessType"));
    }
}
