/*
 * Shows and edits a store patrol summary plus an optional scheduled date and time, then posts the
 * result to the server. prepareViews reads the PatrolStore, item id and Store from the arguments,
 * decides which fields are editable, and builds a date picker that chains into a time picker. Both
 * dialogs share scheduleDate, timePicked and selectedMillis to assemble and check a "yyyy-MM-dd
 * HH:mm" string. Saving sends UpdatePatrolStoreSummary and, on success, hands the summary,
 * displayed date and item id back to the caller before finishing.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.PatrolStoreState;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.CustomDatePickerDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.UpdatePatrolStoreSummaryIN;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 巡店总结页面
 */
@ContentView
public class PatrolStoreSummaryFragment extends BaseTitleUnScrollFragment {

    @ViewId(id = R.id.summaryEdit)
    private EditText summaryEdit;
    @ViewId(id = R.id.dateTextView)
    private TextView dateTextView;
    @ViewId(id = R.id.dateView)
    private View dateView;
    @ViewId(id = R.id.summaryTitle)
    private TextView summaryTitle;
    @ViewId(id = R.id.clearIcon)
    private View clearIcon;


    private PatrolStore patrolStore;
    private int patrolItemId;
    /**
     * Set after the first onTimeSet of a time dialog so a repeated callback does not append the
     * time again; cleared when a date is set and when the time dialog is dismissed.
     */
    private boolean timePicked;
    /**
     * Captured when the fragment is created and used only for the pickers' starting values.
     */
    Calendar calendar = Calendar.getInstance();
    private CustomDatePickerDialog datePicker;
    /**
     * Holds "yyyy-MM-dd" after a date is chosen, then " HH:mm" is appended; it is sent only if it
     * reaches 16 characters.
     */
    private String scheduleDate = "";
    /**
     * Matches the zero-padded string built by the listeners, so parsing succeeds for what they
     * produce.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Zero means no valid future time is held; a rejected time is reset to zero.
     */
    private long selectedMillis = 0;
    /**
     * Captured in submitSummary so the success callback returns exactly what was sent.
     */
    String summary;
    String dateText;

    @Override
    protected void initData() {

    }

    @Override
    protected void prepareViews() {
        // Returns early if the annotated views have not been bound.
        if (summaryEdit == null) return;
        patrolStore = (PatrolStore) getArguments().getSerializable("PatrolStore");
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        Store store = (Store) getArguments().getSerializable("Store");
        setTitleRes(R.string.label_store_total);
        // Editing and the Save button are allowed only for an incomplete patrol whose creator is
        // the logged-in employee.
        if (patrolStore != null && patrolStore.State == PatrolStoreState.INCOMPLETE.ordinal()
                && patrolStore.CreatorID == PreferenceUtils.getEmployeeId()) {
            setRightButton(getString(R.string.label_save), View.VISIBLE, null);
            summaryEdit.setEnabled(true);
        } else {
            summaryEdit.setEnabled(false);
        }
        TextViewUtils.setText(summaryEdit, patrolStore.Summary);
        TextViewUtils.setText(dateTextView, patrolStore.patrolStoreTime);
        // Once a patrol time is recorded the date row is locked; a null or empty time leaves it
        // open.
        if (patrolStore.patrolStoreTime != null && patrolStore.patrolStoreTime.length() != 0) {
            dateView.setEnabled(false);
        } else {
            dateView.setEnabled(true);
        }

        // Checkout mode overrides the rules above: it hides the right button, makes the summary
        // read-only, locks the date and dims the title.
        if (PatrolStoreFragment.isCheckOut) {
            rightButton.setVisibility(View.GONE);
            summaryEdit.setFocusable(false);
            summaryEdit.setFocusableInTouchMode(false);
            dateView.setEnabled(false);
            summaryTitle.setTextColor(getResources().getColor(R.color.txtColor2));
            summaryTitle.setText(R.string.label_store_total);
            // The clear icon stays visible only when a time is recorded.
            if (StringUtils.isEmpty(patrolStore.patrolStoreTime))
                clearIcon.setVisibility(View.GONE);
        }

        Integer.parseInt(Build.VERSION.SDK);
        // Starts on the construction-time date; confirming a date opens the time picker.
        datePicker = new CustomDatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, so monthOfYear 2 with dayOfMonth 5
                        // gives "-03-05".
                        int month = monthOfYear + 1;
                        scheduleDate = "" + year + "-"
                                + (month < 10 ? ("0" + month) : month) + "-"
                                + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);

