/*
 * Checks that 轨迹查询 lists a colleague found by name, with their mileage for today and the open
 * monitoring state. Two GPSData rows are seeded for 李四 a second apart, and the screen must derive
 * the mileage from them. The name is typed into the search field until a mileage line shows.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** 轨迹查询: the colleagues whose tracks may be viewed, with today's monitoring state and mileage. */
@RunWith(RobolectricTestRunner.class)
public class TrackQueryTest {

    @Test
    public void aColleagueFoundByNameShowsTodaysMileage() {
        Store store = AppRun.server().store;
        String today = Store.now().substring(0, 10);
        // 李四 reported two places today, about 1.1 km apart.
        store.insert("GPSData", Store.row("EmployeeID", 20651, "Time", today + " 00:00:01", "Address", "起点",
                "Latitude", 39.9000, "Longitude", 116.4000, "Note", "track-query"));
        // Only latitude changes, by 0.01 degrees. One degree of latitude is about 111 km, so the
        // distance is about 1.11 km and the screen shows 里程约1.1.
        store.insert("GPSData", Store.row("EmployeeID", 20651, "Time", today + " 00:00:02", "Address", "终点",
                "Latitude", 39.9100, "Longitude", 116.4000, "Note", "track-query"));

        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "轨迹查询");
        ContainerActivity tracks = AppRun.follow(ContainerActivity.class);
        TextView search = tracks.findViewById(R.id.input);
        // Searching works once the colleagues have arrived: type the name until 李四 shows.
        AppRun.waitUntil("李四 shows", () -> {
            // A mileage line appears only once the filter has produced a row, so typing stops
            // then; until then the name is set again on each poll.
            if (VisitRun.shows(tracks, "里程约")) return true;
            search.setText("李四");
            return false;
        });
        AppRun.print("track query", tracks);
        assertTrue(VisitRun.shows(tracks, "李四"));
        assertTrue(VisitRun.shows(tracks, "里程约1.1"));
        // The row must also show the monitoring-open label from the app's strings.
        assertTrue(VisitRun.shows(tracks, tracks.getString(R.string.label_monitor_status_open)));
    }
}
