/*
 * Tests the Bluetooth receipt printer with Robolectric's Bluetooth shadows. Sockets are replaced
 * by RecordingBluetoothSocket, which collects the bytes the app sends. Pairing runs through My,
 * then 设置, then 打印设置, driven by the broadcasts the system would send for a found and a bonded
 * device. The other tests start from pairedPrinter(), which sets up a bonded printer and resets
 * the shared print manager. They then open a sale's receipt preview through openPreview. Because
 * that preview is held by an ActivityController, each test must pause, stop and destroy it in
 * finally.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.erpdocs.Erp;
import com.ixlevel.checkin.fragment.hh.bluetooth.preview.PrintTemplateStore;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.my.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** The Bluetooth receipt printer: paired from My > 设置 > 打印设置, then a sale printed on it from its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = RecordingBluetoothSocket.class)
public class BluetoothPrinterTest {
    /**
     * The one hardware address used for the found device, the bonded device and the saved default.
     */
    private static final String ADDRESS = "DC:0D:30:12:34:56";

    /**
     * Switches to the My tab and takes the MyFragment's view; get() throws if no such fragment is
     * attached.
     */
    private static FragmentContentActivity openSettings(MainActivity main) {
        AppRun.click(main, R.id.tab_my);
        View my = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().requireView();
        AppRun.click(my, R.id.ll_setting);
        return AppRun.follow(FragmentContentActivity.class);
    }

    @Test
    public void aFoundPrinterIsPairedAndBecomesTheReceiptPrinter() {
        MainActivity main = AppRun.signIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The saved address and name are cleared so the settings start out showing "未连接".
        PrintUtil.saveDeviceAddress(AppRun.app(), "");
        PrintUtil.saveDeviceName(AppRun.app(), "");
        FragmentContentActivity settings = openSettings(main);
        assertTrue(AppRun.texts(settings).contains("未连接"));
        AppRun.click(settings, R.id.print_setting_layout);
        FragmentContentActivity screen = AppRun.follow(FragmentContentActivity.class);
        // Opening the printer screen must start a device search.
        assertTrue("the screen looks for devices", adapter.isDiscovering());

        // The system reports a printer nearby.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(printer).setName("GP-58MB");
        // The broadcast tells the screen a device was found, as the system would.
        AppRun.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        Erp.waitForText(screen, "GP-58MB");
        // Tapping the device and then "确认" asks for pairing; the bond itself is simulated below.
        Erp.tapText("GP-58MB");
        Erp.tapText("确认");
        // The system pairs it.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        AppRun.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        Erp.waitForText(screen, "已连接");
        // The paired device must now be the saved default printer.
        assertEquals(ADDRESS, PrintUtil.getDefaultDeviceAddress(AppRun.app()));

        FragmentContentActivity again = openSettings(main);
        // Settings opened again must show the printer's name.
        assertTrue(AppRun.texts(again).contains("GP-58MB"));
    }

    /** A printer paired earlier, as the test above pairs it. */
    private static void pairedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(printer).setName("GP-58MB");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        PrintUtil.saveDeviceAddress(AppRun.app(), ADDRESS);
        PrintUtil.saveDeviceName(AppRun.app(), "GP-58MB");
        // A connection an earlier run of the app left open is closed, as a restart of the app
        // would (the print manager is a process-wide singleton).
        com.ixlevel.checkin.fragment.hh.bluetooth.utils.BluetoothPrintManager.getInstance(AppRun.app()).release();
        com.ixlevel.checkin.fragment.hh.bluetooth.utils.BluetoothPrintManager.getInstance(AppRun.app()).clear();
        // Whatever the recording socket holds is taken and dropped, so print() reads only bytes
        // sent after this point.
        RecordingBluetoothSocket.takeReceived();
    }

    /** History (Home 210) > a saved sale > its print button: the receipt preview. */
    private static ActivityController<FragmentContentActivity> openPreview(MainActivity main, String number) {
        // Tile 210 opens the history, and the sale is opened by tapping its number.
        ContainerActivity history = Erp.tapTile(main, 210);
        Erp.waitForText(history, number);
        Erp.tapText(number);
        FragmentContentActivity detail = Erp.detail();
        Erp.waitForText(detail, "华联超市送货");
        AppRun.click(detail, R.id.iv_print);
        // A controlled activity is returned so the caller drives and ends its lifecycle.
        ActivityController<FragmentContentActivity> preview = Screens.followControlled(FragmentContentActivity.class);
        Erp.waitForText(preview.get(), number);
        return preview;
    }

    /** Taps 打印 and returns the text the printer received (GB2312, the default charset). */
    private static String print() {
        Erp.tapText("打印");
        // A one-slot array, because the lambda cannot assign a local; it holds the first non-empty
        // batch of bytes.
        byte[][] sent = new byte[1][];
        AppRun.waitUntil("the printer receives the receipt", () -> {
            byte[] got = RecordingBluetoothSocket.takeReceived();
            // An empty array means nothing has arrived yet, so the wait keeps polling.
            if (got.length == 0) return false;
            sent[0] = got;
            return true;
        });
        // Lets the work the print posted finish before the text is decoded.
        AppRun.idle();
        return new String(sent[0], Charset.forName("GB2312"));
    }

    private static String number() {
        // The number is built from today's date in yyyyMMdd form, so the seeded sale must carry
        // the number of the day the test runs, ending in "-0001".
        return "XSD-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "-0001";
    }

    @Test
    public void aSaleIsPrintedOnThePairedPrinter() {
        MainActivity main = AppRun.signIn();
        pairedPrinter();
        ActivityController<FragmentContentActivity> preview = openPreview(main, number());
        try {
            // The preview must name the paired printer.
            assertTrue(AppRun.texts(preview.get()).contains("GP-58MB"));
            String text = print();
            assertTrue(text, text.contains(number()));
            assertTrue(text, text.contains("客户名称：华联超市"));
            assertTrue(text, text.contains("合计金额：15"));
        } finally {
            // The preview is torn down even when an assertion fails.
            preview.pause().stop().destroy();
        }
    }

    /** The print settings, turned while their charset menu is open, come back. */
    @Test
    public void thePrintSettingsComeBackWhenTurnedWithTheCharsetMenuOpen() {
        MainActivity main = AppRun.signIn();
        pairedPrinter();
        ActivityController<FragmentContentActivity> preview = openPreview(main, number());
        try {
            AppRun.click(preview.get(), R.id.tvSetting);
            ActivityController<FragmentContentActivity> settings = Screens.followControlled(FragmentContentActivity.class);
            // Opens the charset menu; the screen is then recreated with the menu still open.
            AppRun.click(settings.get(), R.id.rl_charset);
            AppRun.idle();
            settings.recreate();
            // After recreation, the screen must show the saved charset again.
            Erp.waitForText(settings.get(), PrintUtil.getCharset());
            settings.pause().stop().destroy();
        } finally {
            preview.pause().stop().destroy();
        }
    }

    /** 设置 on the preview: the receipt template of the company (电脑端模板) replaces the phone's own layout. */
    @Test
    public void aSaleIsPrintedWithTheTemplateChosenInThePrintSettings() {
        MainActivity main = AppRun.signIn();
        pairedPrinter();
        ActivityController<FragmentContentActivity> preview = openPreview(main, number());
        try {
            AppRun.click(preview.get(), R.id.tvSetting);
            ActivityController<FragmentContentActivity> settings = Screens.followControlled(FragmentContentActivity.class);
            ((CompoundButton) settings.get().findViewById(R.id.all_all_print_switch)).setChecked(true);
            Erp.waitForText(settings.get(), "销售小票（58）");
            // The settings screen is ended, and a canceled result is handed to the preview.
            settings.get().finish();
            settings.pause().stop().destroy();
            shadowOf(preview.get()).receiveResult(settings.get().getIntent(), android.app.Activity.RESULT_CANCELED, null);
            // Even on a canceled result, the preview must show the template's title.
            Erp.waitForText(preview.get(), "演示公司送货单");
            String text = print();
            assertTrue(text, text.contains("演示公司送货单"));
            assertTrue(text, text.contains("客户：华联超市"));
            assertTrue(text, text.contains("合计金额：15"));
            assertTrue(text, text.contains("谢谢惠顾"));
            // The template must have been fetched from the server.
            assertTrue(AppRun.server().calls().contains("FmcgService/GetTelPrintTemplate"));
        } finally {
            // Turns template 11 back off in the shared template store, so later tests print with
            // the phone's own layout.
            PrintTemplateStore.INSTANCE.setTemplateEnabled(11, false);
            preview.pause().stop().destroy();
        }
    }
}
