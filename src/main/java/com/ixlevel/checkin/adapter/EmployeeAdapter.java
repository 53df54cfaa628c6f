/*
 * Shows employees as photo-and-name rows, with two optional looks set before binding: a grey name
 * colour through setDimmed and a divider between rows through setShowDivider. A null entry gets
 * the default head image and an empty name. refresh copies incoming data into a fresh list before
 * handing it to the base adapter.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.ViewUtils;

import java.util.ArrayList;

public class EmployeeAdapter extends BaseListAdapter<Employee> {

    /**
     * One-way switch: setDimmed sets it and nothing clears it, so the adapter instance stays
     * dimmed from then on.
     */
    private boolean dimmed;

    private boolean showDivider;

    public EmployeeAdapter(Context context) {
        super(context);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setDimmed() {
        dimmed = true;
    }

    private static class EmployeeViewHolder {
        ImageView photoView;
        TextView nameView;

        ImageView dividerView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeeViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.employee_item, null);
            viewHolder = new EmployeeViewHolder();
            viewHolder.photoView = convertView.findViewById(R.id.photo);
            viewHolder.nameView = convertView.findViewById(R.id.name);
            viewHolder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmployeeViewHolder) convertView.getTag();
        }

        if (showDivider) {
            // Only the last row hides its divider. With 3 employees, position 2 meets 2 >= 3 - 1
            // and gets GONE, while positions 0 and 1 stay VISIBLE. When showDivider is false, the
            // divider's visibility is not touched.
            if (position >= (getData().size() - 1))
                viewHolder.dividerView.setVisibility(View.GONE);
            else
                viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        Employee employee = getItem(position);

        if (dimmed) {
            // The colour is applied only in dimmed mode; otherwise the layout's own text colour
            // stays.
            viewHolder.nameView.setTextColor(Color.parseColor("#999999"));
        }

        if (employee == null) {
            viewHolder.photoView.setImageResource(R.drawable.default_head);
            ViewUtils.setStringText(viewHolder.nameView, "");
        } else {
            ImageLoadUtils.loadImage(viewHolder.photoView, employee.Photo);
            ViewUtils.setStringText(viewHolder.nameView, employee.Name);
        }

        return convertView;
    }

    @Override
    public void refresh(ArrayList<Employee> appDatas) {

        // The base adapter receives a new list rather than the caller's, so later changes to the
        // caller's list do not reach the rows. A null argument is ignored and the old data
        // remains.
        ArrayList<Employee> temp = new ArrayList<>();

        if (appDatas != null) {

            temp.addAll(appDatas);

            super.refresh(temp);
        }
    }
}
