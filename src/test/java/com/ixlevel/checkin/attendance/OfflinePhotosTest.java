/*
 * Checks that a report waiting for its photo shows in 离线照片 and opens with that photo. The server
 * keeps a report naming one photo hash code. The phone gets an offline record linking that hash to
 * the report's server ID. The list must show the report; tapping its first row must open a detail
 * with its address, its note and one photo. The list is expected to have fetched the reports by
 * hash code.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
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

import standin.Store;

/** 离线照片: a location report whose photo stayed on the phone is listed and opens with that photo. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePhotosTest {

    @Test
    public void aReportWaitingForItsPhotoIsListedAndOpensWithThePhoto() {
        // The server kept the report with the photo's hash code; the photo itself never arrived.
        JsonArray hashes = new JsonArray();
        hashes.add("offline-photo-1");
        // No GPSDataPhoto row is made, so the server holds the hash but no photo bound to it.
        com.google.gson.JsonObject report = AppRun.server().store.insert("GPSData", Store.row("EmployeeID", 20650,
                "Time", Store.now(), "Address", "北京市海淀区中关村大街27号", "Note", "照片待传", "Type", 1,
                "TypeName", "位置上报", "Latitude", 39.98, "Longitude", 116.31, "PhotoHashCodes", hashes));

        MainActivity main = AppRun.signIn();
        // The phone keeps the photo, tied to the report the server numbered (as the check-in screen does).
        OfflinePhotoInfo photo = new OfflinePhotoInfo();
        photo.filePath = AppRun.app().getFilesDir() + "/offline-photo-1.jpg";
        photo.createTime = Store.now();
        photo.hashCode = "offline-photo-1";
        OfflineData row = new OfflineData();
        // This type, with relatedId set to the server's ID for the report, ties the phone's photo
        // to that report.
        row.offlineType = OfflineType.GPS_PHOTO_RELATED_GPS_ID;
        row.hashCode = photo.hashCode;
        row.relatedId = Store.integer(report, "ID");
        // The photo's details go into the row as JSON of OfflinePhotoInfo.
        row.json = new com.google.gson.Gson().toJson(photo);
        OfflineDataManager.getInstance().insert(row);

        AppRun.tapVisitTile(main, "离线照片");
        ContainerActivity list = AppRun.follow(ContainerActivity.class);
        AppRun.waitUntil("the report shows", () -> VisitRun.shows(list, "中关村大街27号"));
        AppRun.print("offline photos", list);
        assertTrue(VisitRun.shows(list, "照片待传"));

        ListView rows = list.findViewById(R.id.lv_uploadPhotos);
        // Rows are indexed after any header views, so the first report sits at the header count.
        int first = rows.getHeaderViewsCount();
        // getChildAt uses the same index, which is right only while the list is scrolled to its
        // top.
        rows.performItemClick(rows.getChildAt(first), first, first);
        ReUploadPhotoDetailActivity detail = AppRun.follow(ReUploadPhotoDetailActivity.class);
        AppRun.print("offline photo", detail);
        assertTrue(VisitRun.shows(detail, "中关村大街27号"));
        assertTrue(VisitRun.shows(detail, "照片待传"));
        // One hash code and one offline record, so the grid holds one photo.
        assertEquals(1, ((GridView) detail.findViewById(R.id.grid_photo)).getAdapter().getCount());
        assertTrue(AppRun.server().calls().contains("GPSService/GetGPSDatasByHashCodes"));
    }
}
