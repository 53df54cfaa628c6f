/*
 * Shows GraspEmployees names in a list, with a check icon that marks at most one selected row. It
 * reuses TypeSelectAdapter's view holder and OnSelectListener. Tapping a check icon does not
 * change the selection here; the listener receives the icon, whose tag holds the row position. The
 * selection changes only through setSelectedPosition, which redraws the list.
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

public class GraspEmployeesAdapter extends BaseAdapter {
    private List<GraspEmployees> employees = new ArrayList<>();
    /**
     * -1 means no row is selected, since no position is ever -1.
     */
    private int selectedPosition = -1;
    public TypeSelectAdapter.OnSelectListener listener;

    /**
     * A null list keeps the current employees, but the list is still redrawn.
     */
    public void setEmployees(List<GraspEmployees> employees) {
        if (employees != null) {
            this.employees = employees;
        }
        notifyDataSetChanged();
    }

    public void setListener(TypeSelectAdapter.OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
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
        TypeSelectAdapter.TypeSelectViewHolder holder;
        if (convertView == null) {
            holder = new TypeSelectAdapter.TypeSelectViewHolder();
            // The three child views are looked up once and stored in the tag; later calls reuse
            // them.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grasp_employees, parent,
                    false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_check);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (TypeSelectAdapter.TypeSelectViewHolder) convertView.getTag();
        }

        holder.nameText.setText(employees.get(position).EFullName);

        // Re-tagged on every call so a recycled icon carries its current row. For example, a view
        // reused for row 7 now reports 7.
        holder.checkIcon.setTag(position);

        // Both branches set an image, so a recycled row never keeps a stale check.
        if (selectedPosition == position) {
            holder.checkIcon.setImageResource(R.drawable.img_checked);
        } else {
            holder.checkIcon.setImageResource(R.drawable.img_check);
        }

        // Set only if a listener exists at getView time. The click passes the icon itself, and the
        // listener reads the row from its tag.
        if (listener != null) {
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onSelect(holder.checkIcon);
                }
            });
        }

        return convertView;
    }

}
