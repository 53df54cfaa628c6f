/*
 * Turns BusinessTrip records into businesstrip_item rows that show the employee name, approval
 * state, date range and creation date. The row views are cached in a holder kept as the row's tag.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.BusinessTrip;

/**
 * 出差申请适配器
 */
public class BusinessTripAdapter extends BaseListAdapter<BusinessTrip> {

    public BusinessTripAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //声明一个自定义Holder类
        ViewHolder2 holder;
        // A null convertView means there is no recycled row, so the holder is built once here and
        // stored as the tag for later reuse.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.businesstrip_item, null);
            holder = new ViewHolder2();
            holder.nameView = (TextView) convertView.findViewById(R.id.tripEmployeeNameView);
            holder.stateView = (TextView) convertView.findViewById(R.id.tripStateView);
            holder.beginDateView = (TextView) convertView.findViewById(R.id.beginDateView);
            holder.endDateView = (TextView) convertView.findViewById(R.id.endDateView);
            holder.createDateView = (TextView) convertView.findViewById(R.id.createDateView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        BusinessTrip businessTrip = getItem(position);
        // States 0 to 3 each pick a string resource. Any other value leaves whatever state text
        // the recycled view already shows.
        switch (businessTrip.State) {
            case 0:
                holder.stateView.setText(R.string.text_wait_check);
                break;
            case 1:
                holder.stateView.setText(R.string.text_pass_check);
                break;
            case 2:
                holder.stateView.setText(R.string.text_reject_check);
                break;
            case 3:
                holder.stateView.setText(R.string.text_expired_check);
                break;
        }

        // A tilde is appended to the start date so the begin and end views read as one range; for
        // example, a BeginDate of "A" is shown as "A~".
        holder.beginDateView.setText(businessTrip.BeginDate+"~");
        holder.endDateView.setText(businessTrip.EndDate);
        holder.createDateView.setText(businessTrip.CreateDate);
        holder.nameView.setText(businessTrip.Employee.Name);

        return convertView;
    }

    private static class ViewHolder2 {
        TextView nameView;
        TextView stateView;
        TextView beginDateView;
        TextView endDateView;
        TextView createDateView;
    }
}
