/*
 * Checks that an order placed during a visit adds one order and its amount to the signed-in
 * employee's row of the monthly sales ranking. The open helper starts the container with the
 * fragment's class and a bundle asking for a back button, then waits for a given text;
 * ProductAnalysisTest uses it too. The row is read once before ordering, that activity is
 * finished, and the row is read again from a fresh one.
 */
package com.ixlevel.checkin.analytics;


import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.entity.report.EmployeeSales;
import com.ixlevel.checkin.fragment.report.SalesReportFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.patrol.FmcgOrderTest;
import com.ixlevel.checkin.patrol.Patrol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** The FMCG sales report: this month's order amount by employee (the report opens on 本月), an order of mine among them. No screen opens it any more, so it is
 *  opened as its container would. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportTest {

    /** Opens a report page as its container would and waits until it shows the given text. */
    static ContainerActivity open(Class<?> fragment, String shown) {
        Bundle args = new Bundle();
        // Handed to the fragment through the "bundle" extra, next to the fragment's class name in
        // "fragment".
        args.putBoolean("showBack", true);
        ContainerActivity report = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", fragment.getName()).putExtra("bundle", args));
        AppRun.waitUntil(shown + " shows", () -> AppRun.texts(report).contains(shown));
        return report;
    }

    /** The signed-in employee's row of the ranking, or null. */
    private static EmployeeSales mine(ContainerActivity report) {
        // The row is found by Store.EMPLOYEE_NAME, not by an ID.
        Object[] r = Patrol.row(report.getWindow().getDecorView(), o -> o instanceof EmployeeSales && Store.EMPLOYEE_NAME.equals(((EmployeeSales) o).EmployeeName));
        return r == null ? null : (EmployeeSales) ((AdapterView<?>) r[0]).getItemAtPosition((Integer) r[1]);
    }

    @Test
    public void myOrderAddsToMyAmountThisMonth() {
        AppRun.signIn();
        ContainerActivity before = open(SalesReportFragment.class, "本月订单金额排行");
        EmployeeSales was = mine(before);
        double amount = was == null ? 0 : was.OrderAmount;
        // No row yet means no orders this month, so a count of 0 must become 1.
        int count = was == null ? 0 : was.OrderCount;
        before.finish();

        FmcgOrderTest.orderDuringAVisit();
        ContainerActivity report = open(SalesReportFragment.class, "本月订单金额排行");
        AppRun.print("sales report", report);
        AppRun.waitUntil("my amount grows by the order's " + FmcgOrderTest.AMOUNT + " (was " + amount + " in " + count + " orders)", () -> {
            EmployeeSales now = mine(report);
            // The amounts are doubles, so the rise must match FmcgOrderTest.AMOUNT within half a
            // cent.
            return now != null && now.OrderCount == count + 1 && Math.abs(now.OrderAmount - amount - FmcgOrderTest.AMOUNT) < 0.005;
        });
        // The store-volume call must also have been made once the ranking shows.
        AppRun.waitUntil("the store volumes are asked for", () -> AppRun.server().calls().contains("FmcgService/GetStoreVolumeList"));
    }
}
