/*
 * Signs in as the non-operator employee, for whom the cloud printer setting shows. It follows My >
 * 设置 > 云打印设置 and waits for the printer list to load. Then it fills the add-printer popup with
 * number, check code and comment, and submits. It checks the server kept the printer with its
 * check code and company. It also checks the list then shows it with the online status and the
 * printer type the server reports.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.my.MyFragment;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.view.TextViewAndEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import standin.Store;

/**
 * My → 设置 → 云打印设置: binding a cloud printer. The setting shows only when the chosen account
 * set gives the employee no ERP operator (ETypeID), so the test signs in as such an employee (钱七).
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the list shows all the company's printers (the stand-in seeds two).
@Config(qualifiers = "w360dp-h2000dp")
public class CloudPrinterSetupTest {

    @Test
    public void aBoundCloudPrinterIsKeptAndListed() {
        Store store = AppRun.server().store;
        MainActivity main = AppRun.signIn("钱七", "777777");
        AppRun.click(main, R.id.tab_my);
        View my = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().requireView();
        AppRun.click(my, R.id.ll_setting);
        FragmentContentActivity settings = AppRun.follow(FragmentContentActivity.class);
        AppRun.click(settings, R.id.cloud_prestige_setting_layout);
        ContainerActivity printers = AppRun.follow(ContainerActivity.class);
        // The form is opened only once the list has loaded, so the later list check sees a refresh
        // after the save and not the first load.
        AppRun.waitUntil("the printer list loads", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetYunPrinterList")));
        AppRun.click(printers, R.id.headerText);
        PopupWindow popup = shadowOf(AppRun.app()).getLatestPopupWindow();
        // getLatestPopupWindow gives null when no popup was shown, so a missing form fails here
        // with a message.
        assertNotNull("the add-printer form opens", popup);
        View form = popup.getContentView();
        assertTrue(AppRun.texts(form).contains("添加打印机"));
        ((TextViewAndEditText) form.findViewById(R.id.etNumber)).setText("YM-8801");
        ((TextViewAndEditText) form.findViewById(R.id.etCode)).setText("C0DE");
        ((TextViewAndEditText) form.findViewById(R.id.etComment)).setText("前台");
        // Submits the form with all three fields filled.
        form.findViewById(R.id.labelNine).performClick();
        // The save is asynchronous; the store is polled until the row appears.
        AppRun.waitUntil("the printer is saved", () -> store.find("YunPrinter", "DiviceID", "YM-8801") != null);
        JsonObject kept = store.find("YunPrinter", "DiviceID", "YM-8801");
        assertNotNull(kept);
        assertEquals("C0DE", Store.text(kept, "CheckCode"));
        // The printer is stored under the signed-in company.
        assertEquals(Store.COMPANY_ID, Store.integer(kept, "CompanyID"));
        // The list must refresh after the save. The status and type text below come from the
        // server's answer for the new printer.
        AppRun.waitUntil("the list shows the printer", () -> AppRun.texts(printers).contains("YM-8801"));
        assertTrue(AppRun.texts(printers).contains("正常在线"));
        assertTrue(AppRun.texts(printers).contains("映美云打印机"));
    }
}
