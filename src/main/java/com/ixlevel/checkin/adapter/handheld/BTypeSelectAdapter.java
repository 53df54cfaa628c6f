/*
 * Feeds an AdapterView with BTypeSelect rows. Each row shows BTypeName, a check icon and an arrow
 * when the entry has haveNext set. The caller supplies rows with setTypes, marks one row with
 * setSelectedPosition and registers a BTypeClickListener. A tap on a row's check icon goes to that
 * listener with the icon view, whose tag holds the row index. Both setters redraw the list through
 * notifyDataSetChanged.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.BTypeSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 往来单位适配器
 */
public class BTypeSelectAdapter extends BaseAdapter {

    /**
     * Receives the tapped check icon. The adapter tags that view with its row index in getView, so
     * the handler can recover the row with getTag().
     */
    public interface BTypeClickListener {
        /**
         * 选择按钮点击事件
         */
        void onEntryClick(View view);
    }

    private List<BTypeSelect> typeList = new ArrayList<>();
    public BTypeClickListener selectListener;
    /**
     * Index of the row drawn with the selected icon. Positions are never negative, so the initial
     * -1 means no row shows as selected.
     */
    private int selectedPosition = -1;

    /**
     * A null list is ignored and the current rows stay. Otherwise the given list is kept by
     * reference, not copied, and every row is redrawn.
     */
    public void setTypes(List<BTypeSelect> typeList) {
        if (typeList != null) {
            this.typeList = typeList;
            notifyDataSetChanged();
        }
    }

    public void setSelectListener(BTypeClickListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Borrows PartnerSelectAdapter's holder type and the item_partner_select layout. The
        // holder is stored in the view tag on first inflation and read back when a recycled view
        // comes in.
        PartnerSelectAdapter.PartnerSelectViewHolder holder;
        if (convertView == null) {
            holder = new PartnerSelectAdapter.PartnerSelectViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_select, parent, false);
            holder.nameView = convertView.findViewById(R.id.typeNameText);
            holder.checkView = convertView.findViewById(R.id.typeCheckIcon);
            holder.arrowView = convertView.findViewById(R.id.arrowIcon);
            convertView.setTag(holder);
        } else {
            holder = (PartnerSelectAdapter.PartnerSelectViewHolder) convertView.getTag();
        }

        holder.nameView.setText(typeList.get(position).BTypeName);
        holder.checkView.setTag(position);

        if (selectedPosition == position) {
            holder.checkView.setImageResource(R.drawable.ic_selected);
        } else {
            holder.checkView.setImageResource(R.drawable.ic_unselected);
        }

        if (typeList.get(position).haveNext) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }

        PartnerSelectAdapter.PartnerSelectViewHolder viewHolder = holder;

        // The listener is read when the row is bound. Rows bound while it is null get no click
        // handler until they are bound again.
        if (selectListener != null) {
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectListener.onEntryClick(viewHolder.checkView);
                }
            });
        }
        return convertView;
    }
}
