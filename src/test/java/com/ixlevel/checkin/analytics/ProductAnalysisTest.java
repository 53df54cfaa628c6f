package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.fragment.report.CommodityAnalysisFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product analysis: this month's ordered products ranked (the report opens on 本月), and where they are stocked. No screen opens
 *  it any more, so it is opened as its container would. */
@RunWith(RobolectricTestRunner.class)
public class ProductAnalysisTest {

    @Test
    public void theAnalysisRanksTheProductsOrderedThisMonth() {
        AppRun.signIn();
        Bundle args = new Bundle();
        args.putBoolean("showBack", true);
        ContainerActivity report = (ContainerActivity) AppRun.start(new Intent(AppRun.app(), ContainerActivity.class)
                .putExtra("fragment", CommodityAnalysisFragment.class.getName()).putExtra("bundle", args));
        AppRun.waitUntil("the product ranking arrives", () -> AppRun.texts(report).contains("本月商品订单金额排行"));
        AppRun.waitUntil("the distribution page loads", () -> AppRun.server().calls().contains("FmcgService/GetStoreProductDistributionAnalysis"));
        AppRun.print("product analysis", report);
        // The ranking list: laid out as the screen would, then read row by row.
        java.util.List<String> rows = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(report.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.ListView && v.getVisibility() == android.view.View.VISIBLE) {
                v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
                v.layout(0, 0, 1080, 1920);
                rows.addAll(AppRun.texts(v));
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.contains("矿泉水550ml")));
    }
}
