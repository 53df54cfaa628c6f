/*
 * Backs the list of products already chosen while creating an order, where each row shows a name,
 * an optional image, stock text, the stock quantity in the selected unit, an editable count and a
 * horizontal row of unit buttons. Counts are kept in the PType objects themselves. The add and
 * minus methods, the text watcher and removal all change those objects or the list and then redraw
 * everything. Row button taps and unit picks are not carried out here: they go to
 * OnOperationListener as an operation type plus a Bundle holding "product_position", and
 * "unit_position" for units. Typed counts are reported through OnCountChangeListener.
 */
package com.ixlevel.checkin.adapter.handheld;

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
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.view.InputFilterMinMax;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 建单，商品已选
 */
public class CreateOrderProductAdapter extends RecyclerView.Adapter<CreateOrderProductAdapter.ProductViewHolder> {
    // 商品数据
    private ArrayList<PType> products = new ArrayList<>();
    /**
     * When true, onBindViewHolder shows each row's image and loads it from ImageList; otherwise
     * the image view is set to GONE.
     */
    private boolean showImages = false;
    private int viewMode = 1;
    /**
     * Used to build the horizontal layout manager of each row's unit list.
     */
    private Context context;
    private OnOperationListener operationListener;
    private OnCountChangeListener countListener;
    /**
     * Adapter of the unit list bound or clicked most recently; onUnitSelected highlights the
     * chosen unit through this field.
     */
    private UnitButtonAdapter unitAdapter;

