/*
 * Shows a dialog that hosts a DatePicker seeded with the Calendar given to the constructor. It
 * lets the user confirm or cancel a week choice. Each change the picker reports is shown in the
 * content text and stored as a week label plus a 1-based week number. Confirming passes the stored
 * pair to the registered listener, and either button then closes the dialog. The picker exists
 * only after onCreate, so the position and week getters return fallbacks before the dialog is
 * shown.
 */
package com.ixlevel.checkin.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.checkin.R;

import java.util.Calendar;

public class WeeklyDatePickerDialog extends Dialog {

    private TextView tv_cancel, tv_sure;

    private String date = "";
    /**
     * Stays 0 until the picker reports a change, and the confirm handler treats 0 as nothing
     * chosen.
     */
    private int weekofyear;
    private Calendar calendar = Calendar.getInstance();

    public interface onDateListener {
        void dateFinish(String date, int weekofyear);
    }

    private onDateListener listener;

    private DatePicker datePicker;

    public WeeklyDatePickerDialog(Context context, Calendar calendar) {
        super(context);
        this.calendar = calendar;
    }

    public void addDateListener(onDateListener l) {
        this.listener = l;
    }

    /**
     * Returns -1 while datePicker is still null, that is, before onCreate has inflated the layout.
     */
    public int getPosition() {
        if (datePicker != null) {
            return datePicker.getPosition();
        } else {
            return -1;
        }
    }

    public String getWeek() {
        System.out.println("----------getweek-");
        if (datePicker != null) {
            return datePicker.getWeek();
        } else {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weeklydate_picker);
        System.out.println("----------dialog-create--");
        TextView tv_dialog_weekly_select = (TextView) findViewById(R.id.tv_dialog_weekly_select);
        final TextView tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);

        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(clickListener);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(clickListener);
        datePicker = (DatePicker) findViewById(R.id.dp_weekly);
        // The listener is attached before setDate, so any change the picker reports while the
        // initial date is applied is already recorded.
        datePicker.addChangingNewListener(new DatePicker.ChangingNewListener() {
            @Override
            public void onChange(String week, int position) {
                tv_dialog_content.setText(week);
                date = week;
                // The picker's position is 0-based, so position 0 is stored as week 1, which keeps
                // 0 free as the unset marker.
                weekofyear = position + 1;
            }
        });
        datePicker.setDate(calendar);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tv_sure) {
                if (listener != null) {
                    // Confirming without a reported week sends nothing to the listener, but the
                    // dialog still closes.
                    if (date.length() != 0 && weekofyear != 0) {
                        listener.dateFinish(date, weekofyear);
                    }

                }
            }
            // Runs for both buttons, and also when no listener was added.
            dismiss();
        }
    };

}
