/*
 * RecyclerView adapter for the product rows of a price-change transaction, one PType per row.
 * onBindViewHolder fills the name, picture, price, unit buttons, quantity and stock figures. Taps
 * on row controls become OnOperationListener calls with a Bundle holding the row position. Typing
 * in the quantity or price field writes straight back into the PType and then notifies
 * OnItemChangeListener. Every list change ends in refreshList, which rebinds all rows, so
 * positions captured while binding stay current. priceMode 1 shows money figures, and any other
 * value masks them as "***".
 */
package com.ixlevel.checkin.adapter.handheld;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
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
import com.ixlevel.checkin.view.NumRangeInputFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class HHChangePriceTransAdapter extends RecyclerView.Adapter<HHChangePriceTransAdapter.ChangePriceViewHolder> {

    /**
     * Decimal places for totals and prices, read once when the adapter is built, so later setting
     * changes are not seen here; CountTextWatcher instead reads DitTotal again on every keystroke.
     */
    private final int totalDecimals = MmkvUtils.getInt("DitTotal");
    private final int priceDecimals = MmkvUtils.getInt("DitPrice");
    private ArrayList<PType> products = new ArrayList<PType>();
    /**
     * 1 shows amounts and prices as numbers; any other value shows "***" in their place, including
     * the total drawn by the quantity watcher.
     */
    private int priceMode = 1;
    private boolean editable = true;
    private Context context;
    private boolean showImages = CommonHelpersKt.isCommodityPictureEnabled();
    private final boolean showStandardInName = MmkvUtils.getBoolean("CreateOrderProductNameAddStandard", false);
    private final boolean showTypeInName = MmkvUtils.getBoolean("CreateOrderProductNameAddType", false);
    private OnOperationListener operationListener;
    private OnItemChangeListener itemChangeListener;
    /**
     * Holds the unit adapter of whichever row was bound last; each row's click handler points it
     * back at its own row's adapter before use.
     */
    private UnitButtonAdapter unitAdapter;

    public HHChangePriceTransAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the stored discounted line amount, not count times price, rounded to totalDecimals.
     */
    private void showAmount(PType product, TextView textView) {
        if (priceMode == 1) {
            String amount=NumberUtils.formatRounded(product.createOrderDiscountedAmount,totalDecimals);
            textView.setText(amount);
        } else {
            textView.setText("***");
        }
    }

    private void showPrice(PType item, EditText target) {
        String formattedPrice = priceMode == 1 ? NumberUtils.formatRounded(item.selectPrice, priceDecimals) : "***";
        // The filter is reinstalled on every bind so it always uses the current priceDecimals.
        target.setFilters(new InputFilter[]{new DecimalInputFilter(1.0000001E07, priceDecimals)});
        CommonHelpersKt.setTextKeepFocus(target, formattedPrice);
    }

    /**
     * Renders a stock quantity in the selected unit, found by matching selectUnitID against each
     * unit's OrdID. A base unit prints the trimmed quantity. Any other unit prints whole units and
     * then, if something is left over and URate is at least 1, the remainder in the first listed
     * unit. Example: quantity 25 with URate 12 gives 2 plus Unit1, then remainder 1 plus the first
     * unit's Unit1. An empty unit list or no match yields an empty string.
     */
    private String formatQuantity(PType p, double quantity) {
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isEmpty(p.PTypeUnitList)) {
            for (PTypeUnit item : p.PTypeUnitList) {
                if (p.selectUnitID == item.OrdID) {
                    //如果是基本单位
                    if (item.IsBase == 1) {
                        sb.append(GoodsFormatUtils.trimDoubleString(quantity)).append(p.selectUnit);
                    } else {
                        sb.append((int) (quantity / item.URate)).append(item.Unit1);
                        if (quantity%item.URate!=0&&item.URate>=1){
                            sb.append(GoodsFormatUtils.formatDecimal4(quantity%item.URate)).append(p.PTypeUnitList.get(0).Unit1);
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Collects image URLs in list order for the viewer; context must be an Activity because it is
     * cast here.
     */
    private void openImagePreview(PType product, View view) {
        Activity activity = (Activity) context;
        Iterator iterator = product.ImageList.iterator();
        List imageUrls = new ArrayList();
        while (iterator.hasNext()) {
            PTypeImageModel item = (PTypeImageModel) iterator.next();
            imageUrls.add(item.URL);
        }
        CommonHelpersKt.openPictureViewers(activity, imageUrls);
    }

    private void onUnitSelected(PType product, List units, final int position, int unitIndex) {
        // Serial-number products keep their unit: a toast is shown and no operation is sent.
        if (product.SNManCode == 1) {
            ToastUtils2.showShortToast("序列号商品不能切换单位");
            return;
        }
        // unitAdapter was pointed at the tapped row's adapter by its click handler; the listener
        // call below carries the row's position.
        unitAdapter.setSelectedUnit(((PTypeUnit) units.get(unitIndex)).Unit1);
        if (operationListener != null) {
            Bundle arg = new Bundle();
            arg.putInt("product_position", position);
            // unit_position indexes the row's PTypeUnitList, which is the same list its
            // UnitButtonAdapter shows.
            arg.putInt("unit_position", unitIndex);
            operationListener.onOperation(OPERATION_TYPE.UNIT, arg);
        }
    }

    /**
     * Maps the tapped view's id to an operation. ll_content and ll_detail both mean CONTENT,
     * unknown ids send nothing, and nothing happens when no listener is set.
     */
    private void onRowButtonClick(int position, View view) {
        if (operationListener != null) {
            Bundle arg = new Bundle();
            arg.putInt("product_position", position);

            switch (view.getId()) {
                case R.id.ll_select_price:
                    //点击价格行
                    operationListener.onOperation(OPERATION_TYPE.SELECT_PRICE, arg);
                    return;
                case R.id.ll_serial_num:
                    //点击序列号行
                    operationListener.onOperation(OPERATION_TYPE.SERIAL_NUM, arg);
                    return;
                case R.id.ll_content:
                case R.id.ll_detail:
                    //点击信息区
                    operationListener.onOperation(OPERATION_TYPE.CONTENT, arg);
                    return;
                case R.id.minus:
                    //点击- 按钮
                    operationListener.onOperation(OPERATION_TYPE.MINUS, arg);
                    return;
                case R.id.add:
                    //点击+ 按钮
                    operationListener.onOperation(OPERATION_TYPE.ADD, arg);
                    return;
                case R.id.ios_delete:
                    //点击删除按钮
                    operationListener.onOperation(OPERATION_TYPE.DELETE, arg);
                    break;
            }
        }

    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * Rebinds every row so amounts and prices switch between numbers and "***".
     */
    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
        refreshList();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Appends to the current list; a null argument is ignored.
     */
    public void addProducts(ArrayList<PType> products) {
        if (products != null) {
            this.products.addAll(products);
            refreshList();
        }
    }

    /**
     * Adds one only while the count is below 99999999, for example 3.5 becomes 4.5; positions
     * outside the list are ignored.
     */
    public void increaseCount(int position) {
        if (position >= 0 && position < products.size()) {
            if (products.get(position).selectCount < 99999999) {
                products.get(position).selectCount++;
                refreshList();
            }
        }
    }

    /**
     * Returns the live list, so changes made through it appear only after refreshList.
     */
    public ArrayList<PType> getProducts() {
        return products;
    }

    public PType getProduct(int position){
        if (position >= 0 && position < products.size()) {
            return products.get(position);
        }
        return null;
    }

    /**
     * Adopts the caller's list object itself rather than a copy; null keeps the current list.
     */
    public void refresh(ArrayList<PType> ptypes) {
        if (ptypes != null) {
            products = ptypes;
            refreshList();
        }
    }

    /**
     * Subtracts one only while the count is above 1, so a count of 1 stays at 1, but a fractional
     * count such as 1.5 still drops to 0.5.
     */
    public void decreaseCount(int position) {
        if (position >= 0 && position < products.size()) {
            if (products.get(position).selectCount > (double) 1) {
                products.get(position).selectCount--;
                refreshList();
            }
        }
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChangePriceViewHolder holder, final int position) {
        final PType item = this.products.get(position);
        String productName = item.PFullName;//商品名称
        // Name parts are joined with "-" only when their setting is on and the value is not blank;
        // with both on, name A, standard B and type C show as A-B-C.
        if (showStandardInName && !StringUtils2.isBlank(item.Standard)) {
            //名称拼接规格
            productName += "-" + item.Standard;
        }
        if (showTypeInName && !StringUtils2.isBlank(item.Type)) {
            //名称拼接型号
            productName += "-" + item.Type;
        }
        holder.nameText.setText(productName);

        if (this.showImages) {
            holder.productImage.setVisibility(View.VISIBLE);
            holder.productImage.setOnClickListener(null);
            holder.productImage.setClickable(false);
            if (!ListUtils.isEmpty(item.ImageList)) {
                // The preview listener is only set when images exist; a recycled row's listener
                // from the previous product is cleared above.
                holder.productImage.setOnClickListener(v -> openImagePreview(item, v));
            }
        } else {
            holder.productImage.setVisibility(View.GONE);
        }
        // The picture is loaded even when the image view is hidden.
        CommonHelpersKt.loadCommodityImage(holder.productImage, item.ImageList);

        if (item.SNManCode == 1) {
            holder.serialNumLabel.setVisibility(View.VISIBLE);
        } else {
            holder.serialNumLabel.setVisibility(View.GONE);
        }

        //价格名称
        holder.priceNameText.setText(item.selectPriceName);
        /** 禁用预设价格编辑*/
        if (item.PStatus == 0) {
            // The price is editable only for PStatus 0, and then only when editable is set.
            holder.priceInput.setEnabled(this.editable);
            holder.selectPriceLayout.setEnabled(this.editable);
        } else {
            holder.priceInput.setEnabled(false);
        }

        // Retargeted before showPrice rewrites the field, so any watcher callback from that write
        // refers to this row's product and not to the product the recycled holder showed before.
        holder.priceWatcher.setTarget(position, holder.totalText, holder.priceInput);

        if (StringUtils2.isBlank(item.selectUnit)) {
            holder.unitList.setVisibility(View.GONE);
        } else {
            holder.unitList.setVisibility(View.VISIBLE);
            /** 设置单位滑动Item List */
            final List<PTypeUnit> units = item.PTypeUnitList;

            // A new unit adapter is built on each bind and also stored in the shared field, which
            // later binds overwrite; this is why the click handler below captures rowUnitAdapter.
            this.unitAdapter = new UnitButtonAdapter(units, 2);
            this.unitAdapter.setSelectedUnit(item.selectUnit);
            holder.unitList.setAdapter(this.unitAdapter);
            /** 设置单位滑动Item 居右展示*/
            LinearLayoutManager llManager = new LinearLayoutManager(this.context);
            llManager.setOrientation(RecyclerView.HORIZONTAL);
            llManager.setStackFromEnd(true);
            holder.unitList.setLayoutManager(llManager);

            UnitButtonAdapter rowUnitAdapter = this.unitAdapter;
            this.unitAdapter.setOnUnitClickListener(unitIndex -> {
                this.unitAdapter = rowUnitAdapter;
                onUnitSelected(item, units, position, unitIndex);
            });
        }

        showAmount(item, holder.totalText);
        showPrice(item, holder.priceInput);
        /** 更新数量显示**/
        holder.countWatcher.setTarget(position, holder.totalText);
        // setText fires the count watcher retargeted just above. It parses the shown text back
        // into selectCount, redraws the total and calls itemChangeListener for this row while it
        // is being bound.
        holder.countInput.setText(NumberFormatUtils.formatScale(item.selectCount, 4));
        // Puts the cursor after the last character.
        holder.countInput.setSelection(holder.countInput.getText().length());
        /** 显示库存*/
        holder.outStockText.setText(formatQuantity(item, item.outStockQty));
        holder.inStockText.setText(formatQuantity(item, item.inStockQty));

        if (item.isGettingQTY) {
            holder.inStockLoading.setVisibility(View.VISIBLE);
            holder.outStockLoading.setVisibility(View.VISIBLE);
        } else {
            holder.inStockLoading.setVisibility(View.GONE);
            holder.outStockLoading.setVisibility(View.GONE);
        }

        // One listener serves all seven controls, tells them apart by view id in onRowButtonClick,
        // and carries the position from this bind.
        View.OnClickListener onClickListener = view -> onRowButtonClick(position, view);

        List<View> buttonList = Arrays.asList(holder.deleteButton, holder.serialNumLayout, holder.addButton, holder.minusButton, holder.contentLayout, holder.detailLayout, holder.selectPriceLayout);

        for (View theView : buttonList) {
            theView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public ChangePriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ChangePriceViewHolder(inflater.inflate(R.layout.item_hh_change_price, parent, false));
    }

    /**
     * Ignores positions outside the list; rebinding all rows afterwards gives later rows their new
     * positions.
     */
    public void removeProduct(int position) {
        if (position >= 0 && position < products.size()) {
            products.remove(position);
            refreshList();
        }
    }

    /**
     * One instance per holder, registered once in the constructor and pointed at the current row
     * by setTarget.
     */
    private class CountTextWatcher implements TextWatcher {
        private int position;
        private TextView totalView;

        public void setTarget(int position, TextView totalView) {
            this.position = position;
            this.totalView = totalView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Any text that does not parse, including an empty field, sets the count to 0.
            try {
                products.get(position).selectCount = Double.parseDouble(charSequence.toString());
            } catch (NumberFormatException ex) {
                products.get(position).selectCount = 0d;
            }

            // This total is count times selectPrice, for example 3 times 2.5 gives 7.5 at DitTotal
            // places, unlike showAmount, which shows the stored discounted amount.
            if (priceMode == 1) {
                //更新合计金额
                totalView.setText(NumberFormatUtils.formatScale(
                        NumberFormatUtils.multiply2(
                                products.get(position).selectCount,
                                products.get(position).selectPrice
                        ),
                        MmkvUtils.getInt("DitTotal"))
                );
            } else {
                totalView.setText("***");
            }

            if (itemChangeListener != null) {
                itemChangeListener.onItemChanged(position);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Writes a typed price back into the product and recalculates it; like the count watcher, it
     * lives in the holder and is retargeted on each bind.
     */
    private class PricePriceWatcher implements TextWatcher {
        private int position;
        private TextView amountView;
        private EditText priceEdit;

        public void setTarget(int position, TextView amountView, EditText priceEdit) {
            this.position = position;
            this.amountView = amountView;
            this.priceEdit = priceEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only edits made while the field has focus are applied, so text written by showPrice
            // during binding leaves the product unchanged.
            if (!priceEdit.hasFocus()) {
                return;
            }
            final PType item = products.get(position);
            double selectPrice;
            try {
                // Blank input counts as price 0.
                boolean valid=!StringUtils2.isBlank(editable.toString());
                selectPrice = valid ? Double.parseDouble(editable.toString()) : 0;
            } catch (NumberFormatException ex) {
                // Writing "0" here re-enters this method while the field still has focus, and that
                // nested pass stores 0 in the same way.
                priceEdit.setText("0");
                selectPrice = 0d;
            }

            /** 更新商品对象的成交价 */
            item.selectPrice = selectPrice;

            // The setPrice call below recalculates the product from the new price using both
            // decimal settings; showAmount then displays the discounted amount as it stands after
            // that call.
            Log.e("P_ADAPTER_CAL", "price");
            //商品对象修改完成交价之后再去执行这几个计算
            PTypeCalcKt.setPrice(
                    item,
                    selectPrice,
                    totalDecimals,
                    priceDecimals
            );

            showAmount(item, amountView);

            if (itemChangeListener != null) {
                itemChangeListener.onItemChanged(position);
            }
        }
    }

    /**
     * Looks up each row view once and attaches the two watchers once per holder; binding only
     * changes the watchers' targets.
     */
    class ChangePriceViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView nameText;
        private RecyclerView unitList;
        private ProgressBar inStockLoading;
        private TextView outStockText;
        private ProgressBar outStockLoading;
        private TextView inStockText;
        private ImageView minusButton;
        private ImageView addButton;
        private ImageView deleteButton;
        private TextView totalText;
        private LinearLayout contentLayout;

        private TextView serialNumLabel;
        private LinearLayout serialNumLayout;

        private final TextView priceNameText;
        private final LinearLayout detailLayout;
        private final LinearLayout selectPriceLayout;

        CountTextWatcher countWatcher;
        private EditText countInput;
        PricePriceWatcher priceWatcher;
        private final EditText priceInput;

        public ChangePriceViewHolder(View item) {
            super(item);

            this.productImage = (ImageView) item.findViewById(R.id.iv_product_img);
            this.nameText = (TextView) item.findViewById(R.id.product_name);
            this.unitList = (RecyclerView) item.findViewById(R.id.unit_list);
            this.inStockLoading = (ProgressBar) item.findViewById(R.id.pb_in_stock_loading);
            this.outStockText = (TextView) item.findViewById(R.id.out_stock_text);
            this.outStockLoading = (ProgressBar) item.findViewById(R.id.pb_out_stock_loading);
            this.inStockText = (TextView) item.findViewById(R.id.in_stock_text);
            this.minusButton = (ImageView) item.findViewById(R.id.minus);
            this.addButton = (ImageView) item.findViewById(R.id.add);
            this.deleteButton = (ImageView) item.findViewById(R.id.ios_delete);
            this.totalText = (TextView) item.findViewById(R.id.total);
            this.contentLayout = (LinearLayout) item.findViewById(R.id.ll_content);
            // 序列号
            this.serialNumLabel = (TextView) item.findViewById(R.id.tv_serial_number);
            this.serialNumLayout = (LinearLayout) item.findViewById(R.id.ll_serial_num);

            this.priceNameText = (TextView) item.findViewById(R.id.tv_cur_price_name);
            this.detailLayout = (LinearLayout) item.findViewById(R.id.ll_detail);
            this.selectPriceLayout = (LinearLayout) item.findViewById(R.id.ll_select_price);
            this.countInput = (EditText) item.findViewById(R.id.count);
            this.countWatcher = new CountTextWatcher();
            this.countInput.addTextChangedListener(this.countWatcher);
            this.countInput.setFilters(new InputFilter[]{new NumRangeInputFilter(10000000, 4)});

            this.priceInput = (EditText) item.findViewById(R.id.price);
            this.priceWatcher = new PricePriceWatcher();
            this.priceInput.addTextChangedListener(this.priceWatcher);
        }

    }

    /**
     * Operations sent to OnOperationListener: UNIT comes from onUnitSelected, and all others come
     * from onRowButtonClick.
     */
    public enum OPERATION_TYPE {
        DELETE, MINUS, ADD, UNIT, CONTENT, SERIAL_NUM, SELECT_PRICE
    }

    /**
     * The Bundle always holds product_position, and for UNIT it also holds unit_position.
     */
    public interface OnOperationListener {
        void onOperation(OPERATION_TYPE operation_type, Bundle bundle);
    }

    /**
     * Called after a quantity or price edit has been written into the product at position.
     */
    public interface OnItemChangeListener {
        void onItemChanged(int position);
    }
}
