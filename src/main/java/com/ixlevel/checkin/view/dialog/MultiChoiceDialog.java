/*
 * Shows the adapter's choice strings as a multi-select AlertDialog and keeps a list of check flags
 * that parallels the adapter data. setAdapter must run first: it captures the data and resets
 * every flag to false. setCheckedItems marks the entries whose ids match. show() seeds the dialog
 * from the flags, each tap writes back into them, and getCheckedItems or getCheckedItemsIDs read
 * the result. Ids are compared through IdJoinUtils.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.IdJoinUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceDialog {
    private Context context;
    private Dialog dialog;
    private ChoiceDialogAdapter adapter;
    /**
     * Shares its indexes with checkStates, which setAdapter sizes to match.
     */
    private List data;
    private List<Boolean> checkStates;
    private String title;
    private DialogInterface.OnDismissListener onDismissListener;

    public MultiChoiceDialog(Context context) {
        this.context = context;
    }

    private List<Boolean> getCheckStates() {
        return checkStates;
    }

    /**
     * Copies the flags in list order. A null element would throw when it is unboxed.
     */
    private boolean[] toPrimitiveArray(List<Boolean> booleanList) {
        boolean[] booleanArray = new boolean[booleanList.size()];

        int i = 0;
        for (Boolean b : booleanList) {
            booleanArray[i++] = b;
        }
        return booleanArray;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取选择的项,如果没有数据,返回null
     */
    public List<?> getCheckedItems() {
        // Returns null for null or empty data. When data exists but nothing is checked, it returns
        // an empty list.
        List<Object> list = null;
        if (this.data != null && !this.data.isEmpty()) {
            list = new ArrayList<>();

            for (int i = 0; i < this.data.size(); ++i) {
                if (checkStates.get(i)) {
                    list.add(this.data.get(i));
                }
            }
        }
        return list;
    }

    /**
     * 获取选中的id列表
     */
    public ArrayList<Integer> getCheckedItemsIDs() {
        return IdJoinUtils.getIds(getCheckedItems());
    }

    public MultiChoiceDialog setAdapter(ChoiceDialogAdapter adapter) {
        this.adapter = adapter;
        data = adapter.getData();
        // If getData returns null, checkStates keeps its previous value, which is null on the
        // first call.
        if (data != null) {
            checkStates = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                checkStates.add(false);
            }
        }
        return this;
    }

    /**
     * 设置选中
     *
     * @param items 选中数据
     */
    public void setCheckedItems(List<?> items) {
        if (items == null) {
            return;
        }

        //获取列表中选中项的id
        List<Integer> itemIds = IdJoinUtils.getIds(items);
        //获取data的ids
        List<Integer> allIds = IdJoinUtils.getIds(data);

        //data相关值设置为false
        for (int i = 0; i < checkStates.size(); ++i) {
            // Every flag is cleared before matching, so entries missing from the new list end up
            // unchecked. A null items argument returns earlier and leaves the flags untouched.
            checkStates.set(i, false);
        }
        if (itemIds == null || allIds == null) {
            return;
        }
        //用选中项id去和data的进行对比，然后更新data
        for (Integer allId : allIds) {
            for (Integer itemId : itemIds) {
                // intValue compares numbers, not Integer object identity.
                if (itemId.intValue() == allId.intValue()) {
                    int position = allIds.indexOf(allId);
                    checkStates.set(position, true);
                    break;
                }
            }
        }
    }

    public MultiChoiceDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public MultiChoiceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        List<String> strs = adapter.getChoiceStrs();
        if (strs == null || strs.isEmpty()) {
            return;
        }
        // The array is a snapshot taken at show time. The tap listener writes into checkStates,
        // not into this array.
        final boolean[] checkedItems = toPrimitiveArray(this.getCheckStates());
        String[] entries = new String[strs.size()];

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMultiChoiceItems(strs.toArray(entries), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which indexes the choice strings. It is used directly as a data index,
                        // so both lists must be in the same order.
                        getCheckStates().set(which, isChecked);
                    }
                })
                .setPositiveButton(R.string.confirm, null).setCancelable(false);

        dialog = builder.create();
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
