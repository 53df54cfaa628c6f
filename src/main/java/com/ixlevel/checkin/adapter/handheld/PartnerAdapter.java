/*
 * Shows trading partners in a RecyclerView with name and code, plus area and contact/address rows
 * that collapse when blank. In selection mode, partners with BSonNum 0 get a check or uncheck icon
 * according to selectedPos. Every row in that mode shows receivable, payable, prepaid and
 * pre-received balances, masked as "***" unless amountMode is 1. Outside selection mode, rows show
 * an arrow icon and hide the balances. addPartners appends rows; refresh swaps the whole list and
 * clears the selection.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 手持-往来单位列表
 */
public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.PartnerViewHolder> {
    /**
     * refresh replaces this reference with the caller's list, so afterwards clear empties the
     * caller's list as well.
     */
    private List<BType2> partners = new ArrayList<>();
    private boolean showSelection;

    /**
     * -1 means nothing is selected. The value is a plain position and is not shifted when rows are
     * appended.
     */
    private int selectedPos = -1;
    /**
     * 1 shows balances; any other value masks them.
     */
    private int amountMode;

    // 条目点击事件
    private ItemClickListener itemClickListener;

    private void notifyItemClick(PartnerViewHolder viewHolder, int position, View view) {
        itemClickListener.onItemClick(viewHolder.itemView, position);
    }

    /**
     * An already empty list causes no redraw.
     */
    public void clear() {
        if (partners != null && !partners.isEmpty()) {
            partners.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input is ignored; other input is appended after the existing rows.
     */
    public void addPartners(List<BType2> _partners) {
        if (_partners != null && !_partners.isEmpty()) {
            partners.addAll(_partners);
            notifyDataSetChanged();
        }
    }

    public BType2 getPartner(int position) {
        return partners.get(position);
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    @Override
    public void onBindViewHolder(final PartnerViewHolder viewHolder, final int position) {
        BType2 partner = partners.get(position);
        viewHolder.nameView.setText(partner.BFullName);
        viewHolder.codeView.setText(partner.BUserCode);
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's state.
        if (StringUtils2.isBlank(partner.Area)) {
            viewHolder.areaGroup.setVisibility(View.GONE);
        } else {
            viewHolder.areaGroup.setVisibility(View.VISIBLE);
            viewHolder.areaView.setText(partner.Area);
        }
        if (StringUtils2.isBlank(partner.TelAndAddress)) {
            viewHolder.addressGroup.setVisibility(View.GONE);
        } else {
            viewHolder.addressView.setText(partner.TelAndAddress);
            viewHolder.addressGroup.setVisibility(View.VISIBLE);
        }

        // Only rows with BSonNum 0 get a check state. Rows with a non-zero count show the arrow
        // even in selection mode.
        if (showSelection && partner.BSonNum == 0) {
            if (selectedPos == position) {
                viewHolder.checkView.setImageResource(R.drawable.hh_check);
            } else {
                viewHolder.checkView.setImageResource(R.drawable.hh_uncheck);
            }
        } else {
            viewHolder.checkView.setImageResource(com.ixlevel.checkin.R.drawable.lan_arrow);
        }

        if (showSelection) {
            viewHolder.arView.setVisibility(View.VISIBLE);
            // The decimal count from "DitTotal" is read on every bind and applied to all four
            // balances.
            int pricePoint = MmkvUtils.getInt("DitTotal");
            // For example, with amountMode 0 this text is "应收余额: ***".
            String ar = "应收余额: " + (amountMode == 1 ? NumberFormatUtils.formatScale(partner.ArTotal, pricePoint) : "***");
            String ap = "应付余额: " + (amountMode == 1 ? NumberFormatUtils.formatScale(partner.ApTotal, pricePoint) : "***");
            String yp = "预付余额: " + (amountMode == 1 ? NumberFormatUtils.formatScale(partner.YPTotal, pricePoint) : "***");
            String yr = "预收余额: " + (amountMode == 1 ? NumberFormatUtils.formatScale(partner.YRTotal, pricePoint) : "***");
            viewHolder.arView.setText(ar);
            viewHolder.apView.setVisibility(View.VISIBLE);
            viewHolder.apView.setText(ap);
            viewHolder.prepaidView.setText(yp);
            viewHolder.preReceiveView.setText(yr);
        } else {
            viewHolder.preReceiveView.setVisibility(View.GONE);
            viewHolder.prepaidView.setVisibility(View.GONE);
            viewHolder.arView.setVisibility(View.GONE);
            viewHolder.apView.setVisibility(View.GONE);
        }
        // The handler is attached only if a listener is set at bind time, and it reports the
        // position captured here.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> notifyItemClick(viewHolder, position, v));
        }
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PartnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_stock, parent, false));
    }

    static class PartnerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, codeView, areaView, addressView;
        Group areaGroup, addressGroup;
        ImageView checkView;

        TextView arView;
        TextView apView;
        TextView preReceiveView;
        TextView prepaidView;

        public PartnerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            codeView = itemView.findViewById(R.id.number_textView);
            areaView = itemView.findViewById(R.id.area_textView);
            addressView = itemView.findViewById(R.id.address_textView);
            areaGroup = itemView.findViewById(R.id.area_group);
            addressGroup = itemView.findViewById(R.id.address_group);
            checkView = itemView.findViewById(R.id.icon_imageView);

            arView = itemView.findViewById(R.id.ar_textView);
            apView = itemView.findViewById(R.id.ap_textView);
            prepaidView = itemView.findViewById(R.id.prepaid_textView);
            preReceiveView = itemView.findViewById(R.id.prereceive_textView);
        }
    }

    public void setAmountMode(int i) {
        amountMode = i;
        notifyDataSetChanged();
    }

    /**
     * Triggers no redraw. Call it before data is bound, or follow it with a call that redraws,
     * such as setAmountMode.
     */
    public void setShowSelection(boolean b) {
        showSelection = b;
    }

    public void setSelectedPosition(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    /**
     * Null is ignored. The list is replaced, not copied, and selectedPos is reset to -1 because
     * old positions may now point to different partners.
     */
    public void refresh(List<BType2> bType2List){
        if (bType2List != null){
            this.partners = bType2List;
            this.selectedPos = -1;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }
}
