package com.ixlevel.checkin.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.attendance.CreateAttendanceActivity;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/** 今日考勤: clocking in from today's attendance list, at the attendance place. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    @After
    public void forgetPosition() {
        AMapLocationClient.setCurrentLocation(null);
    }

    @Test
    public void clockingInAtThePlaceIsKeptAndShownInTodaysList() {
        VisitRun.forgetAttendance(20650);
        MainActivity main = AppRun.signIn();
        AppRun.tapVisitTile(main, "今日考勤");
        ContainerActivity list = AppRun.follow(ContainerActivity.class);
        AppRun.waitUntil("today's periods show", () -> VisitRun.shows(list, "上班未打卡"));
        assertTrue(VisitRun.shows(list, "第1班 09:00~18:00"));

        AppRun.click(list, R.id.ll_check_in);
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        CreateAttendanceActivity sign = AppRun.follow(CreateAttendanceActivity.class);
        assertTrue(VisitRun.shows(sign, "09:00上班"));

        VisitRun.locateAt(39.9090, 116.3976, "北京市东城区东长安街1号");
        AppRun.waitUntil("the address shows", () -> VisitRun.shows(sign, "东长安街1号"));
        ((TextView) sign.findViewById(R.id_alias.create_attendance_memo_b)).setText("早班");
        AppRun.click(sign, R.id_alias.create_attendance_sign_b);
        // Past 09:00 the screen asks to confirm a late check-in.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.waitUntil("the check-in is sent", sign::isFinishing);
        assertEquals(sign.getString(2131821916), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());

        List<JsonObject> kept = AppRun.server().store.where("AttendanceRecord",
                r -> Store.integer(r, "EmployeeID") == 20650 && Store.integer(r, "Type") == 0);
        assertEquals(1, kept.size());
        assertEquals("北京市东城区东长安街1号", Store.text(kept.get(0), "Address"));
        assertEquals("早班", Store.text(kept.get(0), "Description"));
        assertFalse(kept.get(0).get("IsDistanceError").getAsBoolean());

        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, null);
        AppRun.waitUntil("the list shows the check-in", () -> !VisitRun.shows(list, "上班未打卡"));
        AppRun.print("today's attendance", list);
        assertTrue(VisitRun.shows(list, "上班 " + Store.text(kept.get(0), "Time").substring(11, 16)));
        assertTrue(VisitRun.shows(list, "下班未打卡"));
    }
}
