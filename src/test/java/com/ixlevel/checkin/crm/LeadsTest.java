/*
 * Two lead flows against the server's store. The first signs in, opens the pool and waits for its
 * first page. It then adds a lead through the form, claims it from its row, and waits for both the
 * store and the list to reflect the claim. The second inserts a lead already owned by employee
 * 20650, opens it from the 销售线索 tile, and converts it through the more menu into a customer and a
 * contact, both checked in the store.
 */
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
        // The first page shows (rows, or the empty note) before anything is added: a new lead is
        // put on the list at once, and a later first page would replace the list.
        AppRun.waitUntil("the pool loads", () -> pool.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                || ((ListView) pool.findViewById(R.id.lv)).getCount() > 0);

        // btn_action on the pool opens the add form. The form's own btn_action, pressed after the
        // three fields are typed, saves the lead, and returnResult hands the form's result back to
        // the pool.
        AppRun.click(pool, R.id.btn_action);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(form, R.id.et_name, "赵先生");
        AppRun.type(form, R.id.et_company, "赵氏商行");
        AppRun.type(form, R.id.et_phone, "13611112222");
        AppRun.click(form, R.id.btn_action);
        AppRun.returnResult(pool, form);
        JsonObject kept = AppRun.server().store.find("Leads", "Name", "赵先生");
        assertNotNull(kept);
        // A lead added to the pool has no owner yet, so PrincipalEmployeeID stays 0 until someone
        // claims it.
        assertEquals(0, kept.get("PrincipalEmployeeID").getAsInt());

        ListView rows = pool.findViewById(R.id.lv);
        AppRun.waitUntil("the pool shows the lead", () -> AppRun.texts(rows).contains("赵先生"));
        // Only rows on screen are children of the ListView, so the lead's row is looked up among
        // them. If several rows match, the last one wins.
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains("赵先生")) row = rows.getChildAt(i);
        }
        AppRun.click(row, R.id.receive);
        // kept is the JsonObject the store holds, so the claim shows up on it in place and the
        // wait needs no new lookup. 20650 is the signed-in employee who taps 领取.
        AppRun.waitUntil("the lead is claimed", () -> kept.get("PrincipalEmployeeID").getAsInt() == 20650);
        // The adapter is searched rather than the shown texts. The lead must be gone from the
        // data, not merely scrolled out of view.
        AppRun.waitUntil("the lead leaves the pool", () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof com.ixlevel.checkin.entity.Leads && "赵先生".equals(((com.ixlevel.checkin.entity.Leads) item).Name)) return false;
            }
            return true;
        });
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertsMyLeadIntoACustomer() {
        // PrincipalEmployeeID 20650 makes the lead the signed-in employee's own, so it is listed
        // on the 销售线索 tile opened below.
        AppRun.server().store.insert("Leads", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "Name", "孙经理", "CompanyName", "孙记粮油", "TelNumber", "13822223333", "Remark", "", "StateType", 0,
                "SourceType", 0, "PrincipalEmployeeID", 20650, "CreateEmployeeID", 20650,
                "CreateTime", standin.Store.now(), "UpdateTime", standin.Store.now()));
        ContainerActivity list = AppRun.openVisitTile("销售线索");
        ListView rows = list.findViewById(R.id.lv);
        AppRun.waitUntil("the list shows my lead", () -> AppRun.texts(rows).contains("孙经理"));
        CrmRun.tapRow(rows, "孙经理");
        FragmentContentActivity home = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the lead loads", () -> AppRun.texts(home).contains("孙记粮油"));

        AppRun.click(home, R.id.btn_more);
        // The more menu is a dialog, and its 转换为我的客户 entry opens the conversion form.
        CrmRun.tapInLatestDialog("转换为我的客户");
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        android.widget.TextView customerName = form.findViewById(R.id.et_customer_name);
        // The form is filled from the lead, so its customer name becomes the lead's CompanyName,
        // 孙记粮油. The wait ends once that copy has happened.
        AppRun.waitUntil("the form takes the lead's company", () -> "孙记粮油".equals(customerName.getText().toString()));
        CrmRun.choose(form, R.id.ll_category, 1);
        CrmRun.choose(form, R.id.ll_industry, 0);
        AppRun.type(form, R.id.et_people, "12");
        AppRun.click(form, R.id.button2);
        AppRun.waitUntil("the lead is converted", form::isFinishing);
        assertEquals("已转换为客户", ShadowToast.getTextOfLatestToast());

        // The conversion is checked in the store. Category choice 1 is kept as CategoryID 2 and
        // the typed 12 as NumberOfPeople. The lead's TelNumber 13822223333 moves to the customer,
        // and the lead's Name becomes a Contact linked by the new customer's ID.
        JsonObject customer = AppRun.server().store.find("Customer", "Name", "孙记粮油");
        assertNotNull(customer);
        assertEquals(2, customer.get("CategoryID").getAsInt());
        assertEquals(12, customer.get("NumberOfPeople").getAsInt());
        assertEquals("13822223333", customer.get("TelNumber").getAsString());
        assertEquals("孙经理", AppRun.server().store.find("Contact", "CustomerID", customer.get("ID").getAsInt()).get("Name").getAsString());
    }
}
