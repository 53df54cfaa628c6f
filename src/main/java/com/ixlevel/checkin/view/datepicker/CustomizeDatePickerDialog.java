/*
 * Builds a dialog in code around the platform android.widget.DatePicker, which the explicit import
 * picks over the week picker of the same package, shown as spinners above a cancel and confirm
 * button row. The constructor ends by calling updateTime, so the dialog opens on the given date.
 * updateTime can be called again before the next show to move the picker. The confirm button
 * closes the dialog and then passes getDate's "yyyy-MM-dd" string to the listener, if one is set.
 */
package com.ixlevel.checkin.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date picker dialog working on "yyyy-MM-dd" strings: it opens on the given date (updateTime moves
 * it before the next show), and 确定 hands the picked date to the OnDateSelectedListener.
 */
public class CustomizeDatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    /**
     * Matches a four-digit year and a one- or two-digit month and day, each pair split by any
     * single non-digit. With find(), "2024/3/5 10:00" reads as year 2024, month 3, day 5.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    private final DatePicker datePicker;
    private OnDateSelectedListener onDateSelectedListener;

    public CustomizeDatePickerDialog(Context context, String date) {
        super(context);
        setTitle(R.string.date_picker_title_view);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.date_picker_cancel_view);
        cancelButton.setOnClickListener(v -> dismiss());
        Button sureButton = new Button(context);
        sureButton.setText(R.string.date_picker_sure_view);
        // The picker keeps its values after dismiss, so getDate still returns the picked date
        // here.
        sureButton.setOnClickListener(v -> {
            dismiss();
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onDateSelected(getDate());
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(sureButton);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        buttons.setPadding(padding, 0, padding, padding);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        updateTime(date);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /**
     * Moves the picker to date ("yyyy-MM-dd", a time after it is ignored); a date that cannot be
     * read leaves today.
     */
    public void updateTime(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            Matcher matcher = DATE_PATTERN.matcher(date);
            // A string with no match leaves the calendar on today.
            if (matcher.find()) {
                // Non-lenient, an impossible date such as 2024-02-30 raises an exception instead
                // of rolling over to 1 March.
                calendar.setLenient(false);
                try {
                    // Calendar months count from 0, so month 3 is stored as 2.
                    calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                            Integer.parseInt(matcher.group(3)));
                    // set only stores the fields, and this call is where they are checked. Without
                    // it, the exception would be thrown by calendar.get below, outside the try.
                    calendar.getTimeInMillis();
                } catch (IllegalArgumentException e) {
                    // The failed calendar still holds the bad fields, so a new one is taken.
                    calendar = Calendar.getInstance();
                }
            }
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The picked date as "yyyy-MM-dd".
     */
    public String getDate() {
        // getMonth counts from 0. Locale.US keeps the digits ASCII: year 2024, month 2 and day 5
        // give "2024-03-05".
        return String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth());
    }
}
