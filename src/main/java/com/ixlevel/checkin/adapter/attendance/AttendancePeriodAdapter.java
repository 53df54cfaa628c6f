/*
 * Each row takes its title from the period and fills both cells through bindCell. bindCell picks
 * the cell text by whether the period is a placeholder and whether a record exists. It uses
 * stateOf to sum up a record's flags and colors that summary by whether it equals "正常". Cell taps
 * reach the single OnRecordClickListener, which is read at tap time, so the listener can be set
 * after rows are bound.
 */
package com.ixlevel.checkin.adapter.attendance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.entity.attendance.AttendancePeriod;
import com.ixlevel.checkin.utils.StringUtils;

/**
 * The work periods of one day, one row each: the period's rule and its check-in and check-out
 * cells. A cell shows the clock time and state of its record, or "未打卡" when there is none; a
 * tap on a cell hands its record (null when none), the period number (1 to 3) and whether it is
 * the check-in cell to the OnRecordClickListener. Placeholder periods (isNull) show dashes and
 * are not clickable.
 */
public class AttendancePeriodAdapter extends BaseListAdapter<AttendancePeriod> {

    public interface OnRecordClickListener {
        /**
         * position is the period's numberOfPeriod, not the row's index in the adapter.
         */
        void onRecordClick(AttendanceRecord record, int position, boolean isWork);
    }

    private OnRecordClickListener onRecordClickListener;
    private boolean showTitle = true;

    public AttendancePeriodAdapter(Context context) {
        super(context);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.onRecordClickListener = listener;
    }

    /**
     * Whether each row shows its period title ("第1班 09:00~18:00").
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_attendance_period, parent, false);
        }
        final AttendancePeriod period = getItem(position);
        TextView titleText = convertView.findViewById(R.id.tv_period_title);
        if (showTitle && !period.isNull) {
            titleText.setVisibility(View.VISIBLE);
            // Without a begin time the title is just the number, for example "第2班"; with one it
            // also gets the begin-to-end range.
            String rule = StringUtils.isEmpty(period.workBeginTime) ? ""
                    : " " + period.workBeginTime + "~" + period.workEndTime;
            titleText.setText("第" + period.numberOfPeriod + "班" + rule);
        } else {
            titleText.setVisibility(View.GONE);
        }
        // Both cells go through bindCell; only the record and the isWork flag differ.
        bindCell(convertView.findViewById(R.id.ll_check_in), (TextView) convertView.findViewById(R.id.tv_check_in_time),
                (TextView) convertView.findViewById(R.id.tv_check_in_state), period, period.checkInRecord, true);
        bindCell(convertView.findViewById(R.id.ll_check_out), (TextView) convertView.findViewById(R.id.tv_check_out_time),
                (TextView) convertView.findViewById(R.id.tv_check_out_state), period, period.checkOutRecord, false);
        return convertView;
    }

    private void bindCell(View cell, TextView timeText, TextView stateText, final AttendancePeriod period,
                          final AttendanceRecord record, final boolean isWork) {
        // Placeholder periods must clear the listener and clickability here, because a recycled
        // row may still hold the listener of a real period.
        if (period.isNull) {
            timeText.setText("--");
            stateText.setText("");
            cell.setOnClickListener(null);
            cell.setClickable(false);
            return;
        }
        // A record flagged isNull is treated like a missing one, both for its text and for the
        // value passed to the listener.
        if (record == null || record.isNull) {
            timeText.setText(isWork ? "上班未打卡" : "下班未打卡");
            stateText.setText("");
        } else {
            timeText.setText((isWork ? "上班 " : "下班 ") + clockTime(record.Time));
            String state = stateOf(record, isWork);
            stateText.setText(state);
            // Only the exact summary "正常" gets the normal color. Leave, business trip and every
            // flagged state get the abnormal one.
            stateText.setTextColor(context.getResources().getColor(
                    "正常".equals(state) ? R.color.attendance_state_normal_b : R.color.attendance_state_abnormal_b));
        }
        // setOnClickListener also makes the cell clickable again, which undoes setClickable(false)
        // left from an earlier placeholder bind of this recycled row.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecordClickListener != null) {
                    onRecordClickListener.onRecordClick(record == null || record.isNull ? null : record,
                            period.numberOfPeriod, isWork);
                }
            }
        });
    }

    /**
     * "2024-03-05 09:01:22" as "09:01"; other forms as they are.
     */
    private static String clockTime(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // Example: "09:01:22" has no space and becomes "09:01", while "9:01" has fewer than five
        // characters and is returned unchanged.
        String t = time.contains(" ") ? time.substring(time.indexOf(' ') + 1) : time;
        return t.length() >= 5 && t.charAt(2) == ':' ? t.substring(0, 5) : t;
    }

    private static String stateOf(AttendanceRecord record, boolean isWork) {
        // Leave, then business trip, override every other flag. The remaining flags are collected
        // in a fixed order.
        if (record.IsVacation) {
            return "请假";
        }
        if (record.isBusinessTrip) {
            return "出差";
        }
        StringBuilder state = new StringBuilder();
        // Lateness is reported only on the check-in cell and early leave only on the check-out
        // cell, even when a record carries both flags.
        if (isWork && record.IsLate) {
            state.append("迟到").append(record.LateMinutes).append("分钟 ");
        }
        if (!isWork && record.IsEarlyOut) {
            state.append("早退").append(record.EarlyMinutes).append("分钟 ");
        }
        if (record.IsDistanceError) {
            state.append("地点异常 ");
        }
        if (record.IsWifiError) {
            state.append("Wifi异常 ");
        }
        if (record.IsTimeError) {
            state.append("时间异常 ");
        }
        // Each part ends with a space that trim removes, so a check-in 5 minutes late with a Wifi
        // error reads "迟到5分钟 Wifi异常".
        return state.length() == 0 ? "正常" : state.toString().trim();
    }
}
