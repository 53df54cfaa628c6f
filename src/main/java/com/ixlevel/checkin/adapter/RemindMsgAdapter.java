/*
 * Binds each RemindMsg of the base list to a reminder row with the operator's avatar and name, the
 * operation, its description and its creation time. A ViewHolder is made once for each inflated
 * row and stored as the row's tag, so a recycled convertView skips the findViewById lookups.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.RemindMsg;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的提醒消息列表：操作人头像和姓名、操作、消息描述、时间
 */
public class RemindMsgAdapter extends BaseListAdapter<RemindMsg> {

    public RemindMsgAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the row's child views. Only rows inflated in getView carry one as their tag, and the
     * else branch relies on that.
     */
    private static class ViewHolder {
        ImageView photoView;
        TextView nameView;
        TextView operationView;
        TextView descriptionView;
        TextView timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_remind_msg, parent, false);
            holder = new ViewHolder();
            holder.photoView = convertView.findViewById(R.id.emp_img);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.operationView = convertView.findViewById(R.id.tv_operation);
            holder.descriptionView = convertView.findViewById(R.id.tv_content);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RemindMsg msg = getItem(position);
        // The avatar load starts on every bind, recycled rows included, and uses the shared
        // avatarOptions of CheckInApplication.
        ImageLoader.getInstance().displayImage(msg.OperatorEmpPhoto, holder.photoView,
                CheckInApplication.getInstance().avatarOptions);
        holder.nameView.setText(msg.OperatorEmpName);
        holder.operationView.setText(msg.Operation);
        holder.descriptionView.setText(msg.Description);
        holder.timeView.setText(msg.CreateDate);
        return convertView;
    }
}
