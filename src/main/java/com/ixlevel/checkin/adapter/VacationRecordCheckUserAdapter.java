/*
 * Lists a vacation record's check users and their comments inside a LinearListView, using the
 * comment_item layout and the four state strings. setListView has to be called before setRecords,
 * because setRecords refreshes through the list view. getRecordIdByEmployeeId finds a record by
 * the employee ID of its check user.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.VacationRecordCheckUser;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;

import java.util.ArrayList;

/**
 * 评论适配器(审核人)
 */
public class VacationRecordCheckUserAdapter extends BaseAdapter {
    private LinearListView listView;//评论列表
    private LayoutInflater inflater;//布局填充器
    /**
     * Kept by reference; null means no rows.
     */
    private ArrayList<VacationRecordCheckUser> records;//评论

    public VacationRecordCheckUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the ID of the first record whose check user has the given ID, skipping records
     * without a check user. It returns 0 when nothing matches or no records are set.
     */
    public int getRecordIdByEmployeeId(int employeeId) {
        if (records != null) {
            for (VacationRecordCheckUser comment : records) {
                Employee emp = comment.CheckUser;
                if (emp != null) {
                    if (emp.ID == employeeId) {
                        return comment.ID;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public VacationRecordCheckUser getItem(int position) {
        return records == null ? null : records.get(position);
    }

    public void setRecords(ArrayList<VacationRecordCheckUser> records) {
        this.records = records;
        // Throws NullPointerException if no list view has been set.
        listView.notifyDataSetChanged();
    }

    public void setListView(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 评论列表缓冲设置
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;
        // Inflation and findViewById run only for new rows. Recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_item, null);
            holder = new ViewHolder2();
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.stateView = (TextView) convertView.findViewById(R.id.stateView);
            holder.dateView = (TextView) convertView.findViewById(R.id.dateView);
            holder.commentView = (TextView) convertView.findViewById(R.id.commentView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        final VacationRecordCheckUser record = getItem(position);

        holder.nameView.setText(record.getCheckUser().getName());

        // States outside 0 to 3 leave the previous state text on a recycled row.
        switch (record.State) {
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


        // A blank check time or comment is skipped, so a reused row keeps the earlier item's text
        // in that view.
        if (!StringUtils2.isBlank(record.getCheckDateTime())) {
            holder.dateView.setText(record.getCheckDateTime());
        }
        if (!StringUtils2.isBlank(record.getComment())) {
            holder.commentView.setText(record.getComment());
        }

        return convertView;
    }

    /**
     * 自定义评论布局
     */
    private static class ViewHolder2 {
        TextView nameView;
        TextView stateView;
        TextView dateView;
        TextView commentView;
    }
}
