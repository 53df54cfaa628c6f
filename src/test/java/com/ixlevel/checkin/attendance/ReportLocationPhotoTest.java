package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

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
        AppRun.tapVisitTile(main, "位置上报");
        ContainerActivity locate = AppRun.follow(ContainerActivity.class);
        VisitRun.locateAt(30.274084, 120.155070, "浙江省杭州市上城区延安路100号");
        AppRun.waitUntil("the place shows", () -> VisitRun.shows(locate, "延安路100号"));
        AppRun.click(locate, R.id.bt_confirm_location);
        FragmentContentActivity report = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the report screen has the address", () -> VisitRun.shows(report, "延安路100号"));

        // The camera takes a picture into the file the app names.
        AppRun.click(report, R.id.text_take_photo_takePhotoView);
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = new File(report.getExternalCacheDir() != null ? report.getExternalCacheDir() : report.getCacheDir(), "Camera");
        File picture = new File(dir, output.getLastPathSegment());
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", picture);
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Adapter photos = ((AdapterView<?>) report.findViewById(R.id.photoList)).getAdapter();
        AppRun.waitUntil("the photo shows", () -> photos.getCount() == 1);

        ((TextView) report.findViewById(R.id.noteInput)).setText("门头照片已拍");
        VisitRun.tapText(report, report.getString(R.string.save));
        AppRun.waitUntil("the report is sent", report::isFinishing);

        List<JsonObject> kept = AppRun.server().store.where("GPSData", r -> Store.text(r, "Note").equals("门头照片已拍"));
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getAsJsonArray("PhotoHashCodes").size());
        String hash = kept.get(0).getAsJsonArray("PhotoHashCodes").get(0).getAsString();
        JsonObject[] bound = new JsonObject[1];
        AppRun.waitUntil("the photo is bound to the report", () -> (bound[0] = AppRun.server().store.find("GPSDataPhoto", "HashCode", hash)) != null);
        assertEquals(Store.integer(kept.get(0), "ID"), Store.integer(bound[0], "GPSDataID"));
        assertNotNull(AppRun.server().file(Store.text(bound[0], "Url")));
    }
}
