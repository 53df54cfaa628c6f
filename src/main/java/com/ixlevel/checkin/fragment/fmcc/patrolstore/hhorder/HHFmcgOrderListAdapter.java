/*
 * Keeps the order's lines as mutable HH_Product objects in one list that the rows edit in place.
 * addProducts or addProduct fill the list, and each row's quantity and price watchers write
 * straight into its product and recompute that line's total. Every edit or delete then calls the
 * OrderChangeListener so the host can re-sum. The order warehouse from setStock is shared by all
 * lines until setItemStock gives a line its own, and the host reads the finished lines through
 * getOrderList, checking isTotalOverLimit first if it needs to.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.hhorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DepartmentSelecctActivity;
import com.ixlevel.checkin.entity.HH_Product;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.ProductDetial;
import com.ixlevel.checkin.vo.in.HH_Stock;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The product lines of an ERP order at a store: a line starts at its product's price, quantity and unit price are typed in each row,
 * the line total follows; each line may take its own warehouse (request code 10000 + position,
 * answered through setItemStock). Scrolling the list closes the keyboard.
 */
public class HHFmcgOrderListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Told whenever the lines or their amounts change.
     */
    public interface OrderChangeListener {
        /**
         * Called after a quantity or price edit and after a line is deleted; adding lines only
         * redraws the list and does not call it.
         */
        void refreshOrderTotals();
    }

    /** A line total may not reach one billion. */
    private static final BigDecimal TOTAL_LIMIT = new BigDecimal(1000000000);

    /**
     * Used to inflate rows and build the warehouse picker intent, and, when it is an Activity, to
     * hide the keyboard.
     */
    private final Context context;
    /**
     * The warehouse picker is started through this fragment, so its answer goes to that fragment's
     * onActivityResult rather than to the activity's.
     */
    private final Fragment fragment;
    /**
     * The live order lines; getProducts hands out this same list, so changes made through it skip
     * notifyDataSetChanged.
     */
    private final ArrayList<HH_Product> products = new ArrayList<>();
    private OrderChangeListener listener;
    /**
     * The order-level warehouse, used for display and in getOrderList for any line without a
     * warehouse of its own; null until setStock runs.
     */
    private String stockId;
    private String stockName;

    public HHFmcgOrderListAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Starts with no lines.
     */
    public void init() {
        products.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    public void setListener(OrderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The order's warehouse; lines without one of their own use it.
     */
    public void setStock(String stockId, String stockName) {
        this.stockId = stockId;
        this.stockName = stockName;
        // Redraws so that rows still on the order warehouse show the new name.
        notifyDataSetChanged();
    }

    public void setItemStock(HH_Stock stock, int position) {
        // A position outside the list, for example one whose line was deleted while the picker was
        // open, is ignored.
        if (position >= 0 && position < products.size()) {
            HH_Product product = products.get(position);
            product.KTypeID = stock.KTypeID;
            product.KTypeName = stock.KFullName;
            // With this flag set, both the row label and getOrderList prefer the line's own
            // warehouse over the order's.
            product.isSelectStock = true;
            notifyDataSetChanged();
        }
    }

    public void addProducts(ArrayList<HH_Product> items) {
        if (items != null) {
            for (HH_Product item : items) {
                // Only lines arriving without a unit price get the list price. When no list price
                // matches, the field stays null and the row shows an empty price box.
                if (item.UnitPrice == null) item.UnitPrice = listPrice(item);
            }
            products.addAll(items);
        }
        // Notifies even when items is null.
        notifyDataSetChanged();
    }

    /** A new line's price: its product's price of the chosen (first) price type for its unit, or none. */
    private static BigDecimal listPrice(HH_Product item) {
        // No price types, a selectIndex past their end, or no price table gives no price; two
        // price types with selectIndex 2, for example, return null.
        if (item.PriceTypeList == null || item.PriceTypeList.size() <= item.selectIndex || item.PTypePriceList == null) return null;
        for (PTypePrice price : item.PTypePriceList) {
            // The first entry whose price type matches the selected type and whose unit matches
            // the line's unit wins.
            if (price.PrTypeID.equals(item.PriceTypeList.get(item.selectIndex).PrTypeID) && price.UnitID == item.UnitID) {
                return BigDecimal.valueOf(price.Price);
            }
        }
        return null;
    }

    public void addProduct(HH_Product product) {
        // Added as it is, with no list-price lookup, unlike addProducts.
        products.add(product);
        notifyDataSetChanged();
    }

    public ArrayList<HH_Product> getProducts() {
        return products;
    }

    public boolean isTotalOverLimit() {
        for (HH_Product product : products) {
            // The limit itself counts as over, so a total of exactly 1000000000 returns true;
            // lines with no total yet are skipped.
            if (product.TotalPrice != null && product.TotalPrice.compareTo(TOTAL_LIMIT) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The lines as order details for the order screen.
     */
    public ArrayList<ProductDetial> getOrderList() {
        ArrayList<ProductDetial> list = new ArrayList<>();
        for (HH_Product p : products) {
            ProductDetial d = new ProductDetial();
            d.PTypeID = p.PTypeID;
            d.ProductName = p.PFullName;
            d.Standard = p.Standard;
            d.Type = p.Type;
            d.UnitName = p.Unit;
            d.Unit = p.UnitID;
            d.CostMode = p.CostMode;
            d.PStatus = p.PStatus;
            d.Level = p.Level;
            d.JobNumber = p.JobNumber;
            d.OutFactoryDate = p.OutFactoryDate;
            d.UsefulEndDate = p.UsefulEndDate;
            d.GoodsOrder = p.GoodsOrder;
            // A line falls back to the order warehouse unless it chose its own and that choice has
            // an id.
            d.KTypeID = p.isSelectStock && p.KTypeID != null ? p.KTypeID : stockId;
            d.Qty = p.count;
            // A missing unit price is sent as zero.
            d.Price = p.UnitPrice == null ? BigDecimal.ZERO : p.UnitPrice;
            // A line whose amounts were never edited has no TotalPrice, so its total is price
            // times quantity; price 2.5 and count 4 give 10.
            d.Total = p.TotalPrice == null ? d.Price.multiply(p.count) : p.TotalPrice;
            // Only a positive line discount overrides the detail's own Discount value.
            if (p.Discount > 0) {
                d.Discount = p.Discount;
            }
            // Both discounted figures are the plain amount times the discount; with Discount 0.9,
            // a price of 10 gives 9.
            d.DiscountPrice = d.Price.multiply(new BigDecimal(d.Discount));
            d.DisCountTotal = d.Total.multiply(new BigDecimal(d.Discount));
            list.add(d);
        }
        return list;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public HH_Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position doubles as the id.
        return position;
    }

    private void changed() {
        // The listener is optional; without one, edits still update the lines.
        if (listener != null) {
            listener.refreshOrderTotals();
        }
    }

    private static BigDecimal parse(String text) {
        try {
            // Blank or whitespace-only text gives null, as does text BigDecimal cannot read, such
            // as "1,5" or "."; surrounding spaces are ignored.
            return text.trim().isEmpty() ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // rows are built afresh so no text watcher of an earlier row stays attached
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_hh_fmcg_order, parent, false);
        final HH_Product product = products.get(position);
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(product.PFullName);
        TextView stockText = (TextView) view.findViewById(R.id.tv_stock_name);
        // Uses the same fallback as getOrderList: the line's own warehouse name when it chose one,
        // else the order's.
        stockText.setText(product.isSelectStock && product.KTypeName != null ? product.KTypeName : stockName);
        stockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DepartmentSelecctActivity.class);
                intent.putExtra("HHPRODUCT_SELECT_STOCK", true);
                // Hands the picker the id of the warehouse the line is on now.
                intent.putExtra("HHPRODUCT_SELECT_STOCK_ID", product.isSelectStock ? product.KTypeID : stockId);
                // The request code carries the row: row 3 asks with 10003, and that answer must
                // come back through setItemStock(stock, 3).
                fragment.startActivityForResult(intent, 10000 + position);
            }
        });
        final TextView totalText = (TextView) view.findViewById(R.id.tv_total_price);
        EditText qtyEdit = (EditText) view.findViewById(R.id.et_qty);
        EditText priceEdit = (EditText) view.findViewById(R.id.et_price);
        // Quantities show without trailing zeros, so 2.000 shows as 2; prices show as stored, and
        // totals are rounded half-up to two places.
        qtyEdit.setText(product.count == null ? "" : product.count.stripTrailingZeros().toPlainString());
        priceEdit.setText(product.UnitPrice == null ? "" : product.UnitPrice.toPlainString());
        totalText.setText(product.TotalPrice == null ? "" : product.TotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        // The watchers are attached only after the boxes are filled, so filling them does not fire
        // afterTextChanged and overwrite count or TotalPrice.
        qtyEdit.addTextChangedListener(new AmountWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                BigDecimal qty = parse(s.toString());
                // A cleared or unreadable quantity is stored as zero, never null, so the line
                // total becomes zero.
                product.count = qty == null ? BigDecimal.ZERO : qty;
                updateTotal(product, totalText);
            }
        });
        priceEdit.addTextChangedListener(new AmountWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A cleared price stays null; updateTotal turns that into a zero total, and
                // getOrderList turns it into a zero price.
                product.UnitPrice = parse(s.toString());
                updateTotal(product, totalText);
            }
        });
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is current because every notifyDataSetChanged rebuilds all
                // rows with fresh positions.
                products.remove(position);
                notifyDataSetChanged();
                changed();
            }
        });
        return view;
    }

    private void updateTotal(HH_Product product, TextView totalText) {
        // The stored total keeps full precision and only the shown text is rounded: 3 × 1.255
        // stores 3.765 and shows 3.77.
        product.TotalPrice = product.UnitPrice == null ? BigDecimal.ZERO : product.count.multiply(product.UnitPrice);
        totalText.setText(product.TotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        changed();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs when a scroll or fling starts, not when it stops, and only if the context is an
        // Activity with a focused view.
        if (scrollState != SCROLL_STATE_IDLE && context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Supplies empty before and during hooks, so each row watcher only implements
     * afterTextChanged.
     */
    private abstract static class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
