/*
 * Follows a colleague's day track to the detail of a report made along it. Three positions for
 * employee 20651 are stored, the middle one a visit report. The test searches the track list for
 * 李四, opens his track and finds the map marker that carries business entries. Tapping it must show
 * a popup with the visit's note, and tapping the popup's business part must open a detail screen
 * for that exact report.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.MonitorDetailActivity;
import com.ixlevel.checkin.activity.SignInDetailActivity;
import com.ixlevel.checkin.entity.TrackTimeLine;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** 轨迹查询 → a colleague's day track; a report made on the way opens with its details. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueTrackTest {

    @Test
    public void aColleaguesTrackOpensAndItsReportShowsItsDetail() {
        Store store = AppRun.server().store;
        String today = Store.now().substring(0, 10);
        // 李四 passed three places early today and reported a visit (BusinessType 1) at the second.
        store.insert("GPSData", Store.row("EmployeeID", 20651, "Time", today + " 00:02:00", "Address", "同事轨迹甲地",
                "Latitude", 39.9200, "Longitude", 116.4000, "Note", "colleague-track"));
        // The returned row is kept so its server ID can be compared with the ID the detail screen
        // receives.
        com.google.gson.JsonObject visit = store.insert("GPSData", Store.row("EmployeeID", 20651, "Time", today + " 00:03:00",
                "Address", "同事拜访客户处", "Latitude", 39.9300, "Longitude", 116.4000, "Note", "拜访王总",
                "Type", 2, "TypeName", "拜访客户", "BusinessType", 1));
        store.insert("GPSData", Store.row("EmployeeID", 20651, "Time", today + " 00:04:00", "Address", "同事轨迹丙地",
                "Latitude", 39.9300, "Longitude", 116.4100, "Note", "colleague-track"));

        // A colleague whose phone number was never recorded: the search passes over him.
        store.insert("Employee", Store.row("CompanyID", Store.COMPANY_ID, "GroupID", 1, "GroupName", "销售一部", "Name", "赵六",
                "PinYin", "zhaoliu", "FirstLetters", "ZL"));
        ContainerActivity tracks = AppRun.openVisitTile("轨迹查询");
        TextView search = tracks.findViewById(R.id.input);
        // Each poll that finds no row with 里程约 sets the search text again, so the query is retried
        // until the list has loaded.
        AppRun.waitUntil("李四 shows", () -> {
            if (VisitRun.shows(tracks, "里程约")) return true;
            search.setText("李四");
            return false;
        });
        // Taps the 李四 row, which starts the track screen followed next.
        VisitRun.tapRow(tracks, "李四");

        MonitorDetailActivity track = AppRun.follow(MonitorDetailActivity.class);
        assertTrue(VisitRun.shows(track, "李四"));
        MapView map = track.findViewById(R.id.map_view);
        // A one-element array lets the lambda below record the marker it finds, since it cannot
        // assign a local variable.
        Marker[] visitMarker = new Marker[1];
        AppRun.waitUntil("the visit is on the map", () -> {
            for (Marker m : map.getMap().getMarkers()) {
                // Only a timeline point with a non-empty Businesses list is taken; if several
                // match, the last one looked at wins.
                if (m.getObject() instanceof TrackTimeLine && ((TrackTimeLine) m.getObject()).Businesses != null
                        && !((TrackTimeLine) m.getObject()).Businesses.isEmpty()) visitMarker[0] = m;
            }
            return visitMarker[0] != null;
        });
        map.getMap().performMarkerClick(visitMarker[0]);
        AppRun.idle();
        // The popup is read from the application's shadow, where Robolectric records the latest
        // popup window shown.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(AppRun.app()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(AppRun.texts(popup.getContentView()).contains("拜访王总"));
        // Tapping the popup's business area is what opens the report's detail screen.
        popup.getContentView().findViewById(R.id.business_layout).performClick();

        SignInDetailActivity detail = AppRun.follow(SignInDetailActivity.class);
        AppRun.waitUntil("the report's detail shows", () -> VisitRun.shows(detail, "同事拜访客户处"));
        AppRun.print("colleague's report", detail);
        assertTrue(VisitRun.shows(detail, "拜访王总"));
        assertTrue(VisitRun.shows(detail, "拜访客户"));
        // The default of -1 makes the check fail if the extra is missing, not only if it holds
        // another ID.
        assertEquals(Store.integer(visit, "ID"), detail.getIntent().getIntExtra("EXTRA_GPSDATA_ID", -1));
    }
}
