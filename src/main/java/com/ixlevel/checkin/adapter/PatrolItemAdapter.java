/*
 * Grid of PatrolStoreItem cells over BaseListAdapter's data, where the selection lives in each
 * item's isSelect flag rather than in the adapter. Each cell's click listener flips its item's
 * flag and redraws, and getSelectedItems later collects the flagged items. setCheckable(false)
 * hides the check marks and makes taps do nothing, but leaves flags that are already set in place.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PatrolStoreItem;

import java.util.ArrayList;

/**
 * 巡店项目网格: one cell per patrol item; while checkable a tap toggles the item's selection.
 */
public class PatrolItemAdapter extends BaseListAdapter<PatrolStoreItem> {
    /**
     * Read when a tap happens, not when the listener is made, so turning it off takes effect on
     * cells already drawn.
     */
    private boolean checkable = true;

    public PatrolItemAdapter(Context context) {
        super(context);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    /**
     * The items the user has checked, in list order.
     */
    public ArrayList<PatrolStoreItem> getSelectedItems() {
        ArrayList<PatrolStoreItem> selected = new ArrayList<>();
        if (data != null) {
            for (PatrolStoreItem item : data) {
                if (item.isSelect) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_patrol_item, parent, false);
        }
        final PatrolStoreItem item = getItem(position);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        ImageView checkView = (ImageView) view.findViewById(R.id.iv_check);
        nameText.setText(item.Name);
        checkView.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // The cell's selected state mirrors the flag on both the check mark and the whole cell, so
        // either can show it.
        checkView.setSelected(item.isSelect);
        view.setSelected(item.isSelect);
        // A new listener is set on every bind and tied to the item now shown, so a recycled cell
        // never toggles the item it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkable) {
                    item.isSelect = !item.isSelect;
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }
}
