/*
 * Covers the 销售机会 tile against the server's store. fillNewChance walks the new-chance form up to
 * saving, picking 华联超市 (CustomerID 5001) through the customer picker. insertMyChance stores a
 * chance owned by 20650 at stage type 3, and openChance then reaches that chance through the 谈判审核
 * stage list. The tests save a new chance and check the stage sum, move a chance to 赢单, hand one
 * to 王五, and refuse a lone "." amount.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sales opportunities: the 销售机会 tile sums them by stage; a new one is created for a customer; mine move stage or go to a colleague. */
@RunWith(RobolectricTestRunner.class)
public class SalesChanceTest {

    @Test
    public void createsASalesChanceThatTheStageSumsCount() {
        ContainerActivity list = AppRun.openVisitTile("销售机会");
        // The list counts as loaded once the server has recorded a GetSalesChanceList call.
        // calls() is searched as a string for that name.
        AppRun.waitUntil("the list loads", () -> AppRun.server().calls().toString().contains("GetSalesChanceList"));

        FragmentContentActivity form = fillNewChance(list, "华联年度采购", "12000");
        AppRun.click(form, R.id.btn_action);
        // returnResult delivers the saved form's result to the list before the store and the list
        // are checked.
        AppRun.returnResult(list, form);

        JsonObject kept = AppRun.server().store.find("SalesChance", "Name", "华联年度采购");
        assertNotNull(kept);
        assertEquals(5001, kept.get("CustomerID").getAsInt());
        assertEquals(1, kept.get("SalesStageType").getAsInt());
        // Amount is stored as a number, so the typed "12000" comes back as 12000.0, within 0.001.
        assertEquals(12000.0, kept.get("Amount").getAsDouble(), 0.001);
        AppRun.print("sales chances", list);
        // The texts are passed as the failure message so that a wrong sum shows what the list did
        // display. 20000元 is the total that includes the 12000 just added.
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("20000元"));
    }

    @Test
    public void movesMySalesChanceToAnotherStage() {
        // kept is the store's own row, so the stage change is read from it directly after saving.
        JsonObject kept = insertMyChance("华联冷柜采购");
        FragmentContentActivity home = openChance("华联冷柜采购");

        AppRun.click(home, R.id.btn_action);
        CrmRun.tapInLatestDialog("修改销售阶段");
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        ListView stageChoices = form.findViewById(R.id.list_stages);
        // The stage choices arrive after the form opens, so 赢单 is waited for before it is tapped.
        // Saving moves SalesStageType from 3 to 4.
        AppRun.waitUntil("the stages show", () -> AppRun.texts(stageChoices).contains("赢单"));
        CrmRun.tapRow(stageChoices, "赢单");
        AppRun.click(form, R.id.button2);
        AppRun.waitUntil("the stage is saved", form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, kept.get("SalesStageType").getAsInt());
    }

    @Test
    public void handsMySalesChanceToAColleague() {
        JsonObject kept = insertMyChance("华联收银台升级");
        FragmentContentActivity home = openChance("华联收银台升级");

        AppRun.click(home, R.id.btn_action);
        CrmRun.tapInLatestDialog("转移给他人");
        SelectEmployeeOrGroupActivity picker = AppRun.follow(SelectEmployeeOrGroupActivity.class);
        ListView people = picker.findViewById(R.id.lv_employee);
        // The employee list may be longer than the screen, so scrollTo runs inside the wait and is
        // retried until 王五 can be reached.
        AppRun.waitUntil("the employees arrive", () -> CrmRun.scrollTo(people, "王五"));
        CrmRun.tapRow(people, "王五");
        // returnResult gives the pick back to the chance page, which asks for confirmation in an
        // AlertDialog. Its positive button sends the transfer.
        AppRun.returnResult(home, picker);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the chance is handed on", () -> "转移成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new owner is 王五, employee 20652.
        assertEquals(20652, kept.get("PrincipalEmployeeID").getAsInt());
    }

    /** A chance of the signed-in employee at the 谈判审核 stage, as kept on the server. */
    private static JsonObject insertMyChance(String name) {
        // The returned row is the one the store keeps, so callers watch the same JsonObject the
        // app later changes. Stage type 3 is the 谈判审核 stage that openChance goes through.
        return AppRun.server().store.insert("SalesChance", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "Name", name, "CustomerID", 5001, "CustomerName", "华联超市", "Amount", 3000.0, "SalesStageType", 3,
                "SalesChanceType", 1, "SourceType", 0, "DeadLine", "2027-03-31", "Remark", "", "PrincipalEmployeeID", 20650,
                "CreateEmployeeID", 20650, "CreateTime", standin.Store.now(), "UpdateTime", standin.Store.now()));
    }

    /** From the 销售机会 tile: the 谈判审核 stage, then the named chance's page. */
    private static FragmentContentActivity openChance(String name) {
        ContainerActivity list = AppRun.openVisitTile("销售机会");
        ListView stages = list.findViewById(R.id.lv);
        // The tile lists stages first, not chances, so the named chance is reached only through
        // its stage's page.
        AppRun.waitUntil("the stages load", () -> AppRun.texts(stages).contains("谈判审核"));
        CrmRun.tapRow(stages, "谈判审核");
        FragmentContentActivity stage = AppRun.follow(FragmentContentActivity.class);
        ListView chances = stage.findViewById(R.id.lv);
        // scrollTo runs inside the wait, so it is retried until the chance has loaded and been
        // scrolled into view.
        AppRun.waitUntil("the stage lists the chance", () -> CrmRun.scrollTo(chances, name));
        CrmRun.tapRow(chances, name);
        FragmentContentActivity home = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the chance loads", () -> AppRun.texts(home).contains(name));
        return home;
    }

    @Test
    public void aLoneDecimalPointAsAmountIsRefusedWithoutSaving() {
        ContainerActivity list = AppRun.openVisitTile("销售机会");
        AppRun.waitUntil("the list loads", () -> AppRun.server().calls().toString().contains("GetSalesChanceList"));

        FragmentContentActivity form = fillNewChance(list, "华联货架采购", ".");
        AppRun.click(form, R.id.btn_action);

        // A lone "." is refused as if no amount were typed, with the toast asking for the expected
        // amount. No row named 华联货架采购 reaches the store.
        assertEquals("请输入预计成交额", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.server().store.find("SalesChance", "Name", "华联货架采购") == null);
    }

    /** On the list, 新建: the name and amount typed, 华联超市 picked and the first stage chosen. */
    private static FragmentContentActivity fillNewChance(ContainerActivity list, String name, String amount) {
        AppRun.click(list, R.id.btn_add);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(form, R.id.edt_chanceName, name);
        AppRun.type(form, R.id.edt_amount, amount);
        // Tapping the customer field opens a separate picker, and returnResult delivers the picked
        // 华联超市 back to the form.
        AppRun.click(form, R.id.layout_selectCustomer);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        ListView customers = picker.findViewById(R.id.customer_listview);
        AppRun.waitUntil("the customers arrive", () -> AppRun.texts(customers).contains("华联超市"));
        CrmRun.tapRow(customers, "华联超市");
        AppRun.returnResult(form, picker);
        // Choice index 1 on the stage field is what the first test sees saved as SalesStageType 1.
        CrmRun.choose(form, R.id.layout_salesStage, 1);
        return form;
    }
}
