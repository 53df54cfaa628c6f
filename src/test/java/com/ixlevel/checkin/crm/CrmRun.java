package com.ixlevel.checkin.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.newhh.MainActivity;
import com.ixlevel.checkin.newhh.base.ContainerActivity;
import com.ixlevel.checkin.newhh.visit.VisitAdapter;

import org.robolectric.shadows.ShadowAlertDialog;

/** Part D's steps beyond AppRun: the 应用 (Visit) tab's tiles. */
final class CrmRun {
    private CrmRun() {
    }

    /** Signs in, opens the 应用 tab and taps the tile with this name; returns the screen it opens. */
    static ContainerActivity openVisitTile(String name) {
        MainActivity main = AppRun.signIn();
        AppRun.click(main, R.id.tab_visit);
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("visit").requireView().findViewById(R.id.rv);
        VisitAdapter adapter = (VisitAdapter) rv.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (name.equals(adapter.getItems().get(i).getName()) && adapter.getItems().get(i).getType() == 3) position = i;
        }
        if (position < 0) throw new AssertionError("the 应用 tab shows no tile " + name);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        AppRun.idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("tile " + name + " is not laid out");
        holder.itemView.performClick();
        AppRun.idle();
        return AppRun.follow(ContainerActivity.class);
    }

    /** Taps a field that opens a single-choice dialog and picks the item at this index. */
    static void choose(Activity activity, int field, int index) {
        AppRun.click(activity, field);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no choice dialog");
        shadowOf(dialog).clickOnItem(index);
        AppRun.idle();
    }

    /** Taps the first row of a list whose views show this text. */
    static void tapRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + AppRun.texts(list));
    }

    /** Waits for a screen opened for a result to finish, then hands its result to the screen that opened it. */
    static void returnResult(Activity caller, Activity picker) {
        AppRun.waitUntil(picker.getClass().getSimpleName() + " returns", picker::isFinishing);
        shadowOf(caller).receiveResult(new android.content.Intent(caller, picker.getClass()),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.idle();
    }

    /** In the employee picker opened by tapping this field, ticks the named employees and confirms. */
    static void pickEmployees(Activity form, int field, String... names) {
        AppRun.click(form, field);
        com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity picker =
                AppRun.follow(com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity.class);
        android.widget.ListView list = picker.findViewById(R.id.lv_employee);
        AppRun.waitUntil("the employees arrive", () -> AppRun.texts(list).contains(names[0]));
        for (String name : names) tapRow(list, name);
        AppRun.click(picker, R.id.btn_positive);
        returnResult(form, picker);
    }

    /** Sets the date of the date picker this field opens and confirms it. */
    static void pickDate(Activity form, int field, int year, int month, int day) {
        AppRun.click(form, field);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }
}
