package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sales leads: from the 销售线索池 tile a lead is added to the pool and claimed. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    @Test
    public void addsALeadToThePoolAndClaimsIt() {
        MainActivity main = AppRun.signIn();
        ContainerActivity pool = AppRun.openVisitTile(main, "销售线索池");
        AppRun.waitUntil("the pool loads", () -> AppRun.server().calls().toString().contains("GetLeadsList"));

        AppRun.click(pool, R.id.btn_action);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(form, R.id.et_name, "赵先生");
        AppRun.type(form, R.id.et_company, "赵氏商行");
        AppRun.type(form, R.id.et_phone, "13611112222");
        AppRun.click(form, R.id.btn_action);
        CrmRun.returnResult(pool, form);
        JsonObject kept = AppRun.server().store.find("Leads", "Name", "赵先生");
        assertNotNull(kept);
        assertEquals(0, kept.get("PrincipalEmployeeID").getAsInt());

        ListView rows = pool.findViewById(R.id.lv);
        AppRun.waitUntil("the pool shows the lead", () -> AppRun.texts(rows).contains("赵先生"));
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains("赵先生")) row = rows.getChildAt(i);
        }
        AppRun.click(row, R.id.receive);
        AppRun.waitUntil("the lead is claimed", () -> kept.get("PrincipalEmployeeID").getAsInt() == 20650);
        AppRun.waitUntil("the lead leaves the pool", () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof com.ixlevel.checkin.entity.Leads && "赵先生".equals(((com.ixlevel.checkin.entity.Leads) item).Name)) return false;
            }
            return true;
        });
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }
}
