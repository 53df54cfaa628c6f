/*
 * Fills list_adapter_patrol_plan rows from the PatrolStorePlan items held by BaseListAdapter. The
 * principal line shows by default through the one-argument constructor, and the flag cannot change
 * after construction.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PatrolStorePlan;

/**
 * 拜访计划列表: title, date range, visited / planned stores and, unless turned off, the person in
 * charge of each plan.
 */
public class PatrolPlanAdapter extends BaseListAdapter<PatrolStorePlan> {
    private final boolean showPrincipal;

    public PatrolPlanAdapter(Context context) {
        this(context, true);
    }

    public PatrolPlanAdapter(Context context, boolean showPrincipal) {
        super(context);
        this.showPrincipal = showPrincipal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_patrol_plan, parent, false);
        }
        PatrolStorePlan plan = getItem(position);
        ((TextView) view.findViewById(R.id.tv_plan_title)).setText(plan.Title);
        // Null dates become empty strings. The range collapses to one date when the end is empty
        // or equal to the start: begin A with end B shows "A ~ B", while end "" or end A shows
        // "A". Progress reads visited over planned, e.g. 3 and 8 give "3/8".
        String begin = plan.BeginDate == null ? "" : plan.BeginDate;
        String end = plan.EndDate == null ? "" : plan.EndDate;
        ((TextView) view.findViewById(R.id.tv_plan_date)).setText(end.isEmpty() || end.equals(begin) ? begin : begin + " ~ " + end);
        ((TextView) view.findViewById(R.id.tv_plan_progress)).setText(plan.PatroledCount + "/" + plan.PlanStoreCount);
        TextView principalText = (TextView) view.findViewById(R.id.tv_plan_principal);
        // Hidden rather than removed, so the row layout keeps one shape for both settings.
        principalText.setVisibility(showPrincipal ? View.VISIBLE : View.GONE);
        principalText.setText(plan.PrincipleName);
        return view;
    }
}
