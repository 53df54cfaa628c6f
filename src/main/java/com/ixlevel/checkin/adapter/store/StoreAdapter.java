/*
 * Binds stores to list_adapter_store rows, showing name, address and one info line whose content
 * depends on sortType. Calling setSortType redraws every row so the info line matches the new
 * order. sortType starts at 0, which shows creation times.
 */
package com.ixlevel.checkin.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.fmcg.Store;

import java.util.Locale;

/**
 * 门店管理列表: name, address, and a line that follows the list's sort order: the distance when
 * sorted by distance (1), the last visit when sorted by follow-up (2), else the creation time.
 */
public class StoreAdapter extends BaseListAdapter<Store> {
    private int sortType;

    public StoreAdapter(Context context) {
        super(context);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    /**
     * Distances below 1000 are truncated to whole metres; longer ones are shown in km with one
     * decimal. For example, 856.7 gives "856m" and 1234 gives "1.2km". Locale.CHINA keeps the
     * decimal point a dot. StoreListAdapter also uses this method.
     */
    static String formatDistance(double metres) {
        if (metres >= 1000) {
            return String.format(Locale.CHINA, "%.1fkm", metres / 1000);
        }
        return String.format(Locale.CHINA, "%dm", (int) metres);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_store, parent, false);
        }
        Store store = getItem(position);
        ((TextView) view.findViewById(R.id.tv_store_name)).setText(store.Name);
        ((TextView) view.findViewById(R.id.tv_store_address)).setText(store.Address);
        TextView infoText = (TextView) view.findViewById(R.id.tv_store_info);
        String info;
        if (sortType == 1) {
            info = formatDistance(store.Distance);
        } else if (sortType == 2) {
            // Missing dates show as blank rather than "null".
            info = store.RecentFollowUpDate == null ? "" : store.RecentFollowUpDate;
        } else {
            info = store.CreateTime == null ? "" : store.CreateTime;
        }
        infoText.setText(info);
        return view;
    }
}
