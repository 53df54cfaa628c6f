/*
 * Lets the user edit one sale line passed in the arguments under "FmcgSaleAmountDetails": its
 * product, quantity and unit price, with the total kept as quantity times price. initViews fills
 * the views and wires the listeners. QtyTextWatcher recomputes the total while the quantity is
 * typed, the product name opens ProductLibFragment, and the unit price row is handled by
 * UnitPriceClickListener. All of them change the same saleDetails object, which onClick returns as
 * the result once the quantity is above zero.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.sales;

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
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmountDetails;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

@ContentView
public class ChangeSalesDetailFragment extends BaseTitleFragment {
    //产品名称
    @ViewId(id = R.id.tv_product_name_changeProductDetail)
    private TextView productNameView;

    //数量
    @ViewId(id = R.id.etQty_changeProductDetail)
    private EditText qtyEdit;
    //单价
    @ViewId(id = R.id.tv_unit_price)
    TextView unitPriceView;
    //合计金额
    @ViewId(id = R.id.tv_total_pices)
    TextView totalPriceView;

    @ViewId(id = R.id.btnConfirm_changeProductDetail)
    private Button confirmButton;
    //定义文本监听，当数量变化时进行相关计算
    private QtyTextWatcher qtyWatcher;


    //定义单价点击事件
    @ViewId(id = R.id.llUnitPrice_changeProductDetails)
    private LinearLayout unitPriceLayout;
    /**
     * Built with this fragment so the package-level listener can read and change saleDetails and
     * the price views.
     */
    private View.OnClickListener unitPriceClickListener = new UnitPriceClickListener(this);

    /**
     * The sale line being edited. It is set in initViews and shared with the watcher, the unit
     * price listeners and the result.
     */
    FmcgSaleAmountDetails saleDetails;

    @Override
    protected void initData() {


    }


    @Override
    protected void initViews() {
        setTitleText(R.string.change);
        setRightButton(R.string.save, View.VISIBLE);

        //PatrolStore
        int patrolStoreID = getArguments().getInt("PatrolStoreID");
        Store store = (Store) getArguments().getSerializable("Store");
        // Must be present, because the lines below read its fields directly.
        saleDetails = (FmcgSaleAmountDetails) getArguments().getSerializable("FmcgSaleAmountDetails");

        confirmButton.setVisibility(View.GONE);

        //显示产品名称
        TextViewUtils.setText(productNameView, saleDetails.ProductName);

        //初始化数量
        TextViewUtils.setText(qtyEdit, saleDetails.Qty);

        //初始化单价
        TextViewUtils.setText(unitPriceView, saleDetails.UnitPrice);

        //总金额
        TextViewUtils.setText(totalPriceView, saleDetails.TotalPrice);
        //设置光标的位置，设置到最后一位
        qtyEdit.setSelection(qtyEdit.getText().toString().length());

        //点击查询商品
        productNameView.setOnClickListener(productClickListener);

        // The null check stops a second watcher being added to qtyEdit if initViews runs again on
        // the same instance.
        if (qtyWatcher == null) {
            qtyWatcher = new QtyTextWatcher();
            qtyEdit.addTextChangedListener(qtyWatcher);
            qtyWatcher.setTotalView(totalPriceView);
            qtyWatcher.setDetails(saleDetails);
        }

        //单价的点击事件
        unitPriceLayout.setOnClickListener(unitPriceClickListener);

    }


    /**
     * Keeps details.Qty and details.TotalPrice in step with the quantity field and mirrors the
     * total into totalView. Both setters must have run before the first edit.
     */
    private class QtyTextWatcher implements TextWatcher {

        private FmcgSaleAmountDetails details;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        private TextView totalView;

        public void setTotalView(TextView totalView) {
            this.totalView = totalView;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String qty = editable.toString().trim();
            //数量有效且已有单价时计算合计金额，否则清空合计金额
            if (NumberUtils.isNumeric(qty)) {
                details.Qty = Integer.parseInt(qty);
                if (details != null && details.UnitPrice != null) {
                    calcTotalPrice(details);
                    if (details.TotalPrice != null) {
                        // Example: typing 3 with a unit price of 2.50 stores 7.50 and shows
                        // "7.50"; toPlainString avoids exponent notation.
                        TextViewUtils.setText(totalView, details.TotalPrice.toPlainString());
                    }
                    return;
                }
            }
            // Reached for empty or non-numeric input and when no unit price is set. Qty keeps its
            // last parsed value here.
            details.TotalPrice = null;
            TextViewUtils.setText(totalView, "");
        }

        public void setDetails(FmcgSaleAmountDetails details) {
            this.details = details;
        }
    }

    //计算金额，总金额等于数量乘以单价
    final void calcTotalPrice(FmcgSaleAmountDetails details) {
        // Leaves TotalPrice as it was when there is no unit price or the quantity is 0.
        // UnitPriceDismissListener calls this too, so it is not private.
        if (details.UnitPrice != null && details.Qty != 0) {
            details.TotalPrice = details.UnitPrice.multiply(new BigDecimal(details.Qty));
        }
    }


    @ClickIds(ids = {R.id.button2})
    public void onClick(View view) {
        switch (view.getId()) {
            // The text is checked as well as Qty because the watcher leaves Qty at its last parsed
            // value when the field becomes empty or non-numeric.
            case R.id.button2:

                // A zero or negative quantity, or empty or non-numeric input, blocks saving.
                if (!NumberUtils.isNumeric(qtyEdit.getText().toString().trim()) || saleDetails.Qty <= 0) {
                    ToastUtils.show(R.string.count_less_than_0);
                    return;
                }
                // The same saleDetails object, with all edits applied, goes back to the caller.
                setResult(saleDetails, "FmcgSaleAmountDetails");
                finish();
                break;
            default:
        }
    }


    /*点击进入商品选择页面*/
    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer productID = (Integer) view.getTag();
            startFragmentForResult("IsSelectMode", true, ProductLibFragment.class, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                    //选择一个商品后需要做的事
                    Product product = (Product) data.getSerializableExtra("Product");
                    // Switching product makes the old price list invalid, so Prices is cleared and
                    // the unit price row cannot offer the old product's prices.
                    saleDetails.ProductID = product.ID;
                    saleDetails.ProductName = product.Name;
                    //清空之前商品的定价信息
                    saleDetails.Prices = null;

                    //页面列表相关清空
                    saleDetails.UnitPrice = null;
                    saleDetails.TotalPrice = null;

                    TextViewUtils.setText(productNameView, product.Name);
                    //界面上的信息变化
                    TextViewUtils.setText(qtyEdit, saleDetails.Qty);
                    TextViewUtils.setText(unitPriceView, saleDetails.UnitPrice);
                    TextViewUtils.setText(totalPriceView, saleDetails.TotalPrice);

                }
            });
        }
    };


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_change_sales_details;
    }

    /**
     * Maps each CustomTypeValue to its type name under "defaultSuggest" and its value under
     * "defaultprice" for ChoiceUnitPriceDialog. A null Prices gives an empty list.
     */
    public ArrayList<HashMap<String, String>> buildPriceItems(FmcgSaleAmountDetails saleAmountDetails) {
        ArrayList<HashMap<String, String>> priceItems = new ArrayList<>();
        if (saleAmountDetails.Prices != null) {
            //初始化定价信息，加入map数组
            for (CustomTypeValue item : saleAmountDetails.Prices) {
                HashMap<String, String> map = new HashMap<>();
                map.put("defaultSuggest", item.CustomType.Name);
                map.put("defaultprice", item.Value);
                priceItems.add(map);
            }
        }
        return priceItems;
    }


    @Override
    protected int getTitleLayoutId() {
        return 1;
    }


}
