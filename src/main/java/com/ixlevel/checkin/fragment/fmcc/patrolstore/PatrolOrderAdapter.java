/*
 * Keeps one list of FmcgOrderDetail lines and rebuilds every row from it after each change. Every
 * change goes through changed, which renders and then notifies the listener, so the rows and the
 * summary stay in step. A row tap opens the editor through the fragment's startFragmentForResult
 * with EDIT_REQUEST_CODE. The result listener registered in the constructor then puts the edited
 * line back at editingIndex. The converters map field by field between the three line types in
 * both directions.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.StoreProductDistributionDetail;
import com.ixlevel.checkin.entity.fmcg.FmcgOrderDetail;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmountDetails;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.ChangeOrderDetailFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The product lines of an order, sales or distribution report, drawn into a LinearLayout: each row
 * shows the product, price and total with − / + for the quantity and a delete button; tapping a
 * row opens the line editor. Lines of the three kinds are kept as order lines and handed back in
 * whichever kind the caller asks for. In distribution mode rows show no price.
 */
public class PatrolOrderAdapter {

    /**
     * Told whenever a line is added, changed or removed.
     */
    public interface SummaryRefreshListener {
        void refreshSummary();
    }

    /**
     * The constructor registers for this code and render opens the editor with it, so both must
     * use the same value.
     */
    private static final int EDIT_REQUEST_CODE = 934;

    private final Context context;
    private final BasestFragment fragment;
    private final LinearLayout container;
    /**
     * This holds the only copy of the lines. Getters return new lists, which hold the same objects
     * in the order case and converted copies otherwise.
     */
    private final ArrayList<FmcgOrderDetail> details = new ArrayList<>();
    private boolean distributionMode;
    private SummaryRefreshListener listener;
    /**
     * Position of the line last opened for editing, which is -1 until a row is tapped.
     */
    private int editingIndex = -1;

    public PatrolOrderAdapter(Context context, BasestFragment fragment, LinearLayout container) {
        this.context = context;
        this.fragment = fragment;
        this.container = container;
        fragment.addOnResultOKListener(EDIT_REQUEST_CODE, new BasestFragment.OnResultOKListener() {
            @Override
            public void onResultOK(Intent data) {
                FmcgOrderDetail edited = (FmcgOrderDetail) data.getSerializableExtra("FmcgOrderDetail");
                // The bounds check drops a result whose line no longer exists, for example when
                // the list shrank to 2 lines while index 3 was open. The returned object replaces
                // the old line instead of updating it.
                if (edited != null && editingIndex >= 0 && editingIndex < details.size()) {
                    details.set(editingIndex, edited);
                    changed();
                }
            }
        });
    }

    public void setDistributionMode() {
        // This setting cannot be turned off. It redraws at once but does not notify the listener,
        // because no line changes.
        distributionMode = true;
        render();
    }

