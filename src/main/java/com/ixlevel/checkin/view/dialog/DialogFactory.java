/*
 * Static builders that wire choice and date dialogs to a TextView, which each dialog updates when
 * it is dismissed or a date is set. The single-choice builders preselect the first entry and show
 * its label at once. The group builder reads all groups from the cache and preselects the current
 * employee's group. Callers get the dialog back and decide when to show it.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixlevel.checkin.adapter.ChoiceListAdapter;
import com.ixlevel.checkin.adapter.GroupChoiceAdapter;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.SalesChanceType;
import com.ixlevel.checkin.entity.SourceType;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框工厂
 */
public class DialogFactory {

    /**
     * Item 0 is checked before tv is written, so the view shows the first chance type before the
     * dialog opens. Each dismiss rewrites tv with the checked item's label.
     */
    public static SingleChoiceDialog getChanceTypeDialog(Context context, final TextView tv) {
        ChoiceListAdapter<SalesChanceType> adapter = new ChoiceListAdapter<>(SalesChanceType.salesChanceTypes);
        //设置对话框
        final SingleChoiceDialog chanceTypeDialog = new SingleChoiceDialog(context);
        chanceTypeDialog.setTitle("请选机会类型").setAdapter(adapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv.setText(((SalesChanceType) chanceTypeDialog.getCheckedItem()).toLabel());
            }
        });
        chanceTypeDialog.setCheckedID(0);
        tv.setText(((SalesChanceType) chanceTypeDialog.getCheckedItem()).toLabel());
        return chanceTypeDialog;
    }

    public static DatePickerDialog getDatePickerDialog(Context context, final TextView tv, String startDate) {
        // startDate must hold three dash-separated integers, year first. The month part is lowered
        // by one for the picker, so a month of 3 becomes index 2. The picked month goes to
        // DateUtils.formatYearMonthDay as the picker reports it.
        String[] split = startDate.split("-");
        return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String yearString = DateUtils.formatYearMonthDay(year, month, dayOfMonth);
                tv.setText(yearString);
            }
        }, Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
    }


    /**
     * Groups come from the "ALL_GROUPS" cache entry, deserialized through a Gson TypeToken. Unlike
     * the single-choice builders, this one writes tv only when the dialog is dismissed.
     */
    public static MultiChoiceDialog getGroupDialog(Context context, final TextView tv) {
        List<EmployeeGroup> groups = CacheUtils.getList("ALL_GROUPS", new TypeToken<List<EmployeeGroup>>() {
        }.getType());
        GroupChoiceAdapter groupAdapter = new GroupChoiceAdapter(groups);
        final MultiChoiceDialog selectGroupDialog = new MultiChoiceDialog(context);
        selectGroupDialog.setTitle("请选择部门").setAdapter(groupAdapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setSelectGroupText((ArrayList<EmployeeGroup>) selectGroupDialog.getCheckedItems(), tv);
            }
        });

        ArrayList<EmployeeGroup> checkedGroups = new ArrayList<>();
        // The preselected group is a new EmployeeGroup that carries only an ID, taken from the
        // cached employee's GroupID.
        EmployeeGroup cacheGroup = new EmployeeGroup();
        cacheGroup.ID = CacheUtils.getEmployee().GroupID;
        checkedGroups.add(cacheGroup);
        selectGroupDialog.setCheckedItems(checkedGroups);//设置选中部门为自己所在的部门

        return selectGroupDialog;
    }

    /**
     * Same pattern as getChanceTypeDialog, with lead source types and a title supplied by the
     * caller.
     */
    public static SingleChoiceDialog getSourceTypeDialog(Context context, final String title, final TextView tv) {
        ChoiceListAdapter<SourceType> adapter = new ChoiceListAdapter<>(SourceType.leadsSourceTypes);
        final SingleChoiceDialog sourceTypeDialog = new SingleChoiceDialog(context);
        sourceTypeDialog.setTitle(title).setAdapter(adapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv.setText(((SourceType) sourceTypeDialog.getCheckedItem()).toLabel());

            }
        });
        sourceTypeDialog.setCheckedID(0);
        tv.setText(((SourceType) sourceTypeDialog.getCheckedItem()).toLabel());
        return sourceTypeDialog;
    }


    /**
     * Joins the group names with ", ", so groups A, B and C give "A, B, C". A null or empty list
     * writes an empty string and clears tv.
     */
    private static void setSelectGroupText(ArrayList<EmployeeGroup> groups, TextView tv) {
        StringBuffer stringBuffer = new StringBuffer();
        if (groups != null && !groups.isEmpty()) {
            boolean flag = true;
            for (EmployeeGroup employeeGroup : groups) {
                if (flag) {
                    stringBuffer.append(employeeGroup.getName());
                    flag = false;
                } else {
                    stringBuffer.append(", " + employeeGroup.getName());
                }
            }
        }
        tv.setText(stringBuffer.toString());
    }

}
