package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sales opportunities: the 销售机会 tile sums them by stage; a new one is created for a customer. */
@RunWith(RobolectricTestRunner.class)
public class SalesChanceTest {

    @Test
    public void createsASalesChanceThatTheStageSumsCount() {
        ContainerActivity list = AppRun.openVisitTile("销售机会");
        AppRun.waitUntil("the list loads", () -> AppRun.server().calls().toString().contains("GetSalesChanceList"));

        AppRun.click(list, R.id.btn_add);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(form, R.id.edt_chanceName, "华联年度采购");
        AppRun.type(form, R.id.edt_amount, "12000");
        AppRun.click(form, R.id.layout_selectCustomer);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        ListView customers = picker.findViewById(R.id.customer_listview);
        AppRun.waitUntil("the customers arrive", () -> AppRun.texts(customers).contains("华联超市"));
        CrmRun.tapRow(customers, "华联超市");
        CrmRun.returnResult(form, picker);
        CrmRun.choose(form, R.id.layout_salesStage, 1);
        AppRun.click(form, R.id.btn_action);
        CrmRun.returnResultToFragment(list, form, 1);

        JsonObject kept = AppRun.server().store.find("SalesChance", "Name", "华联年度采购");
        assertNotNull(kept);
        assertEquals(5001, kept.get("CustomerID").getAsInt());
        assertEquals(1, kept.get("SalesStageType").getAsInt());
        assertEquals(12000.0, kept.get("Amount").getAsDouble(), 0.001);
        AppRun.print("sales chances", list);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("20000元"));
    }
}
