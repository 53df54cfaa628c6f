/*
 * Shows stock rows in a RecyclerView: each row has the item name plus a two-column grid of
 * label/value lines drawn by the nested DetailAdapter. The constructor's mode chooses both the
 * cache key for the field configuration and which quantity field is shown. loadConfig reads the
 * saved HHCommodityFiled flags, and onBindViewHolder uses them to decide which lines go into each
 * row's grid. onCreateViewHolder records the Context and attaches the shared view pool, and
 * binding relies on both. Rows come in through refresh, which replaces the list, or addStocks,
 * which appends to it.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.HHCommodityFiled;
import com.ixlevel.checkin.entity.hh.PTypeStockInfo;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存 列表适配器
 */
public class HHStockAdapter extends RecyclerView.Adapter<HHStockAdapter.StockViewHolder> {
    /**
     * 0 shows Qty and loads the "HHSTOCK" configuration; 1 shows XyQty and loads "XNSTOCK"; any
     * other value shows a quantity of 0 with the "HHSTOCK" configuration.
     */
    private int mode = 0;
    private List<PTypeStockInfo> stocks = new ArrayList<>();
    private ItemClickListener listener;

    private HHCommodityFiled commodityFields;

    private String stockKey = "HHSTOCK";

    private Context context;
    /**
     * One pool is passed to every row's nested grid, so detail cell views can be reused across
     * rows instead of each grid keeping its own.
     */
    private RecyclerView.RecycledViewPool sharedPool;

    /**
     * Both digit counts are read once when the adapter is built, so settings changed later apply
     * only to a new adapter.
     */
    private final int totalDigits = MmkvUtils.getInt("DitTotal");
    private final int priceDigits = MmkvUtils.getInt("DitPrice");

    public HHStockAdapter(int mode) {
        this.mode = mode;
        if (mode == 1) {
            stockKey = "XNSTOCK";
        }

        sharedPool = new RecyclerView.RecycledViewPool();

        // Must run after stockKey is set so the configuration that matches the mode is loaded.
        loadConfig();
    }

    private void onItemClicked(StockViewHolder holder, int position, View view) {
        listener.onItemClick(holder.itemView, position);
    }

    public void clear() {
        stocks.clear();

        notifyDataSetChanged();
    }

    /**
     * Appends copies of the references into the current list; null is ignored and nothing is
     * redrawn.
     */
    public void addStocks(ArrayList<PTypeStockInfo> stocks) {
        if (stocks == null) {
            return;
        }
        this.stocks.addAll(stocks);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {
        PTypeStockInfo stock = stocks.get(position);

        holder.nameView.setText(stock.PTypeName);

        //设置详细属性列表
        List<String> attrs = new ArrayList<>();

        attrs.add("编　　号：" + stock.PUserCode);

        //库存数量
        double quantity = mode == 0 ? stock.Qty : mode == 1 ? stock.XyQty : 0;
        // The quantity is Qty in mode 0, XyQty in mode 1 and 0 in any other mode. The labels are
        // padded with full-width spaces so that they line up in the grid.
        attrs.add("数　　量：" + GoodsFormatUtils.formatDecimal4(quantity));

        // When PSonNum is 0, each optional line is added only if its flag is set in
        // commodityFields. Otherwise only the standard and type lines are added, with no flags
        // checked.
        if (stock.PSonNum == 0) {
            //规格
            if (commodityFields.Standard) {
                attrs.add("规　　格：" + stock.Standard);
            }
            //型号
            if (commodityFields.Type) {
                attrs.add("型　　号：" + stock.Type);
            }
            //条码
            if (commodityFields.Barcode) {
                attrs.add("条　　码：" + stock.BarCode);
            }
            //产地
            if (commodityFields.Loc) {
                attrs.add("产　　地：" + stock.Area);
            }

            //辅助单位
            if (commodityFields.AUnit) {
                attrs.add("辅助单位：" + GoodsFormatUtils.unitRelationText(stock.PTypeUnitList));
            }

            //辅助数量
            if (commodityFields.ANum) {
                attrs.add("辅助数量：" + stock.AssistUnitName);
            }
            //成本单价、金额、最近折后进价
            //成本单价＝库存金额 /库存数量
            String total = "***";
            String costPrice = "***";
            String price = "***";
            // Unless CostingAuth is 1, the three money values stay as "***", so the lines are
            // still shown but their amounts are masked.
            if (stock.CostingAuth == 1) {
                total = NumberFormatUtils.formatScale(stock.Total, totalDigits);
                // Cost price is derived from Total and Qty even in mode 1, where the row shows
                // XyQty as its quantity.
                costPrice = NumberFormatUtils.divide2(stock.Total, stock.Qty, totalDigits) + "";
                price = NumberFormatUtils.formatScale(stock.Price, priceDigits);
            }
            if (commodityFields.Price) {
                attrs.add("成本单价：" + costPrice);
            }
            if (commodityFields.Total) {
                attrs.add("金　　额：" + total);
            }
            //最近折后进价
            if (commodityFields.discountPrice) {
                attrs.add("最近折后进价：" + price);
            }
        } else {
            //规格
            attrs.add("规　　格：" + stock.Standard);
            //型号
            attrs.add("型　　号：" + stock.Type);
        }

        // A new layout manager and adapter are made on every bind, because a recycled row may hold
        // another row's lines; context was set in onCreateViewHolder, which always runs before a
        // holder is first bound.
        holder.detailList.setLayoutManager(new GridLayoutManager(context, 2));
        DetailAdapter simpleTextAdapter = new DetailAdapter(attrs);
        holder.detailList.setAdapter(simpleTextAdapter);
        // Suppressing layout stops the nested grid from handling layout and scroll calls, so it
        // acts as a static block inside the outer row.
        holder.detailList.suppressLayout(true);

        //点击事件
        if (listener != null) {
            // The lambda captures the position at bind time, and the click listener is attached
            // only if a listener was set before this row was bound.
            holder.itemView.setOnClickListener(view -> onItemClicked(holder, position, view));
        }
    }

    public Object getItem(int position) {
        return stocks.get(position);
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        StockViewHolder holder = new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock, parent, false));
        holder.detailList.setRecycledViewPool(sharedPool);
        return holder;
    }

    public void loadConfig() {
        // If nothing is cached under stockKey, a default HHCommodityFiled is used, so
        // commodityFields is never null when rows are bound.
        commodityFields = CacheUtils.getObject(stockKey, HHCommodityFiled.class);
        if (commodityFields == null) {
            commodityFields = new HHCommodityFiled();
        }
    }

    public void refresh(List<PTypeStockInfo> stocks) {
        if (stocks == null) {
            return;
        }

        // The caller's list object is kept rather than copied, so later addStocks or clear calls
        // change that same list.
        this.stocks = stocks;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RecyclerView detailList;

        public StockViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.title_tv);
            detailList = itemView.findViewById(R.id.attr_container_grid);
        }
    }

    static class DetailAdapter extends RecyclerView.Adapter<HHStockAdapter.SimpleViewHolder> {
        private List<String> lines;

        public DetailAdapter(List<String> lines) {
            this.lines = lines;
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            String childItem = lines.get(position);

            // Each line is parsed as HTML, so any markup in a value is interpreted and not shown
            // literally.
            holder.textView.setText(Html.fromHtml(childItem));
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
        }
    }
}
