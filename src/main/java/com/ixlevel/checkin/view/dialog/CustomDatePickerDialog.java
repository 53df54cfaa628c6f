/*
 * A DatePickerDialog whose two constructors hand every argument to the platform ones, one with and
 * one without a theme resource id. It differs from the platform dialog only when it stops.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

public class CustomDatePickerDialog extends DatePickerDialog {
    public CustomDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }

    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    // 空实现，不调用父类的 onStop
    @Override
    protected void onStop() {
    }
}
