/*
 * Lets the user choose a preset date range (month, season or year) or a custom begin and end date,
 * and returns the choice to the caller. The DateRangeInfo passed in the arguments is edited in
 * place, and each change calls refreshUi to redraw the check marks and date texts. Picking a date
 * sets the range type to -1, marking the range as custom. confirm returns the range only after
 * validateRange accepts it.
 */
package com.ixlevel.checkin.fragment.dashboard;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.DateRangeEnum;
import com.ixlevel.checkin.entity.DateRangeInfo;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;

@ContentView
public class SelectDateRangeFragment extends BaseTitleFragment {

    @ViewId(id = R.id.select_range_month)
    private View monthButton;
    @ViewId(id = R.id.select_range_season)
    private View seasonButton;
    @ViewId(id = R.id.select_range_year)
    private View yearButton;

    @ViewId(id = R.id_alias.date_range_begin)
    private TextView beginDateText;
    @ViewId(id = R.id_alias.date_range_end)
    private TextView endDateText;

    /**
     * The range being edited. It is read from the arguments in onViewCreated and returned as the
     * result under the same key.
     */
    private DateRangeInfo dateRange;

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.fragment_select_date_range;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setRightButton(R.string_alias.ensure, 0);
        setTitleRes(R.string_alias.select_date_range_title);
        // The confirm button's text is forced to the white colour resource.
        titleRightButton.setTextColor(getActivity().getResources().getColor(R.color_alias.bg_white));
    }

    @ClickIds(ids = {R.id.select_range_month, R.id.select_range_season, R.id.select_range_year, R.id.layout_begin_date, R.id.layout_end_date, R.id.button2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_range_month:
                selectRange(DateRangeEnum.MONTH);
                break;
            case R.id.select_range_season:
                selectRange(DateRangeEnum.SEASON);
                break;
            case R.id.select_range_year:
                selectRange(DateRangeEnum.YEAR);
                break;
            case R.id.layout_begin_date:
                pickBeginDate();
                break;
            case R.id.layout_end_date:
                pickEndDate();
                break;
            // button2 is the confirm button set up in initViews.
            case R.id.button2:
                confirm();
                break;
        }
    }

    private void confirm() {
        if (validateRange()) {
            // The result uses the key "DateRangeInfo", the same key the range was read from, and
            // the screen closes only on success.
            setResult(dateRange, "DateRangeInfo");
            finish();
        }
    }

    private void refreshUi() {
        // A preset shows its check mark only when the type matches, so a custom range (-1) shows
        // none.
        setRangeChecked(monthButton, R.string_alias.date_range_month, dateRange.DateRangeType == DateRangeEnum.MONTH.getValue());
        setRangeChecked(seasonButton, R.string_alias.date_range_season, dateRange.DateRangeType == DateRangeEnum.SEASON.getValue());
        setRangeChecked(yearButton, R.string_alias.date_range_year, dateRange.DateRangeType == DateRangeEnum.YEAR.getValue());

        TextViewUtils.setText(beginDateText, dateRange.BeginDate);
        TextViewUtils.setText(endDateText, dateRange.EndDate);

    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        dateRange = (DateRangeInfo) getArguments().getSerializable("DateRangeInfo");
        refreshUi();
    }

    private void setRangeChecked(View button, int textResId, boolean checked) {
        // Each preset button holds a name text and a check image. Unchecked hides the image with
        // GONE, so it takes no space.
        TextView text = (TextView) button.findViewById(R.id.range_name_text);
        TextViewUtils.setTextRes(text, textResId);
        ImageView checkImage = (ImageView) button.findViewById(R.id.select_flag_image);
        if (checked) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.GONE);
        }
    }

    private void selectRange(DateRangeEnum range) {
        dateRange.DateRangeType = range.getValue();
        // Choosing a preset clears both dates, so the preset alone defines the range and
        // validateRange skips the date checks.
        dateRange.BeginDate = null;
        dateRange.EndDate = null;
        refreshUi();
    }

    private void pickBeginDate() {
        // Opens the picker on the shown date, or on today when it is empty. The text is split on
        // "-" into year, month and day.
        String beginDate = beginDateText.getText().toString();
        if (beginDate.isEmpty())
            beginDate = DateUtils.getToday();

        String[] dates = beginDate.split("-");
        DatePickerDialog dayPicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // a picked date replaces the preset range with a custom one
                dateRange.DateRangeType = -1;
                // Only the begin date changes; any end date picked earlier stays.
                dateRange.BeginDate = DateUtils.formatYearMonthDay(year, month, day);

                refreshUi();
            }
        }, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));

        dayPicker.show();
    }

    private void pickEndDate() {
        String endDate = endDateText.getText().toString();
        if (endDate.isEmpty())
            endDate = DateUtils.getToday();

        String[] dates = endDate.split("-");
        DatePickerDialog dayPicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                dateRange.DateRangeType = -1;
                // Only the end date changes; the begin date stays.
                dateRange.EndDate = DateUtils.formatYearMonthDay(year, month, day);

                refreshUi();
            }
        }, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));

        dayPicker.show();
    }

    private boolean validateRange() {
        // Presets always pass. A custom range needs both dates, and the end must not be before the
        // begin. Each failure shows a toast and keeps the screen open.
        if (dateRange.DateRangeType == -1) {
            if (TextUtils.isEmpty(dateRange.BeginDate)) {
                ToastUtils.show(R.string_alias.toast_begin_date_empty);
                return false;
            }
            if (TextUtils.isEmpty(dateRange.EndDate)) {
                ToastUtils.show(R.string_alias.toast_end_date_empty);
                return false;
            }
            if (DateUtils.isBefore(dateRange.EndDate, dateRange.BeginDate)) {
                ToastUtils.show(R.string_alias.toast_end_before_begin);
                return false;
            }
        }
        return true;
    }
}
