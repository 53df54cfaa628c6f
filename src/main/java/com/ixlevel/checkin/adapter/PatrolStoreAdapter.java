/*
 * Fills list_adapter_patrol_store rows from PatrolStoreModel items. It copies the initial list and
 * every page passed to addData, so later changes to the caller's lists do not reach the adapter.
 * The mode chosen at construction hides the store name line in mode 2. Through the three-argument
 * constructor, the mode also decides the employee line, which shows in any mode but 0. The state
 * text is looked up in the patrol_store_states string array by State.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PatrolStoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店记录列表: store, visitor, check-in/out times and state of each patrol.
 * Mode 2 lists the visits of one store, so the store name is left out; the employee line shows
 * in modes 1 and 2, or when asked for.
 */
public class PatrolStoreAdapter extends BaseListAdapter<PatrolStoreModel> {
    private final int mode;
    private final boolean showEmployee;

    public PatrolStoreAdapter(Context context, List<PatrolStoreModel> stores, int mode) {
        this(context, stores, mode, mode != 0);
    }

    public PatrolStoreAdapter(Context context, List<PatrolStoreModel> stores, int mode, boolean showEmployee) {
        super(context);
        this.mode = mode;
        this.showEmployee = showEmployee;
        // Copied and never null, so getCount works even when the list starts empty.
        this.data = stores == null ? new ArrayList<PatrolStoreModel>() : new ArrayList<>(stores);
    }

    /**
     * Appends a further page.
     */
    public void addData(List<PatrolStoreModel> more) {
        if (more != null) {
            // Copies the page before handing it to BaseListAdapter's add.
            add(new ArrayList<>(more));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_patrol_store, parent, false);
        }
        PatrolStoreModel store = getItem(position);
        TextView nameText = (TextView) view.findViewById(R.id.tv_store_name);
        TextView employeeText = (TextView) view.findViewById(R.id.tv_employee);
        TextView timeText = (TextView) view.findViewById(R.id.tv_time);
        TextView stateText = (TextView) view.findViewById(R.id.tv_state);
        TextView addressText = (TextView) view.findViewById(R.id.tv_address);

        String name = store.StoreName;
        // Falls back to the plan's title only when StoreName is null; an empty name is kept as it
        // is.
        if (name == null && store.PatrolStorePlanTitle != null) {
            name = store.PatrolStorePlanTitle;
        }
        nameText.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        nameText.setText(name);
        employeeText.setVisibility(showEmployee ? View.VISIBLE : View.GONE);
        employeeText.setText(store.EmployeeName);
        String checkIn = store.CheckInTime == null ? "" : store.CheckInTime;
        String checkOut = store.CheckOutTime == null ? "" : store.CheckOutTime;
        // Shows "in ~ out" once there is a check-out time, otherwise only the check-in time; e.g.
        // CheckOutTime null shows just CheckInTime.
        timeText.setText(checkOut.isEmpty() ? checkIn : checkIn + " ~ " + checkOut);
        addressText.setText(store.CheckInAddress);
        String[] states = context.getResources().getStringArray(R.array.patrol_store_states);
        // A State outside the array's bounds, negative ones included, gives empty text; e.g. State
        // 1 picks the second entry.
        stateText.setText(store.State >= 0 && store.State < states.length ? states[store.State] : "");
        return view;
    }
}
