/*
 * Shows a list of notifications, each with a title, a send time and a state badge. The badge's
 * text and background, and the text colours, depend on the notification. getView reuses or
 * inflates a row, bindView fills it from the list entry at the same position, and applyStateStyle
 * sets the styling. The list passed in is held by reference and must not be null when rows are
 * counted.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.vo.in.NotificationReturnValue;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes show after the next redraw.
     */
    List<NotificationReturnValue> notifications;
    LayoutInflater inflater;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static class ViewHolder2 {
        TextView titleView;
        TextView timeView;
        TextView stateView;
    }

    public NotificationAdapter(Context context, List<NotificationReturnValue> notifications) {
        this.notifications = notifications;
        inflater = LayoutInflater.from(context);
    }

    private void bindView(ViewHolder2 holder, int position) {
        NotificationReturnValue notification = notifications.get(position);
        holder.titleView.setText(notification.getTitle());
        holder.timeView.setText(notification.getSendTime());
        applyStateStyle(holder, notification.getState(), notification);
    }

    private void applyStateStyle(ViewHolder2 holder, int state, NotificationReturnValue notification) {
        TextView titleView = holder.titleView;
        TextView timeView = holder.timeView;
        TextView stateView = holder.stateView;
        // Type 3 notifications are styled by their read flag alone and ignore state: unread is
        // black with a red badge, and read is gray with a gray badge.
        if (notification.getType() == 3) {
            if (!notification.isIsRead()) {
                titleView.setTextColor(Color.BLACK);
                timeView.setTextColor(Color.BLACK);
                stateView.setText(R.string.common_unread);
                stateView.setBackgroundResource(R.drawable.corners_notification_solid_red);
            } else {
                titleView.setTextColor(Color.GRAY);
                timeView.setTextColor(Color.GRAY);
                stateView.setText(R.string.common_read);
                stateView.setBackgroundResource(R.drawable.corners_notification_solid_gray);
            }
            return;
        }

        // Other types use state: 0 is unread, 1 is picked up and 2 is downloaded. Any other value
        // sets nothing, so a reused row keeps the style it had.
        switch (state) {
            case 0:
                titleView.setTextColor(Color.BLACK);
                timeView.setTextColor(Color.BLACK);
                stateView.setText(R.string.common_unread);
                stateView.setBackgroundResource(R.drawable.corners_notification_solid_red);
                break;
            case 1:
                titleView.setTextColor(Color.GRAY);
                timeView.setTextColor(Color.GRAY);
                stateView.setText(R.string.common_pick_up);
                stateView.setBackgroundResource(R.drawable.corners_notification_solid_orange);
                break;
            case 2:
                titleView.setTextColor(Color.GRAY);
                timeView.setTextColor(Color.GRAY);
                stateView.setText(R.string.common_downloaded);
                stateView.setBackgroundResource(R.drawable.corners_notification_solid_gray);
                break;
        }
    }

    @Override
    public int getCount() {
        // Throws if the list is null.
        return notifications.size();
    }

    @Override
    public NotificationReturnValue getItem(int position) {
        return notifications == null ? null : notifications.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        View view = convertView;
        if (view == null) {
            // Inflated against the parent without attaching, so the row's layout parameters apply.
            view = inflater.inflate(R.layout.list_adapter_notification, parent, false);
            holder = new ViewHolder2();
            holder.titleView = (TextView) view.findViewById(R.id.tv_notification_title);
            holder.timeView = (TextView) view.findViewById(R.id.tv_upload_time);
            holder.stateView = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        bindView(holder, position);
        return view;
    }
}
