/*
 * Tests store management from the Visit tab against the in-process server store. createStore fills
 * the first field of the new-store form and accepts the prompt about saving with no map position.
 * The other tests reach the seeded store through the store list and its page, by
 * openSeededStoresDetail or the same steps inline. There they edit its remark, show a contact
 * field added as a setting, and post a status that must come back on the page's activity tab. Each
 * step waits for text on screen before going on, since screens fill from server calls.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 门店管理: the store list from the Visit tab, and a new store made from it. */
@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    /** Makes a store of this name (with no map position) from 门店管理, as a user would. */
    public static void createStore(String name) {
        // The list must show "示范便利店" before the create button is used.
        ContainerActivity list = AppRun.openVisitTile("门店管理");
        AppRun.waitUntil("the seeded store is listed", () -> Patrol.row(list.getWindow().getDecorView(), Patrol.store("示范便利店")) != null);
        AppRun.print("store list", list);

        AppRun.click(list, R.id_alias.store_list_create);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // The form builds its fields in customer_field_container after opening, so the wait needs
        // at least one EditText there.
        AppRun.waitUntil("the store form's fields come", () -> !Patrol.edits(form.findViewById(R.id.customer_field_container)).isEmpty());
        AppRun.print("store form", form);
        List<EditText> fields = Patrol.edits(form.findViewById(R.id.customer_field_container));
        // The name goes into the container's first EditText; the other fields stay empty.
        fields.get(0).setText(name);
        AppRun.click(form, R.id.btn_save);
        // The store has no map position: the form asks before saving it unmarked.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The store has no position, so saving must have raised this dialog; a null here means the
        // form did not ask.
        assertNotNull(ask);
        // The positive button accepts saving the store without a position, and the form then
        // closes.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the form closes", form::isFinishing);
    }

    @Test
    public void theStoreListShowsTheStoresAndANewStoreIsKept() {
        createStore("测试新店");
        JsonObject kept = AppRun.server().store.find("Store", "Name", "测试新店");
        assertNotNull(kept);
        // Only the name was typed, so the person in charge must be filled with the signed-in
        // employee's name.
        assertEquals(standin.Store.EMPLOYEE_NAME, kept.get("InChargeEmpName").getAsString());
        // The server must also have received the store-creation call named in the check.
        assertTrue(AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/CreateGraspStore")));
    }

    @Test
    public void aStoresChangedRemarkIsKept() {
        FragmentContentActivity detail = openSeededStoresDetail();
        AppRun.print("store detail", detail);
        AppRun.click(detail, R.id.btn_action);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // At least two fields, the name and the remark, must be present before the last one is
        // edited.
        AppRun.waitUntil("the store's fields come", () -> Patrol.edits(form.getWindow().getDecorView()).size() >= 2);
        AppRun.print("store edit", form);
        // A suffix under 1000 from nanoTime changes the remark on each run, so the equality check
        // below shows that this save was kept.
        String remark = "周末营业到22点 " + System.nanoTime() % 1000;
        // The form's last field is the remark (above it: the ERP unit code, the name).
        List<EditText> fields = Patrol.edits(form.getWindow().getDecorView());
        // Index size - 1 is the last field; with three fields it is index 2.
        fields.get(fields.size() - 1).setText(remark);
        AppRun.click(form, R.id.button2);
        AppRun.waitUntil("the change is saved (" + ShadowToast.getTextOfLatestToast() + ")", form::isFinishing);
        JsonObject kept = AppRun.server().store.find("Store", "ID", 7001);
        assertEquals(remark, kept.get("Remark").getAsString());
        // Name and latitude, 30.28 within 0.001, must be unchanged: saving the remark must not
        // clear the other columns.
        assertEquals(Visits.STORE, kept.get("Name").getAsString());
        assertEquals(30.28, kept.get("Latitude").getAsDouble(), 0.001);
    }

    /** A company whose store form has a contact field: the store's details open, and its edit form
     *  shows the contact, its picker and the number. */
    @Test
    public void aContactFieldShowsOnTheStoresDetailAndEditForm() {
        // The contact field setting is inserted before any screen opens, so the detail and edit
        // forms are built with it.
        AppRun.server().store.insert("StoreFieldSetting", standin.Store.row("ID", 3, "CompanyID", standin.Store.COMPANY_ID,
                "Label", "联系人", "CustomFieldControlType", 10, "IsRequired", false, "Sort", 3, "FixedFieldName", "ContactName", "IsFixed", true));
        FragmentContentActivity detail = openSeededStoresDetail();
        AppRun.click(detail, R.id.btn_action);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // No assertion follows: the wait itself checks that the label, the picker text and the
        // number label all show.
        AppRun.waitUntil("the contact fields come", () -> AppRun.texts(form).containsAll(List.of("联系人", "选取", "电话")));
    }

    /** From 门店管理, the seeded store's page, then its details. */
    private static FragmentContentActivity openSeededStoresDetail() {
        // Each step, the list row, the store page and the details, waits for the store's name
        // before going on.
        ContainerActivity list = AppRun.openVisitTile("门店管理");
        AppRun.waitUntil("the seeded store is listed", () -> Patrol.row(list.getWindow().getDecorView(), Patrol.store(Visits.STORE)) != null);
        Patrol.tapRow(list, Patrol.store(Visits.STORE));
        FragmentContentActivity home = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the store page shows the store", () -> AppRun.texts(home).contains(Visits.STORE));
        // root_item on the store page opens the store's details.
        AppRun.click(home, R.id.root_item);
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the store's fields show", () -> AppRun.texts(detail).contains(Visits.STORE));
        return detail;
    }

    @Test
    public void aStatusPostedOnAStorePageShowsOnItsActivityTab() {
        String text = "店长说下周到新品 " + System.nanoTime() % 1000;
        ContainerActivity list = AppRun.openVisitTile("门店管理");
        AppRun.waitUntil("the seeded store is listed", () -> Patrol.row(list.getWindow().getDecorView(), Patrol.store(Visits.STORE)) != null);
        Patrol.tapRow(list, Patrol.store(Visits.STORE));
        FragmentContentActivity home = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the store page shows the store", () -> AppRun.texts(home).contains(Visits.STORE));
        // The ERP edition's store (it has an ERP unit) has a third tab, its order history, named so.
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Three tabs must show, the third being the order history.
        AppRun.waitUntil("the store page's tabs show", () -> tabs.getTabCount() == 3);
        // The page is laid out before the third tab is checked, since the check reads its height.
        com.ixlevel.checkin.erpdocs.Erp.layout(home.getWindow().getDecorView());
        android.widget.TextView third = Patrol.findText(tabs.getTabAt(2).view, "订单记录");
        // If "订单记录" is missing, the message lists the tab texts that were found.
        assertNotNull(AppRun.texts(tabs).toString(), third);
        assertTrue(third.isShown() && third.getHeight() > 0);
        AppRun.type(home, R.id.comment_input_view, text);
        AppRun.click(home, R.id.sendButton);
        // The status is found in the server store by its text, which is unique to this run.
        AppRun.waitUntil("the status is kept", () -> AppRun.server().store.find("Status", "Description", text) != null);
        JsonObject kept = AppRun.server().store.find("Status", "Description", text);
        // ExpandType 4 and ExpandID 7001 tie the status to the seeded store.
        assertEquals(4, kept.get("ExpandType").getAsInt());
        assertEquals(7001, kept.get("ExpandID").getAsInt());

        // Opened again, the store page's activity tab lists it from the server.
        home.finish();
        Patrol.tapRow(list, Patrol.store(Visits.STORE));
        FragmentContentActivity again = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the activity tab lists the status", () -> AppRun.texts(again).contains(text));
        AppRun.print("store activity", again);
    }
}
