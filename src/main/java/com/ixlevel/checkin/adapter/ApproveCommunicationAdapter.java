/*
 * Feeds a LinearListView with approval communication rows, each showing the sender's name from
 * EmployeeCache followed by a colon, then the message content. The host must call setListView
 * before setCommunications or addCommunication, because both push the change straight to that
 * view. The list passed to setCommunications is held by reference, so addCommunication later
 * appends into that same list object.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.data.EmployeeCache;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.vo.out.ApproveCommunication;

import java.util.ArrayList;

/**
 * 点评通信适配器
 */
public class ApproveCommunicationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Notified directly on every data change, not through the adapter's own observers; it stays
     * null until setListView runs.
     */
    private LinearListView listView;
    private ArrayList<ApproveCommunication> communications;

    public ApproveCommunicationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private static class ApproveCommunicationViewHolder {
        TextView nameView;
        TextView contentView;
    }

    /**
     * Creates the list on first use, then appends the new item at the end by rebuilding the same
     * list object from a copy, so any outside holder of that list sees the item too. For example,
     * with two items held, the copy gets three and all three are written back in order.
     */
    public void addCommunication(ApproveCommunication communication) {
        if (communications == null)
            communications = new ArrayList<>();

        ArrayList<ApproveCommunication> temp = new ArrayList<>();
        temp.addAll(communications);
        temp.add(communication);
        communications.clear();
        communications.addAll(temp);

        listView.notifyDataSetChanged();
    }

    public void setCommunications(ArrayList<ApproveCommunication> communications) {
        this.communications = communications;
        listView.notifyDataSetChanged();
    }

    public void setListView(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // Zero until a list is set, so the view can bind before any data arrives.
        return communications == null ? 0 : communications.size();
    }

    @Override
    public ApproveCommunication getItem(int position) {
        return communications == null ? null : communications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever an item is inserted before
        // another.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApproveCommunicationViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.approve_communication_item, null);
            viewHolder = new ApproveCommunicationViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.id_approve_communication_item_name);
            viewHolder.contentView = convertView.findViewById(R.id.id_approve_communication_item_content);
            // The holder rides on the view's tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ApproveCommunicationViewHolder) convertView.getTag();
        }

        ApproveCommunication communication = communications.get(position);
        // The name comes from the cache by CreatorID; when the cache has no such employee, the
        // name view is not written at all.
        Employee employee = EmployeeCache.getEmployee(communication.CreatorID);
        if (employee != null) {
            viewHolder.nameView.setText(employee.Name + ":");
        }
        viewHolder.contentView.setText(communication.Content);

        return convertView;
    }

}
