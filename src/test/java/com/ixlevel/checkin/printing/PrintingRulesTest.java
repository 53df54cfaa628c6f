/*
 * Checks two refusals. The receipt preview of today's first sale, opened with no paired printer,
 * shows 未连接 and keeps its print button disabled. The recording socket must also receive nothing.
 * The label picker, submitted with nothing ticked, shows 请选择商品 and stays open. Each opened screen
 * is destroyed in a finally block.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What the print screens refuse: printing with no paired printer, and labels with no product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = RecordingBluetoothSocket.class)
public class PrintingRulesTest {

    /** Without a paired printer the receipt preview says so and its print button stays off. */
    @Test
    public void aReceiptCannotBePrintedWithoutAPairedPrinter() {
        MainActivity main = AppRun.signIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrintUtil.saveDeviceAddress(AppRun.app(), "");
        PrintUtil.saveDeviceName(AppRun.app(), "");
        // Empties the capture buffer so that the zero-length check below only counts bytes sent
        // during this test.
        RecordingBluetoothSocket.takeReceived();
        ContainerActivity history = Erp.tapTile(main, 210);
        // The number is built from the day the test runs, so it names that day's first sale
        // whatever the date.
        String number = "XSD-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "-0001";
        Erp.waitForText(history, number);
        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "华联超市送货");
        AppRun.click(detail, R.id.iv_print);
        ActivityController<FragmentContentActivity> preview = Screens.followControlled(FragmentContentActivity.class);
        try {
            Erp.waitForText(preview.get(), number);
            assertTrue(AppRun.texts(preview.get()).contains("未连接"));
            assertFalse(preview.get().findViewById(R.id.tvPrint).isEnabled());
            AppRun.idle();
            // The idle lets any queued printing work run first, so an empty take means nothing was
            // written, not merely that nothing was written yet.
            assertEquals(0, RecordingBluetoothSocket.takeReceived().length);
        } finally {
            preview.pause().stop().destroy();
        }
    }

    /** The label product picker hands nothing back until a product is ticked. */
    @Test
    public void theLabelPickerAsksForAProduct() {
        MainActivity main = AppRun.signIn();
        ContainerActivity labels = Erp.tapTile(main, 204);
        AppRun.click(labels, R.id.add_product);
        ActivityController<FragmentContentActivity> picker = Screens.followControlled(FragmentContentActivity.class);
        try {
            Erp.waitForText(picker.get(), "矿泉水550ml");
            AppRun.click(picker.get(), R.id.s_tv_submit);
            // Toasts.latest also reads toasts built with their own view, which the plain
            // ShadowToast text lookup returns as null.
            assertEquals("请选择商品", Toasts.latest());
            assertFalse(picker.get().isFinishing());
        } finally {
            picker.pause().stop().destroy();
        }
    }
}
