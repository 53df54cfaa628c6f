/*
 * Tests the visit-plan screens reached from the "拜访计划" tile. The first test makes a plan with a
 * unique title for today, picking dates through pickDate, the person in charge from the employee
 * picker and the seeded store from the store picker. It saves the plan, finds it in the server
 * store and hands the form's result back so the list reloads. It then opens the plan and completes
 * it with a summary. The second test sorts the plan's store picker by follow-up and checks which
 * follow-up labels show.
 */
package com.ixlevel.checkin.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.newhh.base.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** 拜访计划: a plan of store visits is made from the plan calendar and shows on today's list. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /** Sets the date of the date picker this field opens and confirms it. */
    static void pickDate(Activity form, int field, Calendar day) {
        // Clicking the field opens a DatePickerDialog, and the helper takes the latest dialog, so
        // no other dialog may open between the click and this read.
        AppRun.click(form, field);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged;
        // March is 2 in both.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the form; idle() then runs the work it posted.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void aPlanMadeForTodayIsListedForToday() {
        ContainerActivity list = AppRun.openVisitTile("拜访计划");
        // Waits for the week's plan request so the list has loaded before its add button is
        // tapped.
        AppRun.waitUntil("the week's plans are asked for", () -> AppRun.server().calls().stream().anyMatch(c -> c.endsWith("/GetPatrolStorePlanListByWeek")));
        AppRun.print("plans", list);

        AppRun.click(list, R.id.button);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        // A suffix of up to five digits from nanoTime keeps the title apart from other plans,
        // since the saved plan is later found by title alone.
        String title = "周一巡店 " + System.nanoTime() % 100000;
        AppRun.type(form, R.id.et_plan_title, title);
        AppRun.type(form, R.id.et_plan_description, "检查端架陈列");
        Calendar today = Calendar.getInstance();
        // Begin and end are both today, so the plan falls on today's list.
        pickDate(form, R.id.tv_begin_date, today);
        pickDate(form, R.id.tv_end_date, today);

        // The person in charge: the signed-in employee, from the employee picker.
        AppRun.click(form, R.id.tv_principal_name);
        SelectEmployeeOrGroupActivity picker = AppRun.follow(SelectEmployeeOrGroupActivity.class);
        ListView employees = picker.findViewById(R.id.lv_employee);
        // Matches the signed-in employee by Name among the picker's rows.
        java.util.function.Predicate<Object> me = o -> o instanceof com.ixlevel.checkin.entity.Employee
                && standin.Store.EMPLOYEE_NAME.equals(((com.ixlevel.checkin.entity.Employee) o).Name);
        AppRun.waitUntil("the employees arrive", () -> Patrol.row(employees, me) != null);
        Patrol.tapRow(picker, me);
        AppRun.returnResult(form, picker);

        // The store to visit, from the store picker.
        AppRun.click(form, R.id.tv_select_store);
        FragmentContentActivity stores = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the seeded store is listed", () -> Patrol.row(stores.getWindow().getDecorView(), Patrol.store(Visits.STORE)) != null);
        Patrol.tapRow(stores, Patrol.store(Visits.STORE));
        // The row is tapped first to choose the store; iv_empty is then clicked before the
        // picker's result is handed back.
        AppRun.click(stores, R.id.iv_empty);
        AppRun.returnResult(form, stores);
        AppRun.print("new plan", form);

        AppRun.click(form, R.id.button2);
        // The form finishing is taken as the sign that the plan was saved.
        AppRun.waitUntil("the plan is saved (" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", form::isFinishing);
        // has("Title") skips rows that have no Title before their title is compared.
        List<JsonObject> kept = AppRun.server().store.where("PatrolStorePlan", r -> r.has("Title") && title.equals(r.get("Title").getAsString()));
        assertEquals(1, kept.size());
        // The plan's first store must be the seeded store, whose ID is 7001.
        assertEquals(7001, kept.get(0).getAsJsonArray("StoreList").get(0).getAsJsonObject().get("ID").getAsInt());
        // Returning the form's result is what lets the list reload and show the new plan.
        AppRun.returnResult(list, form);

        AppRun.waitUntil("today's list shows the plan", () -> Patrol.row(list.getWindow().getDecorView(),
                o -> o instanceof PatrolStorePlan && title.equals(((PatrolStorePlan) o).Title)) != null);
        AppRun.print("plans", list);
        assertTrue(AppRun.texts(list).contains(title));

        // The plan's page lists its store; completing it with a summary is kept.
        Patrol.tapRow(list, o -> o instanceof PatrolStorePlan && title.equals(((PatrolStorePlan) o).Title));
        FragmentContentActivity detail = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the plan's store shows", () -> AppRun.texts(detail).contains(Visits.STORE));
        AppRun.print("plan", detail);
        // right_tv opens the completion dialog; its summary field and OK button are found on the
        // latest dialog.
        AppRun.click(detail, R.id.right_tv);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.summary_et)).setText("全部门店已拜访");
        dialog.findViewById(R.id.ok_btn).performClick();
        AppRun.waitUntil("the plan is completed", detail::isFinishing);
        // The row object fetched before completion is checked again, not looked up anew, so State
        // 1 and the summary must show on that same object.
        assertEquals(1, kept.get(0).get("State").getAsInt());
        assertEquals("全部门店已拜访", kept.get(0).get("Summary").getAsString());
    }

    /** In the plan's store picker sorted by follow-up, a store never visited is not shown as
     *  followed up today. */
    @Test
    public void aStoreNeverVisitedIsNotShownAsFollowedUpToday() {
        ContainerActivity list = AppRun.openVisitTile("拜访计划");
        AppRun.click(list, R.id.button);
        FragmentContentActivity form = AppRun.follow(FragmentContentActivity.class);
        AppRun.click(form, R.id.tv_select_store);
        FragmentContentActivity stores = AppRun.follow(FragmentContentActivity.class);
        AppRun.waitUntil("the seeded store is listed", () -> Patrol.row(stores.getWindow().getDecorView(), Patrol.store(Visits.STORE)) != null);
        // ll_filter opens a popup, and its sort_follow entry is found in the latest popup's
        // content.
        AppRun.click(stores, R.id.ll_filter);
        org.robolectric.Shadows.shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_follow).performClick();
        // Any text ending in "跟进" is the sign that the rows now carry follow-up labels.
        AppRun.waitUntil("the stores are listed by follow-up", () -> AppRun.texts(stores).stream().anyMatch(t -> t.endsWith("跟进")));
        AppRun.print("stores by follow-up", stores);
        // The seeded store has no visit, so it must show "未跟进" and not "今日已跟进".
        assertFalse(AppRun.texts(stores).contains("今日已跟进"));
        assertTrue(AppRun.texts(stores).contains("未跟进"));
    }
}
