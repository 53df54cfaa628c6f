/*
 * Shows the order lines being built on a handheld screen as a RecyclerView list of PType products,
 * where users edit quantity and price in place, switch units, and tap buttons that are reported to
 * the host. Text edits go through per-row TextWatchers that write into the shared products list
 * via PTypeCalcKt and then redraw amount and tax views. Structural changes (add, remove, replace,
 * plus or minus one) end in refreshList, which rebinds every row. Clicks, unit changes and opening
 * an edit are not handled here; they are forwarded as OPERATION_TYPE events with a Bundle carrying
 * positions.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.utils.DecimalInputFilter;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.utils.ui.PTypeCalcKt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class HHCreateOrderAdapter extends RecyclerView.Adapter<HHCreateOrderAdapter.ViewHolder2> implements View.OnTouchListener {
    /**
     * Told the row index after any typed quantity or price change, or after the touch reset in
     * onTouch, so the host can recompute totals.
     */
    private PositionListener listener;
    /**
     * Row of the quantity field most recently released by touch, read from the field's tag in
     * onTouch.
     */
    private int selectedPosition = -1;
    private ArrayList<PType> products = new ArrayList<>();
    /**
     * Decimal places for totals, prices, discounts and quantities, read from MMKV once when the
     * adapter is built; a setting changed later only applies to a new adapter.
     */
    private final int totalScale = MmkvUtils.getInt("DitTotal");
    private final int priceScale = MmkvUtils.getInt("DitPrice");
    private final int discountScale = MmkvUtils.getInt("DitDiscount");
    private final int qtyScale = MmkvUtils.getInt("DitQty");
    /**
     * When 1, amounts and prices are shown as numbers; any other value masks them as "***".
     */
    private int displayMode = 1;
    /**
     * Despite its name, this flag only gates price editing, and only for the order types in the
     * second branch of onBindViewHolder.
     */
    private boolean qtyEditable = true;
    private boolean showTax = false;
    private boolean showImages;
    private final boolean showStandard;
    private final boolean showType;
    private OperationListener operationListener;
    private Context context;
    private int orderType;
    /**
     * Holds the unit adapter of the last bound row until a unit click repoints it at the clicked
     * row's own adapter.
     */
    private UnitButtonAdapter unitAdapter;

    public HHCreateOrderAdapter(Context context, int orderType) {
        this.context = context;
        showImages = CommonHelpersKt.isCommodityPictureEnabled();
        showStandard = MmkvUtils.getBoolean("CreateOrderProductNameAddStandard", false);
        showType = MmkvUtils.getBoolean("CreateOrderProductNameAddType", false);
        this.orderType = orderType;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.listener = positionListener;
    }

    @Override
    public HHCreateOrderAdapter.ViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_createorder_product_hh,
                viewGroup, false));
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public void setQtyEditable(boolean qtyEditable) {
        this.qtyEditable = qtyEditable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Appends to the current list; a null argument is ignored and causes no redraw.
     */
    public void addProducts(ArrayList<PType> products) {
        if (products != null) {
            this.products.addAll(products);
            refreshList();
        }
    }

    /**
     * Out-of-range positions are ignored, and the count only grows while it is below 99999999, so
     * the limit itself is never passed by this button.
     */
    public void increaseQty(int position) {
        if (position < 0 || position >= products.size()) {
            return;
        }

        PType product = products.get(position);
        if (product.selectCount < 99999999) {
            PTypeCalcKt.setQtyPlusOne(product, totalScale, priceScale);
            refreshList();
        }
    }

    //region views
    class ViewHolder2 extends RecyclerView.ViewHolder {
        private final TextView serialIcon;
        private final ProgressBar progress;
        private final TextView stockText;
        private final TextView amountText;
        private final TextView priceName;
        private final LinearLayout contentLayout;
        private final ImageView minusButton;
        private final ImageView addButton;
        private final ImageView deleteButton;
        private final TextView discountedAmountText;
        private final TextView discountText;
        private final LinearLayout detailLayout;
        private final LinearLayout priceLayout;
        private final LinearLayout serialNumLayout;
        private final RecyclerView unitList;
        private final EditText qtyEdit;
        private final EditText priceEdit;
        private final PriceWatcher priceWatcher;
        private final QtyWatcher qtyWatcher;
        private final TextView productName;
        private final ImageView imageButton;
        private final RelativeLayout taxLayout;
        private final TextView taxView;
        private final TextView taxAmountView;


        public ViewHolder2(View inflate) {
            super(inflate);
            productName = inflate.findViewById(R.id.tv_productName);
            imageButton = inflate.findViewById(R.id.iv_image);
            serialIcon = inflate.findViewById(R.id.tv_serialProduct);
            progress = inflate.findViewById(R.id.pb_surplusQTY);
            stockText = inflate.findViewById(R.id.tv_stock);
            amountText = inflate.findViewById(R.id.tv_amount);
            priceName = inflate.findViewById(R.id.tv_priceName);
            contentLayout = inflate.findViewById(R.id.ll_content);
            minusButton = inflate.findViewById(R.id.iv_minus);
            addButton = inflate.findViewById(R.id.iv_add);
            deleteButton = inflate.findViewById(R.id.iv_delete);
            discountedAmountText = inflate.findViewById(R.id.tv_discountedamount);
            discountText = inflate.findViewById(R.id.tv_discount);
            detailLayout = inflate.findViewById(R.id.ll_detail);
            priceLayout = inflate.findViewById(R.id.ll_price);
            serialNumLayout = inflate.findViewById(R.id.ll_serialnum);
            unitList = inflate.findViewById(R.id.rv_units);
            taxLayout = inflate.findViewById(R.id.rl_tax);
            taxView = inflate.findViewById(R.id.tv_tax);
            taxAmountView = inflate.findViewById(R.id.tv_tax_amount);

            qtyEdit = inflate.findViewById(R.id.et_qty);
            qtyWatcher = new QtyWatcher();
            qtyEdit.addTextChangedListener(qtyWatcher);

            priceEdit = inflate.findViewById(R.id.et_price);
            priceWatcher = new PriceWatcher();
            priceEdit.addTextChangedListener(priceWatcher);
        }
    }
    //endregion

    // TextWatcher
    private class QtyWatcher implements TextWatcher {
        /**
         * Row index and views given by the latest bind call; they change as the holder is recycled
         * for other rows.
         */
        private int position;
        private TextView amountView;
        private EditText editText;
        private TextView taxView;
        private TextView taxAmountView;
        private RelativeLayout taxLayout;

        public void bind(int position, TextView amountView, EditText editText,
                         RelativeLayout taxLayout, TextView taxView,
                         TextView taxAmountView) {
            this.position = position;
            this.amountView = amountView;
            this.editText = editText;
            this.taxLayout = taxLayout;
            this.taxView = taxView;
            this.taxAmountView = taxAmountView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs only while the field has focus, so text set by code during binding, when the field
         * is not focused, does not overwrite the model.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (!editText.hasFocus()) {
                return;
            }

            // Empty or non-numeric text falls through as 0, so clearing the field sets the
            // quantity to 0.
            double newValue = 0;
            try {
                newValue = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {

            }

            PType product = products.get(position);
            // Remaining quantity converted into the selected unit, for example SurplusQty 12 with
            // selectURate 6 gives 2, so typing 3 is clamped to 2 when the limit applies.
            double surplusQty = NumberFormatUtils.divide3(product.SurplusQty, product.selectURate);

            // 是否需要不能超过未完成数量
            if (product.needLimitQty &&
                    newValue > surplusQty) {
                ToastUtils2.showShortToast("不允许超过未完成数量");
                PTypeCalcKt.setQty(product,
                        NumberFormatUtils.divide3(product.SurplusQty, product.selectURate),
                        totalScale, priceScale);

                // 要先remove，再设置editText的内容，再添加，否则可能无限循环
                editText.removeTextChangedListener(this);
                // Writes the clamped count back with 4 decimal places, not qtyScale, then moves
                // the cursor to the end.
                editText.setText(NumberFormatUtils.formatScale(product.selectCount, 4));
                editText.setSelection(editText.getText().length()); // 移动光标到最后
                editText.addTextChangedListener(this);
            } else {

                PTypeCalcKt.setQty(product, newValue, totalScale, priceScale);
            }
            Log.e("P_ADAPTER_CAL", "qty");
            updateAmountView(product, amountView);
            updateTaxViews(product, taxView, taxAmountView, taxLayout);
            // Reported for both clamped and accepted input.
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        }
    }

    /**
     * Same flow as QtyWatcher but for the price field, with no upper limit check.
     */
    private class PriceWatcher implements TextWatcher {
        private int position;
        private TextView amountView;
        private EditText editText;
        private TextView taxView;
        private TextView taxAmountView;
        private RelativeLayout taxLayout;

        public void bind(int position, TextView amountView, EditText editText,
                         RelativeLayout taxLayout, TextView taxView,
                         TextView taxAmountView) {
            this.position = position;
            this.amountView = amountView;
            this.editText = editText;
            this.taxLayout = taxLayout;
            this.taxView = taxView;
            this.taxAmountView = taxAmountView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!editText.hasFocus()) {
                return;
            }
            PType product = products.get(position);

            // Blank text leaves the price at 0.
            double newPrice = 0;
            try {
                if (!StringUtils2.isBlank(s.toString())) {
                    newPrice = Double.parseDouble(s.toString());
                }
            } catch (NumberFormatException e) {

                // 如果输入的字符不是纯数字，则无法转换为数字
                editText.setText("0");
            }
            // The price is stored on the product here and then passed again to setPrice, which
            // also recalculates the amounts.
            product.selectPrice = newPrice;
            Log.e("P_ADAPTER_CAL", "price");
            PTypeCalcKt.setPrice(product, newPrice, totalScale, priceScale);
            updateAmountView(product, amountView);
            updateTaxViews(product, taxView, taxAmountView, taxLayout);

            if (listener != null) {
                listener.onPositionChanged(position);
            }
        }
    }

    /**
     * Fills the tax percentage and amount under a row; the amount is only real in display mode 1
     * and for PStatus 0, otherwise it shows "0" or "***".
     */
    private void updateTaxViews(PType product, TextView taxView,
                                TextView taxAmountView, RelativeLayout taxLayout) {
        String taxAmountText;
        if (displayMode == 1) {
            if (product.PStatus == 0) {
                taxAmountText = "含税金额：" + NumberUtils.formatRounded(product.createOrderAmountWithTax, totalScale);
            } else {
                taxAmountText = "含税金额：0";
            }
        } else {

            taxAmountText = "含税金额：***";
        }

        taxView.setText(NumberFormatUtils.round(product.DefaultTax, totalScale) + "%");
        // Comparing through BigDecimal treats any exact zero, including 0.0, as no tax and hides
        // the percentage.
        taxView.setVisibility(new BigDecimal(product.DefaultTax).compareTo(BigDecimal.ZERO) == 0 ?
                View.GONE : View.VISIBLE);
        taxAmountView.setText(taxAmountText);
        // The whole tax block follows showTax, whatever was written into it above.
        taxLayout.setVisibility(showTax ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the discounted line amount rounded to totalScale, or "***" when masked.
     */
    private void updateAmountView(PType product, TextView amountView) {
        amountView.setText(displayMode == 1 ?
                NumberUtils.formatRounded(product.createOrderDiscountedAmount, totalScale) :
                "***");
    }

    /**
     * The price text is set through setTextKeepFocus and the filter caps input at priceScale
     * decimals; in masked mode the field holds "***", which the price watcher would parse as 0 if
     * it fired.
     */
    private void updatePriceField(PType product, EditText priceEdit) {
        String priceText = displayMode == 1 ?
                NumberUtils.formatRounded(product.selectPrice, priceScale) :
                "***";

        priceEdit.setFilters(new InputFilter[]{new DecimalInputFilter(1.0000001E7, priceScale)});
        CommonHelpersKt.setTextKeepFocus(priceEdit, priceText);
    }

    /**
     * The quantity is always shown as a number, even when prices are masked.
     */
    private void updateQtyField(PType product, EditText qtyEdit) {
        String countText = NumberUtils.formatRounded(product.selectCount, qtyScale);

        qtyEdit.setText(countText);
        qtyEdit.setFilters(new InputFilter[]{new DecimalInputFilter(1.0000001E7, qtyScale)});
    }

    /**
     * Removing rebinds every row, so the positions bound into watchers and click handlers of later
     * rows are refreshed.
     */
    public void removeProduct(int position) {
        if (position < 0 || position >= products.size()) {
            return;
        }
        products.remove(position);
        refreshList();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by callers affect the rows shown
     * after the next refresh.
     */
    public ArrayList<PType> getProducts() {
        return products;
    }

    public PType getProduct(int position) {
        if (position >= 0 && position < products.size()) {
            return products.get(position);
        }
        return null;
    }

    /**
     * Attached to every quantity field; returning false lets the EditText still handle the touch
     * itself, so it can take focus and place the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EditText qtyEditText = (EditText) v;
            // The tag is the row position stored by onBindViewHolder.
            selectedPosition = (int) qtyEditText.getTag();
            String qty = qtyEditText.getText().toString();
            // Only the exact text "1" is cleared, so a fresh quantity can be typed; the model is
            // set to 0 at once, before any new input.
            if ("1".equals(qty)) {
                qtyEditText.setText("");
                PTypeCalcKt.setQty(products.get(selectedPosition), 0, totalScale, priceScale);
                if (listener != null) {
                    listener.onPositionChanged(selectedPosition);
                }
            }
        }
        return false;
    }

    /**
     * Replaces the list with the caller's own ArrayList instead of copying it; null is ignored.
     */
    public void refresh(ArrayList<PType> products) {
        if (products != null) {
            this.products = products;
            refreshList();
        }
    }

    public void decreaseQty(int position) {
        if (position < 0 || position >= products.size()) {
            return;
        }

        PType product = products.get(position);
        // The minus step only runs while the count is above 1, so a count of 1 or less is left
        // unchanged by this method.
        if (product.selectCount > 1) {
            PTypeCalcKt.setQtySubOne(product, totalScale, priceScale);
            refreshList();
        }
    }

    /**
     * Every change here redraws the whole list instead of single rows, so all positions bound into
     * rows stay in step.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder2 holder, int position) {

        PType product = products.get(position);

        // 品名
        String pFullName = product.PFullName;
        // Builds a name such as "Cola-500ml-Can" when both settings are on and Standard and Type
        // are not blank; blank parts are skipped.
        if (showStandard && !StringUtils2.isBlank(product.Standard)) {
            pFullName = pFullName + "-" + product.Standard;
        }
        if (showType && !StringUtils2.isBlank(product.Type)) {
            pFullName = pFullName + "-" + product.Type;
        }
        holder.productName.setText(pFullName);


        // 展示图片的时候，配置图片的状态
        if (showImages) {
            holder.imageButton.setVisibility(View.VISIBLE);
            // Clears the click handler from a previous row before loading, so a product without
            // images cannot open another product's pictures.
            holder.imageButton.setOnClickListener(null);
            holder.imageButton.setClickable(false);
            CommonHelpersKt.loadCommodityImage(holder.imageButton, product.ImageList);

            // 点击图片出预览
            if (!ListUtils.isEmpty(product.ImageList)) {
                holder.imageButton.setOnClickListener(v -> showImages(product, v));
            }
        } else {
            holder.imageButton.setVisibility(View.GONE);
        }

        // 显示序列号标识
        if (product.SNManCode == 1) {
            holder.serialIcon.setVisibility(View.VISIBLE);
        } else {
            holder.serialIcon.setVisibility(View.GONE);
        }


        // 价格

        holder.priceName.setText(product.selectPriceName);

        // Watchers are rebound before the fields are refilled so that any event from the refill
        // acts on this row, and the focus check keeps it from changing the model.
        holder.priceWatcher.bind(position,
                holder.discountedAmountText,
                holder.priceEdit,
                holder.taxLayout,
                holder.taxView,
                holder.taxAmountView
        );

        updateAmountView(product, holder.discountedAmountText);
        updatePriceField(product, holder.priceEdit);
        updateTaxViews(product, holder.taxView, holder.taxAmountView, holder.taxLayout);

        // 价格不可编辑的逻辑
        if (product.PStatus == 0) {
            // For PStatus 0 the price field is locked when the product has a fixed price for the
            // first group of order types, follows qtyEditable for the second group, and is
            // editable otherwise; any other PStatus always locks it.
            if (orderType == VChType2.QTCKD.id ||
                    orderType == VChType2.QTRKD.id ||
                    orderType == VChType2.BSD.id ||
                    orderType == VChType2.BYD.id) {
                // 有固定价不可编辑
                holder.priceEdit.setEnabled(!product.havePrice);
            } else if (orderType == VChType2.XSD.id ||
                    orderType == VChType2.XSDD.id ||
                    orderType == VChType2.JHD.id) {

                // 根据设置决定是否可编辑
                holder.priceEdit.setEnabled(qtyEditable);
                // Only in this branch is the price layout, which opens price selection, also
                // disabled.
                holder.priceLayout.setEnabled(qtyEditable);
            } else {
                holder.priceEdit.setEnabled(true);
            }
        } else {
            holder.priceEdit.setEnabled(false);
        }

        holder.qtyWatcher.bind(position,
                holder.discountedAmountText,
                holder.qtyEdit,
                holder.taxLayout,
                holder.taxView,
                holder.taxAmountView
        );

        updateQtyField(product, holder.qtyEdit);
        // Puts the cursor after the last character so typing appends to the current quantity.
        holder.qtyEdit.setSelection(holder.qtyEdit.getText().length());
        // The tag must match this row because onTouch reads it to find the product.
        holder.qtyEdit.setOnTouchListener(this);
        holder.qtyEdit.setTag(position);

        //库存
        holder.stockText.setText(product.selectStock);

        //可用量
        holder.amountText.setText(GoodsFormatUtils.stockQtyText(product));
        holder.amountText.setTextColor(0xFF23CB88);


        /* --------------------- 显示折扣标签 --------------------- */
        if (product.Discount == 0 || product.Discount == 1 ||
                product.PStatus == 1) {
            holder.discountText.setVisibility(View.GONE);
        } else {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText(
                    NumberFormatUtils.formatScale(NumberFormatUtils.multiply2(product.Discount, 10), discountScale - 1)
                            + "折");
        }


        /* --------------------- 正在获取数量 --------------------- */
        if (product.isGettingQTY) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }


        /* --------------------- 单位 --------------------- */
        if (!StringUtils2.isBlank(product.selectUnit)) {

            holder.unitList.setVisibility(View.VISIBLE);

            List<PTypeUnit> units = product.PTypeUnitList;
            // unitAdapter is shared across rows; the click handler points it at this row's adapter
            // before onUnitSelected marks the unit on it.
            unitAdapter = new UnitButtonAdapter(units, 2);
            unitAdapter.setSelectedUnit(product.selectUnit);
            holder.unitList.setAdapter(unitAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // Stacking from the end lines the unit buttons up from the right side of the strip.
            linearLayoutManager.setStackFromEnd(true);
            holder.unitList.setLayoutManager(linearLayoutManager);
            // Keeps this row's adapter in a local so the click handler can restore it into the
            // shared field before onUnitSelected uses it.
            UnitButtonAdapter rowUnitAdapter = unitAdapter;
            unitAdapter.setOnUnitClickListener(pos -> {
                unitAdapter = rowUnitAdapter;
                onUnitSelected(product, units, position, pos);
            });

        } else {
            holder.unitList.setVisibility(View.GONE);
        }

        /* --------------------- 绑定事件 --------------------- */
        View.OnClickListener onClickListener = v -> dispatchClick(position, v);
        List<View> targets = Arrays.asList(
                holder.deleteButton,
                holder.serialNumLayout,
                holder.addButton,
                holder.minusButton,
                holder.contentLayout,
                holder.detailLayout,
                holder.priceLayout
        );
        for (View v : targets) {
            v.setOnClickListener(onClickListener);
        }

    }

    /**
     * Refuses unit changes for serial-number products, and for products tied to a mall order when
     * the order type is XSD; otherwise it marks the new unit on the row's adapter before telling
     * the host.
     */
    private void onUnitSelected(PType product, List<PTypeUnit> units,
                                int productPosition,int unitPosition) {
        if (product.SNManCode == 1) {
            ToastUtils2.showShortToast("序列号商品不能切换单位");
            return;
        }

        if (product.MallOrderid > 0 &&
                orderType == VChType2.XSD.id) {
            ToastUtils2.showShortToast("调用商城订单的商品，不允许修改单位！");
            return;
        }

        // The check mark moves at once; the product itself is not changed here, and the host is
        // expected to apply the unit using the two positions in the Bundle.
        unitAdapter.setSelectedUnit(units.get(unitPosition).Unit1);
        if (operationListener != null) {
            Bundle data = new Bundle();
            data.putInt("product_position", productPosition);
            data.putInt("unit_position", unitPosition);
            operationListener.onOperation(OPERATION_TYPE.UNIT, data);
        }
    }

    /**
     * Nothing is sent without an operation listener; both the detail and content areas map to
     * CONTENT, and views with ids not listed are ignored.
     */
    private void dispatchClick(int position, View v) {
        if (operationListener == null) {
            return;
        }

        Bundle data = new Bundle();
        data.putInt("product_position", position);
        switch (v.getId()) {
            case R.id.iv_add:
                operationListener.onOperation(OPERATION_TYPE.ADD, data);
                break;

            case R.id.iv_delete:
                operationListener.onOperation(OPERATION_TYPE.DELETE, data);
                break;
            case R.id.iv_minus:
                operationListener.onOperation(OPERATION_TYPE.MINUS, data);
                break;

            case R.id.ll_detail:
            case R.id.ll_content:
                operationListener.onOperation(OPERATION_TYPE.CONTENT, data);
                break;
            case R.id.ll_serialnum:
                operationListener.onOperation(OPERATION_TYPE.SERIAL_NUM, data);
                break;
            case R.id.ll_price:
                operationListener.onOperation(OPERATION_TYPE.SELECT_PRICE, data);
                break;
        }
    }

    /**
     * The context given to the constructor must be an Activity, or this cast fails when an image
     * is tapped.
     */
    private void showImages(PType product, View v) {
        List<String> urlList = CollectionsKt.map(product.ImageList,
                model -> model.URL);
        // Opens the picture viewer with the URL of each image in the product's list, in the same
        // order.
        CommonHelpersKt.openPictureViewers((Activity) context, urlList);
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }

    public enum OPERATION_TYPE {
        DELETE, MINUS, ADD, UNIT, CONTENT, SERIAL_NUM, SELECT_PRICE
    }

    public interface OperationListener {
        void onOperation(OPERATION_TYPE operationType, Bundle arguments);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Redraws every row, because the visibility of each tax block is set at bind time.
     */
    public void setShowTax(boolean showTax) {
        this.showTax = showTax;
        notifyDataSetChanged();
    }
}
