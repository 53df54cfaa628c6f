/*
 * Binds the product rows of the new-order screen: name, image, stock, discount label, unit
 * buttons, and editable quantity and price fields. Prices and amounts are masked as *** unless
 * displayMode is 1. Typed quantities and prices go from the CountWatcher and PriceWatcher in each
 * holder into the PType through PTypeCalcKt. The watchers then refresh only that row's amount and
 * tax views and report the row to PositionListener. Row button and unit clicks do not change data
 * here; they are sent to OperationListener as an OPERATION_TYPE plus a Bundle with
 * "product_position", and also "unit_position" for units.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter.OPERATION_TYPE;
import com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter.OperationListener;
import com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter.PositionListener;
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

/**
 * 新建订单页面，商品列表的适配器
 */
public class CreateOrderProductAdapter2 extends RecyclerView.Adapter<CreateOrderProductAdapter2.ProductViewHolder> implements View.OnTouchListener {
    /**
     * Decimal places for amounts, discounts, quantities and prices are read from settings once,
     * when the adapter is constructed.
     */
    private final int totalDecimals = MmkvUtils.getInt("DitTotal");
    private final int discountDecimals = MmkvUtils.getInt("DitDiscount");
    private final int qtyDecimals = MmkvUtils.getInt("DitQty");
    /**
     * When set, these flags append "-Standard" and "-Type" to the shown name, each only if that
     * field is not blank.
     */
    private final boolean addStandardToName = MmkvUtils.getBoolean("CreateOrderProductNameAddStandard", false);
    private final boolean addTypeToName = MmkvUtils.getBoolean("CreateOrderProductNameAddType", false);
    private final int vchType;
    /**
     * Taken from the constructor's startType; only checked together with CZD to lock the price.
     */
    private final int subType;
    private final int priceDecimals = MmkvUtils.getInt("DitPrice");
    //用于在优化焦点时记住上个EditText的位置
    private int editingPosition = -1;
    private Context context;
    private ArrayList<PType> products = new ArrayList<>();
    private UnitButtonAdapter unitAdapter;
    private OperationListener operationListener;
    private PositionListener selectListener;
    //1 显示价格和金额，其他值时以***代替
    private int displayMode = 1;
    private boolean taxVisible = false;
    /**
     * Read once at construction, so toggling picture display needs a new adapter.
     */
    private boolean showImages = CommonHelpersKt.isCommodityPictureEnabled();

