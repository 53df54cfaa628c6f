/*
 * Lists employees, showing each one's code, name and a checkbox image driven by the entity's
 * IsCheck flag. setEmployees replaces the list. A tap on the checkbox goes to a
 * TypeSelectAdapter.OnSelectListener as the checkbox view, whose tag holds the row position.
 * Selection is therefore changed outside the adapter and appears after the next refresh.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.GraspEmployees;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    private List<GraspEmployees> employees = new ArrayList<>();
    public TypeSelectAdapter.OnSelectListener checkListener;

    /**
     * A null list keeps the current employees, but the adapter still refreshes.
     */
    public void setEmployees(List<GraspEmployees> employees) {
        if (employees != null) {
            this.employees = employees;
        }
        notifyDataSetChanged();
    }

    public void setCheckListener(TypeSelectAdapter.OnSelectListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public Object getItem(int position) {
        return employees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeeViewHolder holder;
        if (convertView == null) {
            holder = new EmployeeViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            holder.hiddenIcon = (ImageView) convertView.findViewById(R.id.hiddenIcon);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_user_code);
            convertView.setTag(holder);
        } else {
            holder = (EmployeeViewHolder) convertView.getTag();
        }
        holder.codeView.setText(employees.get(position).EUserCode);
        // The hidden icon is set to GONE on every bind, whatever the employee data.
        holder.hiddenIcon.setVisibility(View.GONE);
        holder.nameView.setText(employees.get(position).EFullName);
        // The position tag lets the listener find the row from the view alone. It is rewritten on
        // every bind because a recycled view carries the tag of its last row.
        holder.checkBox.setTag(position);
        // An IsCheck of 1 shows the selected image; any other value shows the normal one.
        if (employees.get(position).IsCheck == 1) {
            holder.checkBox.setImageResource(R.drawable.checkbox_selected);
        } else {
            holder.checkBox.setImageResource(R.drawable.checkbox_normal);
        }


        // The click handler is attached only if checkListener is set when the row is bound.
        if (checkListener != null) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkListener.onSelect(holder.checkBox);
                }
            });
        }

        return convertView;
    }


    static class EmployeeViewHolder {
        TextView nameView;
        TextView codeView;
        ImageView checkBox;
        ImageView hiddenIcon;
    }
}
