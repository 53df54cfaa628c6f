/*
 * Checks the contact screens of the visit tiles: adding a contact under a customer chosen in a
 * picker, and editing an existing one from its home page. Both tests compare the screens with the
 * rows in the test server's store. The first shows that the new row carries the picked customer's
 * ID and then appears in the reloaded list. The second inserts a row first and checks that the
 * edit changes that same stored object.
 */
package com.ixlevel.checkin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateContactActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customer contacts: the 联系人 tile lists them; a new contact is added under a picked customer. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void addsAContactUnderAPickedCustomer() {
        ContainerActivity list = AppRun.openVisitTile("联系人");
        // Waits on the server's call log, not on the list, because the list may hold no rows
        // before anything is added.
        AppRun.waitUntil("the contacts load", () -> AppRun.server().calls().toString().contains("GetCustomerContacts_3_8"));

        AppRun.click(list, R.id.addButton);
        CreateContactActivity form = AppRun.follow(CreateContactActivity.class);
        AppRun.click(form, R.id.customer_layout);
        FragmentContentActivity picker = AppRun.follow(FragmentContentActivity.class);
        ListView customers = picker.findViewById(R.id.customer_listview);
        // Tapping before the adapter has rows would fail in tapRow, which only looks at the rows
        // on screen.
        AppRun.waitUntil("the customers arrive", () -> customers.getAdapter().getCount() > 0);
        CrmRun.tapRow(customers, "华联超市");
        AppRun.waitUntil("the picker returns", picker::isFinishing);
        // Robolectric does not pass a finished activity's result back to the one that started it,
        // so the test hands the picker's result code and data to the form itself.
        shadowOf(form).receiveResult(new android.content.Intent(form, FragmentContentActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
        // The form is expected to show the picked customer's name once it has handled that result.
        assertEquals("华联超市", ((android.widget.TextView) form.findViewById(R.id.customer_name)).getText().toString());

        AppRun.type(form, R.id.name_edit, "陈经理");
        AppRun.type(form, R.id.phone_edit, "13912345678");
        AppRun.type(form, R.id.position_edit, "采购经理");
        AppRun.type(form, R.id.email_edit, "chen@example.com");
        AppRun.click(form, R.id.submit_btn);
        // The form finishing is taken as the sign that the server accepted the contact.
        AppRun.waitUntil("the contact is added", form::isFinishing);
        JsonObject kept = AppRun.server().store.find("Contact", "Name", "陈经理");
        assertNotNull(kept);
        // 5001 is the ID the picked customer has in the store, so this shows the contact was filed
        // under the customer chosen in the picker.
        assertEquals(5001, kept.get("CustomerID").getAsInt());
        assertEquals("采购经理", kept.get("Position").getAsString());

        // The list does not reload by itself when the form closes, so the test taps refresh before
        // looking for the new row.
        AppRun.click(list, R.id.refreshButton);
        AppRun.waitUntil("the list shows the new contact", () -> AppRun.texts(list).contains("陈经理"));
    }

    @Test
    public void editsAContactFromItsPage() {
        // Inserts the row straight into the store, so the list must load it from the server.
        JsonObject kept = AppRun.server().store.insert("Contact", standin.Store.row("ID", 0, "CompanyID", standin.Store.COMPANY_ID,
                "CustomerID", 5001, "CustomerName", "华联超市", "Name", "林主管", "TelNumber", "13566667777",
                "Position", "店长", "QQ", "", "Email", "", "Remark", ""));
        ContainerActivity list = AppRun.openVisitTile("联系人");
        ListView rows = list.findViewById(R.id.listView);
        // scrollTo moves the list until the row is drawn, because tapRow can only tap rows that
        // are on screen.
        AppRun.waitUntil("the list shows the contact", () -> CrmRun.scrollTo(rows, "林主管"));
        CrmRun.tapRow(rows, "林主管");
        com.ixlevel.checkin.activity.CustomerContactHomeActivity home =
                AppRun.follow(com.ixlevel.checkin.activity.CustomerContactHomeActivity.class);
        AppRun.click(home, R.id.edit_button);
        com.ixlevel.checkin.activity.UpdateCustomerContactActivity form =
                AppRun.follow(com.ixlevel.checkin.activity.UpdateCustomerContactActivity.class);
        // actionButton is tapped once before the fields are typed and once after, so the same
        // button starts the edit and then saves it.
        AppRun.click(form, R.id.actionButton);
        AppRun.type(form, R.id.phoneEdit, "13566668888");
        AppRun.type(form, R.id.positionEdit, "区域经理");
        AppRun.click(form, R.id.actionButton);
        AppRun.waitUntil("the contact is saved", form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // These read the JsonObject that was inserted above, so they pass only if the server
        // updates that stored row in place.
        assertEquals("13566668888", kept.get("TelNumber").getAsString());
        assertEquals("区域经理", kept.get("Position").getAsString());
    }
}
