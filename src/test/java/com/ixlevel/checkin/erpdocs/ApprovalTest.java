/*
 * Opens the approvals screen from Home tile 320 and then the sale numbered XSD- plus today's date
 * plus 0003, which shows as 待审核. The sale is approved with the submit button. Once the success
 * toast shows, the server's HHBill record must have AuditState 3 and Draft 2. The product's stock
 * in warehouse 00001 must also be 10 below its value just before submitting.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Approve documents (Home 320 单据审批): a document waiting for approval is approved and posted. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class ApprovalTest {

    @Test
    public void aDocumentWaitingForApprovalIsApprovedAndPosted() {
        MainActivity main = AppRun.signIn();
        ContainerActivity approvals = Erp.tapTile(main, 320);
        // The document is found by its number: XSD-, today's date from HistoryTest.today(), and
        // sequence 0003.
        String number = "XSD-" + HistoryTest.today() + "-0003";
        Erp.waitForText(approvals, number);
        AppRun.print("approvals", approvals);
        assertTrue(AppRun.texts(approvals).contains("待审核"));

        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "待审核的销售单");
        AppRun.print("document to approve", detail);
        assertTrue(AppRun.texts(detail).contains("审核"));
        // The stock is read just before approving, so the check measures only the change this
        // approval makes.
        double stock = ErpRun.stock("0000100001", "00001");
        AppRun.click(detail, R.id.ll_submit);
        // Approval answers asynchronously, so the toast text is polled rather than read once.
        AppRun.waitUntil("the approval is confirmed", () -> "单据审核并过账成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject bill = AppRun.server().store.find("HHBill", "Number", number);
        assertEquals(3, bill.get("AuditState").getAsInt());
        assertEquals(2, bill.get("Draft").getAsInt());
        // Posting it took its 10 bottles out of its warehouse.
        assertEquals(stock - 10, ErpRun.stock("0000100001", "00001"), 0.001);
    }
}
