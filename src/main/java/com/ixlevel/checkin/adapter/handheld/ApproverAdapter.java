/*
 * Lists approver names in a BaseAdapter and labels each one with a Chinese ordinal built from its
 * position. getView reuses recycled row views through a tag-held view holder, then fills its
 * single title text.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;

import java.util.List;

public class ApproverAdapter extends BaseAdapter {
    private List<String> items;

    /**
     * When false, each title is prefixed with "审核人", the ordinal and a colon. When true, the raw
     * item text is shown.
     */
    private boolean numbered = false;

    public ApproverAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApproverViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the inflater does not apply the row root's layout
            // parameters.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approver, null);
            holder = new ApproverViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ApproverViewHolder) convertView.getTag();
        }

        if (!numbered) {
            // Position is zero-based, so the first row gets toChineseOrdinal(1), which is "一".
            holder.titleView.setText("审核人" + toChineseOrdinal(position + 1) + ":" + items.get(position));
        } else {
            holder.titleView.setText(items.get(position));
        }

        return convertView;
    }

    /**
     * Covers 1 to 5 only. Any other value, such as 6 for the sixth row, yields an empty string,
     * giving a label like "审核人:name".
     */
    private String toChineseOrdinal(int i) {
        String result = "";
        switch (i) {
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
        }
        return result;
    }

    static class ApproverViewHolder {
        TextView titleView;

        public ApproverViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.name);
        }
    }
}
