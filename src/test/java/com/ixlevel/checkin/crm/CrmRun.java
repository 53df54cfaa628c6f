/*
 * Helpers the CRM tests share on top of AppRun: picking from choice and date dialogs, scrolling to
 * and tapping list rows, running the employee picker, and tapping text in the latest dialog. Most
 * steps end with AppRun.idle so the app's reaction is done before the caller checks anything.
 * callAs works apart from the UI: it posts JSON straight to the test server's service endpoint as
 * another employee, so a test can create data the signed-in phone then has to load.
 */
package com.ixlevel.checkin.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;


import java.util.List;

import com.ixlevel.checkin.AppRun;
import com.ixlevel.checkin.R;

import org.robolectric.shadows.ShadowAlertDialog;

/** The CRM tests' steps beyond AppRun: choice dialogs, list rows and results. */
public final class CrmRun {
    private CrmRun() {
    }

    /** Taps a field that opens a single-choice dialog and picks the item at this index. */
    static void choose(Activity activity, int field, int index) {
        AppRun.click(activity, field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can return a dialog that was already closed, so a dialog that is no
        // longer showing counts as no dialog at all.
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no choice dialog");
        shadowOf(dialog).clickOnItem(index);
        AppRun.idle();
    }

    /** Scrolls the list, as a user would, until a row shows this text; false if none does. */
    public static boolean scrollTo(android.widget.ListView list, String text) {
        // Steps the selection one position at a time, checking the drawn rows before each step, so
        // a row is found as soon as it appears. An empty list skips the loop and falls through to
        // the final check.
        for (int i = 0; i < list.getCount(); i++) {
            if (AppRun.texts(list).contains(text)) return true;
            list.setSelection(i);
            // The measure and layout pass make the ListView redraw its children for the new
            // selection right away, so the next texts check sees the rows that are now on screen.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        return AppRun.texts(list).contains(text);
    }

    /** Taps the first row of a list whose views show this text. */
    static void tapRow(android.widget.ListView list, String text) {
        // Only the children drawn right now are searched, so a row that is off screen has to be
        // brought into view with scrollTo first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(text)) {
                // Child indexes count from the first row on screen, so the adapter position adds
                // getFirstVisiblePosition; for example, child 2 with row 5 first on screen is
                // position 7.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                AppRun.idle();
                return;
            }
        }
        // The error lists every text on screen, so a failed test shows what the list held.
        throw new AssertionError("no row shows " + text + " in " + AppRun.texts(list));
    }

    /** In the employee picker opened by tapping this field, ticks the named employees and confirms. */
    static void pickEmployees(Activity form, int field, String... names) {
        AppRun.click(form, field);
        com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity picker =
                AppRun.follow(com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity.class);
        android.widget.ListView list = picker.findViewById(R.id.lv_employee);
        try {
            // Waits only for the first name, which is taken as the sign that the list has loaded;
            // at least one name must be given, or names[0] throws.
            AppRun.waitUntil("the employees arrive", () -> scrollTo(list, names[0]));
        } catch (AssertionError e) {
            List<String> calls = AppRun.server().calls();
            // Math.max keeps the start index from going below zero when fewer than four calls were
            // made.
            throw new AssertionError(e.getMessage() + "; last calls " + calls.subList(Math.max(0, calls.size() - 4), calls.size())
                    + ", rows " + list.getAdapter().getCount() + ", toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + ", screen " + AppRun.texts(picker));
        }
        for (String name : names) {
            // Each name is scrolled to before the tap, since an earlier tap or scroll may have
            // moved it off screen.
            scrollTo(list, name);
            tapRow(list, name);
        }
        AppRun.click(picker, R.id.btn_positive);
        // The picker's result is handed back by AppRun.returnResult, because Robolectric does not
        // deliver results between activities.
        AppRun.returnResult(form, picker);
    }

    /** Sets the date of the date picker this field opens and confirms it. */
    static void pickDate(Activity form, int field, int year, int month, int day) {
        AppRun.click(form, field);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so a month given as 3 is passed as 2.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    /** Taps the view showing this text in the dialog shown last (a menu of the app's own dialogs). */
    static void tapInLatestDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null) throw new AssertionError("no dialog");
        // Searches the whole window tree for a TextView whose text matches exactly.
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("the dialog shows no " + text + ": " + AppRun.texts(dialog.getWindow().getDecorView()));
        v.performClick();
        AppRun.idle();
    }

    /** Calls a server method as another employee of the company would from his own phone; the answer. */
    public static com.google.gson.JsonObject callAs(int employee, String method, com.google.gson.JsonObject input) throws java.io.IOException {
        // The input is copied before the IDs are added, so the caller's object is left as it was.
        com.google.gson.JsonObject sent = input.deepCopy();
        // Operator, employee and company IDs are overwritten with this employee's values, whatever
        // the input held.
        sent.addProperty("OperatorID", employee);
        sent.addProperty("EmployeeID", employee);
        sent.addProperty("CompanyID", standin.Store.COMPANY_ID);
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.add("input", sent);
        java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                new java.net.URL(AppRun.server().baseUrl() + "Service/" + method).openConnection(java.net.Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here if the server answers with an error status,
        // so callAs fails instead of returning an error body.
        try (java.io.InputStream in = http.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text; a text that is only part of a longer one does not match, and no match gives
     * null.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
