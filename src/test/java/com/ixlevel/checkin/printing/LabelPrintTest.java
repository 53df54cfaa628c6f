/*
 * Drives the label screen end to end through Robolectric. The first test fakes a bonded Bluetooth
 * label printer and saves its address and name through PrintUtil. It then picks a product in the
 * picker and checks the retail price column against the server's stored price. Finally it prints
 * and reads the bytes the recording socket caught. The second test deletes one picked row and
 * checks that a later pick does not bring it back. Every picker result travels back the same way:
 * the picker finishes, and its result code and intent are handed to the label screen by hand.
 */
package com.ixlevel.checkin.printing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.Charset;
import java.util.Collections;

/** Product labels (Home 204 标签打印): a product is picked and its label printed on the paired printer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp", shadows = RecordingBluetoothSocket.class)
public class LabelPrintTest {

    @Test
    public void aPickedProductsLabelIsPrinted() {
        MainActivity main = AppRun.signIn();
        // A label printer paired earlier (My > 设置 > 打印设置).
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("DC:0D:30:AB:CD:EF");
        shadowOf(printer).setName("GP-3120TU");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded list and the PrintUtil settings name the same address and name, so the
        // adapter and the saved choice agree on one printer.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        PrintUtil.saveDeviceAddress(AppRun.app(), "DC:0D:30:AB:CD:EF");
        PrintUtil.saveDeviceName(AppRun.app(), "GP-3120TU");
        // Empties the shared capture buffer so that the later take only sees bytes this test
        // causes.
        RecordingBluetoothSocket.takeReceived();

        ContainerActivity labels = Erp.tapTile(main, 204);
        AppRun.click(labels, R.id.add_product);
        ActivityController<FragmentContentActivity> picker = Screens.followControlled(FragmentContentActivity.class);
        Erp.waitForText(picker.get(), "矿泉水550ml");
        // The row's tick selects the product.
        android.view.View row = Erp.findText(picker.get().getWindow().getDecorView(), "矿泉水550ml");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        AppRun.click(row, R.id.item_commodity_list_selecticon);
        AppRun.click(picker.get(), R.id.s_tv_submit);
        assertTrue("the picker hands the product back", picker.get().isFinishing());
        ShadowActivity answer = shadowOf(picker.get());
        // A separately built activity's result is not routed back on its own. The picker's result
        // code and intent are therefore delivered to the label screen as onActivityResult, matched
        // by the picker's starting intent.
        shadowOf(labels).receiveResult(picker.get().getIntent(), answer.getResultCode(), answer.getResultIntent());
        picker.pause().stop().destroy();
        Erp.waitForText(labels, "SP001");
        // Its 零售价 column shows the product's retail price (price code 0001).
        com.ixlevel.checkin.view.excel.ExcelView table = Erp.findView(labels.getWindow().getDecorView(), com.ixlevel.checkin.view.excel.ExcelView.class);
        String retail = null;
        // Scans at most ten columns. A column whose cell 0 reads 零售价 gives its cell 1, the value
        // of the first product row. If no column matches, retail stays null and parseDouble
        // throws.
        for (int c = 0; c < 10 && retail == null; c++) {
            if ("零售价".equals(table.getContentData(c).get(0).name)) retail = table.getContentData(c).get(1).name;
        }
        // (as the server keeps it now: the price test changes it)
        double kept = 0;
        for (com.google.gson.JsonElement p : AppRun.server().store.find("HHPType", "PFullName", "矿泉水550ml").getAsJsonArray("Prices")) {
            // If no price carries that code, kept stays 0, and the assertion fails unless the
            // screen also shows 0.
            if ("0001".equals(standin.Store.text(p.getAsJsonObject(), "PRTypeID"))) kept = standin.Store.decimal(p.getAsJsonObject(), "Value");
        }
        org.junit.Assert.assertEquals(kept, Double.parseDouble(retail), 0.001);

        AppRun.click(labels, R.id.print);
        ActivityController<FragmentContentActivity> preview = Screens.followControlled(FragmentContentActivity.class);
        try {
            AppRun.waitUntil("the label printer connects", () -> {
                com.ixlevel.checkin.fragment.hh.labelprint.utils.DeviceConnFactoryManager m =
                        com.ixlevel.checkin.fragment.hh.labelprint.utils.DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
                // Slot 0 of the connection manager array is null until a connection is created
                // there, so the wait checks both that it exists and that it is connected.
                return m != null && m.isConnected();
            });
            Erp.waitForText(preview.get(), "矿泉水550ml");
            AppRun.click(preview.get(), R.id.linearLayout3);
            // A one-slot array lets the lambda keep the bytes of the take that ended the wait.
            // Each take empties the buffer, so this slot holds the whole label.
            byte[][] sent = new byte[1][];
            AppRun.waitUntil("the printer receives the label", () -> (sent[0] = RecordingBluetoothSocket.takeReceived()).length > 0);
            // The label text holds Chinese characters, so the bytes are decoded as GB2312. The
            // ASCII command words read the same in that charset.
            String tspl = new String(sent[0], Charset.forName("GB2312"));
            assertTrue(tspl, tspl.contains("矿泉水550ml"));
            assertTrue(tspl, tspl.contains("6901234567890"));
            // PRINT 1,1 is the TSPL command that ends the job: one set of labels, one copy.
            assertTrue(tspl, tspl.contains("PRINT 1,1"));
        } finally {
            preview.pause().stop().destroy();
        }
    }

    @Test
    public void aDeletedRowStaysGoneWhenMoreProductsAreAdded() {
        MainActivity main = AppRun.signIn();
        ContainerActivity labels = Erp.tapTile(main, 204);
        pick(labels, "矿泉水550ml", "柠檬茶500ml");
        Erp.waitForText(labels, "SP101");
        // Tapping the product's row and answering 是 removes that row; the idle lets the removal
        // settle before the next pick.
        Erp.tapText("矿泉水550ml");
        Erp.tapText("是");
        AppRun.idle();
        pick(labels, "柠檬茶500ml");
        Erp.waitForText(labels, "SP101");
        // The list of texts is passed as the failure message, so a failure shows what the screen
        // held.
        org.junit.Assert.assertFalse(AppRun.texts(labels).toString(), AppRun.texts(labels).contains("矿泉水550ml"));
    }

    /** Opens the picker, ticks the products and hands them back to the label screen. */
    private static void pick(ContainerActivity labels, String... names) {
        AppRun.click(labels, R.id.add_product);
        ActivityController<FragmentContentActivity> picker = Screens.followControlled(FragmentContentActivity.class);
        for (String name : names) {
            Erp.waitForText(picker.get(), name);
            android.view.View row = Erp.findText(picker.get().getWindow().getDecorView(), name);
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
            AppRun.click(row, R.id.item_commodity_list_selecticon);
        }
        AppRun.click(picker.get(), R.id.s_tv_submit);
        ShadowActivity answer = shadowOf(picker.get());
        // Hands the picker's answer back in the same way as the first test, and then destroys the
        // picker so its window and subscriptions go away.
        shadowOf(labels).receiveResult(picker.get().getIntent(), answer.getResultCode(), answer.getResultIntent());
        picker.pause().stop().destroy();
    }
}
