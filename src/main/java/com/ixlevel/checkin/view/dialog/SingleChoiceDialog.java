/*
 * Shows the adapter's choice strings as a single-select AlertDialog and remembers the chosen index
 * in position. getCheckedItem maps that index back into the adapter's data. The selection can be
 * preset by index (constructor or setPosition), by item, or by id through IdJoinUtils. setAdapter
 * must be called before show(). Tapping a row records it and closes the dialog, and showRadio adds
 * a button that clears the selection to -1.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.IdJoinUtils;

import java.util.List;

/**
 * 单选框
 */
public class SingleChoiceDialog {
    private Context context;
    /**
     * Index into both the data and the choice strings. It defaults to 0, and -1 means nothing is
     * selected.
     */
    private int position;
    private Dialog dialog;
    private ChoiceDialogAdapter adapter;
    private List data;
    private String title;
    private DialogInterface.OnDismissListener onDismissListener;

    public SingleChoiceDialog(Context context) {
        this(context, 0);
    }

    public SingleChoiceDialog(Context context, int defaultPosition) {
        this.context = context;
        this.position = defaultPosition;
    }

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
     * 获取选择的项,如果没有选择,返回null
     * 如果position为负数,则也返回null
     */
    public Object getCheckedItem() {
        // A negative position returns null before any data access. A position past the end of the
        // data makes get throw.
        if (position < 0) {
            return null;
        }
        Object obj = null;
        if (data != null && !data.isEmpty()) {
            obj = data.get(position);
        }
        return obj;
    }

    public SingleChoiceDialog setAdapter(ChoiceDialogAdapter adapter) {
        if (adapter == null) {
            // Returns null rather than this for a null adapter, so a chained call after it needs a
            // check.
            return null;
        }
        this.adapter = adapter;
        data = adapter.getData();
        return this;
    }

    /**
     * 设置选中
     *
     * @param item 选中项
     */
    public void setCheckItem(Object item) {
        if (item == null || data == null) {
            return;
        }
        // Finds the first data entry whose id equals the item's id. If none matches, position
        // keeps its old value.
        List<Integer> ids = IdJoinUtils.getIds(data);
        int id = IdJoinUtils.getId(item);
        int pos = 0;
        for (Integer integer : ids) {
            // id is an int, so integer is unboxed and compared by value.
            if (integer == id) {
                this.position = pos;
                return;
            }
            pos++;
        }
    }

    /**
     * 设置选中
     *
     * @param id 选中项的id
     */
    public void setCheckedID(int id) {
        int pos = 0;
        // Works like setCheckItem but takes the id directly. position is unchanged when no id
        // matches.
        List<Integer> allIds = IdJoinUtils.getIds(data);
        for (int allId : allIds) {
            if (allId == id) {
                this.position = pos;
                break;
            }
            pos++;
        }
    }

    public SingleChoiceDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SingleChoiceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleChoiceDialog setTitle(int resId) {
        // The string resource is resolved right away through the context.
        this.title = this.context.getString(resId);
        return this;
    }

    public void show() {
        List<String> strs = adapter.getChoiceStrs();
        if (strs == null || strs.isEmpty()) {
            return;
        }
        String[] entries = new String[strs.size()];

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setSingleChoiceItems(strs.toArray(entries), position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap stores the index and closes the dialog at once. The confirm button
                        // closes it without changing position.
                        position = which;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, null).setCancelable(false);

        dialog = builder.create();
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    public void showRadio() {
        List<String> strs = adapter.getChoiceStrs();
        if (strs == null || strs.isEmpty()) {
            return;
        }
        String[] entries = new String[strs.size()];

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setSingleChoiceItems(strs.toArray(entries), position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        position = which;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.none, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sets position to -1 so that getCheckedItem returns null afterwards.
                        position = -1;
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false);
        dialog = builder.create();
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
