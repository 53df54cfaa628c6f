/*
 * Robolectric tests of the day quick-query pages, each opened in ContainerActivity by putting a
 * fragment class name in the "fragment" extra. Each test signs in, directly or through the Patrol
 * and Visits helpers, and waits for a recorded server call or for a list row. Rows are found with
 * Patrol.row, which searches a view tree for a row whose item matches a predicate. It returns null
 * when none matches and otherwise an array of the ListView and the row's position. After each test
 * the position set on AMapLocationClient is cleared.
 */
package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.PatrolStoreModel;
import com.ixlevel.checkin.fragment.FastQueryFragment;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Shop_Manager;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Sign;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Sign_Manager;
import com.ixlevel.checkin.patrol.Patrol;
import com.ixlevel.checkin.patrol.Visits;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Quick query by day: the location reports (a report of mine among them) and the store visits of the day, as the
 *  older calendar's query pages show them (opened as their container would; nothing opens them now). */
@RunWith(RobolectricTestRunner.class)
public class QuickQueryTest {

    @Test
    public void theDayShowsTheTeamsLocationReports() {
        // The returned row's "ID" is kept so that later checks match this exact GPSData report
        // rather than any report of the day.
        int id = Store.integer(MileageRankingTest.reportPlace(AppRun.signIn(), 31.230416, 121.473701, "上海市黄浦区人民大道200号", "人民大道200号"), "ID");
        // ContainerActivity builds its page from the class name passed in the "fragment" extra.
        ContainerActivity query = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", FastQueryFragment.class.getName()));
        // Waiting for the recorded server call makes sure the day's query went out before the rows
        // are searched.
        AppRun.waitUntil("the day's reports arrive", () -> AppRun.server().calls().contains("GPSService/GetGPSDataQuickQuery"));
        // Patrol.row returns non-null only once a list row backed by this report's GPSData is in
        // the window.
        AppRun.waitUntil("my report shows", () -> Patrol.row(query.getWindow().getDecorView(), o -> o instanceof GPSData && ((GPSData) o).ID == id) != null);
        AppRun.print("quick query", query);
        // Besides the report row, a name from the seeded staff must be among the page's visible
        // texts.
        assertTrue(AppRun.texts(query).stream().anyMatch(t -> t.contains("张三")));
        // Yesterday's page (a swipe back) lists 李四's reports of yesterday, not mine of today.
        ((androidx.viewpager.widget.ViewPager) query.findViewById(R.id.viewpager)).setCurrentItem(4999);
        // Day pages are child fragments of the manager, told apart by their "mPosition" argument;
        // 4999 is the page just before 5000, the position the filter test reads as today.
        android.view.View yesterday = query.getSupportFragmentManager().findFragmentByTag(Fragment_Sign_Manager.class.getSimpleName())
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_Sign
                && f.getArguments().getInt("mPosition") == 4999).findFirst().get().getView();
        // EmployeeID 20651 picks out the other employee's report, which should be the only kind of
        // row this page holds.
        AppRun.waitUntil("yesterday's page lists 李四's report", () -> Patrol.row(yesterday, o -> o instanceof GPSData && ((GPSData) o).EmployeeID == 20651) != null);
        // Null here proves that today's report did not leak onto the previous day's page.
        assertNull(Patrol.row(yesterday, o -> o instanceof GPSData && ((GPSData) o).ID == id));
    }

    @Test
    public void aFilterThatLeavesTheDayEmptySaysSo() {
        // No report is made here, so the rows come from the data already seeded for today.
        AppRun.signIn();
        ContainerActivity query = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", FastQueryFragment.class.getName()));
        // The list must first hold a row, so that the filter is seen to empty a filled list.
        AppRun.waitUntil("王五's reports of today show", () -> Patrol.row(query.getWindow().getDecorView(), o -> o instanceof GPSData) != null);
        // The filter picks 拜访客户 (type 2), which nobody reported today, as the calendar's filter would.
        Fragment_Sign_Manager manager = (Fragment_Sign_Manager) query.getSupportFragmentManager()
                .findFragmentByTag(Fragment_Sign_Manager.class.getSimpleName());
        // Only the middle argument, type 2, matters to this test.
        manager.applyFilter(null, 2, 0);
        // The wait is on the whole window, so no GPSData row may remain on any page.
        AppRun.waitUntil("the rows go", () -> Patrol.row(query.getWindow().getDecorView(), o -> o instanceof GPSData) == null);
        AppRun.print("quick query filtered", query);
        // Position 5000 is today's page, where the empty-state tip is expected.
        android.view.View today = manager.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_Sign
                && f.getArguments().getInt("mPosition") == 5000).findFirst().get().getView();
        android.widget.TextView tip = today.findViewById(R.id.text_tip);
        assertEquals(query.getString(R.string.no_record_and_not_need_update), tip.getText().toString());
        // The tip must be laid out and visible with a non-zero height, not merely hold the right
        // text.
        assertTrue(tip.isShown() && tip.getHeight() > 0);
    }

    @Test
    public void theVisitsTabShowsTodaysVisitWithItsStoreAndVisitor() {
        // The position is fixed before check-in, so the visit is made at a known place.
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        // The check-in response's "ID" identifies the visit row to look for on the page.
        int id = Visits.checkIn(Visits.openPatrol()).get("ID").getAsInt();
        ContainerActivity query = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", Fragment_Shop_Manager.class.getName()));
        AppRun.waitUntil("the day's visits show", () -> Patrol.row(query.getWindow().getDecorView(),
                o -> o instanceof PatrolStoreModel && ((PatrolStoreModel) o).ID == id) != null);
        AppRun.print("quick query visits", query);
        // Both the store's name and the visiting employee's name must appear in the page's texts.
        assertTrue(AppRun.texts(query).contains(Visits.STORE));
        assertTrue(AppRun.texts(query).stream().anyMatch(t -> t.contains(Store.EMPLOYEE_NAME)));
        // The visit just checked in reads 访店中 (in progress).
        Object[] row = Patrol.row(query.getWindow().getDecorView(), o -> o instanceof PatrolStoreModel && ((PatrolStoreModel) o).ID == id);
        // row[0] is the ListView that holds the match and row[1] is the match's adapter position.
        android.widget.ListView list = (android.widget.ListView) row[0];
        list.setSelection((Integer) row[1]);
        // setSelection only takes effect at layout time, so a layout pass is forced before the
        // row's child view is read.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // getChildAt counts from the first visible row; for example, a match at position 5 with
        // row 3 first visible is child 2.
        android.widget.TextView state = list.getChildAt((Integer) row[1] - list.getFirstVisiblePosition()).findViewById(R.id.tv_state);
        assertEquals("访店中", state.getText().toString());
        assertTrue(state.isShown() && state.getHeight() > 0);
    }

    @org.junit.After
    public void forgetPosition() {
        // Cleared so that the next test does not start from this test's fixed position.
        com.amap.api.location.AMapLocationClient.setCurrentLocation(null);
    }
}
