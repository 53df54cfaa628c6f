package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpcreate.ErpRun;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Approve documents (Home 320 单据审批): a document waiting for approval is approved and posted; one
 *  that allows rejection offers 通过 and 驳回, and 驳回 rejects it. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class ApprovalTest {

    @Test
    public void aDocumentWaitingForApprovalIsApprovedAndPosted() {
        MainActivity main = AppRun.signIn();
        ContainerActivity approvals = Erp.tapTile(main, 320);
        String number = "XSD-" + HistoryTest.today() + "-0003";
        Erp.waitForText(approvals, number);
        AppRun.print("approvals", approvals);
        assertTrue(AppRun.texts(approvals).contains("待审核"));

        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "待审核的销售单");
        AppRun.print("document to approve", detail);
        assertTrue(AppRun.texts(detail).contains("审核"));
        double stock = ErpRun.stock("0000100001", "00001");
        AppRun.click(detail, R.id.ll_submit);
        AppRun.waitUntil("the approval is confirmed", () -> "单据审核并过账成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject bill = AppRun.server().store.find("HHBill", "Number", number);
        assertEquals(3, bill.get("AuditState").getAsInt());
        assertEquals(2, bill.get("Draft").getAsInt());
        // Posting it took its 10 bottles out of its warehouse.
        assertEquals(stock - 10, ErpRun.stock("0000100001", "00001"), 0.001);
    }

    @Test
    public void aDocumentThatAllowsRejectionIsRejectedAndNotPosted() {
        MainActivity main = AppRun.signIn();
        String number = "XSD-" + HistoryTest.today() + "-0003";
        JsonObject bill = AppRun.server().store.find("HHBill", "Number", number);
        bill.addProperty("CanReject", 1);
        FragmentContentActivity detail = openForApproval(main, number, "待审核的销售单");
        double stock = ErpRun.stock("0000100001", "00001");
        AppRun.click(detail, R.id.ll_submit);
        rejectInTheSheet(bill);
        assertEquals(stock, ErpRun.stock("0000100001", "00001"), 0.001);
    }

    @Test
    public void anOrderThatAllowsRejectionIsRejected() {
        MainActivity main = AppRun.signIn();
        String number = "XSDD-" + HistoryTest.today() + "-0001";
        JsonObject order = AppRun.server().store.find("HHBill", "Number", number);
        order.addProperty("AuditState", 1);
        order.addProperty("CanReject", 1);
        FragmentContentActivity detail = openForApproval(main, number, "矿泉水550ml");
        AppRun.click(detail, R.id.action_button);
        rejectInTheSheet(order);
    }

    /** From 单据审批, opens the bill with this number; returns its detail once it shows the text. */
    private static FragmentContentActivity openForApproval(MainActivity main, String number, String shown) {
        ContainerActivity approvals = Erp.tapTile(main, 320);
        Erp.waitForText(approvals, number);
        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, shown);
        return detail;
    }

    /** In the audit sheet just opened, 通过 and 驳回 are offered, and 驳回 leaves the bill rejected. */
    private static void rejectInTheSheet(JsonObject bill) {
        View sheet = Erp.windows().get(Erp.windows().size() - 1);
        Erp.assertShown(Erp.findText(sheet, "通过"));
        Erp.assertShown(Erp.findText(sheet, "驳回"));
        Erp.tapText("驳回");
        AppRun.waitUntil("the audit is answered", () -> bill.get("AuditState").getAsInt() != 1);
        assertEquals(6, bill.get("AuditState").getAsInt());
    }
}
