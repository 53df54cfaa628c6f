/*
 * Turns a list of TrackTimeLine entries into time-line rows built from a layout the caller
 * chooses. refresh wraps each entry in a TimeLineItem and clears selection and expansion.
 * setSelectedPosition and setExpandedPosition keep the two indexes linked, so a selected row is
 * expanded and an expanded row is selected, and each call is followed by a redraw. getView derives
 * each row's time span, label, icon and info line from the line's type, highlights the selected
 * row, and fills the detail block only for the expanded row. Row buttons capture the line bound at
 * bind time, and the points link passes date and employeeId on to the track point list.
 */
package com.ixlevel.checkin.adapter.timeline;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.enmu.GPSDataBusinessType;
import com.ixlevel.checkin.enmu.TrackTimeLineType;
import com.ixlevel.checkin.entity.GPSDataBusiness;
import com.ixlevel.checkin.entity.TrackTimeLine;
import com.ixlevel.checkin.fragment.checkin.MyTrackPointListFragment;
import com.ixlevel.checkin.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's track as a time line: one row per TrackTimeLine with its time, its kind (start, end,
 * stay, point or anomaly), its address and, for moves, duration and mileage. The selected row
 * (the line drawn highlighted on the map) is marked; the expanded row also lists its
 * businesses and links to the day's track points of the employee. The locate button of a row
 * hands its line to the TimeLineListener.
 */
public class TimeLineAdapter extends BaseAdapter {

    /**
     * The host implements this to react to a row's locate button; it receives the TrackTimeLine
     * bound to that row.
     */
    public interface TimeLineListener {
        void onLocate(TrackTimeLine line);
    }

    /** One row of the time line. */
    public static class TimeLineItem {
        /**
         * Public and mutable; getView reads only this field.
         */
        public TrackTimeLine timeLine;

        TimeLineItem(TrackTimeLine timeLine) {
            this.timeLine = timeLine;
        }
    }

    private final Context context;
    /**
     * Inflated for every row, so it must contain all the ids that getView looks up.
     */
    private final int layoutId;
    /** The day shown (yyyy-MM-dd). */
    public String date;
    /**
     * Sent as personID with the date to the track point list; it stays 0 until setEmployeeId is
     * called.
     */
    private int employeeId;
    private final List<TimeLineItem> items = new ArrayList<>();
    /**
     * -1 means no row. Both indexes are positions in items, and refresh resets them.
     */
    private int selectedPosition = -1;
    private int expandedPosition = -1;
    private TimeLineListener timeLineListener;

