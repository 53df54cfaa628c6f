/*
 * Checks the statistics tab of the daily-report page against counts worked out from the fake
 * server's store, then checks that a user without the authority never sees that tab. The first
 * test computes the expected totals before signing in. It then compares the whole, written and
 * absent counts, and walks the 未提交 and 全部日报 pages by tapping a department row in each. Those pages
 * sit inside nested fragments, so the private helpers search the fragment tree for the page's
 * view. They gather every ListView that has an adapter under it and build each row from the
 * adapter rather than reading the screen.
 */
package com.ixlevel.checkin.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.LoginActivity;
import com.ixlevel.checkin.fragment.dailyreport.AbsentEmployeeFragment;
import com.ixlevel.checkin.fragment.dailyreport.AllEmployeeDailyReportFragment;
import com.ixlevel.checkin.fragment.dailyreport.StatisticDetailFragment;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/**
 * The daily report's statistics tab (日报 → 统计): how many of the company wrote the day's report,
 * who didn't, and everyone's report; shown only to those with data authority over daily reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportStatisticsTest {

    @Test
    public void theTabShowsWhoWroteTodaysReportAndWhoDidNot() {
        // 李四 wrote today's report (seeded); 王五 wrote none.
        String today = DateUtils.getToday();
        Store store = AppRun.server().store;
        // Guards the seed the later checks rely on: employee 20652 must have no report whose Time
        // starts with today's date.
        assertTrue(store.where("DailyReport", r -> Store.integer(r, "EmployeeID") == 20652 && Store.text(r, "Time").startsWith(today)).isEmpty());
        // Expected values come from the store itself: staff is every employee of Store.COMPANY_ID,
        // and wrote counts those with at least one report whose Time starts with today. With 3
        // staff of whom 1 wrote, the page must show 3, 1 and 3 − 1 = 2.
        List<JsonObject> staff = store.where("Employee", e -> Store.integer(e, "CompanyID") == Store.COMPANY_ID);
        long wrote = staff.stream().filter(e -> !store.where("DailyReport", r -> Store.integer(r, "EmployeeID") == Store.integer(e, "ID")
                && Store.text(r, "Time").startsWith(today)).isEmpty()).count();

        MainActivity main = AppRun.signIn();
        ContainerActivity reports = OfficeRun.tapVisitTile(main, 412);
        View tab = reports.findViewById(R.id.daily_report_summary_tab);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        OfficeRun.layout(reports);

        View detail = page(reports, StatisticDetailFragment.class);
        TextView whole = detail.findViewById(R.id.wholeCountText);
        // The count is read only once its text is digits only, so the assertions run after the
        // statistics answer has reached the page.
        AppRun.waitUntil("the day's statistics show", () -> whole.getText().toString().matches("\\d+"));
        OfficeRun.layout(reports);
        AppRun.print("statistics", reports);
        assertEquals(String.valueOf(staff.size()), whole.getText().toString());
        assertEquals(String.valueOf(wrote), ((TextView) detail.findViewById(R.id.sentCountText)).getText().toString());
        assertEquals(String.valueOf(staff.size() - wrote), ((TextView) detail.findViewById(R.id.absentCountText)).getText().toString());

        OfficeRun.tapTab(reports, "未提交");
        OfficeRun.layout(reports);
        View absent = page(reports, AbsentEmployeeFragment.class);
        // The department row is tapped first, and the rows are re-read after layout; the
        // employee's name is asserted only after that tap.
        AppRun.waitUntil("the absent list shows 销售二部", () -> rowsOf(reports, absent).contains("销售二部"));
        tapRow(absent, "销售二部");
        OfficeRun.layout(reports);
        assertTrue(rowsOf(reports, absent).contains("王五"));

        OfficeRun.tapTab(reports, "全部日报");
        OfficeRun.layout(reports);
        View all = page(reports, AllEmployeeDailyReportFragment.class);
        AppRun.waitUntil("the full list shows 销售一部", () -> rowsOf(reports, all).contains("销售一部"));
        tapRow(all, "销售一部");
        OfficeRun.layout(reports);
        // rowOf returns one row's texts, so the title must sit in the same row as 李四's name, not
        // just somewhere on the page; the row doubles as the failure message.
        List<String> row = rowOf(all, "李四");
        assertTrue(row.toString(), row.contains("走访客户两家"));
    }

    @Test
    public void aColleagueWithoutDataAuthorityOverReportsGetsNoStatisticsTab() {
        // 李四 is no administrator: the sign-in answer gives him no data authority on menu 95.
        LoginActivity login = AppRun.openSignIn();
        // Signing in through the form rather than AppRun.signIn makes the session, and its
        // authorities, belong to the account typed here.
        AppRun.type(login, R.id.et_company_name, Store.COMPANY_NAME);
        AppRun.type(login, R.id.et_employee_name, "李四");
        AppRun.type(login, R.id.et_password, "654321");
        AppRun.click(login, R.id.btn_login);
        MainActivity main = AppRun.follow(MainActivity.class);
        ContainerActivity reports = OfficeRun.tapVisitTile(main, 412);
        assertEquals(View.VISIBLE, reports.findViewById(R.id.daily_report_records_tab).getVisibility());
        assertEquals(View.GONE, reports.findViewById(R.id.daily_report_summary_tab).getVisibility());
    }

    /** The view of the statistics page of the given kind. */
    private static View page(ContainerActivity activity, Class<? extends Fragment> kind) {
        // Starts at the activity's own fragment manager and turns a missing page into a failure
        // that names the page class.
        View page = page(activity.getSupportFragmentManager(), kind);
        if (page == null) throw new AssertionError("no page " + kind.getSimpleName());
        return page;
    }

    /** The statistics tab keeps its pages in its own child fragment manager. */
    private static View page(androidx.fragment.app.FragmentManager manager, Class<? extends Fragment> kind) {
        // Depth first. A fragment of the wanted kind whose view exists is returned; otherwise its
        // child fragments are searched before the next sibling. A matching fragment without a view
        // is passed over.
        for (Fragment f : manager.getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) return f.getView();
            View inner = page(f.getChildFragmentManager(), kind);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Adds to out, in depth-first order, v and every ListView below it that already has an
     * adapter. Lists without an adapter are skipped because their rows cannot be built.
     */
    private static List<ListView> lists(View v, List<ListView> out) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) out.add((ListView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) lists(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The texts of every row of the page's lists (laid out), each row made by its list's adapter. */
    private static List<String> rowsOf(ContainerActivity activity, View page) {
        // Lays the activity out first, then asks each adapter for every position, so rows outside
        // the visible area count too.
        OfficeRun.layout(activity);
        List<String> out = new ArrayList<>();
        for (ListView list : lists(page, new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(AppRun.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The texts of the page's (last) row that shows the given text. */
    private static List<String> rowOf(View page, String text) {
        List<String> found = null;
        for (ListView list : lists(page, new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<String> texts = AppRun.texts(list.getAdapter().getView(i, null, list));
                // There is no break, so a later match replaces an earlier one: the last matching
                // row across all lists is returned.
                if (texts.contains(text)) found = texts;
            }
        }
        if (found == null) throw new AssertionError("no row shows " + text);
        return found;
    }

    private static void tapRow(View page, String text) {
        for (ListView list : lists(page, new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The row is built by the adapter, so it can be tapped even when off screen.
                // performItemClick passes the adapter's id, and idle lets the click's work finish
                // before returning.
                View row = list.getAdapter().getView(i, null, list);
                if (AppRun.texts(row).contains(text)) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    AppRun.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
