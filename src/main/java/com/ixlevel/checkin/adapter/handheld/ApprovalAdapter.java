/*
 * Shows approval documents in a RecyclerView, one audit_approval_order_item card per
 * ApprovalEntity. The host fills the list with refresh or addItems and empties it with clear, and
 * each change calls notifyDataSetChanged so every visible card is rebound. onBindViewHolder uses
 * the entity's VchType to pick which of two layout blocks to show and which warehouse fields to
 * fill. It sets the review status label and hides the amount unless the entity allows it. Clicks
 * go to the ItemClickListener from setOnItemClickListener, which must be set before cards are
 * bound to take effect.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.ApprovalEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalAdapter extends RecyclerView.Adapter<ApprovalAdapter.ApprovalViewHolder> {

    /**
     * Rows in display order. refresh swaps in the caller's list itself, so later addItems and
     * clear change that same list.
     */
    private List<ApprovalEntity> items = new ArrayList<>();
    private ItemClickListener listener;

    public void clear() {
        if (items == null || items.isEmpty()) return;
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. A null or empty argument leaves both the list and the display
     * untouched.
     */
    public void addItems(List<ApprovalEntity> home) {
        if (home == null || home.isEmpty()) return;
        items.addAll(home);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ApprovalViewHolder holder, final int position) {
        // Takes the row at the holder's current binding position rather than using the position
        // argument.
        ApprovalEntity entity = items.get(holder.getBindingAdapterPosition());

        // 审核状态
        if (entity.State == 1) {
            holder.tvState.setTextColor(0xff8f8f8f);
            holder.tvState.setText("待审核");
        } else if (entity.State == 2) {
            holder.tvState.setTextColor(0xff5da9e3);
            holder.tvState.setText("审核中");
        } else if (entity.State == 3) {
            holder.tvState.setTextColor(0xff3fc172);
            holder.tvState.setText("审核完成");
        }

        // 审核驳回
        if (entity.IsReject == 1) {
            holder.tvState.setTextColor(0xfffd0000);
            holder.tvState.setText("驳回");
        }

        // 不同单据不同界面
        int vchType = entity.VchType;
        // These five document types use the lower block, which holds a from-warehouse and a
        // to-warehouse. Every other type uses the upper block.
        if (vchType == VChType2.TJDB.id ||
                vchType == VChType2.BJDB.id ||
                vchType == VChType2.XSHHD.id ||
                vchType == VChType2.JHHHD.id ||
                vchType == VChType2.CZD.id) {
            holder.layoutUpper.setVisibility(View.GONE);
            holder.layoutLower.setVisibility(View.VISIBLE);
        } else {
            holder.layoutUpper.setVisibility(View.VISIBLE);
            holder.layoutLower.setVisibility(View.GONE);
        }

        // 仓库
        if (vchType == VChType2.SKD.id ||
                vchType == VChType2.FKD.id ||
                vchType == VChType2.TJDB.id ||
                vchType == VChType2.BJDB.id ||
                vchType == VChType2.XSHHD.id ||
                vchType == VChType2.JHHHD.id ||
                vchType == VChType2.YBFY.id ||
                vchType == VChType2.XJFY.id||
                vchType == VChType2.CZD.id) {
            holder.tvWarehouse.setVisibility(View.GONE);
        } else {
            holder.tvWarehouse.setVisibility(View.VISIBLE);
        }

        // For TJDB and BJDB the second warehouse name goes in the from slot and the first name in
        // the to slot. The three blocks below use the opposite order, each with its own labels.
        if (vchType == VChType2.TJDB.id||vchType == VChType2.BJDB.id){
            holder.tvFromLabel.setText("发货仓库");
            holder.tvToLabel.setText("收货仓库");
            holder.tvFromWarehouse.setText(entity.KTypeName2);
            holder.tvToWarehouse.setText(entity.KTypeName);
        }

        if (entity.VchType==VChType2.XSHHD.id){//换入仓库
            holder.tvFromLabel.setText("换入仓库");
            holder.tvToLabel.setText("换出仓库");
            holder.tvFromWarehouse.setText(entity.KTypeName);
            holder.tvToWarehouse.setText(entity.KTypeName2);
        }
        if (entity.VchType==VChType2.JHHHD.id){//换出仓库
            holder.tvFromLabel.setText("换出仓库");
            holder.tvToLabel.setText("换入仓库");
            holder.tvFromWarehouse.setText(entity.KTypeName);
            holder.tvToWarehouse.setText(entity.KTypeName2);
        }
        if (entity.VchType==VChType2.CZD.id){
            holder.tvFromLabel.setText("发货仓库");
            holder.tvToLabel.setText("收货仓库");
            holder.tvFromWarehouse.setText(entity.KTypeName);
            holder.tvToWarehouse.setText(entity.KTypeName2);
        }

        // For BSD and BYD the first line shows the warehouse instead of BType. For every other
        // type tvWarehouse gets its text but keeps the visibility chosen above.
        if (vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
            holder.tvBType.setText("仓库:" + entity.KTypeName);
            holder.tvWarehouse.setVisibility(View.GONE);

        } else{
            holder.tvBType.setText(entity.BType);
            holder.tvWarehouse.setText("仓库:" + entity.KTypeName);
        }
        // Quantity is formatted with formatDecimal4, while the total below uses formatDecimal2.
        holder.tvQty.setText(GoodsFormatUtils.formatDecimal4(entity.Qty));
        holder.tvCdjType.setText(entity.CdjType);
        holder.tvNumber.setText(entity.Number);

        // 无查看金额权限时显示***
        if (entity.TotalCheckAuth == 1) {
            holder.tvTotal.setText("¥" + GoodsFormatUtils.formatDecimal2(entity.Total));
        } else {
            holder.tvTotal.setText("***");
        }

        holder.tvEType.setText(entity.EType);

        // The footer is hidden only for CZD documents.
        holder.layoutFooter.setVisibility(vchType == VChType2.CZD.id ? View.GONE : View.VISIBLE);

        // Without a listener, this bind attaches no click handler.
        if (listener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the position up at click time, so the reported index matches the row's
                    // current place in the adapter.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }
            });
    }

    @Override
    public ApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_approval_order_item, parent, false);
        return new ApprovalViewHolder(view);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list is ignored. Otherwise the given list replaces the current one without being
     * copied.
     */
    public void refresh(List<ApprovalEntity> entities) {
        if (entities != null) {
            this.items = entities;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the card's views, looked up once when the holder is created. Some fields map to ids
     * with different names, such as tvNumber to tvBillNumber and tvUnused to tvSummary.
     */
    static class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        TextView tvBType;
        TextView tvQty;
        TextView tvTotal;
        TextView tvCdjType;
        TextView tvEType;
        TextView tvWarehouse;
        TextView tvUnused;
        TextView tvState;
        LinearLayout layoutFooter;
        LinearLayout layoutUpper;
        RelativeLayout layoutLower;

        TextView tvFromWarehouse;
        TextView tvToWarehouse;
        TextView tvFromLabel;
        TextView tvToLabel;

        public ApprovalViewHolder(View itemView) {
            super(itemView);
            tvCdjType = itemView.findViewById(R.id.tvCdjType);
            tvNumber = itemView.findViewById(R.id.tvBillNumber);
            tvBType = itemView.findViewById(R.id.tvBType);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvEType = itemView.findViewById(R.id.tvEType);
            tvWarehouse = itemView.findViewById(R.id.tvWarehouse);
            tvUnused = itemView.findViewById(R.id.tvSummary);

            tvFromWarehouse = itemView.findViewById(R.id.tv_fromWarehouse);
            tvToWarehouse = itemView.findViewById(R.id.tv_toWarehouse);

            tvFromLabel = itemView.findViewById(R.id.tv_fromLabel);
            tvToLabel = itemView.findViewById(R.id.tv_toLabel);

            tvQty = itemView.findViewById(R.id.tvQty);
            layoutUpper = itemView.findViewById(R.id.llayout_upper);
            layoutLower = itemView.findViewById(R.id.rlayout_lower);
            tvState = itemView.findViewById(R.id.tv_state);
            layoutFooter = itemView.findViewById(R.id.llayout_footer);
        }
    }
}
