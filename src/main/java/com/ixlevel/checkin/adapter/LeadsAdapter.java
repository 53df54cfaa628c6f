/*
 * Fills item_leads_list rows from the Leads held by BaseListAdapter, caching each row's views in a
 * ViewHolder stored as the row's tag. A mode flag switches every row between showing the
 * principal's name and showing the receive button, and setPoolMode redraws all rows. The button
 * gets the listener passed to setOnButtonClickListener at the moment the row is drawn. That setter
 * does not redraw, so rows drawn earlier keep the listener they had.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.LeadsStateTypeEnum;
import com.ixlevel.checkin.entity.Leads;

/**
 * 销售线索列表：姓名、公司、跟进状态、更新时间、负责人。公海模式下每行有“领取”按钮（R.id.receive，
 * tag 为该行的 Leads），点击交给 setOnButtonClickListener 设置的监听者。
 */
public class LeadsAdapter extends BaseListAdapter<Leads> {
    private boolean poolMode;
    /**
     * One listener is shared by the receive buttons of all rows.
     */
    private View.OnClickListener onButtonClickListener;

    public LeadsAdapter(Context context) {
        super(context);
    }

    public void setPoolMode(boolean poolMode) {
        this.poolMode = poolMode;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * Filled once per inflated row, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView nameView;
        TextView companyView;
        TextView stateView;
        TextView timeView;
        TextView principalView;
        Button receiveButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_leads_list, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.companyView = convertView.findViewById(R.id.tv_company);
            holder.stateView = convertView.findViewById(R.id.tv_state);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.principalView = convertView.findViewById(R.id.tv_principal);
            holder.receiveButton = convertView.findViewById(R.id.receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Leads leads = getItem(position);
        holder.nameView.setText(leads.Name);
        holder.companyView.setText(leads.CompanyName);
        LeadsStateTypeEnum state = LeadsStateTypeEnum.fromValue(leads.StateType);
        // Cleared when fromValue returns null, so a recycled row never keeps the label of an
        // earlier lead.
        holder.stateView.setText(state == null ? "" : state.getLabel());
        holder.timeView.setText(leads.UpdateTime);
        // Both branches set the visibility of both views, because a recycled row may have been
        // drawn in the other mode.
        if (poolMode) {
            holder.principalView.setVisibility(View.GONE);
            holder.receiveButton.setVisibility(View.VISIBLE);
            holder.receiveButton.setTag(leads);
            holder.receiveButton.setOnClickListener(onButtonClickListener);
        } else {
            holder.receiveButton.setVisibility(View.GONE);
            holder.principalView.setVisibility(View.VISIBLE);
            // A lead with no PrincipalEmp shows an empty name.
            holder.principalView.setText(leads.PrincipalEmp == null ? "" : leads.PrincipalEmp.Name);
        }
        return convertView;
    }
}