    /**
     * Appends to the current list and redraws all rows; null is ignored without a redraw.
     */
    public void addProducts(ArrayList<PType> products) {
        if (products == null) {
            return;
        }
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * Adds one only while the count is below 9.9999999E7; an out-of-range position or a count at
     * or above that bound changes nothing and triggers no redraw.
     */
    public void increaseCount(int pos) {
        if (pos < 0 || pos >= products.size()) {
            return;
        }
        PType type = products.get(pos);
        if (type.selectCount < 9.9999999E7) {
            type.selectCount++;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Returns the list the adapter draws from, not a copy.
     */
    public ArrayList<PType> getProducts() {
        return products;
    }

    /**
     * Gives null instead of throwing for a position outside the list.
     */
    public PType getProduct(int pos) {
        if (pos < 0 || pos >= products.size()) {
            return null;
        }
        return products.get(pos);
    }

    /**
     * Subtracts one only when the count is at least 1, so this path never makes it negative; a
     * fractional count such as 0.5 is left as it is.
     */
    public void decreaseCount(int pos) {
        if (pos < 0 || pos >= products.size()) {
            return;
        }
        PType type = products.get(pos);
        if (type.selectCount >= 1) {
            type.selectCount--;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        PType product = products.get(position);

        holder.nameText.setText(product.PFullName);


        if (showImages) {
            holder.image.setVisibility(View.VISIBLE);
            CommonHelpersKt.loadCommodityImage(holder.image, product.ImageList);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // Binding must come before setText: setText fires onTextChanged, which writes into
        // products at the watcher's position, so binding first makes it write this row's own count
        // back rather than into the row the holder showed before.
        holder.watcher.bind(position, holder.countLabel);
        holder.countInput.setText(GoodsFormatUtils.formatDecimal4(product.selectCount));
        holder.countInput.setSelection(holder.countInput.getText().length()); // 光标移到最后
        holder.stockText.setText(product.selectStock);
        // Stock is shown in the selected unit; formatQuantity splits it into larger and smaller
        // units.
        holder.stockQtyText.setText(formatQuantity(product, product.stockQty)); // 显示仓库库存
        holder.countLabel.setText(GoodsFormatUtils.formatDecimal4(product.selectCount) + product.selectUnit);// 显示商品数量
        holder.stockQtyText.setTextColor(0xFF23CB88);


        // The spinner is set on every bind, so a recycled row never keeps another product's
        // spinner.
        if (product.isGettingQTY) {
            holder.loadingBar.setVisibility(View.VISIBLE);
        } else {
            holder.loadingBar.setVisibility(View.GONE);
        }

        // Without a selected unit the unit list is hidden. With one, it is shown again, so a
        // recycled row that was hidden becomes visible.
        if (!StringUtils2.isBlank(product.selectUnit)) {
            holder.unitList.setVisibility(View.VISIBLE);
            // 取单位列表
            List<PTypeUnit> units = product.PTypeUnitList;
            // The unit adapter is created again on every bind and is also stored in a field.
            // onUnitSelected uses that field, so the click handler points it at this row's adapter
            // first.
            unitAdapter = new UnitButtonAdapter(units, 2);

            // 标记已选单位
            unitAdapter.setSelectedUnit(product.selectUnit);
            holder.unitList.setAdapter(unitAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // With horizontal orientation this lines the unit buttons up against the end side of
            // the row.
            manager.setStackFromEnd(true);
            holder.unitList.setLayoutManager(manager);
            // 单位点击监听
            UnitButtonAdapter rowUnitAdapter = unitAdapter;
            unitAdapter.setOnUnitClickListener(pos -> {
                unitAdapter = rowUnitAdapter;
                onUnitSelected(product, units, position, pos);
            });
        } else {
            holder.unitList.setVisibility(View.GONE);
        }


        // One listener serves all four views, and onRowButtonClick tells them apart by view id;
        // container matches no case, so a tap on it raises no operation.
        View.OnClickListener rowListener = view -> onRowButtonClick(position, view);
        Arrays.asList(
                holder.deleteButton,
                holder.addButton,
                holder.minusButton,
                holder.container
        ).forEach(it -> it.setOnClickListener(rowListener));

    }

    /**
     * Looks up the unit whose OrdID equals selectUnitID and writes the stock in it. A base unit
     * (IsBase 1) shows the trimmed quantity plus selectUnit. A larger unit shows whole units, then
     * any remainder in the unit of the first list entry. With no matching unit, or an empty unit
     * list, the result is an empty string.
     */
    private String formatQuantity(PType product, double stockQty) {
        StringBuilder sb = new StringBuilder();

        if (!ListUtils.isEmpty(product.PTypeUnitList)) {
            // 遍历数据拼接库存
            for (PTypeUnit item : product.PTypeUnitList) {
                if (product.selectUnitID == item.OrdID) {
                    if (item.IsBase == 1) {
                        sb.append(GoodsFormatUtils.trimDoubleString(stockQty) + product.selectUnit);
                    } else {
                        // The cast truncates, so a stock of 25 with URate 12 gives 2.
                        int bigUnit = (int) (stockQty / item.URate);
                        sb.append(bigUnit + "");
                        sb.append(item.Unit1);
                        // The remainder is added only when it is non-zero and the rate is at least
                        // 1; with 25 and rate 12 the text becomes "2", the selected unit's name,
                        // the formatted 1 and the first entry's unit name.
                        if (stockQty % item.URate != 0 && item.URate >= 1) {
                            sb.append(GoodsFormatUtils.formatDecimal4(stockQty % item.URate) + "");
                            sb.append(product.PTypeUnitList.get(0).Unit1);
                        }
                    }
                }
            }
        }
        return sb.toString();

    }

    /**
     * 行内按钮点击事件
     *
     * @param position 所在行位置
     * @param view     按钮View
     */
    private void onRowButtonClick(int position, View view) {
        // Without a listener, taps do nothing. The Bundle carries only the row position, so the
        // listener has to look up the product itself.
        if (operationListener == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putInt("product_position", position);
        switch (view.getId()) {
            case R.id.rowMinusButton:
                operationListener.onOperation(HHCreateOrderAdapter.OPERATION_TYPE.MINUS, b);
                break;
            case R.id.rowAddButton:
                operationListener.onOperation(HHCreateOrderAdapter.OPERATION_TYPE.ADD, b);
                break;
            case R.id.rowDelete:
                operationListener.onOperation(HHCreateOrderAdapter.OPERATION_TYPE.DELETE, b);
                break;
            default:
        }
    }

    /**
     * A product with SNManCode 1 keeps its unit: the user gets a toast, and neither the highlight
     * nor the listener changes. Otherwise the chosen button is highlighted first, even when no
     * listener is set. The listener then gets both the row and the unit index.
     */
    private void onUnitSelected(PType product, List<PTypeUnit> units, int position, int pos) {

        if (product.SNManCode == 1) {
            ToastUtils2.show("序列号商品不能切换单位");
            return;
        }

        // 单位选择后的处理
        // 切换按钮选中状态
        unitAdapter.setSelectedUnit(units.get(pos).Unit1);

        if (operationListener == null) {
            return;
        }

        Bundle b = new Bundle();
        b.putInt("product_position", position);
        b.putInt("unit_position", pos);
        operationListener.onOperation(HHCreateOrderAdapter.OPERATION_TYPE.UNIT, b);
    }


    /**
     * 输入框监听，监听输入框改变 改变商品数量和显示
     */
    private class QuantityTextWatcher implements TextWatcher {
        /**
         * Row index and count label from the latest bind; every text change writes into products
         * at this index.
         */
        private int position;
        private TextView countView;

        public void bind(int position, TextView countView) {
            this.position = position;
            this.countView = countView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Any text that does not parse as a double, including an empty field, sets the count to 0.
         * The label and countListener are updated on each change, including the one caused by
         * setText during binding.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 显示商品数量
            double selectCount = 0;
            try {
                selectCount = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
            }
            PType product = products.get(position);
            product.selectCount = selectCount;
            countView.setText(GoodsFormatUtils.formatDecimal4(product.selectCount) + product.selectUnit);// 显示商品数量
            if (countListener != null) {
                countListener.onCountChanged(position);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public CreateOrderProductAdapter() {
    }

    /**
     * Out-of-range positions are ignored. A removal redraws every row, so each row's click
     * listeners capture its new position.
     */
    public void removeProduct(int position) {
        if (position < 0 || position >= products.size()) {
            return;
        }
        products.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 刷新商品列表
     *
     * @param products
     */
    public void refresh(ArrayList<PType> products) {
        if (products == null) {
            return;
        }
        this.products = products;
        notifyDataSetChanged();
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setCountListener(OnCountChangeListener listener) {
        countListener = listener;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is kept; later parents do not replace it.
        if (context == null) {
            context = parent.getContext();
        }
        return new ProductViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adp_create_order_product_item, parent, false));
    }

    /**
     * Each holder owns one QuantityTextWatcher. It is attached once to the count input here, and
     * onBindViewHolder points it at a new row on each bind.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private ImageView image;
        private TextView nameText;
        private LinearLayout detailLayout;
        private TextView stockText;
        CreateOrderProductAdapter.QuantityTextWatcher watcher;
        private ProgressBar loadingBar;
        private TextView stockQtyText;
        private RecyclerView unitList;
        private TextView extraText;
        private ImageView minusButton;
        private ImageView addButton;
        private ImageView deleteButton;
        private TextView countLabel;
        private EditText countInput;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.adp_img_product);
            nameText = itemView.findViewById(R.id.adp_create_order_product_name);
            detailLayout = itemView.findViewById(R.id.progressContainer);
            stockText = itemView.findViewById(R.id.adp_create_order_product_storage);
            loadingBar = itemView.findViewById(R.id.progress);
            stockQtyText = itemView.findViewById(R.id.progressLabel);
            unitList = itemView.findViewById(R.id.rowUnitRecyclerView);
            extraText = itemView.findViewById(R.id.rowExtraText);
            minusButton = itemView.findViewById(R.id.rowMinusButton);
            addButton = itemView.findViewById(R.id.rowAddButton);
            deleteButton = itemView.findViewById(R.id.rowDelete);
            countLabel = itemView.findViewById(R.id.adp_create_order_product_count);
            countInput = itemView.findViewById(R.id.adp_create_order_product_count_input);

            watcher = new CreateOrderProductAdapter.QuantityTextWatcher();
            countInput.addTextChangedListener(watcher);
            // Typed counts go through InputFilterMinMax with the bounds 0.0 and 1.0000001E7.
            countInput.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 1.0000001E7)});
        }
    }

    /**
     * Called with the row position after each change of the typed count, including changes made
     * during binding.
     */
    public interface OnCountChangeListener {
        void onCountChanged(int position);
    }

    /**
     * Receives MINUS, ADD, DELETE or UNIT with a Bundle; the adapter does not itself change counts
     * or remove rows in response.
     */
    public interface OnOperationListener {
        void onOperation(HHCreateOrderAdapter.OPERATION_TYPE type, Bundle bundle);
    }


}
