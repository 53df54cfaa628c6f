/*
 * Tests the rules of cloud printer setup. openSettings reaches My > 设置. With the default sign-in,
 * an ERP operator of the account set, the cloud printer entry is GONE. With the non-operator
 * employee's sign-in, the add form is opened and submitted twice: first with no number, then with
 * only a number. Each submit must toast what is missing, and the YunPrinter table must stay
 * unchanged.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.my.MyFragment;
import com.ixlevel.checkin.view.TextViewAndEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.Store;

/** The rules around cloud printer setup: who sees it, and what the add form refuses. */
@RunWith(RobolectricTestRunner.class)
public class CloudPrinterRulesTest {

    /**
     * The same path to the settings screen as in the other printer tests.
     */
    private static FragmentContentActivity openSettings(MainActivity main) {
        AppRun.click(main, R.id.tab_my);
        View my = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().requireView();
        AppRun.click(my, R.id.ll_setting);
        return AppRun.follow(FragmentContentActivity.class);
    }

    /** An employee who is an ERP operator of the chosen account set (the seeded one) has no cloud printer setting. */
    @Test
    public void anOperatorOfTheAccountSetHasNoCloudPrinterSetting() {
        FragmentContentActivity settings = openSettings(AppRun.signIn());
        // GONE, not just INVISIBLE: the row takes no space at all.
        assertEquals(View.GONE, settings.findViewById(R.id.cloud_prestige_setting_layout).getVisibility());
    }

    /** The add form asks for the printer number, then for the check code, and sends nothing until both are given. */
    @Test
    public void theAddFormAsksForNumberAndCheckCode() {
        Store store = AppRun.server().store;
        // 钱七 is no ERP operator of the account set.
        FragmentContentActivity settings = openSettings(AppRun.signIn("钱七", "777777"));
        AppRun.click(settings, R.id.cloud_prestige_setting_layout);
        ContainerActivity printers = AppRun.follow(ContainerActivity.class);
        AppRun.click(printers, R.id.headerText);
        PopupWindow popup = shadowOf(AppRun.app()).getLatestPopupWindow();
        View form = popup.getContentView();
        // Row count before any submit, to prove that nothing is added.
        int before = store.table("YunPrinter").size();
        // labelNine is the form's submit; with an empty number it only toasts.
        form.findViewById(R.id.labelNine).performClick();
        AppRun.waitUntil("the form asks for the number", () -> "请输入打印机编号".equals(Toasts.latest()));
        ((TextViewAndEditText) form.findViewById(R.id.etNumber)).setText("YM-9900");
        form.findViewById(R.id.labelNine).performClick();
        AppRun.waitUntil("the form asks for the check code", () -> "请输入校验码".equals(Toasts.latest()));
        // Lets any request a submit could have queued run, so the checks below would see a row it
        // saved.
        AppRun.idle();
        assertEquals(before, store.table("YunPrinter").size());
        // Checked both by count and by the typed number, so no row with that number was saved.
        assertNull(store.find("YunPrinter", "DiviceID", "YM-9900"));
    }
}