    public TimeLineAdapter(Context context, int layoutId, String date) {
        this.context = context;
        this.layoutId = layoutId;
        this.date = date;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setTimeLineListener(TimeLineListener listener) {
        this.timeLineListener = listener;
    }

    /** Shows these lines, with nothing selected or expanded. */
    public void refresh(List<TrackTimeLine> lines) {
        items.clear();
        if (lines != null) {
            for (TrackTimeLine line : lines) {
                items.add(new TimeLineItem(line));
            }
        }
        // Old indexes would refer to rows of the previous list, so selection and expansion are
        // cleared.
        selectedPosition = -1;
        expandedPosition = -1;
        notifyDataSetChanged();
    }

    public TimeLineItem getItemAt(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int indexOf(TrackTimeLine line) {
        for (int i = 0; i < items.size(); i++) {
            // Compares by reference: only the very objects passed to refresh are found, not equal
            // copies, and -1 is returned when the line is absent.
            if (items.get(i).timeLine == line) {
                return i;
            }
        }
        return -1;
    }

    public TimeLineItem getSelectedItem() {
        // Null when nothing is selected.
        return getItemAt(selectedPosition);
    }

    /** Selects (and expands) the row; -1 selects none. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Selecting -1 leaves the expanded row open. After setSelectedPosition(3) and then
        // setSelectedPosition(-1), row 3 stays expanded but is no longer highlighted.
        if (position >= 0) {
            expandedPosition = position;
        }
        notifyDataSetChanged();
    }

    /** Expands the row (and selects it); -1 collapses all. */
    public void setExpandedPosition(int position) {
        expandedPosition = position;
        // Collapsing with -1 keeps the selection; a non-negative position also moves the highlight
        // to that row.
        if (position >= 0) {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TimeLineItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are reused, so every field below, including the listeners, is set again on
            // each bind.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final TrackTimeLine line = items.get(position).timeLine;
        TextView timeText = convertView.findViewById(R.id.tv_timeline_time);
        TextView typeText = convertView.findViewById(R.id.tv_timeline_type);
        TextView addressText = convertView.findViewById(R.id.tv_timeline_address);
        TextView infoText = convertView.findViewById(R.id.tv_timeline_info);
        ImageView iconView = convertView.findViewById(R.id.iv_timeline_icon);
        View locateButton = convertView.findViewById(R.id.iv_timeline_locate);
        View detailLayout = convertView.findViewById(R.id.ll_timeline_detail);
        TextView businessText = convertView.findViewById(R.id.tv_timeline_business);
        View pointsLink = convertView.findViewById(R.id.tv_timeline_points);

        TrackTimeLineType type = TrackTimeLineType.fromValue(line.Type);
        String time = line.BeginTime == null ? "" : line.BeginTime;
        // Start and Point rows show only the begin time. Other rows that have an end time show a
        // span: 09:00 and 10:30 give "09:00～10:30".
        if (line.EndTime != null && !line.EndTime.isEmpty() && type != TrackTimeLineType.Start && type != TrackTimeLineType.Point) {
            time = time + "～" + line.EndTime;
        }
        timeText.setText(time);
        addressText.setText(line.BeginAddress);
        switch (type) {
            case Start:
                typeText.setText("起点");
                iconView.setImageResource(R.drawable.mk_track_start_v2);
                infoText.setText("");
                break;
            case End:
                typeText.setText("终点");
                iconView.setImageResource(R.drawable.mk_track_end_v2);
                infoText.setText("");
                break;
            case Stay:
                typeText.setText("停留");
                iconView.setImageResource(R.drawable.mk_track_stop_v2);
                // The duration between begin and end comes from DateUtils.getDuration and is
                // prefixed by 停留.
                infoText.setText("停留" + DateUtils.getDuration(line.BeginTime, line.EndTime));
                break;
            case Error:
                typeText.setText("异常");
                iconView.setImageResource(R.drawable.mk_track_point_v2);
                infoText.setText(errorText(line));
                break;
            // Point and any other type share this branch.
            default:
                typeText.setText("点");
                iconView.setImageResource(R.drawable.mk_track_point_v2);
                // Mileage above 1000 is shown in km with one decimal; otherwise it is shown as
                // truncated metres. For example, 1500 gives "1.5公里" and 1000 gives "1000米". A
                // mileage of 0 or less leaves the info line empty.
                infoText.setText(line.Mileages > 0 ? "移动" + DateUtils.format(line.TimeSpan) + "，里程约"
                        + (line.Mileages > 1000 ? String.format("%.1f公里", line.Mileages / 1000.0) : (int) line.Mileages + "米") : "");
                break;
        }
        // Rows other than the selected one are reset to transparent, so a recycled view loses an
        // old highlight.
        convertView.setBackgroundResource(position == selectedPosition ? R.color.timeline_selected_b : android.R.color.transparent);

        boolean expanded = position == expandedPosition;
        // The detail block is hidden on every collapsed row; its text and link listener are set
        // only when it is shown.
        detailLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (expanded) {
            businessText.setText(businessesText(line.Businesses));
            // The click reads date and employeeId when it happens, so a later setEmployeeId or a
            // change to date applies to it.
            pointsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", MyTrackPointListFragment.class.getName());
                    intent.putExtra("time", date);
                    intent.putExtra("personID", employeeId);
                    context.startActivity(intent);
                }
            });
        }
        // Captures this row's line; with no listener set, the click does nothing.
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeLineListener != null) {
                    timeLineListener.onLocate(line);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a space-separated list of the raised flags in a fixed order. trim drops the trailing
     * space, so a line with no flags yields an empty string; low battery plus power off gives "低电量
     * 已关机".
     */
    private static String errorText(TrackTimeLine line) {
        StringBuilder text = new StringBuilder();
        if (line.IsLowBattery) text.append("低电量 ");
        if (line.IsWeakGpsSignals) text.append("GPS信号弱 ");
        if (line.IsDisableLocation) text.append("定位已关闭 ");
        if (line.IsDisableWifi) text.append("WIFI已关闭 ");
        if (line.IsCloseApp) text.append("应用已关闭 ");
        if (line.IsPowerOff) text.append("已关机 ");
        return text.toString().trim();
    }

    private static String businessesText(List<GPSDataBusiness> businesses) {
        // A null or empty list gives the 无业务 placeholder.
        if (businesses == null || businesses.isEmpty()) {
            return "无业务";
        }
        StringBuilder text = new StringBuilder();
        for (GPSDataBusiness business : businesses) {
            // A newline goes before every business except the first, so there is no trailing
            // newline.
            if (text.length() > 0) {
                text.append('\n');
            }
            String kind;
            switch (GPSDataBusinessType.fromValue(business.BusinessType)) {
                case CheckIn:
                    kind = "位置上报";
                    break;
                case StatusCheckIn:
                    kind = "动态";
                    break;
                case PatrolStoreCheckIn:
                    kind = "拜访门店";
                    break;
                case AttendanceCheckIn:
                    kind = "上班打卡";
                    break;
                case AttendanceCheckOut:
                    kind = "下班打卡";
                    break;
                // An unknown type gets an empty kind, which leaves two spaces between time and
                // title.
                default:
                    kind = "";
                    break;
            }
            // Each line reads time, kind and title separated by single spaces, with a missing time
            // or title shown as empty text.
            text.append(business.Time == null ? "" : business.Time).append(' ').append(kind).append(' ')
                    .append(business.Title == null ? "" : business.Title);
        }
        return text.toString();
    }
}
