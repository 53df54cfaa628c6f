/*
 * openForm opens the new-product form from the products list and picks the root class 全部商品 in the
 * class picker. It passes the picker's result back to the form by hand and waits until a code
 * appears. The test then types a name, barcode, specification and unit, saves, and checks that the
 * barcode check was called and what the server store kept. RulesTest reuses openForm.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Creating a product (Home 203 商品信息 → 新增). */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that a day's list shows all its rows.
@Config(qualifiers = "w360dp-h2000dp")
public class ProductTest {

    /** Opens the new-product form from the products list and files it under 全部商品. */
    static FragmentContentActivity openForm() {
        MainActivity main = AppRun.signIn();
        ContainerActivity products = Erp.tapTile(main, 203);
        Erp.waitForText(products, "矿泉水550ml");
        AppRun.click(products, R.id.btnAdd);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);

        // The class: the root of all products, taken with the row's tick.
        AppRun.click(form, R.id.titleText);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        Erp.waitForText(picker, "全部商品");
        ListView list = Erp.findView(picker.getWindow().getDecorView(), ListView.class);
        View row = Erp.findText(list, "全部商品");
        while (row.getParent() != list) row = (View) row.getParent();
        AppRun.click(row, R.id.check_icon);
        ShadowActivity answer = Shadows.shadowOf(picker);
        // receiveResult delivers the picker's result to the form as if it came back for the
        // picker's intent. This is what sets the class on the form.
        Shadows.shadowOf(form).receiveResult(picker.getIntent(), answer.getResultCode(), answer.getResultIntent());
        AppRun.idle();
        TextView code = form.findViewById(R.id.contactInput);
        // The code appears only once the class is set, so openForm returns a form that is ready to
        // fill and save.
        AppRun.waitUntil("the code is generated", () -> code.getText().length() > 0);
        return form;
    }

    @Test
    public void aNewProductGetsItsGeneratedCodeAndIsKeptWithItsBarcodeAndUnit() {
        FragmentContentActivity form = openForm();
        // The code is read before typing so it can be compared with the stored PUserCode.
        String code = ((TextView) form.findViewById(R.id.contactInput)).getText().toString();
        AppRun.type(form, R.id.addressInput, "苏打水350ml");
        AppRun.type(form, R.id.nameInput, "6909999000011");
        AppRun.type(form, R.id.taxInput, "350ml");
        AppRun.type(form, R.id.noteInput, "瓶");
        AppRun.click(form, R.id.saveButton);
        AppRun.waitUntil("the product is created", () -> "新增成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // The barcode was checked with the server before the product was created.
        assertTrue(AppRun.server().calls().contains("FmcgService/IsBarCodeRepeat"));

        JsonObject kept = AppRun.server().store.find("HHPType", "PFullName", "苏打水350ml");
        assertNotNull(kept);
        assertEquals(code, Store.text(kept, "PUserCode"));
        // The class picked in openForm is stored as the product's ParID.
        assertEquals("00000", Store.text(kept, "ParID"));
        assertEquals("6909999000011", Store.text(kept, "BarCode"));
        assertEquals("瓶", Store.text(kept, "Unit1"));
    }
}
