/*
 * Lists one calendar day for a ListView. setData rebuilds the rows from the server response: the
 * day's schedule entries first, then each visit plan turned into a Schedule row and also filed by
 * ID in patrolStorePlans. getView shows a row's time and name, labelled as a schedule or a visit
 * plan. A tap turns the ListView position into a row index and posts it to the page's Handler,
 * where the page can read the row through getItem and, for a plan row, fetch the full plan from
 * patrolStorePlans by the row's ID. Rows and map change only in setData, so they always describe
 * the same data.
 */
package com.ixlevel.checkin.clander;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.MyScheduleContent;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.vo.in.Schedule;
import com.ixlevel.checkin.vo.out.GetNewScheduleAndPatrolStorePlanInfoRv;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One day of the calendar: the day's schedules and visit plans, in the order the server gives
 * them. A tap sends message 82 with the tapped row's index in arg1 to the page's handler.
 */
public class CalendarScheduleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * The what-code of a row-tap message; the handler matches on it and reads the row index from
     * arg1.
     */
    public static final int MSG_ITEM_CLICK = 82;

    /**
     * The visit plans shown as rows, by the row's schedule ID (the plan's ID).
     */
    public final Map<Integer, PatrolStorePlan> patrolStorePlans = new HashMap<>();

    private final Context context;
    private final Resources resources;
    /**
     * Taps are posted to this Handler, so they are handled later on the Handler's own thread, not
     * inside onItemClick.
     */
    private final Handler handler;
    /**
     * Only stored and returned by getDay; rows are not filtered by it.
     */
    private final Calendar day;
    /**
     * Rows in display order; a list position, the item ID and the tap index are all indexes into
     * this list.
     */
    private final List<Schedule> items = new ArrayList<>();

    /**
     * The adapter starts with no rows until setData is called.
     */
    public CalendarScheduleAdapter(Context context, Resources resources, Handler handler, Calendar day) {
        this.context = context;
        this.resources = resources;
        this.handler = handler;
        this.day = day;
    }

    /**
     * The day's schedules, then its visit plans, each plan as a row that opens the plan.
     */
    public void setData(GetNewScheduleAndPatrolStorePlanInfoRv rv) {
        // Both are cleared first, so a second call replaces the rows instead of adding to them,
        // and no plan from earlier data is left in the map.
        items.clear();
        patrolStorePlans.clear();
        // rv must not be null, but either of its lists may be; a null list simply adds no rows.
        if (rv.ContentList != null) {
            // Schedule entries are added as they are, ahead of every plan row.
            for (MyScheduleContent content : rv.ContentList) {
                items.add(content);
            }
        }
        if (rv.PatrolStorePlanList != null) {
            for (PatrolStorePlan plan : rv.PatrolStorePlanList) {
                // ID and ExpandID both take the plan's ID, so a tapped row's ID finds its plan in
                // patrolStorePlans; any ExpandType other than Normal makes getView label the row
                // as a visit plan.
                Schedule row = new Schedule();
                row.ID = plan.ID;
                row.ExpandID = plan.ID;
                row.ExpandType = Schedule.CyclePatrolStorePlan;
                row.Name = plan.Title;
                row.Remark = plan.Description;
                row.ScheduleDate = plan.BeginDate;
                row.State = plan.State;
                // If two plans share an ID, both rows stay but the map keeps only the later plan,
                // so both rows open that one.
                patrolStorePlans.put(plan.ID, plan);
                items.add(row);
            }
        }
    }

    public Calendar getDay() {
        return day;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Schedule getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever setData reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; only a new one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_schedule, parent, false);
        }
        Schedule schedule = items.get(position);
        TextView timeText = convertView.findViewById(R.id.schedule_item_time);
        TextView nameText = convertView.findViewById(R.id.schedule_item_name);
        TextView typeText = convertView.findViewById(R.id.schedule_item_type);
        // A null date shows as empty text.
        String date = schedule.ScheduleDate == null ? "" : schedule.ScheduleDate;
        // Only the text after the first space is shown: "d 09:30" shows "09:30". A value with no
        // space, or one that starts with a space, is shown whole.
        timeText.setText(date.indexOf(' ') > 0 ? date.substring(date.indexOf(' ') + 1) : date);
        nameText.setText(schedule.Name);
        // Only Normal rows are labelled as schedules; every other ExpandType is labelled as a
        // visit plan.
        if (schedule.ExpandType == Schedule.Normal) {
            typeText.setText(R.string.schedule);
            typeText.setTextColor(resources.getColor(R.color.index_type_bg));
        } else {
            typeText.setText("拜访计划");
            typeText.setTextColor(resources.getColor(R.color.index_plan_bg));
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView counts header views before the rows, so they are subtracted: with one header, a
        // tap on the first row gives position 1 and index 0.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        // A tap on a header (negative index) or a footer (index past the end) sends nothing.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // obtainMessage takes a message from the shared pool with its what already set to
        // MSG_ITEM_CLICK.
        Message message = handler.obtainMessage(MSG_ITEM_CLICK);
        message.arg1 = index;
        handler.sendMessage(message);
    }
}
