/*
 * Creates a schedule on CreateScheduleActivity and checks what is stored, what is handed back to
 * the caller, and that the calendar page then lists it; a second test checks that a missing title
 * stops the request. openNewSchedule signs in, grants calendar read and write, and starts the
 * screen with a Calendar extra for the day tapped. The title bar's text at
 * tv_schedule_title_bartext acts as the submit control, and the test treats a finishing activity
 * as a created schedule.
 */
package com.ixlevel.checkin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateScheduleActivity;
import com.ixlevel.checkin.vo.in.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import standin.Store;

/** Creating a schedule from the calendar (the older calendar tab opens the screen with the day
 *  tapped; opened here as it would), and the calendar's day listing it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private static Activity openNewSchedule() {
        AppRun.signIn();
        // Granted before the screen starts, so the screen finds both calendar permissions already
        // held.
        shadowOf(AppRun.app()).grantPermissions("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
        return AppRun.start(new Intent(AppRun.app(), CreateScheduleActivity.class)
                .putExtra("calendar", Calendar.getInstance()));
    }

    @Test
    public void aNewScheduleIsKeptAndHandedBack() {
        Activity create = openNewSchedule();
        AppRun.print("new schedule", create);
        AppRun.type(create, R.id.et_schedule_title, "拜访人民路便利店");
        // Early this morning: already past, so nothing is written to the device calendar.
        AppRun.type(create, R.id.tv_schedule_datetime, Store.now().substring(0, 10) + " 00:00");
        AppRun.type(create, R.id.et_schedule_remark, "带新品样品");
        // Submits through the title bar's text, then waits for the screen to finish.
        AppRun.click(create, R.id.tv_schedule_title_bartext);
        AppRun.waitUntil("the schedule is created", create::isFinishing);
        // The stored schedule is found by its title, and CreatorID must be employee 20650.
        JsonObject kept = AppRun.server().store.find("Schedule", "Name", "拜访人民路便利店");
        assertNotNull(kept);
        assertEquals("带新品样品", Store.text(kept, "Remark"));
        assertEquals(20650, Store.integer(kept, "CreatorID"));
        assertEquals(18, shadowOf(create).getResultCode());
        // The result intent carries the created Schedule under SCHEDULE_EXTRA_KEY, and its ID must
        // match the stored record's.
        Schedule back = (Schedule) shadowOf(create).getResultIntent().getSerializableExtra(CreateScheduleActivity.SCHEDULE_EXTRA_KEY);
        assertEquals(Store.integer(kept, "ID"), back.ID);
        // Today's page of the calendar lists it.
        com.ixlevel.checkin.newhh.base.ContainerActivity calendar = (com.ixlevel.checkin.newhh.base.ContainerActivity) AppRun.start(
                new Intent(AppRun.app(), com.ixlevel.checkin.newhh.base.ContainerActivity.class)
                        .putExtra("fragment", com.ixlevel.checkin.fragment.CalendarManagerFargment.class.getName()));
        // A freshly opened calendar page must list the schedule, matched by the ID handed back.
        AppRun.waitUntil("the calendar lists the schedule", () -> com.ixlevel.checkin.patrol.Patrol.row(calendar.getWindow().getDecorView(),
                o -> o instanceof Schedule && ((Schedule) o).ID == back.ID) != null);
        AppRun.print("calendar", calendar);
    }

    @Test
    public void aScheduleWithoutATitleIsNotSent() {
        Activity create = openNewSchedule();
        // Earlier calls, including the sign-in's, are set aside so that only calls after the click
        // are counted.
        int before = AppRun.server().calls().size();
        AppRun.type(create, R.id.tv_schedule_datetime, Store.now().substring(0, 10) + " 00:00");
        AppRun.click(create, R.id.tv_schedule_title_bartext);
        // The missing title is reported in a toast with the validation message, and the screen
        // stays open.
        assertEquals(create.getString(R.string.validate_schedule_title), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, create.isFinishing());
        // No call ending in /CreateSchedule may follow the click.
        assertEquals(0, AppRun.server().calls().subList(before, AppRun.server().calls().size()).stream()
                .filter(c -> c.endsWith("/CreateSchedule")).count());
    }
}
