/*
 * Shows and hides the soft keyboard through InputMethodManager and places the cursor. prepareInput
 * focuses the input and shows the keyboard first, then moves the cursor.
 */
package com.ixlevel.checkin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and cursor handling for text inputs.
 */
public class InputUtils {

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view, the decor view's window token is used, so the keyboard is
            // still hidden for the activity's window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Focuses the input and shows the keyboard for it. */
    public static void openKeyboard(EditText input) {
        // showSoftInput acts on the focused input, so focus is requested first.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void moveCursorToEnd(EditText input) {
        // Selecting at the text length puts the caret after the last character; an empty text puts
        // it at 0.
        input.setSelection(input.getText().length());
    }

    /** Focuses the input with the cursor after its text, and shows the keyboard. */
    public static void prepareInput(EditText input) {
        openKeyboard(input);
        moveCursorToEnd(input);
    }
}
