/*
 * Holds the plan's stores in visiting order. setData installs a copy, move reorders it, and
 * getView numbers rows from firstNumber, so the numbers follow the current order after each move.
 * storeList is public and is replaced, not cleared, by setData, so a reference taken before
 * setData still sees the old list.
 */
package com.ixlevel.checkin.adapter.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.fmcg.Store;

import java.util.ArrayList;

/**
 * The stores of a visit plan being created, in visiting order; rows can be dragged to reorder
 * them (move). storeList is the order that gets submitted.
 */
public class PlanItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced by setData; its order at submit time is the visiting order.
     */
    public ArrayList<Store> storeList = new ArrayList<>();
    /**
     * The number shown on row 0, 1 unless setData says otherwise.
     */
    private int firstNumber = 1;

    public PlanItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param firstNumber the number shown on the first row
     */
    public void setData(ArrayList<Store> stores, int firstNumber) {
        // A copy, so moves never change the caller's list; null gives an empty plan.
        storeList = stores == null ? new ArrayList<Store>() : new ArrayList<>(stores);
        this.firstNumber = firstNumber;
        notifyDataSetChanged();
    }

    public void move(int from, int to) {
        // Equal or out-of-range indexes are ignored without error or redraw.
        if (from == to || from < 0 || from >= storeList.size() || to < 0 || to >= storeList.size()) {
            return;
        }
        // [A,B,C,D] moved from 0 to 2: removing A leaves [B,C,D], and inserting at 2 gives
        // [B,C,A,D], so the store ends up at index to.
        Store store = storeList.remove(from);
        storeList.add(to, store);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storeList.size();
    }

    @Override
    public Store getItem(int position) {
        return storeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_adapter_plan_store, parent, false);
        }
        // The number is position + firstNumber: with firstNumber 4, row 0 shows "4".
        Store store = storeList.get(position);
        ((TextView) view.findViewById(R.id.tv_plan_store_index)).setText(String.valueOf(position + firstNumber));
        ((TextView) view.findViewById(R.id.tv_store_name)).setText(store.Name);
        ((TextView) view.findViewById(R.id.tv_store_address)).setText(store.Address);
        return view;
    }
}
