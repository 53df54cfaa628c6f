/*
 * Drives the older sign-in screen, hosted by FragmentContentActivity with SignInFragment named in
 * the intent. The test stores one report, opens the list and expects to see it. It then opens the
 * submit screen for a result, gives it a position, a battery level and a note, and sends. It
 * checks the stored row, hands the OK result back to the list by hand, and expects the new report
 * in the list and the header count of today's reports.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SignInSubmitActivity;
import com.ixlevel.checkin.fragment.SignInFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import standin.Store;

/** The older sign-in screen (no caller; opened directly): my reports listed, a new one sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class LegacySignInTest {

    /**
     * Clears the emulated position so the next test starts with no fix.
     */
    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void aNewSignInIsSentAndTheListShowsIt() {
        // An existing report of today's, so the list has a known row before anything is sent.
        AppRun.server().store.insert("GPSData", Store.row("EmployeeID", 20650, "Time", Store.now(), "Address", "旧版签到甲地",
                "Note", "旧版签到记录", "Type", 1, "TypeName", "位置上报", "Latitude", 39.95, "Longitude", 116.35));
        AppRun.signIn();
        Intent open = new Intent(AppRun.app(), FragmentContentActivity.class)
                .putExtra("EXTRA_FRAGMENT_NAME", SignInFragment.class.getName());
        FragmentContentActivity screen = (FragmentContentActivity) AppRun.start(open);
        // Switches the screen to its list of my reports.
        AppRun.click(screen, R.id.imagebtn_list);
        AppRun.waitUntil("my reports show", () -> VisitRun.shows(screen, "旧版签到记录"));

        AppRun.click(screen, R.id.signInText);
        // Keeps the started intent so its result can later be delivered back to this screen.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        SignInSubmitActivity submit = AppRun.follow(SignInSubmitActivity.class);
        VisitRun.locateAt(39.9612, 116.3580, "北京市海淀区学院路30号");
        // The phone's battery reports in, as it does after each fix.
        AppRun.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AppRun.waitUntil("the address shows", () -> VisitRun.shows(submit, "学院路30号"));
        ((TextView) submit.findViewById(R.id.edit_note)).setText("旧版新签到");
        AppRun.click(submit, R.id.submit);
        // The submit screen finishing is taken as the sign that the server answered.
        AppRun.waitUntil("the sign-in is sent", submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());

        List<JsonObject> kept = AppRun.server().store.where("GPSData", r -> Store.text(r, "Note").equals("旧版新签到"));
        assertEquals(1, kept.size());
        assertEquals(20650, Store.integer(kept.get(0), "EmployeeID"));
        // startsWith still matches if the stored address has more text after the located one.
        assertTrue(Store.text(kept.get(0), "Address").startsWith("北京市海淀区学院路30号"));

        // Robolectric does not pass the finished screen's result back by itself, so the list
        // screen gets the OK result here and is then expected to show the new report.
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, null);
        AppRun.waitUntil("the list shows the new sign-in", () -> VisitRun.shows(screen, "旧版新签到"));
        // The header counts today's reports among those listed (a page holds the 40 newest).
        long today = Math.min(40, AppRun.server().store.where("GPSData", r -> Store.integer(r, "EmployeeID") == 20650
                && Store.text(r, "Time").startsWith(Store.now().substring(0, 10))).size());
        // If only this test's two reports fall today, the expected header is 今日已上报2次. Other rows
        // of the day for employee 20650 raise the count, up to 40.
        assertEquals("今日已上报" + today + "次", ((TextView) screen.findViewById(R.id.text_count)).getText().toString());
        AppRun.print("legacy sign-in", screen);
    }
}
