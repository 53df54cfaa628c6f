package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.MonitorDetailActivity;
import com.ixlevel.checkin.entity.TrackTimeLine;
import com.ixlevel.checkin.newhh.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** 我的轨迹: the signed-in employee's day track, drawn on the map and listed as a timeline. */
@RunWith(RobolectricTestRunner.class)
public class MyTrackTest {

    @Test
    public void todaysReportedPlacesShowAsATrackWithTheMoveBetweenThem() {
        Store store = AppRun.server().store;
        String today = Store.now().substring(0, 10);
        // The phone reported three places early today; the second is about 1.1 km north of the first.
        store.insert("GPSData", Store.row("EmployeeID", 20650, "Time", today + " 00:01:00", "Address", "轨迹甲地",
                "Latitude", 39.9000, "Longitude", 116.4000, "Note", "my-track"));
        store.insert("GPSData", Store.row("EmployeeID", 20650, "Time", today + " 00:21:00", "Address", "轨迹乙地",
                "Latitude", 39.9100, "Longitude", 116.4000, "Note", "my-track"));
        store.insert("GPSData", Store.row("EmployeeID", 20650, "Time", today + " 00:31:00", "Address", "轨迹丙地",
                "Latitude", 39.9100, "Longitude", 116.4100, "Note", "my-track"));

        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "我的轨迹");
        MonitorDetailActivity track = AppRun.follow(MonitorDetailActivity.class);
        MapView map = track.findViewById(R.id.map_view);
        AppRun.waitUntil("the track is drawn", () -> map.getMap().getPolylines().size() >= 2);
        // Each report's marker stands at its own place; the path runs from each place to the next.
        LatLng first = new LatLng(39.9000, 116.4000), second = new LatLng(39.9100, 116.4000), third = new LatLng(39.9100, 116.4100);
        assertTrue(markerAt(map, "轨迹甲地", first) && markerAt(map, "轨迹乙地", second) && markerAt(map, "轨迹丙地", third));
        assertTrue(map.getMap().getPolylines().stream().anyMatch(l -> l.getPoints().containsAll(List.of(first, second))));
        assertTrue(map.getMap().getPolylines().stream().anyMatch(l -> l.getPoints().containsAll(List.of(second, third))));
        TextView mileage = track.findViewById(R.id.mileage_text);
        assertTrue(mileage.getText().toString(), mileage.getText().toString().contains("公里"));

        // The 行程 half of the switch shows the timeline.
        View root = track.getWindow().getDecorView();
        layout(root);
        View tabs = track.findViewById(R.id.tab_switch);
        long t = SystemClock.uptimeMillis();
        float x = tabs.getWidth() * 3 / 4f, y = tabs.getHeight() / 2f;
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        layout(root);
        AppRun.print("my track", track);
        assertTrue(VisitRun.shows(track, "轨迹甲地"));
        assertTrue(VisitRun.shows(track, "轨迹乙地"));
        assertTrue(VisitRun.shows(track, "移动20分钟，里程约1.1公里"));
        assertTrue(AppRun.server().calls().contains("GPSService/GetTrackTimeLinesByDate"));

        // Locating the start entry brings its own place to the map, not the whole day's track.
        ListView timeline = track.findViewById(R.id.time_lineview);
        timeline.getChildAt(0).findViewById(R.id.iv_timeline_locate).performClick();
        AppRun.waitUntil("the map shows the start", () -> first.equals(map.getMap().getCameraPosition().target));
    }

    private static boolean markerAt(MapView map, String address, LatLng place) {
        return map.getMap().getMarkers().stream().anyMatch(m -> m.getObject() instanceof TrackTimeLine
                && address.equals(((TrackTimeLine) m.getObject()).BeginAddress) && place.equals(m.getPosition()));
    }

    /** Lays the screen out tall enough that the whole timeline list has rows. */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        AppRun.idle();
    }
}