    public CreateOrderProductAdapter2(Context context, int vchType, int startType) {
        this.context = context;
        this.vchType = vchType;
        this.subType = startType;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        // Example: PFullName "Cola" with Standard "500ml" and Type "Can", both flags on, shows
        // "Cola-500ml-Can".
        PType pType = products.get(position);
        String name = pType.PFullName;
        if (addStandardToName && !StringUtils2.isBlank(pType.Standard)) {
            name = name + "-" + pType.Standard;
        }
        if (addTypeToName && !StringUtils2.isBlank(pType.Type)) {
            name = name + "-" + pType.Type;
        }
        holder.nameView.setText(name);
        if (showImages) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(null);
            holder.imageView.setClickable(false);
            CommonHelpersKt.loadCommodityImage(holder.imageView, pType.ImageList);
            if (!ListUtils.isEmpty(pType.ImageList)) {
                // The preview listener is only set when the product has images; a recycled view's
                // listener from an earlier product is cleared above.
                holder.imageView.setOnClickListener(view -> {
                    openImagePreview(pType, view);
                });
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        if (pType.SNManCode == 1) {
            holder.serialView.setVisibility(View.VISIBLE);
        } else {
            holder.serialView.setVisibility(View.GONE);
        }
        holder.priceNameView.setText(pType.selectPriceName);
        // The watchers are re-pointed at this row before the fields are filled; they act only
        // while their field has focus, so bound text is not written back into the model.
        holder.priceWatcher.bind(
                position,
                holder.discountAmountView, holder.priceEdit, holder.taxLayout,
                holder.taxRateView, holder.taxAmountView
        );
        bindDiscountAmount(pType, holder.discountAmountView);
        bindPrice(pType, holder.priceEdit);
        bindTaxInfo(pType, holder.taxRateView, holder.taxAmountView, holder.taxLayout);
        // For regular rows (PStatus 0) on QTCKD, QTRKD, BSD and BYD documents, the price is locked
        // when the product already has one. On other documents the price is editable unless
        // displayMode is 0.
        if (pType.PStatus == 0) {
            if (vchType == VChType2.QTCKD.id ||
                    vchType == VChType2.QTRKD.id ||
                    vchType == VChType2.BSD.id ||
                    vchType == VChType2.BYD.id) {
                if (pType.havePrice) {
                    holder.priceEdit.setEnabled(false);
                } else {
                    holder.priceEdit.setEnabled(true);
                }
            } else {
                holder.priceEdit.setEnabled(displayMode != 0);
            }
        } else {
            //赠品时候，禁止编辑价格
            holder.priceEdit.setEnabled(false);
        }
        // This lock runs last, so it overrides every case above.
        if (vchType == VChType2.CZD.id && this.subType == 2) {
            //存货调价单在类型为2时单价不可编辑
            holder.priceEdit.setEnabled(false);
        }
        holder.qtyWatcher.bind(
                position,
                holder.discountAmountView, holder.taxLayout,
                holder.taxRateView, holder.taxAmountView,
                holder.qtyEdit);
        bindQty(pType, holder.qtyEdit);
        //光标直接跳转到最后,可直接修改
        holder.qtyEdit.setSelection(holder.qtyEdit.getText().length());
        //先拿到数量文本框的onTuch事件，在其方法中进行焦点的优化
        holder.qtyEdit.setOnTouchListener(this);
        // The tag gives onTouch the row position of the touched quantity field.
        holder.qtyEdit.setTag(position);

        holder.stockView.setText(pType.selectStock);
        holder.sumView.setText(GoodsFormatUtils.stockQtyText(pType));
        holder.sumView.setTextColor(0xFF23CB88);

        // A Discount of 0 or 1 means no discount, and gift rows never show one. Otherwise the rate
        // is shown in tenths: 0.85 × 10 = 8.5, formatted with discountDecimals-1 places, giving
        // "8.5折" when discountDecimals is 2.
        if (pType.Discount == 0 || pType.Discount == 1 || pType.PStatus == 1) {
            //表示没有折扣
            holder.discountView.setVisibility(View.GONE);
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
            double discount = NumberFormatUtils.multiply2(pType.Discount, 10.0);
            String discount1 = NumberFormatUtils.formatScale(discount, discountDecimals - 1);
            holder.discountView.setText(discount1 + "折");
        }
        if (pType.isGettingQTY) {
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
        }

        // The unit button strip appears only when the product has a selected unit.
        if (!StringUtils2.isBlank(pType.selectUnit)) {
            holder.unitList.setVisibility(View.VISIBLE);
            final List<PTypeUnit> data = pType.PTypeUnitList;
            // unitAdapter is one shared field that is replaced on every bind; the click handler
            // points it at this row's adapter before onUnitSelected updates it.
            unitAdapter = new UnitButtonAdapter(data, 2);
            unitAdapter.setSelectedUnit(pType.selectUnit);
            holder.unitList.setAdapter(unitAdapter);
            // A horizontal layout with stackFromEnd set, so the unit buttons fill from the end of
            // the row.
            LinearLayoutManager ll = new LinearLayoutManager(context);
            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
            ll.setStackFromEnd(true);
            holder.unitList.setLayoutManager(ll);
            UnitButtonAdapter rowUnitAdapter = unitAdapter;
            unitAdapter.setOnUnitClickListener(unitPosition -> {
                unitAdapter = rowUnitAdapter;
                onUnitSelected(pType, data, position, unitPosition);
            });
        } else {
            holder.unitList.setVisibility(View.GONE);
        }
        // One listener serves six views; onRowButtonClick tells them apart by view id, using the
        // position captured at this bind.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowButtonClick(position, v);
            }
        };
        for (View view : Arrays.asList(
                holder.deleteButton, holder.serialNumLayout, holder.addButton,
                holder.minusButton, holder.contentLayout, holder.detailLayout
        )) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.handheld_item_create_order, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PType> getProducts() {
        return products;
    }

    /**
     * Returns null for an out-of-range position, so callers must check the result.
     */
    public PType getProduct(int position) {
        //如果option出现异常，有可能出现越界的问题。做个保护
        if (position < 0 || position >= products.size()) {
            return null;
        }
        return products.get(position);
    }

    /**
     * Keeps the caller's list instance as the adapter's data; a null list leaves the current data
     * in place.
     */
    public void refresh(ArrayList<PType> productList) {
        if (productList != null) {
            this.products = productList;
            notifyDataSetChanged();
        }
    }

