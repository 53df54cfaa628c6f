/*
 * A trading unit with only a full name is refused with a toast, the form stays open, and no create
 * call is made. A new product whose barcode another product already has is refused after the
 * barcode check, the form stays open, it is not created, and nothing with its name is stored.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The checks the master-data forms make before anything is sent. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class RulesTest {

    @Test
    public void aNewTradingUnitWithoutItsRequiredFieldsIsNotSent() {
        MainActivity main = AppRun.signIn();
        ContainerActivity units = Erp.tapTile(main, 300);
        Erp.waitForText(units, "华联超市");
        AppRun.click(units, R.id.tv_add);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.type(form, R.id.et_full_name, "新客户");
        // Calls are counted before saving, so only the calls this save makes are searched, not
        // those from sign-in and list loading.
        int before = AppRun.server().calls().size();
        AppRun.click(form, R.id.save_tv);
        // The toast is read right after the click without waiting, which shows the check ran
        // before any request.
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertFalse(AppRun.server().calls().subList(before, AppRun.server().calls().size()).contains("FmcgService/CreateGraspStore_3_20"));
    }

    @Test
    public void aNewProductWithABarcodeAnotherProductHasIsRefused() {
        FragmentContentActivity form = ProductTest.openForm();
        AppRun.type(form, R.id.addressInput, "条码重复的水");
        // 6901234567890 is the barcode ScanCheckTest scans for 矿泉水550ml, so it is already taken.
        AppRun.type(form, R.id.nameInput, "6901234567890");
        AppRun.type(form, R.id.noteInput, "瓶");
        int before = AppRun.server().calls().size();
        AppRun.click(form, R.id.saveButton);
        // This case has to wait, because the barcode check is answered by the server.
        AppRun.waitUntil("the barcode is checked", () -> "条码重复".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertFalse(AppRun.server().calls().subList(before, AppRun.server().calls().size()).contains("FmcgService/CreatePType"));
        // find returns null because no product has this name.
        assertEquals(null, AppRun.server().store.find("HHPType", "PFullName", "条码重复的水"));
    }
}
