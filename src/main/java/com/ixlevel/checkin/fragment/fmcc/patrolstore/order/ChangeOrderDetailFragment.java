/*
 * Lets the user edit one order line (product, quantity and unit price) that arrives as a
 * serialized FmcgOrderDetail in the fragment arguments, and hands it back to the caller. initViews
 * fills the views from that object and attaches a quantity watcher that rewrites Qty and
 * TotalPrice on every edit. Tapping the price row shows a unit-price dialog, first fetching the
 * product's prices from the server when none are cached. Tapping the product name opens the
 * product library in select mode. Every path mutates the same orderDetail object, which the
 * button2 click returns under the key "FmcgOrderDetail".
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.CustomTypeValue;
import com.ixlevel.checkin.entity.fmcg.FmcgOrderDetail;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.ChoiceUnitPriceDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.GetProductDetailIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单-商品（修改商品）
 */

@ContentView
public class ChangeOrderDetailFragment extends BaseTitleFragment {
    @ViewId(id = R.id.product_name)
    private TextView productNameView;
    @ViewId(id = R.id.quantity)
    private EditText qtyEdit;
    @ViewId(id = R.id.price)
    private TextView unitPriceView;
    @ViewId(id = R.id.total_amount)
    private TextView totalPriceView;
    @ViewId(id = R.id.submit_button)
    private Button submitButton;
    @ViewId(id = R.id.priceLayout)
    private LinearLayout priceLayout;

    /**
     * The order line being edited. The watcher and every listener change this object in place
     * rather than copying it, so it already holds the edits when it is returned.
     */
    private FmcgOrderDetail orderDetail;
    /**
     * Created only once, so a repeated initViews call does not register a second listener on
     * qtyEdit.
     */
    private QuantityWatcher watcher;

    @Override
    protected void initViews() {
        setTitleText(R.string.orders_detail);
        setRightButton(R.string.new_, View.VISIBLE);
        int orderID = getArguments().getInt("PatrolStoreID");
        Store store = (Store) getArguments().getSerializable("Store");
        // The caller must supply this argument, because the lines below read its fields without a
        // null check.
        orderDetail = (FmcgOrderDetail) getArguments().getSerializable("FmcgOrderDetail");
        // Submitting goes through the view with id button2, which onClick handles, so this button
        // stays hidden.
        submitButton.setVisibility(View.GONE);
        TextViewUtils.setText(productNameView, orderDetail.ProductName);
        TextViewUtils.setText(qtyEdit, orderDetail.Qty);
        // Puts the cursor after the prefilled quantity so that typing appends digits to it.
        qtyEdit.setSelection(qtyEdit.getText().toString().length());
        TextViewUtils.setText(unitPriceView, orderDetail.UnitPrice);
        TextViewUtils.setText(totalPriceView, orderDetail.TotalPrice);
        productNameView.setOnClickListener(productClickListener);

        if (watcher == null) {
            watcher = new QuantityWatcher();
            qtyEdit.addTextChangedListener(watcher);
            // The watcher writes the recalculated total into totalPriceView and the parsed
            // quantity into the same orderDetail instance.
            watcher.setTextView(totalPriceView);
            watcher.setDetail(orderDetail);
        }
        priceLayout.setOnClickListener(priceClickListener);
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_change_order_detail;
    }

    @Override
    protected void initData() {
    }

    /**
     * 提交按钮点击事件
     */
    @ClickIds(ids = {R.id.button2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button2:
                // Qty is kept up to date by QuantityWatcher, which sets it to 0 for empty or
                // non-integer text. For example, typing "abc" leaves Qty at 0, and this check
                // shows a toast instead of returning the line.
                if (orderDetail.Qty <= 0) {
                    ToastUtils.show(R.string.patrol_order_detail_quantity_invalid);
                    return;
                }
                // 返回数据
                setResult(orderDetail, "FmcgOrderDetail");
                // Runs after setResult so that the caller receives the edited detail when this
                // fragment closes.
                finish();
                break;
        }
    }

    /**
     * Parses the quantity field after each edit into detail.Qty and refreshes the total shown in
     * textView. Both setters must be called before the first edit.
     */
    private class QuantityWatcher implements TextWatcher {
        private TextView textView;
        private FmcgOrderDetail detail;

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            // Input that is not a whole number, including an empty field, clears the quantity and
            // the total instead of keeping stale ones.
            if (NumberUtils.isInteger(content)) {
                // For example, with the content "12" and a UnitPrice of 2.50, Qty becomes 12,
                // calculateTotal sets TotalPrice to 30.00, and the field shows "30.00".
                detail.Qty = Integer.parseInt(content);

                // Without a unit price there is no total to show, so any earlier total is cleared.
                if (detail == null || detail.UnitPrice == null) {
                    detail.TotalPrice = null;
                    TextViewUtils.setText(textView, "");
                    return;
                }
                calculateTotal(detail);
                BigDecimal amount = detail.TotalPrice;
                if (amount != null) {
                    TextViewUtils.setText(this.textView, amount.toPlainString());

                }

            } else {
                detail.Qty = 0;
                detail.TotalPrice = null;
                TextViewUtils.setText(textView, "");
            }
        }

