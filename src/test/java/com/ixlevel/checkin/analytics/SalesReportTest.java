package com.ixlevel.checkin.analytics;


import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.fragment.report.SalesReportFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Store;

/** The FMCG sales report: this month's order amount by employee (the report opens on 本月), an order of mine among them. No screen opens it any more, so it is
 *  opened as its container would. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportTest {

    @Test
    public void theReportAddsUpThisMonthsOrders() {
        com.ixlevel.checkin.patrol.FmcgOrderTest.orderDuringAVisit();
        Bundle args = new Bundle();
        args.putBoolean("showBack", true);
        ContainerActivity report = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", SalesReportFragment.class.getName()).putExtra("bundle", args));
        String month = Store.now().substring(0, 7);
        List<JsonObject> orders = AppRun.server().store.where("FmcgOrder", r -> Store.text(r, "CreateDate").startsWith(month));
        double amount = 0;
        for (JsonObject o : orders) amount += Store.decimal(o, "Amount");
        String total = String.valueOf((long) amount);
        AppRun.waitUntil("the month's order amount shows", () -> AppRun.texts(report).contains("本月订单金额")
                && AppRun.texts(report).stream().anyMatch(t -> t.startsWith(total)));
        AppRun.print("sales report", report);
        AppRun.waitUntil("the store volumes are asked for", () -> AppRun.server().calls().contains("FmcgService/GetStoreVolumeList"));
    }
}
