// Stand-in for SlideDateTimePicker (com.github.jjobes, not served): a dialog with a date picker
// and a time picker, opened at the initial date; OK hands the picked date and time to the
// listener, Cancel tells it that nothing was picked.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
    public static final String TAG = "tagSlideDateTimeDialogFragment";

    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;

    public SlideDateTimePicker(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public void setListener(SlideDateTimeListener listener) {
        this.listener = listener;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public void show() {
        if (listener == null) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        }
        DateTimeDialogFragment dialog = new DateTimeDialogFragment();
        dialog.listener = listener;
        dialog.initialDate = initialDate == null ? new Date() : initialDate;
        dialog.show(fragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager fm;
        private SlideDateTimeListener listener;
        private Date initialDate;

        public Builder(FragmentManager fm) {
            this.fm = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            SlideDateTimePicker picker = new SlideDateTimePicker(fm);
            picker.setListener(listener);
            picker.setInitialDate(initialDate);
            return picker;
        }
    }

    public static class DateTimeDialogFragment extends DialogFragment {
        SlideDateTimeListener listener;
        Date initialDate;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (listener == null) {
                // Recreated by the system without its listener: nothing to report to.
                dismissAllowingStateLoss();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initialDate == null ? new Date() : initialDate);
            final DatePicker datePicker = new DatePicker(requireContext());
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            final TimePicker timePicker = new TimePicker(requireContext());
            // The picker is always 24-hour here, whereas the library follows the device's 12- or
            // 24-hour setting unless the caller chose one.
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            LinearLayout content = new LinearLayout(requireContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(datePicker);
            content.addView(timePicker);
            // Only the two buttons reach the listener, so dismissing with Back or a touch outside
            // calls nothing. The library's dialog fragment calls onDateTimeCancel on any cancel.
            return new AlertDialog.Builder(requireContext())
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar picked = Calendar.getInstance();
                            picked.clear();
                            picked.set(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth(), timePicker.getHour(),
                                    timePicker.getMinute());
                            if (listener != null) listener.onDateTimeSet(picked.getTime());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.onDateTimeCancel();
                        }
                    })
                    .create();
        }
    }
}