        public void setDetail(FmcgOrderDetail detail) {
            this.detail = detail;
        }
    }

    /**
     * Multiplies the unit price by the quantity, so 3.50 × 4 gives 14.00, keeping the price's
     * scale. When the price is missing or Qty is 0, the method returns and TotalPrice keeps its
     * previous value.
     */
    private void calculateTotal(FmcgOrderDetail detail) {
        BigDecimal unitPrice = detail.UnitPrice;
        if (unitPrice == null || detail.Qty == 0) {
            return;
        }

        detail.TotalPrice = unitPrice.multiply(new BigDecimal(detail.Qty));
    }

    /**
     * Converts the product's price options into the rows ChoiceUnitPriceDialog takes. Each row
     * puts the price type's name under "defaultSuggest" and its value under "defaultprice". When
     * Prices is null, the list is empty.
     */
    public ArrayList<HashMap<String, String>> buildPriceList(FmcgOrderDetail detail) {
        ArrayList<HashMap<String, String>> priceList = new ArrayList<>();
        if (detail.Prices != null) {
            for (CustomTypeValue ctv : detail.Prices) {
                HashMap<String, String> map = new HashMap<>();
                map.put("defaultSuggest", ctv.CustomType.Name);
                map.put("defaultprice", ctv.Value);
                priceList.add(map);
            }
        }
        return priceList;
    }

    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A ProductID of 0 means no product has been chosen yet, so there are no prices to
            // offer.
            if (orderDetail.ProductID == 0) {
                ToastUtils.show(R.string.patrol_order_detail_product_invalid);
            } else if (!CollectionUtils.isEmpty(orderDetail.Prices)) {
                showPriceDialog(orderDetail);
            } else {
                loadPrices(orderDetail);
            }
        }

        private void showPriceDialog(final FmcgOrderDetail detail) {
            ChoiceUnitPriceDialog priceSelect = new ChoiceUnitPriceDialog(getActivity(), buildPriceList(detail), R.string.unit_price);
            priceSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dialog hands the chosen price over through the "unitPrice" preference. A
                    // blank value means nothing was picked, so the current price and total stay as
                    // they are.
                    String priceString = PreferenceUtils.getString("unitPrice");
                    if (StringUtils.isBlank(priceString)) {
                        return;
                    }
                    detail.UnitPrice = new BigDecimal(priceString.trim());
                    // Recalculates the total first so that both fields show values that match the
                    // new price.
                    calculateTotal(detail);
                    TextViewUtils.setText(unitPriceView, detail.UnitPrice);
                    TextViewUtils.setText(totalPriceView, detail.TotalPrice);
                }
            });
            priceSelect.showDialog();
        }

        private void loadPrices(final FmcgOrderDetail detail) {
            GetProductDetailIN in = new GetProductDetailIN();
            in.ProductID = detail.ProductID;
            Type type = new TypeToken<BaseObjRV<Product>>() {
            }.getType();
            // The TypeToken tells the callback to parse the response body as BaseObjRV<Product>.
            ApiClient.getInstance().postFmcg("GetProductDetail", in, new ResponseCallback<BaseObjRV<Product>>(type, ChangeOrderDetailFragment.this) {
                @Override
                public void onSuccess(BaseObjRV<Product> result) {
                    // Caches the fetched prices on the detail, so the next tap on the price row
                    // opens the dialog without a request.
                    detail.Prices = result.Obj.Prices;
                    showPriceDialog(detail);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Hides the loading indicator in onFinish, after the base class handling.
                    hideLoading();
                }
            });
        }
    };

    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer item = (Integer) v.getTag();
            // Opens the product library in select mode. A confirmed choice comes back as a
            // serialized Product under the key "Product".
            startFragmentForResult("IsSelectMode", true, ProductLibFragment.class, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                    Product product = (Product) data.getSerializableExtra("Product");
                    orderDetail.ProductID = product.ID;
                    orderDetail.ProductName = product.Name;
                    // The cached prices, the unit price and the total belonged to the previous
                    // product, so they are cleared while the quantity is kept. The next tap on the
                    // price row then fetches the new product's prices.
                    orderDetail.Prices = null;
                    orderDetail.UnitPrice = null;
                    orderDetail.TotalPrice = null;
                    TextViewUtils.setText(productNameView, product.Name);
                    TextViewUtils.setText(qtyEdit, orderDetail.Qty);
                    TextViewUtils.setText(unitPriceView, orderDetail.UnitPrice);
                    TextViewUtils.setText(totalPriceView, orderDetail.TotalPrice);
                }
            });
        }
    };
}
