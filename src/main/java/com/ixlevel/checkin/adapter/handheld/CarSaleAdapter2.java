/*
 * Binds CarSaleEntity records to RecyclerView rows inflated from item_car_sale. Each row shows the
 * product name, specification, model, sold quantity and book stock, with the two quantities
 * coloured through HTML font tags. refresh swaps in a new list and redraws every row. A row click
 * goes through handleItemClick to itemClickListener, but only when that listener is non-null at
 * bind time. The callback receives the row view and the position captured when the row was bound.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.CarSaleEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CarSaleAdapter2 extends RecyclerView.Adapter<CarSaleAdapter2.CarSaleViewHolder> {
    private List<CarSaleEntity> carSales = new ArrayList<>();
    private ItemClickListener itemClickListener;

    /**
     * Reached only from the click handler set up in onBindViewHolder. That handler is attached
     * only when itemClickListener is non-null.
     */
    private void handleItemClick(CarSaleViewHolder holder, int position, View v) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    static class CarSaleViewHolder extends RecyclerView.ViewHolder {
        private TextView fullNameText;
        private TextView standardText;
        private TextView typeText;
        private TextView saleNumText;
        private TextView inventoryText;

        public CarSaleViewHolder(View itemView) {
            super(itemView);
            fullNameText = itemView.findViewById(R.id.full_name_text);
            standardText = itemView.findViewById(R.id.standard_text);
            typeText = itemView.findViewById(R.id.type_text);
            saleNumText = itemView.findViewById(R.id.sale_num_text);
            inventoryText = itemView.findViewById(R.id.inventory_text);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CarSaleViewHolder holder, int position) {
        CarSaleEntity entity = carSales.get(position);
        holder.fullNameText.setText(entity.PFullName);
        // The labels are padded with full-width spaces so the two-character labels line up with
        // the four-character ones below them.
        holder.standardText.setText("规　　格：" + entity.Standard);
        holder.typeText.setText("型　　号：" + entity.Type);
        //销售数量
        holder.saleNumText.setText(Html.fromHtml("销售数量：<font color='#4A87EC'>" + entity.SaleNum + "</font>"));
        //账面库存
        holder.inventoryText.setText(Html.fromHtml("账面库存：<font color='#F3743C'>" + entity.InventoryNum + "</font>"));

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(view -> handleItemClick(holder, position, view));
        }

    }

    @NonNull
    @Override
    public CarSaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_sale, parent, false);
        return new CarSaleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return carSales.size();
    }

    /**
     * Null is ignored. Otherwise the list reference is kept as given and all rows are redrawn.
     */
    public void refresh(List<CarSaleEntity> carSales) {
        if (carSales != null) {
            this.carSales = carSales;
            notifyDataSetChanged();
        }
    }
}
