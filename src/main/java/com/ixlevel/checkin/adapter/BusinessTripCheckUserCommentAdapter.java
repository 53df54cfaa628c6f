/*
 * Lists reviewers' comments on a business trip inside a LinearListView, and lets callers look up a
 * reviewer's comment, or its ID, by employee ID. setListView must be called before setComments,
 * because setComments refreshes through that view rather than through this adapter's own notify.
 * Rows reuse comment_item views, with a holder kept in each view's tag. Approval states 0 to 3 map
 * to string resources.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.BusinessTripCheckUserComment;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;

import java.util.ArrayList;

/**
 * 评论适配器(审核人)
 */
public class BusinessTripCheckUserCommentAdapter extends BaseAdapter {
    /**
     * Refreshed by setComments, and null until setListView is called.
     */
    private LinearListView listView;//评论列表
    private ArrayList<BusinessTripCheckUserComment> comments;//评论
    private LayoutInflater inflater;//布局填充器


    public BusinessTripCheckUserCommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the ID of the first comment whose employee has this ID, skipping comments without an
     * employee. It returns 0 when nothing matches or no comments are set.
     */
    public int getCommentIdByEmployeeId(int employeeId) {
        if (comments != null) {
            for (BusinessTripCheckUserComment comment : comments) {
                Employee emp = comment.Employee;
                if(emp != null) {
                    if (emp.ID == employeeId) {
                        return comment.ID;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public BusinessTripCheckUserComment getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    /**
     * 通过员工ID获取他的审批状态
     *
     * @param employeeId 员工ID
     * @return 返回审批状态
     */
    public BusinessTripCheckUserComment getCommentByEmployeeId(int employeeId) {
        // Runs the same scan as getCommentIdByEmployeeId but returns the whole comment, or null
        // when none matches.
        if (comments != null) {
            for (BusinessTripCheckUserComment comment : comments) {
                Employee emp = comment.Employee;
                if(emp != null) {
                    if (emp.ID == employeeId) {
                        return comment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置评论内容
     *
     * @param comments
     */
    public void setComments(ArrayList<BusinessTripCheckUserComment> comments) {

        // The list is kept by reference, not copied, so later changes made to it show up on the
        // next refresh.
        this.comments = comments;
        // Throws NullPointerException if setListView has not been called yet.
        listView.notifyDataSetChanged();
    }

    public void setListView(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 评论列表缓冲设置
     *
     * @param position    资源索引
     * @param convertView 转换视图
     * @param parent      父容器
     * @return 返回视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //声明一个自定义Holder类
        ViewHolder2 holder;
        // Views are inflated and looked up only for a new row. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_item, null);
            holder = new ViewHolder2();
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.stateView = (TextView) convertView.findViewById(R.id.stateView);
            holder.approveDateView = (TextView) convertView.findViewById(R.id.dateView);
            holder.commentView = (TextView) convertView.findViewById(R.id.commentView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        final BusinessTripCheckUserComment comment = getItem(position);

        // Employee may be missing, so it gets the same null check used in the lookups above.
        holder.nameView.setText(comment.Employee == null ? "" : comment.Employee.Name);

        // States outside 0 to 3 leave the state text already present in a recycled view.
        switch (comment.State) {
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


        // Blank dates and comments are skipped, so a reused row keeps the previous item's values
        // in those views.
        if (!StringUtils2.isBlank(comment.ApproveDate)) {
            holder.approveDateView.setText(comment.ApproveDate);
        }
        if (!StringUtils2.isBlank(comment.Comment)) {
                holder.commentView.setText(comment.Comment);
        }

        return convertView;
    }

    /**
     * 自定义评论布局
     */
    private static class ViewHolder2 {
        TextView nameView;
        TextView stateView;
        TextView approveDateView;
        TextView commentView;
    }
}
