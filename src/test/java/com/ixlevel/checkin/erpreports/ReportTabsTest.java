/*
 * Moves the first sales report page below the second in the settings screen and checks that the
 * sales group's tabs follow: the first two titles swap and the rest keep their places. The drag is
 * made through the adapter's onItemMoved, then 确定 is tapped and the settings result is passed back
 * to main by hand before the titles are read again. The test runs with the default screen size,
 * unlike the other report tests.
 */
package com.ixlevel.checkin.erpreports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.DragSortAdapter;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.report.ConfigReportPageFragment;
import com.ixlevel.checkin.newhh.report.ReportChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Arranging the report tabs: 设置 on a report group, drag a page, 确定; the group shows the new order. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabsTest {

    @Test
    public void movingAPageInTheSettingsReordersTheGroupsTabs() {
        MainActivity main = AppRun.signIn();
        ReportChildFragment sales = Reports.group(main, Reports.SALES);
        String[] before = Reports.titles(sales);
        assertEquals("销售统计", before[0]);
        assertEquals("经手人回款", before[1]);

        AppRun.click(sales.requireView(), R.id.ll_setting);
        FragmentContentActivity settings = AppRun.follow(FragmentContentActivity.class);
        AppRun.print("report settings", settings);
        ConfigReportPageFragment page = null;
        // The visible ConfigReportPageFragment is the settings page on screen; if several are
        // visible, the last one found is kept.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigReportPageFragment && f.isVisible()) page = (ConfigReportPageFragment) f;
        }
        RecyclerView list = page.requireView().findViewById(R.id.rv);
        // The user drags the first row below the second (what the drag handle's ItemTouchHelper reports).
        ((DragSortAdapter) list.getAdapter()).onItemMoved(0, 1);
        AppRun.click(page.requireView(), R.id.tv_sure);
        // Tapping 确定 must close the settings screen.
        assertTrue(settings.isFinishing());

        // Hands RESULT_OK to main as the system would, and idle lets the group redraw its tabs.
        shadowOf(main).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
        AppRun.idle();
        String[] after = Reports.titles(sales);
        assertEquals("经手人回款", after[0]);
        assertEquals("销售统计", after[1]);
        // Pages after the first two must keep their order, so [a, b, c, d] becomes [b, a, c, d].
        String[] rest = java.util.Arrays.copyOfRange(after, 2, after.length);
        assertArrayEquals(java.util.Arrays.copyOfRange(before, 2, before.length), rest);
    }
}
