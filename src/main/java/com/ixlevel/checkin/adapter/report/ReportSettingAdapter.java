/*
 * Lists report types for a settings screen. Each entry is either focused, with remove and move
 * handles, or not focused, with an add handle. The adapter itself is the click listener for the
 * remove and add buttons. Each button carries its row position in its tag, and onClick passes the
 * view and that position to OnItemActionListener, which decides what happens. moveItem reorders
 * the backing list and refreshes the rows.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.ReportSettingData;
import com.ixlevel.checkin.utils.ResourceIdMap;

import java.util.List;

public class ReportSettingAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ReportSettingData> settings;

    private Context context;

    private OnItemActionListener listener;

    public ReportSettingAdapter(List<ReportSettingData> settings, Context context, OnItemActionListener listener) {
        this.settings = settings;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Removes the item at from and reinserts it at to, where to is counted after the removal; in
     * [A,B,C], moveItem(0,2) gives [B,C,A]. Indices out of range throw IndexOutOfBoundsException
     * from the list.
     */
    public void moveItem(int from, int to) {
        settings.add(to, settings.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int i) {
        return settings.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parentView) {
        View view;

        ReportSettingViewHolder holder;
        if (convertView == null) {
            holder = new ReportSettingViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.reportsetting_item_icon_checkbox, parentView, false);
            holder.removeButton = view.findViewById(R.id.widget_remove_button);
            holder.iconView = view.findViewById(R.id.widget_logo_view);
            holder.nameText = view.findViewById(R.id.widget_name_text);
            holder.addButton = view.findViewById(R.id.widget_add_button);
            holder.moveButton = view.findViewById(R.id.widget_move_button);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReportSettingViewHolder) view.getTag();
        }

        // Focused entries show remove and move and hide add; the others show only add. Both
        // branches set every handle's visibility, so a recycled row never keeps the state of its
        // previous entry.
        if (settings.get(i).isFocus()) {
            holder.nameText.setText(settings.get(i).getReportSpeciesName());
            holder.iconView.setImageResource(ResourceIdMap.getInstance().getResourceId(settings.get(i).getImgRes()));
            // When the whole list holds a single entry, its remove button is hidden, so that entry
            // cannot be removed from this row.
            if (settings.size() == 1) {
                holder.removeButton.setVisibility(View.INVISIBLE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }
            holder.removeButton.setOnClickListener(this);
            // The position is written to the tag on every bind, so onClick reports the row's
            // current position, not the one it had when first inflated.
            holder.removeButton.setTag(i);
            holder.moveButton.setVisibility(View.VISIBLE);
            holder.moveButton.setTag(i);
            holder.addButton.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(settings.get(i).getReportSpeciesName());
            holder.iconView.setImageResource(ResourceIdMap.getInstance().getResourceId(settings.get(i).getImgRes()));
            holder.removeButton.setVisibility(View.INVISIBLE);
            holder.moveButton.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addButton.setOnClickListener(this);
            holder.addButton.setTag(i);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag must be the Integer set in getView, or the cast fails. Remove and add clicks
            // share this path, so the listener tells them apart by the view it receives.
            listener.onItemAction(view, (int) view.getTag());
        }
    }

    class ReportSettingViewHolder {
        ImageView removeButton;
        ImageView iconView;
        TextView nameText;
        ImageView addButton;
        ImageView moveButton;
    }

    /**
     * Receives remove and add clicks together with the clicked button and its row position.
     */
    public interface OnItemActionListener {
        void onItemAction(View view, int position);
    }
}
