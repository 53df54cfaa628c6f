/*
 * Feeds a choice dialog from any list: getChoiceStrs builds the option texts in list order and
 * getData returns that same list, so the index of an option also indexes the chosen object.
 */
package com.ixlevel.checkin.adapter;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;
import com.ixlevel.checkin.view.dialog.ChoiceDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对话框的数组数据适配器：选项文字取 ChoiceAdapterInterface.toLabel()，其他对象取 toString()。
 */
public class ArrayDataAdapter<T> extends ChoiceDialogAdapter {

    private List<T> data;

    public ArrayDataAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public List<String> getChoiceStrs() {
        List<String> strs = new ArrayList<>();
        // A null list yields no options.
        if (data != null) {
            for (T item : data) {
                if (item instanceof ChoiceAdapterInterface) {
                    strs.add(((ChoiceAdapterInterface) item).toLabel());
                } else {
                    // Other objects go through String.valueOf, so a null entry shows as the text
                    // "null" instead of throwing.
                    strs.add(String.valueOf(item));
                }
            }
        }
        return strs;
    }

    @Override
    public List<T> getData() {
        return data;
    }
}
