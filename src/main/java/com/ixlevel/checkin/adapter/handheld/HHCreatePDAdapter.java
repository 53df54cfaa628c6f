/*
 * Shows a stock-count list in a RecyclerView where each row binds one PType: its name, an optional
 * picture, unit buttons, the stock figures, the entered count and the difference between the count
 * and stockQty. Typing in a row's quantity field goes through a TextWatcher owned by that holder.
 * The watcher writes selectCount straight into the product, redraws only that row's difference
 * text and then notifies the QuantityChangeListener. Button and unit taps are not acted on here;
 * they are passed to the OperationListener as an OPERATION_TYPE with a Bundle of positions. The
 * public mutators addProducts, increaseCount, decreaseCount, removeProduct and refresh each change
 * the list and then rebind every row.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.InputFilterMinMax;
import com.ixlevel.checkin.view.NumRangeInputFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HHCreatePDAdapter extends RecyclerView.Adapter<HHCreatePDAdapter.CreatePDViewHolder> {

    /**
     * Live backing list. getProducts hands out this same object and refresh swaps in the caller's
     * list, so the rows see edits made from either side.
     */
    private ArrayList<PType> products = new ArrayList<>();
    private Context context;
    private OperationListener operationListener;
    private QuantityChangeListener changeListener;
    private int displayMode = 1;
    /**
     * Read once when the adapter is built, like addStandard and addType below, so a later change
     * to these settings only shows up in a new adapter.
     */
    private boolean showImage = CommonHelpersKt.isCommodityPictureEnabled();
    /**
     * Shared by all rows. Each bind replaces it with that row's new UnitButtonAdapter, and a unit
     * tap points it back at the tapped row's adapter before onUnitSelected uses it.
     */
    private UnitButtonAdapter unitAdapter;
    private final boolean addStandard = MmkvUtils.getBoolean("CreateOrderProductNameAddStandard", false);
    private final boolean addType = MmkvUtils.getBoolean("CreateOrderProductNameAddType", false);

    public HHCreatePDAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePDViewHolder holder, int position) {
        final PType mData = products.get(position);//当前对象
        if(showImage){
            holder.image.setVisibility(View.VISIBLE);
            // Holders are recycled, so the previous row's click handler is cleared first. A new
            // handler is set only when this product has pictures, and setting it makes the view
            // clickable again.
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            CommonHelpersKt.loadCommodityImage(holder.image,mData.ImageList);
            if(!ListUtils.isEmpty(mData.ImageList)){
                holder.image.setOnClickListener(v -> showImages(mData,v));
            }
        }else{
            holder.image.setVisibility(View.GONE);
        }
        //商品名称
        String productName = mData.PFullName;
        // Example: PFullName "Cola" with Standard "500ml" and a blank Type, both settings on,
        // gives "Cola-500ml". Blank parts are skipped rather than joined as empty.
        if (addStandard && !StringUtils2.isBlank(mData.Standard)) productName += "-" + mData.Standard;
        if (addType && !StringUtils2.isBlank(mData.Type)) productName += "-" + mData.Type;
        holder.productName.setText(productName);

        if (mData.SNManCode == 1) {
            holder.extraText.setVisibility(View.VISIBLE);
        } else {
            holder.extraText.setVisibility(View.GONE);
        }

        // The unit strip appears only when a unit is selected. A new UnitButtonAdapter and layout
        // manager are created on every bind, holding this product's unit list.
        if (!StringUtils2.isBlank(mData.selectUnit)) {
            holder.unitRecycler.setVisibility(View.VISIBLE);
            final List<PTypeUnit> mUnitList = mData.PTypeUnitList;
            unitAdapter = new UnitButtonAdapter(mUnitList, 2);
            unitAdapter.setSelectedUnit(mData.selectUnit);
            holder.unitRecycler.setAdapter(unitAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager.setStackFromEnd(true);
            holder.unitRecycler.setLayoutManager(manager);

            // Later binds overwrite the unitAdapter field, so this local keeps this row's adapter
            // for the click lambda below.
            UnitButtonAdapter rowUnitAdapter = unitAdapter;
            unitAdapter.setOnUnitClickListener(subPosition -> {
                unitAdapter = rowUnitAdapter;
                onUnitSelected(mData, mUnitList, position, subPosition);
            });
        } else {
            holder.unitRecycler.setVisibility(View.GONE);
        }

        holder.countLabel.setText("盘点数量");

        // The watcher must be rebound before setText, because setText fires onTextChanged. That
        // callback writes the parsed text into the product at the bound position and calls the
        // change listener. If the holder still had its previous row's position, that other product
        // would receive this row's count.
        holder.watcher.bind(holder.getAdapterPosition(), holder.diffText);
        holder.quantityInput.setText(GoodsFormatUtils.formatDecimal4(mData.selectCount));
        // Puts the cursor after the text set programmatically above.
        holder.quantityInput.setSelection(holder.quantityInput.getText().length());

        holder.stockText.setText(mData.selectStock);

        holder.stockQtyText.setText(formatQuantity(mData, mData.stockQty));

        // The count is scaled by the selected unit's rate before stockQty is subtracted. Example:
        // 3 counted at rate 12 against stock 30 gives 3*12-30 = 6, which formatQuantity then
        // renders.
        double differ = mData.selectCount * mData.selectURate - mData.stockQty;
        holder.diffText.setText(formatQuantity(mData, differ));
        holder.stockQtyText.setTextColor(0xFF23CB88);

        // The spinner follows the product's isGettingQTY flag and only changes when the row is
        // rebound.
        if (mData.isGettingQTY) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // The lambda captures this bind's position. Each list change in this adapter calls
        // notifyDataSetChanged, which rebinds the rows so captured positions match the list again.
        View.OnClickListener listener = v -> onItemButtonClick(position, v);
        for (View button : Arrays.asList(holder.deleteButton,
                holder.serialButton,
                holder.addButton,
                holder.minusButton,
                holder.contentLayout)) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Casts context to Activity, so picture taps need an adapter built with an Activity. The image
     * list is mapped to its URLs before being passed on.
     */
    private void showImages(PType product, View v) {
        CommonHelpersKt.openPictureViewers(
                (Activity) context,
                kotlin.collections.CollectionsKt.map(product.ImageList,
                        (PTypeImageModel model) -> model.URL));
    }

    /**
     * Products with SNManCode 1 get a toast and keep their unit. For other products the tapped
     * unit is marked selected in the strip, and a UNIT operation carries product_position and
     * unit_position. This method does not change the product's own unit fields.
     */
    private void onUnitSelected(PType product,
                                List<PTypeUnit> url,
                                int productPosition,
                                int unitPosition) {
        if (product.SNManCode == 1) {
            ToastUtils2.showShortToast("序列号商品不能切换单位");
            return;
        }
         // unitAdapter is this row's: the click handler points it there before calling this.
         unitAdapter.setSelectedUnit(url.get(unitPosition).Unit1);

        if (operationListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("product_position", productPosition);
            bundle.putInt("unit_position", unitPosition);
            operationListener.onOperation(OPERATION_TYPE.UNIT, bundle);
        }
    }

    /**
     * Maps the tapped view's id to an operation. Ids not listed send nothing, and with no listener
     * no Bundle is built at all.
     */
    private void onItemButtonClick(int itemPosition, View v) {
        if (operationListener == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("product_position", itemPosition);
        switch (v.getId()) {
            case R.id.LL_minus_product1:
                operationListener.onOperation(OPERATION_TYPE.MINUS, bundle);
                break;
            case R.id.LL_add_product1:
                operationListener.onOperation(OPERATION_TYPE.ADD, bundle);
                break;
            case R.id.LL_delete:
                operationListener.onOperation(OPERATION_TYPE.DELETE, bundle);
                break;
            case R.id.LL_sn_product1:
                operationListener.onOperation(OPERATION_TYPE.SERIAL_NUM, bundle);
                break;
            case R.id.LL_content_product1:
                operationListener.onOperation(OPERATION_TYPE.CONTENT, bundle);
                break;
        }
    }

    /**
     * Appends to the current list, which after refresh is the caller's list. Null is ignored.
     */
    public void addProducts(ArrayList<PType> products){
        if(products == null) return;
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
    //增加盘点数量
    public void increaseCount(int position) {
        // Out-of-range positions are ignored. The count only grows while it is below 99999999;
        // typed input does not pass through this check.
        if (position < 0 || position >= products.size()) return;
        if (products.get(position).selectCount < 99999999) {
            products.get(position).selectCount += 1;
            notifyDataSetChanged();
        }
    }

    public ArrayList<PType> getProducts(){
        return products;
    }

    /**
     * Returns null instead of throwing for an out-of-range position.
     */
    public PType getProduct(int position){
        return position >= 0 && position < products.size() ? products.get(position) : null;
    }

    /**
     * Replaces the list reference without copying, so from then on the adapter and the caller
     * share one list. Null keeps the current list.
     */
    public void refresh(ArrayList<PType> mProducts) {
        if (mProducts == null) return;
        this.products = mProducts;
        notifyDataSetChanged();
    }

    //减少盘点
    public void decreaseCount(int position) {
        // A count is lowered only while it is above 1. So 2 goes to 1 and stops there, but a typed
        // 1.5 still drops to 0.5.
        if (position < 0 || position >= products.size()) return;
        if (products.get(position).selectCount > 1) {
            products.get(position).selectCount -= 1;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds each row view once. The watcher and the two input filters are attached here, so they
     * stay on the EditText for every row this holder later shows.
     */
    class CreatePDViewHolder extends RecyclerView.ViewHolder {

        private TextView productName;
        private ImageView image;
        private RecyclerView unitRecycler;
        private ProgressBar progressBar;
        private TextView stockText;
        private TextView stockQtyText;
        private TextView diffText;
        private EditText quantityInput;
        CreatePDQuantityWatcher watcher;
        private ImageView minusButton;
        private ImageView addButton;
        private ImageView deleteButton;
        private TextView extraText;
        private LinearLayout contentLayout;
        private LinearLayout serialButton;
        private TextView countLabel;

        public CreatePDViewHolder(@NonNull View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.tv_name);
            image = itemView.findViewById(R.id.iv_image);
            stockText = itemView.findViewById(R.id.tv_stock);
            unitRecycler = itemView.findViewById(R.id.rv_unit);
            progressBar = itemView.findViewById(R.id.pb_qty);
            stockQtyText = itemView.findViewById(R.id.tv_stock_qty);
            countLabel = itemView.findViewById(R.id.tv_count_label);
            contentLayout = itemView.findViewById(R.id.LL_content_product1);
            minusButton = itemView.findViewById(R.id.LL_minus_product1);
            addButton = itemView.findViewById(R.id.LL_add_product1);
            deleteButton = itemView.findViewById(R.id.LL_delete);
            diffText = itemView.findViewById(R.id.tv_total);
            quantityInput = itemView.findViewById(R.id.et_quantity);
            watcher = new CreatePDQuantityWatcher();
            quantityInput.addTextChangedListener(watcher);
            quantityInput.setFilters(new InputFilter[]{new InputFilterMinMax(-10000001.0 , 10000001.0), new NumRangeInputFilter(10000001,4)});
            extraText = itemView.findViewById(R.id.tv_extra);
            serialButton = itemView.findViewById(R.id.LL_sn_product1);
        }
    }

    @NonNull
    @Override
    public CreatePDViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hh_create_pd_pro_layout, parent, false);
        return new CreatePDViewHolder(view);
    }

    /**
     * Uses only the unit whose OrdID equals selectUnitID; no match or an empty list gives "". A
     * base unit shows the trimmed quantity followed by selectUnit. Otherwise the whole part is
     * shown in that unit and any remainder in the first listed unit: qty 30 with URate 12 gives 2,
     * the unit name, the remainder 6 and the first unit's name. Rates under 1 skip the remainder.
     * Negative quantities keep Java's signs, so -30 gives -2 with a remainder of -6.
     */
    @NonNull
    private String formatQuantity(PType product, double qty) {
        StringBuilder result = new StringBuilder();
        if (!ListUtils.isEmpty(product.PTypeUnitList)) {
            for (PTypeUnit ptypeUnit : product.PTypeUnitList) {
                if (product.selectUnitID == ptypeUnit.OrdID) {
                    if (ptypeUnit.IsBase == 1) {
                        result.append(GoodsFormatUtils.trimDoubleString(qty) + product.selectUnit);
                    } else {
                        result.append(((int) (qty / ptypeUnit.URate)) + "");
                        result.append(ptypeUnit.Unit1);
                        if (qty % ptypeUnit.URate != 0 && ptypeUnit.URate >= 1) {
                            result.append(GoodsFormatUtils.formatDecimal4(qty % ptypeUnit.URate) + "");
                            result.append(product.PTypeUnitList.get(0).Unit1);
                        }
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Removes the product and rebinds every row so captured positions shift down. Out-of-range
     * positions are ignored.
     */
    public void removeProduct(int position) {
        if (position < 0 || position >= products.size()) return;
        products.remove(position);
        notifyDataSetChanged();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public void setChangeListener(QuantityChangeListener listener) {
        changeListener = listener;
    }

    /**
     * One watcher per holder. bind points it at a row position and a difference view, and each
     * text change, whether typed or from the setText in onBindViewHolder, updates that product.
     */
    private class CreatePDQuantityWatcher implements TextWatcher {

        private int p;
        private TextView diffText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that is not a number, including an empty field or a lone minus sign, counts as
            // 0.
            double qty;
            try {
                qty = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                qty = 0;
            }
            // Changes the product in place without notifyDataSetChanged, so only this row's
            // difference text is redrawn.
            PType mPType = products.get(p);
            mPType.selectCount = qty;

            double differ = qty * mPType.selectURate - mPType.stockQty;
            diffText.setText(formatQuantity(mPType, differ));

            // Also fires for the programmatic setText made while binding.
            if (changeListener != null) changeListener.onQuantityChanged(p);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void bind(int position, TextView diffText) {
            p = position;
            this.diffText = diffText;
        }
    }

    /**
     * Sent to OperationListener with a Bundle whose product_position is the row's bound position.
     * UNIT also carries unit_position.
     */
    public enum OPERATION_TYPE {
        DELETE,
        MINUS,
        ADD,
        UNIT,
        CONTENT,
        SERIAL_NUM
    }

    public interface OperationListener {

        void onOperation(OPERATION_TYPE type, Bundle bundle);
    }

    /**
     * Called with the watcher's bound position after that product's selectCount has been updated.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(int position);
    }
}
