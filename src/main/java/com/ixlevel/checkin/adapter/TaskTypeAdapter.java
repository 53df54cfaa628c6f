/*
 * Feeds task types to a choice dialog: getChoiceStrs turns each type into its Name in list order,
 * and getData returns that same list, so the strings and the data share positions.
 */
package com.ixlevel.checkin.adapter;

import com.ixlevel.checkin.entity.TaskType;
import com.ixlevel.checkin.view.dialog.ChoiceDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务类型选择对话框的适配器：选项文字为类型名称
 */
public class TaskTypeAdapter extends ChoiceDialogAdapter {
    private List<TaskType> taskTypes;

    public TaskTypeAdapter(List<TaskType> taskTypes) {
        this.taskTypes = taskTypes;
    }

    @Override
    public List<String> getChoiceStrs() {
        // A null type list yields an empty list of names, while getData still returns null.
        List<String> names = new ArrayList<>();
        if (taskTypes != null) {
            for (TaskType type : taskTypes) {
                names.add(type.Name);
            }
        }
        return names;
    }

    @Override
    public List<TaskType> getData() {
        return taskTypes;
    }
}
