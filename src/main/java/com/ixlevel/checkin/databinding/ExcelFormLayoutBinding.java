/*
 * Holds public final references to the views of a form so callers can reach each one by field
 * instead of by lookup. Its constructor takes the binding component, root view and local field
 * count for ViewDataBinding, followed by one view per field. It stores each argument in the field
 * of the same name, in declaration order. The class is abstract and adds no binding logic, so a
 * concrete subclass has to find the views, pass them in that exact order, and implement the
 * binding methods.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each view field is public and final, so it is set once in the constructor and cannot be replaced
 * afterwards.
 */
public abstract class ExcelFormLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final CheckBox cbGift;
    /**
     * etDiscount through etTaxRate are all EditText and arrive as a run of same-typed parameters,
     * so swapping two arguments still compiles but stores the wrong view.
     */
    @NonNull
    public final EditText etDiscount;
    @NonNull
    public final EditText etDiscountPrice;
    @NonNull
    public final EditText etJobNumber;
    @NonNull
    public final EditText etPrice;
    @NonNull
    public final EditText etQty;
    @NonNull
    public final EditText etRemark;
    @NonNull
    public final EditText etTaxPrice;
    @NonNull
    public final EditText etTaxRate;
    /**
     * cbGift and frameLayout are the only fields of their types, so a misplaced argument for
     * either fails to compile, unlike the same-typed runs around them.
     */
    @NonNull
    public final FrameLayout frameLayout;
    /**
     * The ImageView fields btnClearCustom to imageView6 share one type, so only their position in
     * the parameter list ties each field to its view.
     */
    @NonNull
    public final ImageView btnClearCustom;
    @NonNull
    public final ImageView btnQtyMinus;
    @NonNull
    public final ImageView btnQtyPlus;
    @NonNull
    public final ImageView btnScan;
    @NonNull
    public final ImageView btnSelectBatch;
    @NonNull
    public final ImageView imageView6;
    /**
     * LinearLayout fields run from layoutBatch to layoutSerialNumber, with linearLayout4 stored in
     * the same way as the rest.
     */
    @NonNull
    public final LinearLayout layoutBatch;
    @NonNull
    public final LinearLayout layoutDiscountPrice;
    @NonNull
    public final LinearLayout layoutExtraInfo;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout layoutOutFactoryDate;
    @NonNull
    public final LinearLayout layoutPrice;
    @NonNull
    public final LinearLayout layoutPriceType;
    @NonNull
    public final LinearLayout layoutSelfData;
    @NonNull
    public final LinearLayout layoutSerialNumber;
    /**
     * RelativeLayout fields run from layoutStock to relativeLayout13; btnDetailAction is among
     * them, so anything set on btnDetailAction acts on a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout layoutStock;
    @NonNull
    public final RelativeLayout layoutStockQty;
    @NonNull
    public final RelativeLayout layoutTaxAmount;
    @NonNull
    public final RelativeLayout btnDetailAction;
    @NonNull
    public final RelativeLayout layoutTaxPrice;
    @NonNull
    public final RelativeLayout layoutTaxRate;
    @NonNull
    public final RelativeLayout layoutTransferPrice;
    @NonNull
    public final RelativeLayout layoutUnit;
    @NonNull
    public final RelativeLayout layoutUnitDetail;
    @NonNull
    public final RelativeLayout layoutUsefulEndDate;
    @NonNull
    public final RelativeLayout relativeLayout11;
    @NonNull
    public final RelativeLayout relativeLayout12;
    @NonNull
    public final RelativeLayout relativeLayout13;
    /**
     * This class sets no adapter or layout manager on rvDiyConfig or rvUnit; it stores them as
     * passed.
     */
    @NonNull
    public final RecyclerView rvDiyConfig;
    @NonNull
    public final RecyclerView rvUnit;
    /**
     * TextView fields tvBarCode through textView20 form the longest same-typed run, so their order
     * is the easiest to break without a compile error.
     */
    @NonNull
    public final TextView tvBarCode;
    @NonNull
    public final TextView tvCustomName;
    @NonNull
    public final TextView tvCustomTitle;
    @NonNull
    public final TextView tvInStockQty;
    @NonNull
    public final TextView tvOutFactoryDate;
    @NonNull
    public final TextView tvOutStockQty;
    @NonNull
    public final TextView tvPFullName;
    @NonNull
    public final TextView tvPPFullName;
    @NonNull
    public final TextView tvPUserCode;
    @NonNull
    public final TextView tvPriceName;
    @NonNull
    public final TextView tvStandard;
    @NonNull
    public final TextView tvStock;
    @NonNull
    public final TextView tvStockQty;
    @NonNull
    public final TextView tvTaxAmount;
    @NonNull
    public final TextView tvType;
    @NonNull
    public final TextView tvUnitList;
    @NonNull
    public final TextView tvUsefulEndDate;
    @NonNull
    public final TextView tvUsefulLifeDay;
    @NonNull
    public final TextView tvVirtualStock;
    @NonNull
    public final TextView textView20;
    /**
     * The divider fields are typed as plain View, so a view of any class can be passed for them.
     */
    @NonNull
    public final View dividerDiscountPrice;
    @NonNull
    public final View dividerPrice;
    @NonNull
    public final View dividerSelfData;
    @NonNull
    public final View dividerStock;

    /**
     * Parameters come in exactly the order the fields are declared, so a subclass matches this
     * list rather than the layout's order.
     */
    protected ExcelFormLayoutBinding(Object component, View root, int index, CheckBox cbGift, EditText etDiscount, EditText etDiscountPrice, EditText etJobNumber, EditText etPrice, EditText etQty, EditText etRemark, EditText etTaxPrice, EditText etTaxRate, FrameLayout frameLayout, ImageView btnClearCustom, ImageView btnQtyMinus, ImageView btnQtyPlus, ImageView btnScan, ImageView btnSelectBatch, ImageView imageView6, LinearLayout layoutBatch, LinearLayout layoutDiscountPrice, LinearLayout layoutExtraInfo, LinearLayout linearLayout4, LinearLayout layoutOutFactoryDate, LinearLayout layoutPrice, LinearLayout layoutPriceType, LinearLayout layoutSelfData, LinearLayout layoutSerialNumber, RelativeLayout layoutStock, RelativeLayout layoutStockQty, RelativeLayout layoutTaxAmount, RelativeLayout btnDetailAction, RelativeLayout layoutTaxPrice, RelativeLayout layoutTaxRate, RelativeLayout layoutTransferPrice, RelativeLayout layoutUnit, RelativeLayout layoutUnitDetail, RelativeLayout layoutUsefulEndDate, RelativeLayout relativeLayout11, RelativeLayout relativeLayout12, RelativeLayout relativeLayout13, RecyclerView rvDiyConfig, RecyclerView rvUnit, TextView tvBarCode, TextView tvCustomName, TextView tvCustomTitle, TextView tvInStockQty, TextView tvOutFactoryDate, TextView tvOutStockQty, TextView tvPFullName, TextView tvPPFullName, TextView tvPUserCode, TextView tvPriceName, TextView tvStandard, TextView tvStock, TextView tvStockQty, TextView tvTaxAmount, TextView tvType, TextView tvUnitList, TextView tvUsefulEndDate, TextView tvUsefulLifeDay, TextView tvVirtualStock, TextView textView20, View dividerDiscountPrice, View dividerPrice, View dividerSelfData, View dividerStock) {
        // Passes index on as ViewDataBinding's local field count; this call has to come before any
        // field is assigned.
        super(component, root, index);
        // Each assignment stores the reference with no null check, so @NonNull is only an
        // annotation and a null argument would be kept as null.
        this.cbGift = cbGift;
        this.etDiscount = etDiscount;
        this.etDiscountPrice = etDiscountPrice;
        this.etJobNumber = etJobNumber;
        this.etPrice = etPrice;
        this.etQty = etQty;
        this.etRemark = etRemark;
        this.etTaxPrice = etTaxPrice;
        this.etTaxRate = etTaxRate;
        this.frameLayout = frameLayout;
        this.btnClearCustom = btnClearCustom;
        this.btnQtyMinus = btnQtyMinus;
        this.btnQtyPlus = btnQtyPlus;
        this.btnScan = btnScan;
        this.btnSelectBatch = btnSelectBatch;
        this.imageView6 = imageView6;
        this.layoutBatch = layoutBatch;
        this.layoutDiscountPrice = layoutDiscountPrice;
        this.layoutExtraInfo = layoutExtraInfo;
        this.linearLayout4 = linearLayout4;
        this.layoutOutFactoryDate = layoutOutFactoryDate;
        this.layoutPrice = layoutPrice;
        this.layoutPriceType = layoutPriceType;
        this.layoutSelfData = layoutSelfData;
        this.layoutSerialNumber = layoutSerialNumber;
        this.layoutStock = layoutStock;
        this.layoutStockQty = layoutStockQty;
        this.layoutTaxAmount = layoutTaxAmount;
        this.btnDetailAction = btnDetailAction;
        this.layoutTaxPrice = layoutTaxPrice;
        this.layoutTaxRate = layoutTaxRate;
        this.layoutTransferPrice = layoutTransferPrice;
        this.layoutUnit = layoutUnit;
        this.layoutUnitDetail = layoutUnitDetail;
        this.layoutUsefulEndDate = layoutUsefulEndDate;
        this.relativeLayout11 = relativeLayout11;
        this.relativeLayout12 = relativeLayout12;
        this.relativeLayout13 = relativeLayout13;
        this.rvDiyConfig = rvDiyConfig;
        this.rvUnit = rvUnit;
        this.tvBarCode = tvBarCode;
        this.tvCustomName = tvCustomName;
        this.tvCustomTitle = tvCustomTitle;
        this.tvInStockQty = tvInStockQty;
        this.tvOutFactoryDate = tvOutFactoryDate;
        this.tvOutStockQty = tvOutStockQty;
        this.tvPFullName = tvPFullName;
        this.tvPPFullName = tvPPFullName;
        this.tvPUserCode = tvPUserCode;
        this.tvPriceName = tvPriceName;
        this.tvStandard = tvStandard;
        this.tvStock = tvStock;
        this.tvStockQty = tvStockQty;
        this.tvTaxAmount = tvTaxAmount;
        this.tvType = tvType;
        this.tvUnitList = tvUnitList;
        this.tvUsefulEndDate = tvUsefulEndDate;
        this.tvUsefulLifeDay = tvUsefulLifeDay;
        this.tvVirtualStock = tvVirtualStock;
        this.textView20 = textView20;
        this.dividerDiscountPrice = dividerDiscountPrice;
        this.dividerPrice = dividerPrice;
        this.dividerSelfData = dividerSelfData;
        this.dividerStock = dividerStock;
    }

}
