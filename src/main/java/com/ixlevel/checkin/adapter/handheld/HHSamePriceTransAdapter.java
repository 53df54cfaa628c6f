/*
 * Lists products in a RecyclerView where each row binds one PType: its name, an optional picture,
 * unit buttons, price, line total, entered quantity, and the outStockQty and inStockQty figures.
 * Price and total are shown only when displayMode is 1 and are masked as *** otherwise. A
 * TextWatcher owned by each holder writes typed quantities into the product, redraws that row's
 * total and notifies the QuantityChangeListener. Button and unit taps go to the OperationListener
 * as OPERATION_TYPE values with a Bundle of positions. Each list mutator ends in refreshView,
 * which rebinds every row.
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
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.NumRangeInputFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HHSamePriceTransAdapter extends RecyclerView.Adapter<HHSamePriceTransAdapter.SamePriceViewHolder> {

    /**
     * Live backing list, shared with callers through getProducts and replaced outright by refresh.
     */
    private ArrayList<PType> products = new ArrayList<>();
    private Context context;
    private OperationListener operationListener;
    private QuantityChangeListener changeListener;
    /**
     * Defaults to 0, so prices and totals show *** until setDisplayMode(1) is called.
     */
    private int displayMode;
    private boolean showImage = CommonHelpersKt.isCommodityPictureEnabled();
    /**
     * One field for all rows. Each bind overwrites it with the new row's adapter, and a unit tap
     * repoints it at the tapped row's adapter.
     */
    private UnitButtonAdapter unitAdapter;
    private final boolean addStandard = MmkvUtils.getBoolean("CreateOrderProductNameAddStandard",false);
    private final boolean addType = MmkvUtils.getBoolean("CreateOrderProductNameAddType",false);
    public HHSamePriceTransAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SamePriceViewHolder holder, int position) {
        final PType mData = products.get(position);//当前对象
        String productName = mData.PFullName;
        if (addStandard &&!StringUtils2.isBlank(mData.Standard)) productName += "-" + mData.Standard;
        if (addType && !StringUtils2.isBlank(mData.Type)) productName += "-" + mData.Type;
        holder.productName.setText(productName);
        if(showImage){
            holder.image.setVisibility(View.VISIBLE);
            // Recycled holders would otherwise keep the last row's picture handler. A handler is
            // set again only when this product has images.
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            //操作商品图片
            if(!ListUtils.isEmpty(mData.ImageList)){
                holder.image.setOnClickListener(v -> showImages(mData,v));
            }
        }else{
            holder.image.setVisibility(View.GONE);
        }
        CommonHelpersKt.loadCommodityImage(holder.image,mData.ImageList);

        if (mData.SNManCode == 1) {
            holder.extraText.setVisibility(View.VISIBLE);
        } else {
            holder.extraText.setVisibility(View.GONE);
        }

        //单位
        if (!StringUtils2.isBlank(mData.selectUnit)) {
            // A fresh UnitButtonAdapter and horizontal layout manager are built on every bind from
            // this product's unit list, with selectUnit marked as chosen.
            holder.unitRecycler.setVisibility(View.VISIBLE);
            final List<PTypeUnit> mUnitList = mData.PTypeUnitList;
            unitAdapter = new UnitButtonAdapter(mUnitList, 2);
            unitAdapter.setSelectedUnit(mData.selectUnit);
            holder.unitRecycler.setAdapter(unitAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager.setStackFromEnd(true);
            holder.unitRecycler.setLayoutManager(manager);

            // Keeps this row's adapter for the lambda, since the field will point at whichever row
            // binds last.
            UnitButtonAdapter rowUnitAdapter = unitAdapter;
            unitAdapter.setOnUnitClickListener(subPosition -> {
                unitAdapter = rowUnitAdapter;
                onUnitSelected(mData, mUnitList, position, subPosition);
            });
        } else {
            holder.unitRecycler.setVisibility(View.GONE);
        }

        //价格
        if (displayMode == 1) {
            // DitPrice and DitTotal are read from MMKV on every bind as the scale for formatScale.
            // Example: price 2.5 × count 4 gives a total of 10, formatted at the DitTotal scale.
            holder.priceText.setText(NumberFormatUtils.formatScale(mData.selectPrice, MmkvUtils.getInt("DitPrice")));
            holder.totalText.setText(NumberFormatUtils.formatScale(mData.selectPrice * mData.selectCount, MmkvUtils.getInt("DitTotal")));
        } else {
            holder.priceText.setText("***");
            holder.totalText.setText("***");
        }

        //数量文本
        holder.watcher.bind(position, holder.totalText);
        // The watcher was bound to this row just above. The onTextChanged fired by this setText
        // therefore writes the count back into this product and calls the change listener. The
        // count is formatted with scale 4.
        holder.quantityInput.setText(NumberFormatUtils.formatScale(mData.selectCount, 4));
        holder.quantityInput.setSelection(holder.quantityInput.getText().length());

        //出库数量
        holder.outStockText.setText(formatQuantity(mData, mData.outStockQty));
        //入库数量
        holder.inStockText.setText(formatQuantity(mData, mData.inStockQty));

        // Both spinners follow the same isGettingQTY flag and only change on rebind.
        if (mData.isGettingQTY) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.secondProgressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.secondProgressBar.setVisibility(View.GONE);
        }
        //点击事件
        View.OnClickListener listener = v -> onItemButtonClick(position, v);
        // Each of these views shares one lambda holding this bind's position. Any list change
        // rebinds the rows through refreshView, which renews the captured positions.
        for (View button : Arrays.asList(holder.deleteButton,
                holder.serialButton,
                holder.addButton,
                holder.minusButton,
                holder.contentLayout)) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * The context is cast to Activity, so picture taps need an adapter created with an Activity.
     * The images are mapped to their URL strings.
     */
    private void showImages(PType product, View v) {
        CommonHelpersKt.openPictureViewers(
                (Activity) context,
                kotlin.collections.CollectionsKt.map(product.ImageList,
                        (PTypeImageModel model) -> model.URL));
    }


    /**
     * SNManCode 1 blocks the switch with a toast. Otherwise the tapped unit is highlighted, and
     * the listener gets product_position and unit_position; the product's unit fields are left
     * unchanged here.
     */
    private void onUnitSelected(PType product,
                                List<PTypeUnit> url,
                                int productPosition,
                                int unitPosition) {
        if (product.SNManCode == 1) {
            ToastUtils2.showShortToast("序列号商品不能切换单位");
            return;
        }
        // Acts on the unitAdapter field, which the click handler points at the tapped row's
        // adapter.
        unitAdapter.setSelectedUnit(url.get(unitPosition).Unit1);
        if (operationListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("product_position", productPosition);
            bundle.putInt("unit_position", unitPosition);
            operationListener.onOperation(OPERATION_TYPE.UNIT, bundle);
        }
    }

    /**
     * Routes the tapped view's id to an operation. Unknown ids send nothing, and nothing is built
     * when no listener is set.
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
     * Appends to whichever list is current, including one handed in earlier through refresh. Null
     * does nothing.
     */
    public void addProducts(ArrayList<PType> products) {
        if (products == null) return;
        this.products.addAll(products);
        refreshView();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Ignores bad positions and only adds 1 while the count is below 99999999. Typed values skip
     * this check.
     */
    public void increaseCount(int position) {
        if (position < 0 || position >= products.size()) return;
        if (products.get(position).selectCount < 99999999) {
            products.get(position).selectCount += 1;
            refreshView();
        }
    }

    public ArrayList<PType> getProducts() {
        return products;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public PType getProduct(int position) {
        return position >= 0 && position < products.size() ? products.get(position) : null;
    }

    /**
     * Adopts the caller's list without copying, so the adapter and the caller share it from then
     * on. Null keeps the old list.
     */
    public void refresh(ArrayList<PType> mProducts) {
        if (mProducts == null) return;
        this.products = mProducts;
        refreshView();
    }

    /**
     * Lowers the count by 1 only while it is above 1. So 3 steps to 2 and then to 1, while a typed
     * 1.2 would go to 0.2.
     */
    public void decreaseCount(int position) {
        if (position < 0 || position >= products.size()) return;
        if (products.get(position).selectCount > 1) {
            products.get(position).selectCount -= 1;
            refreshView();
        }
    }

    /**
     * Every list change in this class, and setDisplayMode, goes through here and rebinds all rows,
     * which refreshes the positions captured in click lambdas and watchers.
     */
    public void refreshView() {
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per holder. The watcher and the quantity filter are attached in the
     * constructor, so they stay with the EditText through every later rebind.
     */
    class SamePriceViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView productName;
        private RecyclerView unitRecycler;
        private ProgressBar progressBar;
        private TextView outStockText;
        private ProgressBar secondProgressBar;
        private TextView inStockText;
        private TextView priceText;
        private ImageView minusButton;
        private ImageView addButton;
        private ImageView deleteButton;
        private TextView totalText;
        private EditText quantityInput;
        SamePriceQuantityWatcher watcher;
        private LinearLayout contentLayout;
        private TextView extraText;
        private LinearLayout serialButton;

        public SamePriceViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            productName = itemView.findViewById(R.id.tv_name);
            unitRecycler = itemView.findViewById(R.id.rv_unit);
            progressBar = itemView.findViewById(R.id.pb_qty);
            outStockText = itemView.findViewById(R.id.tv_stock_qty);
            secondProgressBar = itemView.findViewById(R.id.pb_qty2);
            inStockText = itemView.findViewById(R.id.tv_in_stock_qty);
            priceText = itemView.findViewById(R.id.tv_price);
            minusButton = itemView.findViewById(R.id.LL_minus_product1);
            addButton = itemView.findViewById(R.id.LL_add_product1);
            deleteButton = itemView.findViewById(R.id.LL_delete);
            totalText = itemView.findViewById(R.id.tv_total);
            contentLayout = itemView.findViewById(R.id.LL_content_product1);
            extraText = itemView.findViewById(R.id.tv_extra);
            serialButton = itemView.findViewById(R.id.LL_sn_product1);
            quantityInput = itemView.findViewById(R.id.et_quantity);
            watcher = new SamePriceQuantityWatcher();
            quantityInput.addTextChangedListener(watcher);
            quantityInput.setFilters(new InputFilter[]{new NumRangeInputFilter(10000000,4)});
        }
    }

    @NonNull
    @Override
    public SamePriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hh_same_price_trans_pro_layout, parent, false);
        return new SamePriceViewHolder(view);
    }

    /**
     * Only the unit matching selectUnitID is used; an empty list or no match gives "". A base unit
     * prints the trimmed quantity followed by selectUnit. Otherwise it prints whole units, then
     * any remainder in the first listed unit: qty 25 at URate 10 gives 2, the unit name, the
     * remainder 5 and the first unit's name. For URate 0.5, qty 3 gives 6 and the remainder is
     * skipped because the rate is under 1.
     */
    @NonNull
    private String formatQuantity(PType product, double qty) {
        StringBuilder result = new StringBuilder();
        if (!ListUtils.isEmpty(product.PTypeUnitList)) {
            for (PTypeUnit ptypeUnit : product.PTypeUnitList) {
                if (product.selectUnitID == ptypeUnit.OrdID) {
                    if (ptypeUnit.IsBase == 1) {
                        result.append(GoodsFormatUtils.trimDoubleString(qty));
                        result.append(product.selectUnit);
                    } else {
                        result.append((int) (qty / ptypeUnit.URate));
                        result.append(ptypeUnit.Unit1);
                        if (qty % ptypeUnit.URate != 0 && ptypeUnit.URate >= 1) {
                            result.append(GoodsFormatUtils.formatDecimal4(qty % ptypeUnit.URate));
                            result.append(product.PTypeUnitList.get(0).Unit1);
                        }
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Ignores bad positions. After removal every row is rebound, so later rows take the shifted
     * positions.
     */
    public void removeProduct(int position) {
        if (position < 0 || position >= products.size()) return;
        products.remove(position);
        refreshView();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    public void setChangeListener(QuantityChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Rebinds every row at once so prices and totals switch between numbers and ***. The watcher
     * also rereads displayMode on each keystroke.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        refreshView();
    }

    /**
     * One watcher per holder. bind retargets it at a row position and total view, and both typing
     * and the setText during binding pass through onTextChanged.
     */
    private class SamePriceQuantityWatcher implements TextWatcher {

        private int p;
        private TextView totalText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field, a lone minus sign or any other unparseable text sets the count to 0.
            try {
                products.get(p).selectCount = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                products.get(p).selectCount = 0;
            }

            // Recomputes the total from count and price through multiply2 at the DitTotal scale,
            // or shows ***. The product list is not rebound, so only this row's total changes.
            if (displayMode == 1) {
                totalText.setText(NumberFormatUtils.formatScale(NumberFormatUtils.multiply2(products.get(p).selectCount, products.get(p).selectPrice), MmkvUtils.getInt("DitTotal")));
            } else {
                totalText.setText("***");
            }
            // Also fires during binding, when setText puts the stored count into the field.
            if (changeListener != null) changeListener.onQuantityChanged(p);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void bind(int position, TextView totalText) {
            p = position;
            this.totalText = totalText;
        }

    }

    /**
     * Sent with a Bundle holding product_position. UNIT adds unit_position for the tapped unit.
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
     * Receives the watcher's bound position after that product's selectCount has already been
     * rewritten.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(int position);
    }
}
