/*
 * Lists saved documents of several types in a RecyclerView, reusing the cardview_item_print card
 * with its views bound to order fields. Each bind chooses by VChType and Draft to set the number
 * colour, the store or warehouse name, a quantity or a guarded amount, the icon and the posting
 * status. The amount is shown only after setViewMode(1); the default viewMode of 0 hides it. Taps
 * go through onItemClicked to the ItemClickListener.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonOrdersAdapter extends RecyclerView.Adapter<CommonOrdersAdapter.CommonOrderViewHolder> {
    /**
     * refresh keeps the caller's list itself, so addItems and clear change that list.
     */
    private List<CommonOrdersEntity> items = new ArrayList<>();
    private ItemClickListener listener;
    private int viewMode; //1：可查看单据金额，其它：不可查看单据金额

    public void clear() {
        if (items == null || items.isEmpty()) return;
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<CommonOrdersEntity> home) {
        if (home == null || home.isEmpty()) return;
        items.addAll(home);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final CommonOrderViewHolder holder, final int position) {
        CommonOrdersEntity entity = items.get(position);

        holder.tvOrderNo.setText(items.get(position).OrderNo);
        // A RowFontColor of exactly T draws the number red. Anything else, including null, uses
        // the default blue-grey.
        if ("T".equals(items.get(position).RowFontColor)) {
            holder.tvOrderNo.setTextColor(Color.RED);
        } else {
            holder.tvOrderNo.setTextColor(0xff576b95);
        }

        holder.tvDate.setText(DateUtils.toMinuteTimestamp(items.get(position).SaveDate));

        // BSD and BYD documents show the warehouse name in the store slot; all other types show
        // StoreName.
        if (entity.VChType == VChType2.BSD.id || entity.VChType == VChType2.BYD.id){
            holder.tvStore.setText(items.get(position).KTypeName);
        }else {
            holder.tvStore.setText(items.get(position).StoreName);
        }

        // The exchange documents XSHHD and JHHHD show a quantity at scale 4 instead of an amount,
        // whatever viewMode is.
        if (entity.VChType ==VChType2.XSHHD.id||entity.VChType==VChType2.JHHHD.id){
            holder.tvAmount.setText("数量:"+NumberFormatUtils.formatScale(entity.Qty,4));
        }else {
            //是否显示单据金额
            if(viewMode == 1) {
                // The total is formatted with the scale stored under DitTotal, then prefixed with
                // ¥.
                String value = NumberFormatUtils.formatScale(items.get(position).Total, MmkvUtils.getInt("DitTotal"));
                holder.tvAmount.setText("¥" + value);
            } else
                holder.tvAmount.setText("***");
        }

        int vchType = entity.VChType;
        // The icon is hidden for XJFY and TXCXZZ documents.
        if( vchType == VChType2.XJFY.id|| vchType == VChType2.TXCXZZ.id){
            holder.imgIcon.setVisibility(View.GONE);
        }

        holder.tvOperator.setText(items.get(position).OperatorName);
        //根据Draft显示：
        //1：未过账
        //2：已过账
        int cur = items.get(position).Draft;
        // Draft 1 shows a gray 未过账 (not posted) and Draft 2 a green 已过账 (posted).
        if (cur == 1){
            holder.tvDraftStatus.setTextColor(0xff8f8f8f);
            holder.tvDraftStatus.setText("未过账");
        }else if (cur==2){
            holder.tvDraftStatus.setTextColor(0xff3fc172);
            holder.tvDraftStatus.setText("已过账");
        }
        if (listener != null){
            holder.itemView.setOnClickListener(view -> {
              onItemClicked(holder,position,view);
            });
        }
    }

    /**
     * Called only when a listener was present at bind time, and passes the position captured then.
     */
    private void onItemClicked(CommonOrderViewHolder holder,int position,View view) {
        listener.onItemClick(holder.itemView, position);

    }

    public Object getItem(int position){
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public CommonOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the card's root are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_item_print, null);
        return new CommonOrderViewHolder(view);
    }

    /**
     * Changing the mode rebinds every row, so amounts either appear or turn into ***.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    public void refresh(List<CommonOrdersEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the shared card's ids to order fields: tvQuantity holds the amount, tvName the store,
     * tvInputName the operator, tvHint the posting status and iv_back the icon.
     */
    static class CommonOrderViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderNo;
        TextView tvAmount;
        TextView tvStore;
        TextView tvOperator;
        TextView tvDate;
        TextView tvDraftStatus;
        View divider;
        ImageView imgIcon;

        public CommonOrderViewHolder(View itemView) {
            super(itemView);
            tvOrderNo = itemView.findViewById(R.id.tvNumber);
            tvAmount = itemView.findViewById(R.id.tvQuantity);
            tvStore = itemView.findViewById(R.id.tvName);
            tvOperator = itemView.findViewById(R.id.tvInputName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDraftStatus = itemView.findViewById(R.id.tvHint);
            divider = itemView.findViewById(R.id.block);
            imgIcon = (ImageView) itemView.findViewById(R.id.iv_back);
        }
    }
}
