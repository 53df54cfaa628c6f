/*
 * Fills a list view with price-tracking records, one row per PriceTrack: product, brand, unit, bar
 * code, type, standard and user code, then sale and cost prices, discounts and dates. Row views
 * are recycled through a holder kept in each view's tag. Both prices use the decimal scale stored
 * under "DitPrice". Each price shows as "***" unless its flag from setPriceVisibility equals 1.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.PriceTrack;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品调价跟踪列表Adapter
 */
public class PriceTrackAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount and getView work before any data arrives.
     */
    private List<PriceTrack> priceTracks = new ArrayList<>();
    private int showCost;
    private int showSalePrice;

    /**
     * Appends records and redraws; null is ignored.
     */
    public void addTracks(List<PriceTrack> newTracks) {
        if (newTracks == null) {
            return;
        }
        priceTracks.addAll(newTracks);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than copying it; null keeps the current list.
     */
    public void setTracks(List<PriceTrack> newTracks) {
        if (newTracks == null) {
            return;
        }
        priceTracks = newTracks;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so rows already on screen keep their masking until the next
     * notifyDataSetChanged. Only the value 1 shows a price; 0 or any other value masks it.
     */
    public void setPriceVisibility(int showCost, int showSalePrice) {
        this.showCost = showCost;
        this.showSalePrice = showSalePrice;
    }

    @Override
    public int getCount() {
        return priceTracks.size();
    }

    @Override
    public Object getItem(int position) {
        return priceTracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceTrackViewHolder holder;
        // The first use of a row view inflates it and stores its holder as the tag; recycled views
        // reuse that holder instead of looking the views up again.
        if (convertView == null) {
            // 实例化View
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.adp_price_track_item, null);
            holder = new PriceTrackViewHolder(convertView);
            // 绑定Holder
            convertView.setTag(holder);
        } else {
            holder = (PriceTrackViewHolder) convertView.getTag();
        }

        PriceTrack track = priceTracks.get(position);
        holder.productName.setText(track.PFullName);
        holder.brandName.setText(track.BFullName);
        holder.unitText.setText(track.PUnit1);
        holder.barCodeText.setText(track.BarCode);
        holder.typeText.setText(track.Type);
        holder.standardText.setText(track.Standard);
        holder.userCodeText.setText(track.PUserCode);
        // Read again for every row, so a changed setting applies on the next redraw. It sets the
        // number of decimals for both prices, while discounts always use 2.
        int ditPrice = MmkvUtils.getInt("DitPrice");
        if (showSalePrice == 1) {
            holder.salePriceText.setText(NumberFormatUtils.formatScale(track.SalePrice, ditPrice));
        } else {
            holder.salePriceText.setText("***");
        }
        if (showCost == 1) {
            holder.costPriceText.setText(NumberFormatUtils.formatScale(track.CostPrice, ditPrice));
        } else {
            holder.costPriceText.setText("***");
        }
        holder.saleDiscountText.setText(NumberFormatUtils.formatScale(track.SaleDiscount, 2));
        holder.buyDiscountText.setText(NumberFormatUtils.formatScale(track.BuyDiscount, 2));
        holder.saleDateText.setText(track.SaleDate);
        holder.buyDateText.setText(track.BuyDate);
        return convertView;
    }

    /**
     * Caches the thirteen text views of a row so getView does no lookups on recycled views.
     */
    static class PriceTrackViewHolder {
        TextView productName;
        TextView brandName;
        TextView unitText;
        TextView barCodeText;
        TextView typeText;
        TextView standardText;
        TextView userCodeText;
        TextView salePriceText;
        TextView costPriceText;
        TextView saleDiscountText;
        TextView buyDiscountText;
        TextView saleDateText;
        TextView buyDateText;

        public PriceTrackViewHolder(View convertView) {
            productName = convertView.findViewById(R.id.adp_productName);
            brandName = convertView.findViewById(R.id.adp_brandName);
            unitText = convertView.findViewById(R.id.adp_unit);
            barCodeText = convertView.findViewById(R.id.adp_barCode);
            typeText = convertView.findViewById(R.id.adp_type);
            standardText = convertView.findViewById(R.id.adp_standard);
            userCodeText = convertView.findViewById(R.id.adp_userCode);
            salePriceText = convertView.findViewById(R.id.adp_salePrice);
            costPriceText = convertView.findViewById(R.id.adp_costPrice);
            saleDiscountText = convertView.findViewById(R.id.adp_saleDiscount);
            buyDiscountText = convertView.findViewById(R.id.adp_buyDiscount);
            saleDateText = convertView.findViewById(R.id.adp_saleDate);
            buyDateText = convertView.findViewById(R.id.adp_buyDate);
        }
    }
}
