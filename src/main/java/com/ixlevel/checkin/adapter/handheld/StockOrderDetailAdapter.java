/*
 * Shows the stock movement lines of documents in a RecyclerView: document number, date, document
 * type name, product name, unit price, and inbound and outbound quantities. The type name gets a
 * rounded background whose colour depends on the document's VChType. That colour depends on
 * whether the VChType is in the purchase list, the sale list or neither, and both lists are fixed
 * in the constructor. Row taps go to an ItemClickListener with the row view and its position.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.blankj.utilcode.util.SizeUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.StockOrderDetail;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.noober.background.drawable.DrawableCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockOrderDetailAdapter extends RecyclerView.Adapter<StockOrderDetailAdapter.StockOrderViewHolder> {

    /**
     * Starts as an empty list in the constructor; refresh swaps in the caller's list, and
     * addDetails appends to whichever list is current.
     */
    private List<StockOrderDetail> details;

    /**
     * STJSD appears in both lists, but onBindViewHolder checks purchases first, so such documents
     * always get the purchase colour.
     */
    private final List<Integer> purchaseTypeIds;
    private final List<Integer> saleTypeIds;

    private ItemClickListener itemClickListener;


    /**
     * Input that ListUtils reports as empty is skipped without a redraw.
     */
    public void addDetails(ArrayList<StockOrderDetail> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        details.addAll(list);
        notifyDataSetChanged();
    }

    public StockOrderDetailAdapter() {
        this.purchaseTypeIds = Arrays.asList(
                VChType2.JHD.id,
                VChType2.JHTD.id,
                VChType2.JHHHD.id,
                VChType2.JZJH.id,
                VChType2.STJSD.id
        );
        this.saleTypeIds = Arrays.asList(
                VChType2.XSD.id,
                VChType2.XSTH.id,
                VChType2.XSHHD.id,
                VChType2.ZHTJXSD.id,
                VChType2.JZXS.id,
                VChType2.STJSD.id,
                VChType2.JMDPSD.id,
                VChType2.JMDPSTHRKD.id
        );
        this.details = new ArrayList<>();
    }

    /**
     * Uses the given list itself and redraws; unlike addDetails, there is no emptiness check.
     */
    public void refresh(List<StockOrderDetail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    /**
     * Returns the entry typed as Object, so callers cast it to StockOrderDetail; an index outside
     * the list throws.
     */
    public Object getDetail(int position) {
        return details.get(position);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(StockOrderViewHolder holder, final int i) {
        StockOrderDetail detail = details.get(i);
        holder.numberText.setText(detail.Number);

        // 红字单据的单据号显示为红色
        if ("T".equals(detail.RedWord)) {
            holder.numberText.setTextColor(Color.RED);
        } else {
            holder.numberText.setTextColor(0xFF0F0F0F);
        }

        // 日期
        holder.dateText.setText(detail.Date);
        // 单据名称
        holder.typeNameText.setText(detail.VChTypeName);
        // 产品名称
        holder.partNameText.setText(detail.PFullName);
        // 单价
        if (detail.CostingAuth == 1) {
            holder.priceText.setText(NumberFormatUtils.formatScale(detail.Price, MmkvUtils.getInt("DitPrice")));
        } else {
            holder.priceText.setText("***");
        }
        // 入库 出库
        holder.inStockText.setText(NumberFormatUtils.formatScale(detail.InStock, 4));
        holder.outStockText.setText(NumberFormatUtils.formatScale(detail.OutStock, 4));

        // 单据点击监听
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(holder, i, v));
        }

        // For example, a document whose VChType equals STJSD.id matches here and never reaches the
        // sale branch.
        if (purchaseTypeIds.contains(detail.VChType)) {
            // 采购类型
            holder.typeNameText.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(4.0F))
                            .setSolidColor(Color.parseColor("#4A87EC"))
                            .build()
            );
        } else if (saleTypeIds.contains(detail.VChType)) {
            // 销售类型
            holder.typeNameText.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(4.0F))
                            .setSolidColor(Color.parseColor("#EA4E3D"))
                            .build()
            );
        } else {
            // 其他类型
            holder.typeNameText.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(4.0F))
                            .setSolidColor(Color.parseColor("#3E7BF8"))
                            .build()
            );
        }
    }

    /**
     * Forwards the row's itemView, which is the view the listener was set on, with the position
     * captured at bind time.
     */
    private void onItemClick(StockOrderViewHolder holder, int position, View view) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public StockOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StockOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_stock_order_detail_item, parent, false));
    }


    /**
     * Caches the seven text views of a row so binding does no view lookups.
     */
    static class StockOrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView numberText;
        private final TextView dateText;
        private final TextView typeNameText;
        private final TextView partNameText;
        private final TextView priceText;
        private final TextView inStockText;
        private final TextView outStockText;

        public StockOrderViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.adp_stock_order_detail_number);
            dateText = itemView.findViewById(R.id.adp_stock_order_detail_date);
            typeNameText = itemView.findViewById(R.id.adp_stock_order_detail_order_type);
            partNameText = itemView.findViewById(R.id.adp_stock_order_detail_part_name);
            priceText = itemView.findViewById(R.id.adp_stock_order_detail_price);
            inStockText = itemView.findViewById(R.id.adp_stock_order_detail_in_stock);
            outStockText = itemView.findViewById(R.id.adp_stock_order_detail_out_stock);
        }
    }
}
