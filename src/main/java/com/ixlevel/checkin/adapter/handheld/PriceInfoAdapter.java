/*
 * Lists goods with their name, unit, code, barcode and unit conversion text, each row holding a
 * two-column grid of price types. The inner PriceTypeAdapter is non-static so it can read the
 * outer priceMode. When priceMode is 0, a price type with ID recprice shows *** instead of its
 * value. Row taps, including taps that end inside the price grid, go to one ItemClickListener with
 * the row position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.PriceInfoModel;
import com.ixlevel.checkin.entity.hh.PriceTypeModel;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceInfoAdapter extends RecyclerView.Adapter<PriceInfoAdapter.PriceInfoHolder> {
    private List<PriceInfoModel> items = new ArrayList<>();
    private int priceMode;
    /**
     * Shared by the price grids of every row so their holders are reused across rows;
     * onCreateViewHolder attaches it.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    private ItemClickListener onItemClickListener;
    private Context context;

    public void addItems(List<PriceInfoModel> models) {
        if (models != null) {
            items.addAll(models);
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PriceInfoHolder holder, int position) {
        PriceInfoModel item = items.get(position);
        holder.nameView.setText(item.PFullName);
        holder.unitView.setText(item.Unit1);
        holder.codeView.setText(item.PUserCode);
        holder.barcodeView.setText(item.BarCode);
       holder.unitListView.setText(GoodsFormatUtils.unitConversionText(item.PTypeUnitList, false));

        //设置属性信息
        holder.priceTypeList.setLayoutManager(new GridLayoutManager(context, 2));
        PriceTypeAdapter adapter = new PriceTypeAdapter(item.PriceTypeList);
        holder.priceTypeList.setAdapter(adapter);

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                dispatchItemClick(holder, position, v);
            });

            // Reports a row tap on each ACTION_UP inside the price grid. It returns false so the
            // grid still gets the touch.
            holder.priceTypeList.setOnTouchListener((v, event) -> {
                return dispatchTouch(holder, position, v, event);
            });
        }
    }

    private void dispatchItemClick(PriceInfoHolder holder, int position, View v) {
        onItemClickListener.onItemClick(holder.itemView, position);
    }

    private boolean dispatchTouch(PriceInfoHolder holder, int position, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onItemClickListener.onItemClick(holder.itemView, position);
        }
        return false;
    }

    @NonNull
    @Override
    public PriceInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the GridLayoutManager built on each bind.
        context = parent.getContext();
        PriceInfoHolder holder = new PriceInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_price_info, parent, false));
        holder.priceTypeList.setRecycledViewPool(viewPool);
        return holder;
    }

    /**
     * No notify happens here, so rows already drawn keep their masking until they are bound again.
     */
    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    /**
     * Adopts the caller's list object; null is ignored and the current rows stay.
     */
    public void refresh(List<PriceInfoModel> data) {
        if (data != null) {
            this.items = data;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    class PriceTypeAdapter extends RecyclerView.Adapter<PriceTypeHolder> {
        private List<PriceTypeModel> priceTypes;

        public PriceTypeAdapter(List<PriceTypeModel> priceTypes) {
            this.priceTypes = priceTypes;
        }

        @Override
        public void onBindViewHolder(@NonNull PriceTypeHolder holder, int position) {
            PriceTypeModel item = priceTypes.get(position);
            String priceStr;
            // Only the recprice type is masked, and only when priceMode is 0; every other
            // combination shows the value.
            if (priceMode == 0 && item.PRTypeID.equals("recprice")) {
                priceStr = "***";
            } else {
                // The price digit count is read from MMKV on each bind, so a changed setting shows
                // on the next bind.
                priceStr = NumberFormatUtils.formatScale(item.Value, MmkvUtils.getInt("DitPrice"));
            }
            // The value is wrapped in a font tag so Html.fromHtml draws the price in a darker
            // color than its label.
            holder.nameView.setText(Html.fromHtml(item.PRDisName + "：" + "<font color='#1a1a1a'>" + priceStr + "</font>"));
        }

        @NonNull
        @Override
        public PriceTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PriceTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_price_info_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return priceTypes.size();
        }
    }

    static class PriceInfoHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView unitView;
        private TextView codeView;
        private TextView barcodeView;
        private TextView unitListView;
        private RecyclerView priceTypeList;

        public PriceInfoHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.productNameTextView);
            this.unitView = itemView.findViewById(R.id.unitTextView);
            this.codeView = itemView.findViewById(R.id.codeView);
            this.barcodeView = itemView.findViewById(R.id.barcodeView);
            this.unitListView = itemView.findViewById(R.id.unitListView);
            this.priceTypeList = itemView.findViewById(R.id.attributeList);
        }
    }

    static class PriceTypeHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public PriceTypeHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.pf_fullnameTextView);
        }
    }
}
