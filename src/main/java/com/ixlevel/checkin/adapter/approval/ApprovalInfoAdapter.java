/*
 * Flattens one approval into a single run of rows made of up to four sections. getCount adds up
 * the section sizes, and getItem walks the sections in the same order, so getView can tell a row's
 * kind from the class of the item it gets back. Each setter replaces its own section, turning null
 * into an empty list, then redraws; refresh does the same for the process steps. Reminder clicks
 * go to a ReminderClickListener supplied from outside, which is attached only to approver rows.
 */
package com.ixlevel.checkin.adapter.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.ApprovalProcess;
import com.ixlevel.checkin.entity.ApprovalRecordApprover;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.fragment.approval.ApprovalInfoFragment;

import java.util.ArrayList;

/**
 * The course of an approval: what was applied for, each step taken so far (who, when, what, with
 * the comment), then the approvers the record waits for, each with a reminder link, and last the
 * people it was copied to.
 */
public class ApprovalInfoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private String itemsText;
    private ArrayList<ApprovalProcess> process = new ArrayList<>();
    private ArrayList<ApprovalRecordApprover> approvers = new ArrayList<>();
    private ArrayList<CopyInfo> copyList = new ArrayList<>();
    /**
     * Approver rows bound while this is null get no click handler on their reminder link.
     */
    private ApprovalInfoFragment.ReminderClickListener reminderClickListener;

    public ApprovalInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setApprovalItems(String approvalItemValue, int itemType, int businessId) {
        itemsText = approvalItemValue;
        notifyDataSetChanged();
    }

    public void setApprovers(ArrayList<ApprovalRecordApprover> approvers) {
        this.approvers = approvers == null ? new ArrayList<ApprovalRecordApprover>() : approvers;
        notifyDataSetChanged();
    }

    public void setCopyList(ArrayList<CopyInfo> copyList) {
        this.copyList = copyList == null ? new ArrayList<CopyInfo>() : copyList;
        notifyDataSetChanged();
    }

    public void setOnReminderClickListener(ApprovalInfoFragment.ReminderClickListener listener) {
        this.reminderClickListener = listener;
    }

    public void refresh(ArrayList<ApprovalProcess> process) {
        this.process = process == null ? new ArrayList<ApprovalProcess>() : process;
        notifyDataSetChanged();
    }

    private int itemsRows() {
        // A null or empty items text adds no row, so getItem can only return it when it is
        // non-empty.
        return TextUtils.isEmpty(itemsText) ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Example: an items text, two steps, one approver and three copies give 1 + 2 + 1 + 1 = 5
        // rows, since all copies share one row.
        return itemsRows() + process.size() + approvers.size() + (copyList.isEmpty() ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Each section's size is subtracted in turn. With the example counts, position 0 becomes
        // -1 and returns the items text. Position 3 becomes 2, then 0 after the steps, and returns
        // the first approver. Position 4 falls through to the copy list.
        position -= itemsRows();
        if (position < 0) {
            return itemsText;
        }
        if (position < process.size()) {
            return process.get(position);
        }
        position -= process.size();
        if (position < approvers.size()) {
            return approvers.get(position);
        }
        return copyList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so no listener,
        // tag or visibility set for another kind of row carries over.
        View row = inflater.inflate(R.layout.item_approval_process, parent, false);
        TextView nameView = row.findViewById(R.id.tv_process_name);
        TextView timeView = row.findViewById(R.id.tv_process_time);
        TextView contentView = row.findViewById(R.id.tv_process_content);
        TextView remindView = row.findViewById(R.id.tv_process_remind);
        View hintView = row.findViewById(R.id.tv_process_hint);
        // The reminder link and its hint start hidden and are shown only on approver rows.
        remindView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        Object item = getItem(position);
        if (item instanceof String) {
            nameView.setText((String) item);
            timeView.setText("");
            contentView.setText("");
        } else if (item instanceof ApprovalProcess) {
            ApprovalProcess step = (ApprovalProcess) item;
            nameView.setText(step.OperatorName);
            timeView.setText(step.CreateDate);
            // Example: a step with type 4, new approvers X and Y and a comment reads "转交：X、Y",
            // with the comment on the next line.
            StringBuilder text = new StringBuilder(operationName(step.OperatorType));
            if (step.NewApproverNames != null && !step.NewApproverNames.isEmpty()) {
                text.append("：").append(TextUtils.join("、", step.NewApproverNames));
            }
            if (!TextUtils.isEmpty(step.Comment)) {
                text.append("\n").append(step.Comment);
            }
            contentView.setText(text);
        } else if (item instanceof ApprovalRecordApprover) {
            ApprovalRecordApprover approver = (ApprovalRecordApprover) item;
            nameView.setText(approver.EmployeeName);
            timeView.setText(approver.GroupName);
            contentView.setText(R.string.approval_waiting);
            remindView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            // The approver's EmployeeID travels on the link's tag. The one shared listener is
            // handed this row's link and hint views before it becomes the click handler.
            remindView.setTag(approver.EmployeeID);
            if (reminderClickListener != null) {
                reminderClickListener.setTextView(remindView);
                reminderClickListener.setHintView(hintView);
                remindView.setOnClickListener(reminderClickListener);
            }
        } else {
            nameView.setText(R.string.approval_copy_to);
            timeView.setText("");
            ArrayList<String> names = new ArrayList<>();
            // All copy recipients are joined with "、" into the one content line of the copy row.
            for (CopyInfo info : copyList) {
                names.add(info.EmployeeIDOrEmployeeGroupName);
            }
            contentView.setText(TextUtils.join("、", names));
        }
        return row;
    }

    /**
     * Operator types 0 to 4 map to fixed labels; any other value falls back to the generic "处理".
     */
    private static String operationName(int operatorType) {
        switch (operatorType) {
            case 0:
                return "提交申请";
            case 1:
                return "同意";
            case 2:
                return "拒绝";
            case 3:
                return "撤销";
            case 4:
                return "转交";
            default:
                return "处理";
        }
    }
}
