/*
 * Covers editing a product. openProduct goes from the products list to the 柠檬茶500ml detail screen.
 * openEdit taps the header action there and returns both the detail and the edit form, so a test
 * can pass the form's result back to the detail. The tests cover a refused duplicate code, a
 * successful edit that keeps the record under the same PTypeID, and the share action reappearing
 * when the tabs are switched.
 */
package com.ixlevel.checkin.erpdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Editing a product (Home 203 商品信息 → a product → 商品信息 page → 编辑). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProductEditTest {

    @Test
    public void aChangedCodeThatAnotherProductHasIsRefusedAndTheFormStaysOpen() {
        // Index 1 is the form. The detail at index 0 is not needed here.
        FragmentContentActivity[] screens = openEdit();
        FragmentContentActivity form = screens[1];
        // SP001 is the code of another product in the store (the one PriceTest reads), so this
        // save must be refused.
        AppRun.type(form, R.id.contactInput, "SP001");
        AppRun.click(form, R.id.saveButton);
        AppRun.waitUntil("the change is refused", () -> "商品编号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The product is looked up by PTypeID and still has SP101, so nothing was written by the
        // refused save.
        assertEquals("SP101", Store.text(AppRun.server().store.find("HHPType", "PTypeID", "0000100101"), "PUserCode"));
    }

    /** The product list → 柠檬茶500ml → its 商品信息 page → 编辑: the detail screen and the form. */
    static FragmentContentActivity[] openEdit() {
        FragmentContentActivity manager = openProduct();
        AppRun.click(manager, R.id.tvh_action);
        // The detail screen comes first and the form second. Tests that replay the form's result
        // need both.
        return new FragmentContentActivity[]{manager, AppRun.follow(FragmentContentActivity.class)};
    }

    /** The product list → 柠檬茶500ml: its detail screen, on the 商品信息 page. */
    static FragmentContentActivity openProduct() {
        MainActivity main = AppRun.signIn();
        ContainerActivity products = Erp.tapTile(main, 203);
        Erp.waitForText(products, "柠檬茶500ml");
        Erp.tapText("柠檬茶500ml");
        FragmentContentActivity manager = AppRun.follow(FragmentContentActivity.class);
        // The test waits for the product's code, so the detail has loaded before anything taps its
        // action.
        Erp.waitForText(manager, "SP101");
        return manager;
    }

    @Test
    public void aProductOpensFromTheListAndItsChangedDetailsAreKeptUnderTheSameId() {
        FragmentContentActivity manager = openProduct();
        TextView action = manager.findViewById(R.id.tvh_action);
        assertEquals("编辑", action.getText().toString());

        AppRun.click(manager, R.id.tvh_action);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // The form opens already filled from the product, with its name, code and unit.
        assertEquals("柠檬茶500ml", ((TextView) form.findViewById(R.id.addressInput)).getText().toString());
        assertEquals("SP101", ((TextView) form.findViewById(R.id.contactInput)).getText().toString());
        assertEquals("瓶", ((TextView) form.findViewById(R.id.noteInput)).getText().toString());
        AppRun.type(form, R.id.taxInput, "450ml");
        AppRun.type(form, R.id.emailInput, "杭州");
        AppRun.click(form, R.id.saveButton);
        AppRun.waitUntil("the product is changed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        JsonObject kept = AppRun.server().store.find("HHPType", "PTypeID", "0000100101");
        assertEquals("柠檬茶500ml", Store.text(kept, "PFullName"));
        assertEquals("450ml", Store.text(kept, "Standard"));
        assertEquals("杭州", Store.text(kept, "Area"));
        // Barcode and ParID are not typed on the form. They must still be intact after the save.
        assertEquals("6909999000101", Store.text(kept, "BarCode"));
        assertEquals("00000", Store.text(kept, "ParID"));
        // Exactly one product has SP101, which shows that the save changed the existing record and
        // did not add a second one.
        assertEquals(1, AppRun.server().store.where("HHPType", p -> "SP101".equals(Store.text(p, "PUserCode"))).size());

        // The detail reloads and shows the new specification.
        ShadowActivity answer = Shadows.shadowOf(form);
        // receiveResult hands the form's result code and data to the detail as if they came back
        // for the form's intent. The reload asserted next depends on this.
        Shadows.shadowOf(manager).receiveResult(form.getIntent(), answer.getResultCode(), answer.getResultIntent());
        Erp.waitForText(manager, "450ml");
    }

    @Test
    public void theShareActionComesBackWhenTheInfoPageIsShownAgain() {
        FragmentContentActivity manager = openProduct();
        com.google.android.material.tabs.TabLayout tabs = Erp.findView(manager.getWindow().getDecorView(), com.google.android.material.tabs.TabLayout.class);
        // On the first tab the share action is hidden. idle() lets the tab listeners run before
        // visibility is read.
        tabs.getTabAt(0).select();
        AppRun.idle();
        assertEquals(android.view.View.GONE, manager.findViewById(R.id.tvh_share).getVisibility());
        tabs.getTabAt(1).select();
        AppRun.idle();
        assertEquals(android.view.View.VISIBLE, manager.findViewById(R.id.tvh_share).getVisibility());
    }
}
