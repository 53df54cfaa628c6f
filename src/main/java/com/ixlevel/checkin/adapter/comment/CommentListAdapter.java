/*
 * Binds each DailyReportComment to the same item_report_comment row used for weekly comments,
 * reading Time and Content where the weekly adapter reads CreateDate and Comment. A row is
 * inflated only when none is offered for reuse, and every field is rewritten on each call so
 * recycled rows show no stale data. The avatar loads asynchronously with the application's
 * small-avatar options.
 */
package com.ixlevel.checkin.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.DailyReportComment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Comments of a daily report: the author's avatar and name, the time, and the text, which starts with
 * "回复 name：" when the comment answers someone.
 */
public class CommentListAdapter extends BaseListAdapter<DailyReportComment> {

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_report_comment, parent, false);
        }
        DailyReportComment comment = getItem(position);
        ImageView avatarView = convertView.findViewById(R.id.iv_comment_avatar);
        TextView nameView = convertView.findViewById(R.id.tv_comment_name);
        TextView timeView = convertView.findViewById(R.id.tv_comment_time);
        TextView contentView = convertView.findViewById(R.id.tv_comment_content);
        ImageLoader.getInstance().displayImage(comment.CreatorAvatar, avatarView,
                CheckInApplication.getInstance().smallAvatarOptions);
        nameView.setText(comment.CreatorName);
        timeView.setText(comment.Time);
        String text = comment.Content;
        // The prefix needs both a nonzero ReplyToEmpID and a non-null name. For example, ID 7,
        // name "Wang" and content "done" show "回复 Wang：done", while ID 0 shows "done" unchanged.
        if (comment.ReplyToEmpID != 0 && comment.ReplyToEmpName != null) {
            text = "回复 " + comment.ReplyToEmpName + "：" + text;
        }
        contentView.setText(text);
        return convertView;
    }
}
