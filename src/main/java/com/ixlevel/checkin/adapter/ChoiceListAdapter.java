/*
 * Bridges any list of ChoiceAdapterInterface items into the ChoiceDialogAdapter contract: the
 * dialog gets one label per item from toLabel and the raw list from getData, in the same order, so
 * a chosen index maps to its item.
 */
package com.ixlevel.checkin.adapter;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;
import com.ixlevel.checkin.view.dialog.ChoiceDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListAdapter<T extends ChoiceAdapterInterface> extends ChoiceDialogAdapter {

    private List<T> items;

    public ChoiceListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public List<String> getChoiceStrs() {
        List<String> strs = new ArrayList<>();
        // A null list yields an empty label list instead of failing.
        if (items != null) {
            for (T item : items) {
                strs.add(item.toLabel());
            }
        }
        return strs;
    }

    @Override
    public List<?> getData() {
        return items;
    }
}
