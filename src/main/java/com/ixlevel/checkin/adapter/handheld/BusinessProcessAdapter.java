/*
 * Binds a RecyclerView of business documents, where each record's VchType decides what its row
 * shows. It controls the payment lines, whether a single warehouse line or a paired two-warehouse
 * block appears, the labels on that block, and which view receives the amount. Records are added
 * with addRecords, replaced with refresh or emptied with clear, and each of these triggers a full
 * refresh. Decimal places for totals and quantities are read once in the constructor. A listener
 * set with setOnItemClickListener receives the clicked row view and its adapter position at click
 * time.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.BusinessProcessEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;

import java.util.ArrayList;
import java.util.List;

public class BusinessProcessAdapter extends RecyclerView.Adapter<BusinessProcessAdapter.BusinessProcessViewHolder> {
    private List<BusinessProcessEntity> records = new ArrayList<>();
    private ItemClickListener listener;//item点击事件
    /**
     * When true, rows of type XSD, ZHTJXSD or JHD show their payment status and payment amount.
     */
    private boolean showPayment;
    /**
     * A value of 1 prints only the original total. Other values allow the discounted total, and in
     * mode 0 they move a CZD row's amount into priceView.
     */
    private int viewMode;

    private final int totalDecimals;//总金额
    private final int qtyDecimals;//数量

    /**
     * The decimal counts come from the MMKV keys DitTotal and DitQty and stay fixed for the
     * adapter's life, so a later change to those settings only applies to a new adapter.
     */
    public BusinessProcessAdapter(boolean showPayment, int viewMode) {
        totalDecimals = MmkvUtils.getInt("DitTotal");
        qtyDecimals = MmkvUtils.getInt("DitQty");
        this.showPayment = showPayment;
        this.viewMode = viewMode;
    }

    /**
     * The position is read when the click happens, not when the row was bound, so the index
     * reflects any inserts or removals made since binding.
     */
    private void notifyItemClick(BusinessProcessViewHolder holder, View view) {
        listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
    }

    public void clear() {
        if (records != null && !records.isEmpty()) {
            records.clear();
            notifyDataSetChanged();
        }
    }

    public void addRecords(List<BusinessProcessEntity> list) {
        if (list != null && !list.isEmpty()) {
            records.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * A negative position yields null, which covers RecyclerView.NO_POSITION (-1) from a detached
     * holder. A position at or past the end still throws.
     */
    public BusinessProcessEntity getRecord(int pos) {
        if (pos < 0) return null;
        return records.get(pos);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BusinessProcessViewHolder holder, int position) {
        // The record is looked up by the holder's binding position rather than by the position
        // parameter.
        BusinessProcessEntity record = records.get(holder.getBindingAdapterPosition());
        //本单应收应付
        if (showPayment
                && (record.VchType == VChType2.XSD.id || record.VchType == VChType2.ZHTJXSD.id || record.VchType == VChType2.JHD.id)) {
            // JHD rows get the payable label and XSD and ZHTJXSD rows the receivable label, and
            // GoodsFormatUtils masks the amount according to PriceCheckAuth. Other rows clear the
            // status and hide the amount because holders are recycled.
            holder.paymentStatus.setText(record.SFKStatus);
            String totalHint = record.VchType == VChType2.JHD.id ? "本单应付：" : "本单应收：";
            holder.paymentAmountView.setVisibility(View.VISIBLE);
            holder.paymentAmountView.setText(totalHint + GoodsFormatUtils.maskedAmount(record.BCYSYF, record.PriceCheckAuth));
        } else {
            holder.paymentStatus.setText("");
            holder.paymentAmountView.setVisibility(View.GONE);
        }

        // These five types show layoutB, the two-warehouse block, instead of layoutA.
        if (record.VchType == VChType2.TJDB.id
                || record.VchType == VChType2.BJDB.id
                || record.VchType == VChType2.XSHHD.id
                || record.VchType == VChType2.JHHHD.id
                || record.VchType == VChType2.CZD.id
        ) {
            holder.layoutA.setVisibility(View.GONE);
            holder.layoutB.setVisibility(View.VISIBLE);
        } else {
            holder.layoutA.setVisibility(View.VISIBLE);
            holder.layoutB.setVisibility(View.GONE);
        }
        //是否显示单据上的仓库
        if (record.VchType == VChType2.SKD.id
                || record.VchType == VChType2.FKD.id
                || record.VchType == VChType2.TJDB.id
                || record.VchType == VChType2.BJDB.id
                || record.VchType == VChType2.XSHHD.id
                || record.VchType == VChType2.JHHHD.id
                || record.VchType == VChType2.YBFY.id
                || record.VchType == VChType2.XJFY.id
                || record.VchType == VChType2.TXCXZZ.id
                || record.VchType == VChType2.CZD.id) {
            // The single warehouse line is hidden for types that carry no single warehouse or that
            // show their warehouses in layoutB. BSD and BYD hide it again further down.
            holder.warehouseView.setVisibility(View.GONE);
        } else {
            holder.warehouseView.setVisibility(View.VISIBLE);
        }

        // TJDB and BJDB put KTypeName2 in the first slot and KTypeName in the second, while XSHHD,
        // JHHHD and CZD put KTypeName first. Only these five types set the labels; the rest keep
        // the recycled text, but their layoutB is hidden anyway.
        if (record.VchType == VChType2.TJDB.id || record.VchType == VChType2.BJDB.id) {
            holder.outLabel.setText("发货仓库");
            holder.inLabel.setText("收货仓库");
            holder.outWarehouse.setText(record.KTypeName2);
            holder.inWarehouse.setText(record.KTypeName);
        }
        //销售换货单
        if (record.VchType == VChType2.XSHHD.id) {
            holder.outLabel.setText("换入仓库");
            holder.inLabel.setText("换出仓库");
            holder.outWarehouse.setText(record.KTypeName);
            holder.inWarehouse.setText(record.KTypeName2);
        }
        //进货换货单
        if (record.VchType == VChType2.JHHHD.id) {
            holder.outLabel.setText("换出仓库");
            holder.inLabel.setText("换入仓库");
            holder.outWarehouse.setText(record.KTypeName);
            holder.inWarehouse.setText(record.KTypeName2);
        }

        if (record.VchType == VChType2.CZD.id) {
            holder.outLabel.setText("发货仓库");
            holder.inLabel.setText("收货仓库");
            holder.outWarehouse.setText(record.KTypeName);
            holder.inWarehouse.setText(record.KTypeName2);
        }

        //报损单、报溢单
        if (record.VchType == VChType2.BSD.id || record.VchType == VChType2.BYD.id) {
            // For BSD and BYD the warehouse name takes the counterpart's slot, and the separate
            // warehouse line is hidden.
            holder.supplierName.setText("仓库:" + record.KTypeName);
            holder.warehouseView.setVisibility(View.GONE);
        } else {
            holder.supplierName.setText(record.BTypeName);
            //仓库
            holder.warehouseView.setText(String.format("仓库:%s", record.KTypeName));
        }


        holder.qty.setVisibility(record.VchType == VChType2.CZD.id ? View.GONE : View.VISIBLE);
        holder.qty.setText(String.format("数量:%s", NumberFormatUtils.formatScale(record.Qty, qtyDecimals)));
        holder.name.setText(record.VName);
        holder.code.setText(record.Number);

        //颜色
        if ("T".equals(record.RowFontColor)) {
            holder.code.setTextColor(CommonHelpersKt.getColorById((R.color.main_color)));
            holder.amount.setTextColor(CommonHelpersKt.getColorById(R.color.main_color));
            holder.priceView.setTextColor(CommonHelpersKt.getColorById(R.color.main_color));
            holder.paymentAmountView.setVisibility(View.GONE);

        } else {
            holder.code.setTextColor(CommonHelpersKt.getColorById((R.color.black99)));
            holder.amount.setTextColor(CommonHelpersKt.getColorById((R.color.yellowF2)));
            holder.priceView.setTextColor(CommonHelpersKt.getColorById(R.color.yellowF2));
        }


        //显示金额
        String amountText;
        // Without PriceCheckAuth 1 the amount is masked as ***. With it, viewMode 1 prints only
        // Total. Otherwise XSD, XSTH, JHD and JHTD add the discounted YhTotal in parentheses when
        // it differs, so Total 100 and YhTotal 90 print ¥100 then ¥90, each formatted to
        // totalDecimals places. All other types print only Total.
        if (record.PriceCheckAuth == 1) {
            if (viewMode == 1) {
                //只显示原单总金额
                amountText = String.format("¥%s", NumberFormatUtils.formatScale(record.Total, totalDecimals));
            } else {
                //部分单据显示优惠后金额
                if (record.VchType == VChType2.XSD.id || record.VchType == VChType2.XSTH.id
                        || record.VchType == VChType2.JHD.id || record.VchType == VChType2.JHTD.id) {
                    double total = record.Total;
                    double yhTotal = record.YhTotal;
                    if (total != yhTotal) {
                        amountText = String.format("¥%s(优惠后¥%s)", NumberFormatUtils.formatScale(record.Total, totalDecimals), NumberFormatUtils.formatScale(record.YhTotal, totalDecimals));
                    } else {
                        amountText = String.format("¥%s", NumberFormatUtils.formatScale(record.Total, totalDecimals));

                    }
                } else {
                    //普通单据简单显示总金额
                    amountText = String.format("¥%s", NumberFormatUtils.formatScale(record.Total, totalDecimals));
                }
            }
        } else {
            amountText = "***";
        }

        // CZD rows in viewMode 0 show the amount in priceView. Every other row hides priceView and
        // writes the amount to the amount view.
        if (record.VchType == VChType2.CZD.id && viewMode == 0) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(amountText);
        } else {
            holder.priceView.setVisibility(View.GONE);
            holder.amount.setText(amountText);
        }

        // A blank summary hides the summary line, so a recycled row shows no stale text.
        if (StringUtils2.isBlank(record.Summary)) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(record.Summary);
        }

        holder.employeeName.setText(record.ETypeName);
        // A click handler is attached only if a listener is already set at bind time, so rows
        // bound before setOnItemClickListener stay unclickable until they are bound again.
        if (this.listener != null) {
            holder.itemView.setOnClickListener(view -> notifyItemClick(holder, view));

        }
    }

    @Override
    public BusinessProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_process, parent, false);
        return new BusinessProcessViewHolder(v);
    }


    /**
     * Adopts the caller's list itself as backing storage, so later addRecords and clear calls act
     * on that list. A null argument is ignored.
     */
    public void refresh(List<BusinessProcessEntity> list) {
        if (list != null) {
            records = list;
            notifyDataSetChanged();
        }
    }


    public void setOnItemClickListener(ItemClickListener l) {
        this.listener = l;
    }


    /**
     * Holds each row's views, looked up once when the row is inflated, so binding does not search
     * the hierarchy again.
     */
    static class BusinessProcessViewHolder extends RecyclerView.ViewHolder {
        TextView code;
        TextView name;
        TextView amount;
        TextView priceView;
        TextView employeeName;
        TextView outWarehouse;
        TextView inWarehouse;
        TextView outLabel;
        TextView inLabel;
        TextView warehouseView;
        TextView summaryView;
        TextView qty;
        TextView supplierName;


        TextView paymentStatus;
        TextView paymentAmountView;


        LinearLayout layoutA;
        RelativeLayout layoutB;


        public BusinessProcessViewHolder(View itemView) {
            super(itemView);
            paymentStatus = itemView.findViewById(R.id.tv_payment_status);
            paymentAmountView = itemView.findViewById(R.id.tv_payment_amount);
            name = itemView.findViewById(R.id.tv_goods_name);
            code = itemView.findViewById(R.id.tv_goods_code);
            supplierName = itemView.findViewById(R.id.tv_supplier_name);
            amount = itemView.findViewById(R.id.tv_goods_amount);
            employeeName = itemView.findViewById(R.id.tv_employee_name);
            warehouseView = itemView.findViewById(R.id.store_name);
            summaryView = itemView.findViewById(R.id.tv_summary);
            outWarehouse = itemView.findViewById(R.id.rvOutWarehouse);
            inWarehouse = itemView.findViewById(R.id.rvInWarehouse);
            outLabel = itemView.findViewById(R.id.rvOutLabel);
            inLabel = itemView.findViewById(R.id.rvInLabel);
            qty = itemView.findViewById(R.id.tv_goods_qty);
            layoutA = itemView.findViewById(R.id.rBLayoutA);
            layoutB = itemView.findViewById(R.id.rBLayoutB);

            priceView = itemView.findViewById(R.id.tv_goods_price);


        }
    }


}
