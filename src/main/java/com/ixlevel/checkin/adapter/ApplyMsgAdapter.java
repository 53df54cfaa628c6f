/*
 * Lists approval messages, each row showing the message text and its creation date, through a
 * ViewHolder kept in the row's tag so recycled rows skip the view lookups. It uses the same
 * item_msg_text layout as the daily-report message list.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.ApplyMsg;

/**
 * 审批消息：消息内容和时间
 */
public class ApplyMsgAdapter extends BaseListAdapter<ApplyMsg> {

    public ApplyMsgAdapter(Context context) {
        super(context);
    }

    private static class ViewHolder {
        TextView messageView;
        TextView timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_msg_text, parent, false);
            holder = new ViewHolder();
            holder.messageView = convertView.findViewById(R.id.tv_content);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyMsg msg = getItem(position);
        holder.messageView.setText(msg.Message);
        // CreateDate is shown as received, with no reformatting.
        holder.timeView.setText(msg.CreateDate);
        return convertView;
    }
}
