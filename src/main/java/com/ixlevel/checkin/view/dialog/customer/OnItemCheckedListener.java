/*
 * Callback that receives an adapter's checked result together with the reporting adapter.
 */
package com.ixlevel.checkin.view.dialog.customer;

import com.ixlevel.checkin.adapter.BaseListAdapter;

public interface OnItemCheckedListener<T> {
    void onItemChecked(T result, BaseListAdapter adapter);
}