    public void setListener(SummaryRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the lines; the items may be order, sales or distribution lines.
     */
    public void setDetails(List<?> items) {
        // Clearing first and then reusing addDetails means a full replacement costs one redraw and
        // one listener call.
        details.clear();
        addDetails(items);
    }

    public void addDetails(List<?> items) {
        if (items != null) {
            for (Object item : items) {
                // toOrderDetail returns null for null items and for items of any other type, so
                // those are skipped.
                FmcgOrderDetail detail = toOrderDetail(item);
                if (detail != null) {
                    details.add(detail);
                }
            }
        }
        // This runs even for a null or empty list, so setDetails(null) clears the rows and still
        // notifies the listener.
        changed();
    }

    public void addDetail(FmcgOrderDetail detail) {
        if (detail != null) {
            details.add(detail);
        }
        // A null line is not added, but the redraw and the listener call still happen.
        changed();
    }

    public ArrayList<FmcgOrderDetail> getOrderDetails() {
        // The returned list is new but holds the same line objects, so editing a line through it
        // changes this adapter's line, and the rows show it only after the next change.
        return new ArrayList<>(details);
    }

    public ArrayList<FmcgSaleAmountDetails> getSaleAmountDetails() {
        ArrayList<FmcgSaleAmountDetails> list = new ArrayList<>();
        for (FmcgOrderDetail d : details) {
            // Each sales line is a new object filled from the order line, so changing it does not
            // affect the adapter.
            FmcgSaleAmountDetails s = new FmcgSaleAmountDetails();
            s.ID = d.ID;
            s.StoreID = d.StoreID;
            s.StoreName = d.StoreName;
            s.ProductID = d.ProductID;
            s.ProductName = d.ProductName;
            s.Qty = d.Qty;
            s.CompanyID = d.CompanyID;
            s.UnitPrice = d.UnitPrice;
            s.TotalPrice = d.TotalPrice;
            s.Unit = d.Unit;
            s.Prices = d.Prices;
            s.PriceName = d.PriceName;
            list.add(s);
        }
        return list;
    }

    public ArrayList<StoreProductDistributionDetail> getDistributionDetails() {
        // Distribution lines carry no price fields, so prices are dropped in this direction.
        ArrayList<StoreProductDistributionDetail> list = new ArrayList<>();
        for (FmcgOrderDetail d : details) {
            StoreProductDistributionDetail s = new StoreProductDistributionDetail();
            s.ID = d.ID;
            s.CompanyID = d.CompanyID;
            s.ProductID = d.ProductID;
            s.ProductName = d.ProductName;
            s.StoreID = d.StoreID;
            s.StoreName = d.StoreName;
            s.Unit = d.Unit;
            s.Qty = d.Qty;
            list.add(s);
        }
        return list;
    }

    private static FmcgOrderDetail toOrderDetail(Object item) {
        if (item instanceof FmcgOrderDetail) {
            // An order line is kept as the same object, not copied.
            return (FmcgOrderDetail) item;
        }
        FmcgOrderDetail d = new FmcgOrderDetail();
        if (item instanceof FmcgSaleAmountDetails) {
            FmcgSaleAmountDetails s = (FmcgSaleAmountDetails) item;
            d.ID = s.ID;
            d.StoreID = s.StoreID;
            d.StoreName = s.StoreName;
            d.ProductID = s.ProductID;
            d.ProductName = s.ProductName;
            d.Qty = s.Qty;
            d.CompanyID = s.CompanyID;
            d.UnitPrice = s.UnitPrice;
            d.TotalPrice = s.TotalPrice;
            d.Unit = s.Unit;
            d.Prices = s.Prices;
            d.PriceName = s.PriceName;
            return d;
        }
        if (item instanceof StoreProductDistributionDetail) {
            StoreProductDistributionDetail s = (StoreProductDistributionDetail) item;
            // A distribution line leaves the price fields of the new order line at
            // FmcgOrderDetail's defaults.
            d.ID = s.ID;
            d.CompanyID = s.CompanyID;
            d.ProductID = s.ProductID;
            d.ProductName = s.ProductName;
            d.StoreID = s.StoreID;
            d.StoreName = s.StoreName;
            d.Unit = s.Unit;
            d.Qty = s.Qty;
            return d;
        }
        return null;
    }

    private void changed() {
        render();
        if (listener != null) {
            listener.refreshSummary();
        }
    }

    private void setQty(FmcgOrderDetail detail, int qty) {
        detail.Qty = qty;
        // the line total follows the quantity
        detail.TotalPrice = detail.UnitPrice == null ? null : detail.UnitPrice.multiply(new BigDecimal(qty));
        changed();
    }

    private void render() {
        // Every row is rebuilt from scratch, so the click listeners always hold the current index
        // and line.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < details.size(); i++) {
            final int index = i;
            final FmcgOrderDetail detail = details.get(i);
            View row = inflater.inflate(R.layout.list_item_patrol_order, container, false);
            ((TextView) row.findViewById(R.id.tv_product_name)).setText(detail.ProductName);
            TextView priceText = (TextView) row.findViewById(R.id.tv_price);
            TextView totalText = (TextView) row.findViewById(R.id.tv_total_price);
            if (distributionMode) {
                priceText.setVisibility(View.GONE);
                totalText.setVisibility(View.GONE);
            } else {
                // Prices are shown rounded half up to two places, so 3.456 shows as 3.46, while
                // the stored value keeps its full scale.
                priceText.setText(detail.UnitPrice == null ? "" : detail.UnitPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                totalText.setText(detail.TotalPrice == null ? "" : detail.TotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
            String unit = detail.Unit == null ? "" : detail.Unit;
            ((TextView) row.findViewById(R.id.tv_qty)).setText(detail.Qty + unit);
            row.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button stops at 1, so only the delete button removes a line.
                    if (detail.Qty > 1) {
                        setQty(detail, detail.Qty - 1);
                    }
                }
            });
            row.findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setQty(detail, detail.Qty + 1);
                }
            });
            row.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the row's position when it was drawn. It stays correct because each
                    // removal redraws every row with new indexes.
                    details.remove(index);
                    changed();
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is remembered so the result listener knows which line to replace.
                    editingIndex = index;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FmcgOrderDetail", detail);
                    // The line itself is put in the bundle, and the editor's answer returns
                    // through the listener registered in the constructor.
                    fragment.startFragmentForResult(bundle, ChangeOrderDetailFragment.class, EDIT_REQUEST_CODE);
                }
            });
            container.addView(row);
        }
    }
}
