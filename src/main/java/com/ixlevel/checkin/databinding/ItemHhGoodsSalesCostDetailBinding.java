/*
 * Abstract holder for the ten text views of one row in the goods sales cost detail list, filled in
 * by a concrete binding. The fields expose the row's name, code, quantity, price, amount and
 * profit texts so they can be set. The short inflate supplies the default component and calls the
 * deprecated overload, which inflates item_hh_goods_sales_cost_detail through the data binding
 * runtime.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one product row of the goods sales cost detail list: name, code and the sales and cost figures.
 */
public abstract class ItemHhGoodsSalesCostDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCostAmount;
    @NonNull
    public final TextView tvCostPrice;
    @NonNull
    public final TextView tvDiscountAmount;
    @NonNull
    public final TextView tvPTypeCode;
    @NonNull
    public final TextView tvPTypeName;
    @NonNull
    public final TextView tvSalesFreight;
    @NonNull
    public final TextView tvSalesIncome;
    @NonNull
    public final TextView tvSalesPrice;
    @NonNull
    public final TextView tvSalesProfit;
    @NonNull
    public final TextView tvSalesQty;

    /**
     * All ten parameters are TextView, so the compiler cannot catch a swap. The caller must pass
     * them in this alphabetical order; otherwise, for example, the cost price view could end up in
     * tvSalesPrice.
     */
    protected ItemHhGoodsSalesCostDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvCostAmount
        , TextView tvCostPrice
        , TextView tvDiscountAmount
        , TextView tvPTypeCode
        , TextView tvPTypeName
        , TextView tvSalesFreight
        , TextView tvSalesIncome
        , TextView tvSalesPrice
        , TextView tvSalesProfit
        , TextView tvSalesQty
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCostAmount = tvCostAmount;
        this.tvCostPrice = tvCostPrice;
        this.tvDiscountAmount = tvDiscountAmount;
        this.tvPTypeCode = tvPTypeCode;
        this.tvPTypeName = tvPTypeName;
        this.tvSalesFreight = tvSalesFreight;
        this.tvSalesIncome = tvSalesIncome;
        this.tvSalesPrice = tvSalesPrice;
        this.tvSalesProfit = tvSalesProfit;
        this.tvSalesQty = tvSalesQty;
    }

    /**
     * root may be null; then no parent layout params apply and attachToRoot has no parent to
     * attach to.
     */
    @NonNull
    public static ItemHhGoodsSalesCostDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHhGoodsSalesCostDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument gives inflateInternal its return type, so no cast is written.
        return ViewDataBinding.<ItemHhGoodsSalesCostDetailBinding>inflateInternal(inflater, R.layout.item_hh_goods_sales_cost_detail, root, attachToRoot, component);
    }
}