                        // Reset so the first onTimeSet of this new dialog appends its time.
                        timePicked = false;
                        //选择完日期，再选择具体的时间
                        TimePickerDialog timePickerDialog = new TimePickerDialog(
                                getActivity(),
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                        if (!timePicked) {
                                            // For example 9:05 appends " 09:05", making the full
                                            // string 16 characters long.
                                            scheduleDate += " " + (hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay) + ":"
                                                    + (minute < 10 ? ("0" + minute) : minute);
                                        }
                                        timePicked = true;
                                        try {
                                            // On a parse failure selectedMillis keeps its previous
                                            // value and only a toast is shown.
                                            Date date = dateFormat.parse(scheduleDate);

                                            selectedMillis = date.getTime();
                                        } catch (ParseException e) {
                                            ToastUtils.showText(e.getMessage());
                                        }

                                        long now = System.currentTimeMillis();
                                        // A time before now is rejected: scheduleDate reverts to
                                        // the displayed text and the date picker reopens for
                                        // another choice.
                                        if (selectedMillis > 0 && selectedMillis < now) {
                                            selectedMillis = 0;
                                            scheduleDate = dateTextView.getText().toString();
                                            ToastUtils.showText("时间不能设在过去或当前");
                                            datePicker.show();
                                        } else {
                                            dateTextView.setText(scheduleDate);
                                        }
                                    }
                                }, calendar.get(Calendar.HOUR_OF_DAY) + 1, calendar.get(Calendar.MINUTE), true);
                        // Clearing the flag on dismiss lets the next time dialog append its time.
                        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                timePicked = false;
                            }
                        });
                        timePickerDialog.show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_patrol_store_summary_layout;
    }

    /**
     * The right button submits the summary, and the date row reopens the date picker.
     */
    @ClickIds(ids = {R.id.right_btn, R.id.dateView})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                submitSummary();
                break;
            case R.id.dateView:
                datePicker.show();
                break;
        }
    }

    private void submitSummary() {
        // Values are trimmed, so a summary of only whitespace counts as empty.
        summary = summaryEdit.getText().toString().trim();
        dateText = dateTextView.getText().toString().trim();
        // An empty summary blocks the request and shows a prompt.
        if (summary.isEmpty()){
            ToastUtils.showRes(R.string.prompt_patrol_store_summary);
            return;
        }
        UpdatePatrolStoreSummaryIN in = new UpdatePatrolStoreSummaryIN();
        in.ID = patrolStore.ID;
        in.Summary = summary;
        in.PatrolStoreItemID = patrolItemId;
        // ScheduleDate is set only when a full date and time string exists, and it is cut to 16
        // characters; otherwise the field stays unset.
        if (!StringUtils.isEmpty(scheduleDate) && scheduleDate.length() >= 16) {
            in.ScheduleDate = scheduleDate.substring(0, 16);
        }
        // On success the summary, the displayed date text and the item id go back to the caller,
        // and the fragment closes.
        ApiClient.getInstance().postFmcg("UpdatePatrolStoreSummary", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class, this) {
            @Override
            public void onSuccess(BaseReturnValue value) {
                Bundle bundle = new Bundle();
                bundle.putString("summary",summary);
                bundle.putString("date",dateText);
                bundle.putInt("PATROL_ITEM_ID",patrolItemId);
                setResult(bundle);
                finish();
            }
        });
    }
}
