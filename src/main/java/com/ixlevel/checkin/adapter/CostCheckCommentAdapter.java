/*
 * Lists the per-employee check comments on a cost inside a LinearListView, showing name, state,
 * approval date and comment text, and offers lookups of a comment by its employee's ID.
 * setListView has to be called before setComments, which pushes the refresh straight to that view.
 * Comments without an Employee show an empty name and are never matched by either lookup.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.CostCheckUserComment;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;

import java.util.ArrayList;

/**
 * 点评适配器
 */
public class CostCheckCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private LinearListView listView;
    private ArrayList<CostCheckUserComment> comments;

    public CostCheckCommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据EmployeeID查找CommentID
     */
    public int findCommentIdByEmployeeId(int employeeId) {
        // Linear scan in which the first comment whose Employee ID matches wins. It returns 0 both
        // when nothing matches and when no list is set, so callers must treat 0 as not found.
        if (comments != null) {
            for (CostCheckUserComment comment : comments) {
                if (comment.Employee != null && comment.Employee.ID == employeeId)
                    return comment.ID;
            }
        }
        return 0;
    }

    /**
     * 通过EmployeeID查找评论
     *
     * @param employeeId EmployeeID
     */
    public CostCheckUserComment findCommentByEmployeeId(int employeeId) {
        // Same scan as the ID lookup, but it returns the comment itself, or null when there is no
        // match or no list.
        if (comments != null) {
            for (CostCheckUserComment comment : comments) {
                if (comment.Employee != null && comment.Employee.ID == employeeId)
                    return comment;
            }
        }
        return null;
    }

    private static class CostCheckCommentViewHolder {
        TextView nameView;
        TextView stateView;
        TextView approveDateView;
        TextView commentView;
    }

    public void setComments(ArrayList<CostCheckUserComment> comments) {
        this.comments = comments;
        this.listView.notifyDataSetChanged();
    }

    public void setListView(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // Zero until setComments supplies a list.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CostCheckUserComment getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CostCheckCommentViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cost_check_comment_item, null);
            viewHolder = new CostCheckCommentViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.comment_name);
            viewHolder.stateView = convertView.findViewById(R.id.comment_state);
            viewHolder.approveDateView = convertView.findViewById(R.id.approve_date);
            viewHolder.commentView = convertView.findViewById(R.id.comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CostCheckCommentViewHolder) convertView.getTag();
        }

        CostCheckUserComment comment = getItem(position);

        // Employee may be missing, so it gets the same null check used in the lookups above.
        viewHolder.nameView.setText(comment.Employee == null ? "" : comment.Employee.Name);
        // Same 0 to 3 state mapping as the cost list; any other value leaves the state text
        // untouched.
        switch (comment.State) {
            case 0:
                viewHolder.stateView.setText(R.string.sign);
                break;
            case 1:
                viewHolder.stateView.setText(R.string.approve);
                break;
            case 2:
                viewHolder.stateView.setText(R.string.unapprove);
                break;
            case 3:
                viewHolder.stateView.setText(R.string.cancelState);
                break;
        }

        // Blank dates and comments are skipped, leaving whatever text the view already holds.
        if (!StringUtils2.isBlank(comment.ApproveDate)) {
            viewHolder.approveDateView.setText(comment.ApproveDate);
        }

        if (!StringUtils2.isBlank(comment.Comment)) {
            viewHolder.commentView.setText(comment.Comment);
        }

        return convertView;
    }

}
