/*
 * Opens CreateAttendanceActivity directly for a check-in and places the device outside the
 * attendance place's range. The sign button then asks for confirmation, showing the distance.
 * Cancelling keeps the screen open and stores nothing; confirming sends a record marked as a
 * distance error. Employee 20650's attendance is cleared first, so the empty and one-record checks
 * see only this test's records.
 */
package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Store;

/** Clocking in beyond the attendance place's range: asked first, nothing sent on cancel, kept as a distance error. */
@RunWith(RobolectricTestRunner.class)
public class ClockRangeTest {

    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void aCheckInOutOfRangeIsConfirmedFirstAndKeptAsADistanceError() {
        VisitRun.forgetAttendance(20650);
        AppRun.signIn();
        Intent intent = new Intent(AppRun.app(), CreateAttendanceActivity.class)
                .putExtra("EXTRA_IS_CHECK_IN", true).putExtra("EXTRA_POSITION", 1);
        CreateAttendanceActivity sign = (CreateAttendanceActivity) AppRun.start(intent);
        // About 2 km north of the place, whose range is 500 m.
        VisitRun.locateAt(39.9270, 116.3975, "北京市西城区景山前街4号");
        AppRun.waitUntil("the address shows", () -> VisitRun.shows(sign, "景山前街4号"));

        AppRun.click(sign, R.id_alias.create_attendance_sign_b);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && confirm.isShowing());
        String message = shadowOf(confirm).getMessage().toString();
        // The dialog text is the assertion message, so a failure shows what was asked.
        assertTrue(message, message.contains("距离考勤点："));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs pending work so that anything the cancel triggers has happened before the checks.
        AppRun.idle();
        assertFalse(sign.isFinishing());
        // Nothing was sent: the employee has no record of any type.
        assertTrue(AppRun.server().store.where("AttendanceRecord", r -> Store.integer(r, "EmployeeID") == 20650).isEmpty());

        AppRun.click(sign, R.id_alias.create_attendance_sign_b);
        // On the second try the dialog appears again and is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the check-in is sent", sign::isFinishing);
        List<JsonObject> kept = AppRun.server().store.where("AttendanceRecord",
                r -> Store.integer(r, "EmployeeID") == 20650 && Store.integer(r, "Type") == 0);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).get("IsDistanceError").getAsBoolean());
        // The stored distance must be at least the 500 m range.
        assertTrue(Store.integer(kept.get(0), "Distance") >= 500);
    }
}
