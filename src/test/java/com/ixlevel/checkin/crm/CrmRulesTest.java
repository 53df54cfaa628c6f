/*
 * Checks the validations that stop the CRM forms from sending anything, and one refusal that comes
 * from the server. For each local rule, the test counts the server calls made before submitting.
 * Afterwards it checks that the call log past that count holds no call of the create or convert
 * method, and that the form is still open. The lead-pool test changes a stored row behind the
 * phone's back, so the server's own check is what decides the result.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateCustomerActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** The checks the CRM forms and the server make before they keep anything. */
@RunWith(RobolectricTestRunner.class)
public class CrmRulesTest {

    @Test
    public void theCustomerFormAsksForANameAndAWholeHeadCount() {
        ContainerActivity list = AppRun.openVisitTile("客户");
        // Calls made before this point are counted so the checks at the end only look at calls
        // made after it.
        int sent = AppRun.server().calls().size();
        AppRun.click(list, R.id.customer_add_customer);
        CreateCustomerActivity form = AppRun.follow(CreateCustomerActivity.class);
        AppRun.click(form, R.id.new_customer_submit_btn);
        // An empty form is rejected on the name first, before any other field is checked.
        assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());

        AppRun.type(form, R.id.new_customer_name_edit, "半人客户");
        // The name, category and industry are all filled in, so the only thing left to reject is
        // the head count of 2.5.
        AppRun.type(form, R.id.people_text, "2.5");
        CrmRun.choose(form, R.id.category_text, 0);
        CrmRun.choose(form, R.id.industry_text, 0);
        AppRun.click(form, R.id.new_customer_submit_btn);
        assertEquals("总人数只能是整数", ShadowToast.getTextOfLatestToast());
        // A head count too large for a whole number is refused in the same way.
        AppRun.type(form, R.id.people_text, "10000000000");
        AppRun.click(form, R.id.new_customer_submit_btn);
        assertEquals("总人数只能是整数", ShadowToast.getTextOfLatestToast());
        // Runs any pending work before checking, so a call sent after the toast would still appear
        // in the log.
        AppRun.idle();
        assertFalse(form.isFinishing());
        assertFalse(AppRun.server().calls().subList(sent, AppRun.server().calls().size()).toString().contains("CreateNewCustomer"));
    }

    @Test
    public void aLeadSomeoneElseClaimedFirstStaysTheirsAndTheServerSaysSo() {
        // PrincipalEmployeeID 0 makes the lead unclaimed, so it appears in the pool.
        JsonObject lead = AppRun.server().store.insert("Leads", Store.row("ID", 0, "CompanyID", Store.COMPANY_ID,
                "Name", "钱女士", "CompanyName", "钱记食品", "TelNumber", "", "Remark", "", "StateType", 0, "SourceType", 0,
                "PrincipalEmployeeID", 0, "CreateEmployeeID", 20651, "CreateTime", Store.now(), "UpdateTime", Store.now()));
        ContainerActivity pool = AppRun.openVisitTile("销售线索池");
        ListView rows = pool.findViewById(R.id.lv);
        AppRun.waitUntil("the pool shows the lead", () -> AppRun.texts(rows).contains("钱女士"));

        // 李四 claims it from another phone before this one taps 领取.
        lead.addProperty("PrincipalEmployeeID", 20651);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Looks only at the rows now drawn, and if more than one matches, the last one wins.
            if (AppRun.texts(rows.getChildAt(i)).contains("钱女士")) row = rows.getChildAt(i);
        }
        AppRun.click(row, R.id.receive);
        AppRun.waitUntil("the server refuses", () -> "该线索已被领取".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal leaves the owner set to 20651 and does not hand the lead to the
        // signed-in user.
        assertEquals(20651, lead.get("PrincipalEmployeeID").getAsInt());
        assertTrue(AppRun.texts(rows).contains("钱女士"));
    }

    @Test
    public void aTaskWithNoOneTakingPartIsNotSent() {
        ContainerActivity list = AppRun.openVisitTile("任务");
        AppRun.click(list, R.id.btn_grid_menu);
        com.ixlevel.checkin.activity.CreateTaskActivity form = AppRun.follow(com.ixlevel.checkin.activity.CreateTaskActivity.class);
        // The type dialog needs the task types the screen saves in preferences, so choosing before
        // they arrive could find nothing to pick.
        AppRun.waitUntil("the task types arrive", () -> !com.ixlevel.checkin.utils.PreferenceUtils.getString("TASK_TYPES").isEmpty());
        int sent = AppRun.server().calls().size();
        AppRun.click(form, R.id.topbar_right_button);
        // An empty form is rejected on the title first.
        assertEquals("任务标题不能为空", ShadowToast.getTextOfLatestToast());

        AppRun.type(form, R.id.task_create_title_edit, "无人参与的任务");
        AppRun.type(form, R.id.task_create_description_edit, "说明");
        CrmRun.choose(form, R.id.task_type_view, 1);
        // pickDate takes a month from 1 to 12, so 3 is March.
        CrmRun.pickDate(form, R.id.deadline_view, 2027, 3, 1);
        // The principal is set and the related people are left empty, so the only missing field is
        // the one the toast asks for.
        CrmRun.pickEmployees(form, R.id.task_create_principal_view, "张三");
        AppRun.click(form, R.id.topbar_right_button);
        assertEquals("请选择相关人", ShadowToast.getTextOfLatestToast());
        AppRun.idle();
        assertFalse(form.isFinishing());
        assertFalse(AppRun.server().calls().subList(sent, AppRun.server().calls().size()).toString().contains("CreateTask"));
    }

    @Test
    public void aLeadIsNotConvertedWithAPartHeadCount() {
        JsonObject lead = AppRun.server().store.insert("Leads", Store.row("ID", 0, "CompanyID", Store.COMPANY_ID,
                "Name", "周先生", "CompanyName", "周氏茶行", "TelNumber", "13633334444", "Remark", "", "StateType", 0,
                "SourceType", 0, "PrincipalEmployeeID", 20650, "CreateEmployeeID", 20650,
                "CreateTime", Store.now(), "UpdateTime", Store.now()));
        ContainerActivity list = AppRun.openVisitTile("销售线索");
        ListView rows = list.findViewById(R.id.lv);
        AppRun.waitUntil("the list shows my lead", () -> AppRun.texts(rows).contains("周先生"));
        CrmRun.tapRow(rows, "周先生");
        // Both the lead home page and the conversion form are hosted in FragmentContentActivity,
        // so follow is called once for each.
        com.ixlevel.checkin.activity.FragmentContentActivity home = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        AppRun.waitUntil("the lead loads", () -> AppRun.texts(home).contains("周氏茶行"));
        AppRun.click(home, R.id.btn_more);
        CrmRun.tapInLatestDialog("转换为我的客户");
        com.ixlevel.checkin.activity.FragmentContentActivity form = AppRun.follow(com.ixlevel.checkin.activity.FragmentContentActivity.class);
        android.widget.TextView phone = form.findViewById(R.id.et_phone);
        // Waiting until the phone is filled in from the lead makes sure the form has loaded before
        // fields are chosen.
        AppRun.waitUntil("the form takes the lead's phone", () -> "13633334444".equals(phone.getText().toString()));
        CrmRun.choose(form, R.id.ll_category, 0);
        CrmRun.choose(form, R.id.ll_industry, 0);
        AppRun.type(form, R.id.et_people, "3.5");
        // The count is taken only now, so calls made while the form loaded do not matter.
        int sent = AppRun.server().calls().size();
        AppRun.click(form, R.id.button2);
        assertEquals("请输入正确的人数", ShadowToast.getTextOfLatestToast());
        AppRun.idle();
        assertFalse(form.isFinishing());
        assertFalse(AppRun.server().calls().subList(sent, AppRun.server().calls().size()).toString().contains("ConvertLeadsToCustomer"));
        // The stored lead never gets a Converted property, which shows the server did nothing to
        // it.
        assertFalse(lead.has("Converted"));
    }
}