    public void removeProduct(int position) {
        //如果option出现异常，有可能出现越界的问题。做个保护
        if (position < 0 || position >= products.size()) {
            return;
        }
        products.remove(position);
        notifyDataSetChanged();
    }

    public void addProducts(ArrayList<PType> products) {
        if (products != null) {
            this.products.addAll(products);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setSelectListener(PositionListener positionListener) {
        this.selectListener = positionListener;
    }

    /**
     * Increments stop once the count reaches 9.9999999E07; setQtyPlusOne recomputes the row's
     * amounts using the total and price decimals.
     */
    public void increaseQty(int position) {
        //如果option出现异常，有可能出现越界的问题。做个保护
        if (position < 0 || position >= products.size()) {
            return;
        }
        PType pType = products.get(position);
        if (pType.selectCount < 9.9999999E07) {
            PTypeCalcKt.setQtyPlusOne(pType, totalDecimals, priceDecimals);
            notifyDataSetChanged();
        }
    }

    /**
     * A count of 1 or less is not decreased, so the minus button never produces 0 or a negative
     * count.
     */
    public void decreaseQty(int position) {
        //如果option出现异常，有可能出现越界的问题。做个保护
        if (position < 0 || position >= products.size()) {
            return;
        }
        PType pType = products.get(position);
        if (pType.selectCount > 1) {
            PTypeCalcKt.setQtySubOne(pType, totalDecimals, priceDecimals);
            notifyDataSetChanged();
        }
    }

    /**
     * 1 shows prices and amounts; any other value masks them as ***.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    public void setTaxVisible(boolean isTaxVisible) {
        this.taxVisible = isTaxVisible;
        notifyDataSetChanged();
    }

    /**
     * 数量文本框抬起手指时，若数量为1则清空文本并把数量置0
     *
     * @param v     数量文本框
     * @param event 触摸事件
     * @return 始终返回false，不消费事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up action is handled; returning false lets the EditText still process
        // the touch and take focus.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        EditText editText = (EditText) v;
        editingPosition = (int) editText.getTag();
        // A count of exactly "1" is the default, so it is cleared for fast typing. Setting the
        // text to "" fires CountWatcher only if the field already has focus; the quantity is also
        // set to 0 here, with its amounts, so the model matches either way.
        if ("1".equals(editText.getText().toString())) {
            editText.setText("");
            PType product = products.get(editingPosition);
            PTypeCalcKt.setQty(product, 0, totalDecimals, priceDecimals);
            if (selectListener != null) {
                selectListener.onPositionChanged(editingPosition);
            }
        }
        return false;
    }

    /**
     * The amount shows createOrderAmountWithTax only in displayMode 1, and 0 for gift rows. The
     * rate is hidden when DefaultTax is zero, and the whole layout follows taxVisible.
     */
    private void bindTaxInfo(
            PType pType,
            TextView rateTextView,
            TextView amountTextView,
            RelativeLayout layout) {
        String amountText = "";
        if (displayMode == 1) {
            amountText = pType.PStatus == 0 ? ("含税金额：" + NumberUtils.formatRounded(pType.createOrderAmountWithTax, totalDecimals)) : "含税金额：0";
        } else {
            amountText = "含税金额：***";
        }
        rateTextView.setText(NumberFormatUtils.round(pType.DefaultTax, totalDecimals) + "%");
        // BigDecimal.compareTo ignores scale, so a DefaultTax of 0.0 counts as zero and hides the
        // rate.
        boolean isNonZeroRate = new BigDecimal(pType.DefaultTax).compareTo(BigDecimal.ZERO) != 0;
        rateTextView.setVisibility(isNonZeroRate ? View.VISIBLE : View.GONE);
        amountTextView.setText(amountText);
        layout.setVisibility(taxVisible ? View.VISIBLE : View.GONE);
    }

    private void bindDiscountAmount(PType pType, TextView textView) {
        String text = displayMode == 1 ?
                NumberUtils.formatRounded(pType.createOrderDiscountedAmount, totalDecimals) : "***";
        textView.setText(text);
    }

    private void bindQty(PType pType, EditText editText) {
        editText.setText(NumberUtils.formatRounded(pType.selectCount, qtyDecimals));
    }

    private void bindPrice(PType pType, EditText editText) {
        String text = displayMode == 1 ?
                NumberUtils.formatRounded(pType.selectPrice, priceDecimals) : "***";
        CommonHelpersKt.setTextKeepFocus(editText, text);
    }

    private void openImagePreview(PType pType, View view) {
        // Casts context to Activity, so the adapter must be built with an Activity context for
        // image previews to open.
        CommonHelpersKt.openPictureViewers((Activity) context, CollectionsKt.map(pType.ImageList, model -> model.URL));
    }

    /**
     * 规格的点击事件
     *
     * @param unitList      商品所属的所有规格
     * @param pType         被点击规格所属的商品
     * @param positon       商品在商品列表的位置
     * @param unitPositon   规格在商品所属规格的位置
     */
    private void onUnitSelected(PType pType, List<PTypeUnit> unitList, int positon, int unitPositon) {
        // Serial-numbered products (SNManCode 1) cannot switch units; a toast is shown and the
        // selection stays unchanged.
        if (pType.SNManCode == 1) {
            ToastUtils2.showShortToast("序列号商品不能切换单位");
            return;
        }

        // Highlights the new unit in this row's buttons right away; changing the product's unit is
        // left to the OperationListener. With no listener, only the highlight changes.
        unitAdapter.setSelectedUnit(unitList.get(unitPositon).Unit1);
        if (operationListener != null) {
            Bundle data = new Bundle();
            data.putInt("product_position", positon);
            data.putInt("unit_position", unitPositon);
            operationListener.onOperation(OPERATION_TYPE.UNIT, data);
        }
    }

    /**
     * 表体按钮的点击事件
     *
     * @param position  被点击了商品的位置
     * @param view      被点击了的按钮
     */
    private void onRowButtonClick(int position, View view) {
        // Without a listener, row button clicks do nothing.
        if (operationListener == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("product_position", position);
        switch (view.getId()) {
            case R.id.delete_image: {
                operationListener.onOperation(OPERATION_TYPE.DELETE, data);
                break;
            }
            case R.id.add_image: {
                operationListener.onOperation(OPERATION_TYPE.ADD, data);
                break;
            }
            case R.id.minus_image: {
                operationListener.onOperation(OPERATION_TYPE.MINUS, data);
                break;
            }
            // The content area and the detail container both trigger the CONTENT operation.
            case R.id.content_layout:
            case R.id.detail_container: {
                operationListener.onOperation(OPERATION_TYPE.CONTENT, data);
                break;
            }
            case R.id.serial_num_layout: {
                operationListener.onOperation(OPERATION_TYPE.SERIAL_NUM, data);
                break;
            }
        }
    }

    //内部适配类，用以跟踪每个商品的数量是否改变
    private class CountWatcher implements TextWatcher {
        private int position;
        private TextView amountView;
        private EditText qtyEdit;
        private RelativeLayout taxLayout;
        private TextView taxRateView;
        private TextView taxAmountView;

        /**
         * Called on every bind, because a recycled holder keeps one watcher that must follow
         * whichever row it now shows.
         */
        public void bind(
                int position,
                TextView amountTextView,
                RelativeLayout taxLayout,
                TextView taxRateView,
                TextView taxAmountView,
                EditText editText) {
            this.position = position;
            this.amountView = amountTextView;
            this.taxLayout = taxLayout;
            this.taxRateView = taxRateView;
            this.taxAmountView = taxAmountView;
            this.qtyEdit = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only edits made while the field has focus are applied, so text set by bindQty during
            // binding is not written back.
            if (qtyEdit != null && qtyEdit.hasFocus()) {
                // Unparseable text such as "" or "." counts as 0; typing "2.5" sets the quantity
                // to 2.5 and recomputes the amounts.
                double qty = 0;
                try {
                    qty = Double.parseDouble(charSequence.toString());
                } catch (NumberFormatException ignored) {
                }
                final PType product = products.get(position);
                PTypeCalcKt.setQty(product, qty, totalDecimals, priceDecimals);
                // Only this row's amount and tax views are refreshed, without
                // notifyDataSetChanged, so the field being typed in keeps focus.
                bindDiscountAmount(product, amountView);
                bindTaxInfo(product, taxRateView, taxAmountView, taxLayout);
                if (selectListener != null) {
                    selectListener.onPositionChanged(position);
                }
            }
        }
    }

    //内部类。用以跟踪每种商品的价格变化
    private class PriceWatcher implements TextWatcher {
        private EditText priceEdit;
        private TextView amountView;
        private RelativeLayout taxLayout;
        private TextView taxRateView;
        private TextView taxAmountView;
        private int position;

        public void bind(
                int position,
                TextView amountTextview,
                EditText editText,
                RelativeLayout taxLayout,
                TextView taxRateView,
                TextView taxAmountView) {
            this.position = position;
            this.amountView = amountTextview;
            this.priceEdit = editText;
            this.taxLayout = taxLayout;
            this.taxRateView = taxRateView;
            this.taxAmountView = taxAmountView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The price is read in afterTextChanged; blank text means a price of 0.
            if (priceEdit != null && priceEdit.hasFocus()) {
                PType product = products.get(position);
                double price = 0;
                try {
                    if (!StringUtils2.isBlank(editable.toString())) {
                        price = Double.parseDouble(editable.toString());
                    }
                } catch (NumberFormatException nfe) {
                    // On a parse failure the field is reset to "0". This re-enters
                    // afterTextChanged while the field still has focus, and the outer call then
                    // also stores a price of 0.
                    priceEdit.setText("0");
                }
                product.selectPrice = price;
                // setPrice recomputes the row's amounts from the new price with the total and
                // price decimals.
                PTypeCalcKt.setPrice(product, price, totalDecimals, priceDecimals);
                bindDiscountAmount(product, amountView);
                bindTaxInfo(product, taxRateView, taxAmountView, taxLayout);
                if (selectListener != null) {
                    selectListener.onPositionChanged(position);
                }

            }
        }
    }

    /**
     * Looks up the row views and attaches one CountWatcher and one PriceWatcher when the holder is
     * created; binding only re-points them.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        private EditText qtyEdit;//合计table的数量文本
        private EditText priceEdit;  //合计table的单价文本
        private LinearLayout detailLayout;  //点击时触发CONTENT操作
        private ImageView deleteButton;     //删除商品
        private ImageView addButton;        //商品数量加1
        private ImageView minusButton;      //商品数量减1
        private TextView discountAmountView;    //表体折扣后金额
        private TextView nameView;          //商品的名称
        private TextView sumView;           //商品的库存数量文本
        private TextView stockView;         //商品所选的库存文本
        private TextView priceNameView;     //商品的默认价格类型旁边的价格类型名称
        private TextView discountView;      //折扣
        private ImageView imageView; //商品图片
        private LinearLayout contentLayout; //点击时触发CONTENT操作
        private LinearLayout serialNumLayout;
        private TextView serialView;
        private ProgressBar loadingView;     //正在获取数量时显示的加载圈
        private RecyclerView unitList;  //合计table的规格table
        private final PriceWatcher priceWatcher;    //价格监听器
        CountWatcher qtyWatcher;    //数量监听器
        private final RelativeLayout taxLayout;
        private final TextView taxRateView;
        private final TextView taxAmountView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.title_text);
            imageView = (ImageView) itemView.findViewById(R.id.iv_create_order_item);
            serialView = itemView.findViewById(R.id.serial_num);
            loadingView = (ProgressBar) itemView.findViewById(R.id.loading_view);
            stockView = (TextView) itemView.findViewById(R.id.stock_text);
            sumView = (TextView) itemView.findViewById(R.id.sum_text);
            priceNameView = (TextView) itemView.findViewById(R.id.price_name);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            minusButton = (ImageView) itemView.findViewById(R.id.minus_image);
            addButton = (ImageView) itemView.findViewById(R.id.add_image);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_image);
            discountAmountView = (TextView) itemView.findViewById(R.id.sum_price);
            discountView = (TextView) itemView.findViewById(R.id.discount_text);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_container);
            serialNumLayout = (LinearLayout) itemView.findViewById(R.id.serial_num_layout);
            unitList = (RecyclerView) itemView.findViewById(R.id.unit_list);
            taxLayout = (RelativeLayout) itemView.findViewById(R.id.tax_info_layout);
            taxRateView = itemView.findViewById(R.id.tax_rate);
            taxAmountView = itemView.findViewById(R.id.tax_amount);
            qtyEdit = (EditText) itemView.findViewById(R.id.et_create_order_qty);
            qtyWatcher = new CountWatcher();
            qtyEdit.addTextChangedListener(qtyWatcher);
            // Typed quantities are limited to 1.0000001E7 and to qtyDecimals decimal places.
            qtyEdit.setFilters(new InputFilter[]{
                    new DecimalInputFilter(1.0000001E7, qtyDecimals)
            });
            priceEdit = (EditText) itemView.findViewById(R.id.et_create_order_price);
            priceWatcher = new PriceWatcher();
            priceEdit.addTextChangedListener(priceWatcher);
        }
    }
}
