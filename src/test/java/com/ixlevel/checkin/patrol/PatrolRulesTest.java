/*
 * Checks four refusals in the store and patrol flows. A store form with an empty name, or with a
 * name already used, must leave the form open and keep no second record. A patrol item tapped
 * before check-in must start no screen. A custom item with its required field empty must send
 * nothing. Each test drives the screens through AppRun and Patrol, then reads the calls and
 * records held by AppRun.server() to prove what was or was not sent.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.amap.api.location.AMapLocationClient;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the store and visit jobs rest on: a store's required name, the server's refusal, check-in first, a custom item's required field. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRulesTest {

    @After
    public void leaveNoPosition() {
        // Clears the device position that Patrol.locateAt may have set, so a position from one
        // test does not carry into the next one.
        AMapLocationClient.setCurrentLocation(null);
    }

    /**
     * Goes through the store list's create action to the new-store form and returns it once its
     * field container holds at least one EditText, so callers can type into field 0 at once.
     */
    private static FragmentContentActivity openStoreForm() {
        ContainerActivity list = AppRun.openVisitTile("门店管理");
        AppRun.click(list, R.id_alias.store_list_create);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the store form's fields come", () -> !Patrol.edits(form.findViewById(R.id.customer_field_container)).isEmpty());
        return form;
    }

    /**
     * Counts every request so far whose path ends in /CreateGraspStore. Callers take a count
     * before saving and compare it after, so calls from earlier steps do not matter.
     */
    private static long creates() {
        return AppRun.server().calls().stream().filter(c -> c.endsWith("/CreateGraspStore")).count();
    }

    @Test
    public void aStoreWithoutANameIsNotSent() {
        FragmentContentActivity form = openStoreForm();
        long before = creates();
        AppRun.click(form, R.id.btn_save);
        assertEquals("请填写门店名称", ShadowToast.getTextOfLatestToast());
        // An unchanged count means the empty name was refused on the device, before any request
        // was made.
        assertEquals(before, creates());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aStoreNameInUseIsRefusedAndTheFormStays() {
        FragmentContentActivity form = openStoreForm();
        // The first field is the store name. It is set to the seeded store's name, so the name is
        // already taken.
        Patrol.edits(form.findViewById(R.id.customer_field_container)).get(0).setText(Visits.STORE);
        AppRun.click(form, R.id.btn_save);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the server's refusal shows", () -> "门店名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Exactly one record with that name means the refused create added no duplicate.
        assertEquals(1, AppRun.server().store.where("Store", r -> Visits.STORE.equals(r.get("Name").getAsString())).size());
    }

    @Test
    public void patrolItemsOpenOnlyAfterCheckIn() {
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        FragmentContentActivity patrol = Visits.openPatrol();
        Patrol.tapRow(patrol, o -> o instanceof PatrolStoreItem && "陈列检查".equals(((PatrolStoreItem) o).Name));
        assertEquals("请先签到", ShadowToast.getTextOfLatestToast());
        // A null next-started activity proves the tap only showed the toast and opened no item
        // screen.
        assertNull(org.robolectric.Shadows.shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void aCustomItemWithoutItsRequiredFieldIsNotSent() {
        Patrol.locateAt(30.2801, 120.1301, "文三路 100 号");
        FragmentContentActivity patrol = Visits.openPatrol();
        Visits.checkIn(patrol);
        Patrol.tapRow(patrol, o -> o instanceof PatrolStoreItem && "货架检查".equals(((PatrolStoreItem) o).Name));
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the item's fields come", () -> Patrol.edits(form.getWindow().getDecorView()).size() >= 2);
        // Only the second field is filled, with "6". The first field stays empty, and that is the
        // field the expected toast names as required.
        Patrol.edits(form.getWindow().getDecorView()).get(1).setText("6");
        long before = AppRun.server().calls().stream().filter(c -> c.endsWith("/CreatePatrolStoreItemValue")).count();
        AppRun.click(form, R.id.button2);
        assertEquals("请填写货架位置", ShadowToast.getTextOfLatestToast());
        // Counted the same way as before the save: an equal count means no value was posted.
        assertEquals(before, AppRun.server().calls().stream().filter(c -> c.endsWith("/CreatePatrolStoreItemValue")).count());
        assertFalse(form.isFinishing());
    }
}
