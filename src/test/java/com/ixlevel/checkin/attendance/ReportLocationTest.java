package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** 位置上报: locating, confirming the place, and reporting it with a note. */
@RunWith(RobolectricTestRunner.class)
public class ReportLocationTest {

    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void aConfirmedPlaceIsReportedWithItsNote() {
        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "位置上报");
        ContainerActivity locate = AppRun.follow(ContainerActivity.class);
        VisitRun.locateAt(31.230416, 121.473701, "上海市黄浦区人民大道200号");
        // locateAt always sets an accuracy of 20 metres, so the place line ends with 精确到20米.
        AppRun.waitUntil("the place shows", () -> VisitRun.shows(locate, "人民大道200号, 精确到20米"));

        AppRun.click(locate, R.id.bt_confirm_location);
        FragmentContentActivity report = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("report", report);
        assertTrue(VisitRun.shows(report, "位置上报"));
        ((TextView) report.findViewById(R.id.noteInput)).setText("到达客户门店");
        VisitRun.tapText(report, report.getString(R.string.save));
        // The report screen finishes only after sending, so the toast and the server row are
        // checked after this wait.
        AppRun.waitUntil("the report is sent", report::isFinishing);
        assertEquals(report.getString(R.string.checkIn_gpsSucess), ShadowToast.getTextOfLatestToast());

        List<JsonObject> kept = AppRun.server().store.where("GPSData",
                r -> Store.text(r, "Note").equals("到达客户门店"));
        assertEquals(1, kept.size());
        // 20650 is the same employee ID that the other tests filter the default sign-in's rows by.
        assertEquals(20650, Store.integer(kept.get(0), "EmployeeID"));
        // Type is expected to be 1 for a report made through this screen.
        assertEquals(1, Store.integer(kept.get(0), "Type"));
        // Only the start is compared, so text the app adds after the resolved address does not
        // fail the test.
        assertTrue(Store.text(kept.get(0), "Address").startsWith("上海市黄浦区人民大道200号"));
    }
}
