/*
 * Opens draft XSD- plus today's date plus 0005 from Home tile 220 and deletes it through the
 * menu's 删除 entry and the 是 answer. After the success toast, the detail must be finishing. The
 * server must have received a FmcgService/DeleteDlyndx call, and the store must no longer hold an
 * HHBill with that number.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Deleting a draft (Home 220 业务草稿 → the draft → 删除). */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class DraftTest {

    @Test
    public void aDraftOpensFromTheDraftsAndIsDeleted() {
        MainActivity main = AppRun.signIn();
        ContainerActivity drafts = Erp.tapTile(main, 220);
        String number = "XSD-" + HistoryTest.today() + "-0005";
        Erp.waitForText(drafts, number);
        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "作废的草稿");
        AppRun.print("draft", detail);

        AppRun.click(detail, R.id.tv_menu);
        // The menu text has full-width spaces and is matched as shown.
        Erp.tapText("删　　除");
        Erp.tapText("是");
        AppRun.waitUntil("the draft is deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        assertTrue(AppRun.server().calls().contains("FmcgService/DeleteDlyndx"));
        // The store's find returns null once the bill is gone.
        assertNull(AppRun.server().store.find("HHBill", "Number", number));
    }
}
