/*
 * Checks that the check-in screen takes a refusal from the server and keeps the existing record.
 * The test stores a check-in for period 1, signs in and opens the screen for that period. It then
 * gives the phone a position and presses sign. It expects a toast saying the period is already
 * checked in, the screen still open with its button usable, and still one check-in on the server.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.amap.api.location.AMapLocationClient;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Clocking in: a check-in the server refuses is shown, and the screen stays for another try. */
@RunWith(RobolectricTestRunner.class)
public class ClockRulesTest {

    /**
     * Clears the emulated position so the next test starts with no fix.
     */
    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void aSecondCheckInOfThePeriodIsRefusedAndTheScreenStays() {
        // Removes employee 20650's attendance so the final count sees only the record inserted
        // below.
        VisitRun.forgetAttendance(20650);
        // Keeps the first ten characters, the date part, since stored times are written as date, a
        // space, then time.
        String today = Store.now().substring(0, 10);
        // A check-in (Type 0) for period 1 already exists, so the one the app sends is a second.
        AppRun.server().store.insert("AttendanceRecord", Store.row("EmployeeID", 20650, "CompanyID", Store.COMPANY_ID,
                "AttendancePointID", 1, "Type", 0, "Number", 1, "Time", today + " 08:55:00", "IsLate", false,
                "IsEarlyOut", false, "Address", "北京市东城区东长安街1号"));
        AppRun.signIn();
        // The check-in screen as today's list opens it for the first period.
        Intent intent = new Intent(AppRun.app(), CreateAttendanceActivity.class)
                .putExtra("EXTRA_IS_CHECK_IN", true).putExtra("EXTRA_POSITION", 1);
        CreateAttendanceActivity sign = (CreateAttendanceActivity) AppRun.start(intent);
        VisitRun.locateAt(39.9090, 116.3976, "北京市东城区东长安街1号");
        AppRun.waitUntil("the address shows", () -> VisitRun.shows(sign, "东长安街1号"));
        // Sign is pressed only after the address shows, so the request goes out with a position.
        AppRun.click(sign, R.id_alias.create_attendance_sign_b);
        // A confirmation may or may not appear, depending on the hour and the work period, so it
        // is answered only if shown.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.waitUntil("the refusal shows", () -> "本班次已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isFinishing());
        // Lets pending UI work run before the button is checked.
        AppRun.idle();
        android.view.View button = sign.findViewById(R.id_alias.create_attendance_sign_b);
        assertTrue(button.isShown() && button.isEnabled());
        // Still one check-in for the employee: the refused request added no row.
        assertEquals(1, AppRun.server().store.where("AttendanceRecord",
                r -> Store.integer(r, "EmployeeID") == 20650 && Store.integer(r, "Type") == 0).size());
    }
}
