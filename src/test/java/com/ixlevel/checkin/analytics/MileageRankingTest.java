/*
 * Drives the place-report screens as a user would, then reads the mileage ranking to check that
 * two reports from the same day make up one employee's mileage. The static reportPlace helper sets
 * the device position and walks the report screens through to save. It then returns the stored
 * GPSData record; QuickQueryTest and SignInAnalysisTest reuse it. Each test leaves a position
 * behind, so the After method clears it.
 */
package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.attendance.VisitRun;
import com.ixlevel.checkin.entity.report.EmployeeMileageRank;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.patrol.Patrol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** The mileage ranking (应用 → 里程排行): each employee's path today through the places reported. */
@RunWith(RobolectricTestRunner.class)
public class MileageRankingTest {

    @After
    public void forgetPosition() {
        // Clears the position set through VisitRun.locateAt so the next test starts without one.
        AMapLocationClient.setCurrentLocation(null);
    }

    /** Reports the device's place (应用 → 位置上报) once it shows, as a user would; returns the report kept. */
    static JsonObject reportPlace(MainActivity main, double lat, double lng, String address, String shown) {
        VisitRun.locateAt(lat, lng, address);
        AppRun.tapVisitTile(main, "位置上报");
        ContainerActivity locate = AppRun.follow(ContainerActivity.class);
        // Confirming waits until the address given to locateAt shows on screen together with its
        // accuracy text.
        AppRun.waitUntil("the place shows", () -> VisitRun.shows(locate, shown + ", 精确到20米"));
        AppRun.click(locate, R.id.bt_confirm_location);
        FragmentContentActivity report = AppRun.follow(FragmentContentActivity.class);
        ((TextView) report.findViewById(R.id.noteInput)).setText("analytics");
        VisitRun.tapText(report, report.getString(R.string.save));
        // The test takes the report screen finishing as the sign that the record has been sent.
        AppRun.waitUntil("the report is sent", report::isFinishing);
        java.util.List<JsonObject> mine = AppRun.server().store.where("GPSData", r -> Store.integer(r, "EmployeeID") == 20650);
        // Takes the last of employee 20650's records as the one just sent.
        return mine.get(mine.size() - 1);
    }

    @Test
    public void myTwoReportsOfTodayMakeMyMileage() {
        // Starts from an employee who has reported no place today.
        Store store = AppRun.server().store;
        // The first ten characters of the store's timestamp; today's records are matched by this
        // prefix of their Time.
        String today = Store.now().substring(0, 10);
        // Deletes employee 20650's earlier reports from today, so the ranking's mileage comes only
        // from the two reports below.
        for (JsonObject earlier : store.where("GPSData", r -> Store.integer(r, "EmployeeID") == 20650 && Store.text(r, "Time").startsWith(today))) {
            store.delete("GPSData", "ID", Store.integer(earlier, "ID"));
        }
        MainActivity main = AppRun.signIn();
        reportPlace(main, 31.230416, 121.473701, "上海市黄浦区人民大道200号", "人民大道200号");
        reportPlace(main, 31.240416, 121.473701, "上海市黄浦区北京东路1号", "北京东路1号");

        ContainerActivity report = AppRun.openVisitTile(main, "里程排行");
        AppRun.waitUntil("the ranking arrives", () -> AppRun.texts(report).contains("今日总里程"));
        AppRun.print("mileage ranking", report);
        // As used here, Patrol.row gives the list view at index 0 and the item's position at index
        // 1; the ranking row is picked by EmployeeID.
        Object[] mine = Patrol.row(report.getWindow().getDecorView(), o -> o instanceof EmployeeMileageRank && ((EmployeeMileageRank) o).EmployeeID == 20650);
        assertNotNull(mine);
        // The two places are 0.01° of latitude apart: about 1112 m.
        assertEquals(1112, ((EmployeeMileageRank) ((AdapterView<?>) mine[0]).getItemAtPosition((Integer) mine[1])).Mileage, 1);
    }
}
