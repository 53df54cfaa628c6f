/*
 * Binds each reply in the list held by BaseListAdapter to an item_status_reply row. The name shown
 * is the author's, or, when the reply targets another employee, the status_reply_to string
 * formatted with both names. The avatar is loaded by Universal Image Loader with the application's
 * shared avatarOptions.
 */
package com.ixlevel.checkin.adapter.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.status.StatusReply;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 动态的评论列表：评论人头像、姓名（回复某人时为“A 回复 B”）、时间、内容
 */
public class StatusReplyAdapter extends BaseListAdapter<StatusReply> {

    public StatusReplyAdapter(Context context) {
        super(context);
    }

    /**
     * Caches the four child views; it is created once per inflated row and kept in the row's tag.
     */
    private static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_status_reply, parent, false);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.emp_img);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StatusReply reply = getItem(position);
        // A reply with no Employee shows an empty author name and passes a null photo to the
        // loader.
        String name = reply.Employee != null ? reply.Employee.Name : "";
        if (reply.ReplyToEmp != null) {
            // The resource string receives the author name first and the target name second.
            name = context.getString(R.string.status_reply_to, name, reply.ReplyToEmp.Name);
        }
        ImageLoader.getInstance().displayImage(reply.Employee != null ? reply.Employee.Photo : null,
                holder.avatarView, CheckInApplication.getInstance().avatarOptions);
        holder.nameView.setText(name);
        holder.timeView.setText(reply.CreateDate);
        holder.contentView.setText(reply.Content);
        return convertView;
    }
}
