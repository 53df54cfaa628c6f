/*
 * Keeps every loaded task in the inherited data list and a filtered copy in shown, holding only
 * the tasks that match the chosen TaskState. Each notifyDataSetChanged rebuilds shown from data,
 * and getCount and getItem read only from shown, so list positions index the filtered tasks.
 * setTaskState swaps the filter and triggers that rebuild. Each row works out its state label from
 * IsFinish and the deadline.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.TaskState;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Task;
import com.ixlevel.checkin.utils.DateUtils;

import java.util.ArrayList;

/**
 * 任务列表：标题、截止时间、负责人、状态；按所选状态（全部、已完成、未完成、已逾期）筛选显示。
 * getData/getLastItem 仍是全部已加载的任务，分页按它取最后一条。
 */
public class TaskListAdapter extends BaseListAdapter<Task> {
    private TaskState taskState = TaskState.ALL;
    /**
     * Starts empty, so nothing is listed until the first notifyDataSetChanged. It is rebuilt only
     * there, so any change to data must be followed by that call before getCount or getItem
     * reflect it.
     */
    private final ArrayList<Task> shown = new ArrayList<>();

    public TaskListAdapter(Context context) {
        super(context);
    }

    /**
     * 未完成且截止日期早于今天的任务为逾期
     */
    private static boolean isExpired(Task task) {
        return !task.IsFinish && task.Deadline != null && !task.Deadline.isEmpty()
                && DateUtils.isBeforeToday(task.Deadline);
    }

    /**
     * The filters overlap: an unfinished task past its deadline passes both UNDONE and EXPIRED,
     * and ALL falls to the default branch and keeps every task.
     */
    private boolean matches(Task task) {
        switch (taskState) {
            case DONE:
                return task.IsFinish;
            case UNDONE:
                return !task.IsFinish;
            case EXPIRED:
                return isExpired(task);
            default:
                return true;
        }
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
        notifyDataSetChanged();
    }

    /**
     * 新建的任务放在最前
     */
    public void addTask(Task task) {
        addAtPosition(0, task);
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared first so that repeated notifications do not add the same task twice.
        shown.clear();
        if (data != null) {
            for (Task task : data) {
                if (matches(task)) {
                    shown.add(task);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Task getItem(int position) {
        return shown.get(position);
    }

    private static class ViewHolder {
        TextView titleView;
        TextView deadlineView;
        TextView principalView;
        TextView stateView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_task_list, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.deadlineView = convertView.findViewById(R.id.tv_deadline);
            holder.principalView = convertView.findViewById(R.id.tv_principal);
            holder.stateView = convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position counts within the filtered tasks. For example, under the EXPIRED filter
        // position 0 is the first expired task, not the first loaded one.
        Task task = getItem(position);
        holder.titleView.setText(task.Title);
        holder.deadlineView.setText(context.getString(R.string.task_deadline_label,
                task.Deadline == null ? "" : task.Deadline));
        // Principal names are joined with "、", so principals named A and B show as "A、B". A null
        // principal list leaves the field empty.
        StringBuilder names = new StringBuilder();
        if (task.TaskPrincipals != null) {
            for (Employee e : task.TaskPrincipals) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(e.Name);
            }
        }
        holder.principalView.setText(names);
        // Finished takes precedence over expired, so a finished task with a past deadline still
        // shows as done. Each of the three states gets its own fixed text color.
        if (task.IsFinish) {
            holder.stateView.setText(R.string.task_state_done);
            holder.stateView.setTextColor(0xFF43A047);
        } else if (isExpired(task)) {
            holder.stateView.setText(R.string.task_state_expired);
            holder.stateView.setTextColor(0xFFE53935);
        } else {
            holder.stateView.setText(R.string.task_state_undone);
            holder.stateView.setTextColor(0xFFFF8F00);
        }
        return convertView;
    }
}
