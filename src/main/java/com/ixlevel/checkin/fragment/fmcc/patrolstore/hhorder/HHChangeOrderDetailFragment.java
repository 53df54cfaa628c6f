/*
 * Edits one order line: the product, an integer quantity and a unit price picked from the
 * product's price list, with the total kept as unit price times quantity. The FmcgOrderDetail
 * passed in the arguments is shown in the views and changed in place by the product picker, the
 * price dialog and QuantityWatcher, which all share that one object. Pressing button2 returns it
 * to the caller under the FmcgOrderDetail key once the quantity is above zero. Choosing a new
 * product clears its prices and totals, so a price has to be picked again before a total appears.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.hhorder;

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
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ClickIds;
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

@ContentView
public class HHChangeOrderDetailFragment extends BaseTitleFragment {

    @ViewId(id = R.id.productNameView)
    private TextView productNameView;
    @ViewId(id = R.id.qtyEdit)
    private EditText qtyEdit;
    @ViewId(id = R.id.unitPriceView)
    private TextView unitPriceView;
    @ViewId(id = R.id.totalPriceView)
    private TextView totalPriceView;
    @ViewId(id = R.id.button)
    private Button actionButton;
    @ViewId(id = R.id.priceLayout)
    private LinearLayout priceLayout;

    /**
     * Shared, mutable line being edited; every listener writes into this same object, which is the
     * one handed back by setResult.
     */
    private FmcgOrderDetail orderDetail;
    /**
     * Created once; the null check keeps a repeat initViews from attaching a second watcher to
     * qtyEdit.
     */
    private QuantityWatcher quantityWatcher;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fmcg_order_detail;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        setTitleText(R.string.hh_alert_select_product);
        setRightButton(R.string.title_add_order_detail, View.VISIBLE);
        int patrolStoreId = getArguments().getInt("PatrolStoreID");
        Store store = (Store) getArguments().getSerializable("Store");
        orderDetail = (FmcgOrderDetail) getArguments().getSerializable("FmcgOrderDetail");
        actionButton.setVisibility(View.GONE);

        TextViewUtils.setText(productNameView, orderDetail.ProductName);
        // The fields are filled before the watcher is attached, so loading the quantity does not
        // trigger a recalculation.
        TextViewUtils.setText(qtyEdit, orderDetail.Qty);
        // Puts the cursor after the existing quantity text.
        qtyEdit.setSelection(qtyEdit.getText().toString().length());
        TextViewUtils.setText(unitPriceView, orderDetail.UnitPrice);
        TextViewUtils.setText(totalPriceView, orderDetail.TotalPrice);
        //选择商品
        productNameView.setOnClickListener(productClickListener);

        if (quantityWatcher == null) {
            quantityWatcher = new QuantityWatcher();
            qtyEdit.addTextChangedListener(quantityWatcher);
            quantityWatcher.setTotalView(totalPriceView);
            quantityWatcher.setDetail(orderDetail);
        }
        priceLayout.setOnClickListener(priceClickListener);
    }

    @Override
    protected void initData() {

    }

    @ClickIds(ids = {R.id.button2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                // A blank or non-integer quantity has been stored by QuantityWatcher as 0, so it
                // is rejected here as well.
                if (orderDetail.Qty <= 0) {
                    ToastUtils.showToast(R.string.pleaseInputQty);
                } else {
                    setResult(orderDetail, "FmcgOrderDetail");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ProductID 0 means no product is chosen yet, so there is no price list to offer.
            if (orderDetail.ProductID == 0) {
                ToastUtils.showToast(R.string.send_product_first);
            } else {
                // A cached price list is reused; only a null or empty list triggers a
                // GetProductDetail request.
                if (!CollectionUtils.isEmpty(orderDetail.Prices)) {
                    showPriceDialog(orderDetail);
                } else {
                    fetchProductDetail(orderDetail);
                }
            }
        }

        private void fetchProductDetail(final FmcgOrderDetail orderDetail) {
            GetProductDetailIN in = new GetProductDetailIN();
            in.ProductID = orderDetail.ProductID;
            Type type = new TypeToken<BaseObjRV<Product>>() {
            }.getType();
            ApiClient.getInstance().postFmcg("GetProductDetail", in, new ResponseCallback<BaseObjRV<Product>>(type, HHChangeOrderDetailFragment.this) {
                @Override
                public void onSuccess(BaseObjRV<Product> in) {
                    // The fetched list is kept on the detail, so the next tap opens the dialog
                    // without another request unless the list came back empty.
                    orderDetail.Prices = in.Obj.Prices;
                    showPriceDialog(orderDetail);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the loading indicator when the request finishes, placed in
                    // onFinish rather than onSuccess.
                    hideLoading();
                }
            });
        }

        private void showPriceDialog(final FmcgOrderDetail orderDetail) {
            ChoiceUnitPriceDialog dialog = new ChoiceUnitPriceDialog(getActivity(), getPriceList(orderDetail), R.string.please_select_price);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The chosen price is read back from the unitPrice preference after the dialog
                    // closes; a blank value leaves the price and total untouched.
                    String unitPrice = PreferenceUtils.getString("unitPrice");
                    if (StringUtils.isBlank(unitPrice)) {
                        return;
                    }
                    orderDetail.UnitPrice = new BigDecimal(unitPrice.trim());
                    // Example: a price of 2.50 with Qty 4 gives a TotalPrice of 10.00; with Qty 0
                    // calcTotalPrice leaves TotalPrice as it was.
                    calcTotalPrice(orderDetail);
                    TextViewUtils.setText(unitPriceView, orderDetail.UnitPrice);
                    TextViewUtils.setText(totalPriceView, orderDetail.TotalPrice);
                }
            });
            dialog.showDialog();
        }
    };

    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer productId = (Integer) v.getTag();
            startFragmentForResult("IsSelectMode", true, ProductLibFragment.class, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                    Product product = (Product) data.getSerializableExtra("Product");
                    orderDetail.ProductID = product.ID;
                    orderDetail.ProductName = product.Name;
                    // The old product's prices and totals no longer apply, so all three are
                    // cleared while the quantity is kept.
                    orderDetail.Prices = null;
                    orderDetail.UnitPrice = null;
                    orderDetail.TotalPrice = null;
                    TextViewUtils.setText(productNameView, product.Name);

                    // The views are redrawn from the cleared detail, leaving unit price and total
                    // empty until a price is chosen for the new product.
                    TextViewUtils.setText(qtyEdit, orderDetail.Qty);
                    TextViewUtils.setText(unitPriceView, orderDetail.UnitPrice);
                    TextViewUtils.setText(totalPriceView, orderDetail.TotalPrice);
                }
            });
        }
    };

    /**
     * Leaves TotalPrice unchanged when there is no unit price or the quantity is 0; otherwise it
     * is UnitPrice times Qty, keeping the unit price's scale, e.g. 1.5 times 3 gives 4.5.
     */
    private void calcTotalPrice(FmcgOrderDetail detail) {
        if (detail.UnitPrice != null && detail.Qty != 0)
            detail.TotalPrice = detail.UnitPrice.multiply(new BigDecimal(detail.Qty));
    }


    /*获取价格列表*/
    public ArrayList<HashMap<String, String>> getPriceList(FmcgOrderDetail detail) {
        // Each price becomes a map with its custom type name under defaultSuggest and its value
        // under defaultprice; null Prices gives an empty list, so the dialog gets no choices.
        ArrayList<HashMap<String, String>> prices = new ArrayList<>();
        if (detail.Prices != null) {
            for (CustomTypeValue price : detail.Prices) {
                HashMap<String, String> pinfo = new HashMap<>();
                pinfo.put("defaultSuggest", price.CustomType.Name);
                pinfo.put("defaultprice", price.Value);
                prices.add(pinfo);
            }
        }
        return prices;
    }

    private class QuantityWatcher implements TextWatcher {
        private FmcgOrderDetail detail;

        private TextView totalView;

        public void setTotalView(TextView totalView) {
            this.totalView = totalView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Integer text sets Qty and, when a unit price exists, recomputes and shows the total,
            // then returns. Anything else, such as an empty field, sets Qty to 0; that case and an
            // integer with no unit price both fall through to clear the total.
            String qtyText = s.toString().trim();
            if (NumberUtils.isInteger(qtyText)) {
                int qty = Integer.parseInt(qtyText);
                detail.Qty = qty;
                if (detail != null && detail.UnitPrice != null) {
                    calcTotalPrice(detail);
                    if (detail.TotalPrice != null) {
                        // toPlainString avoids exponent notation, so a total of 1E+2 shows as 100.
                        TextViewUtils.setText(totalView, detail.TotalPrice.toPlainString());
                    }
                    return;
                }
            } else {
                detail.Qty = 0;
            }
            detail.TotalPrice = null;
            TextViewUtils.setText(totalView, "");
        }

        /**
         * Must be called before the user edits the quantity, since afterTextChanged writes into
         * detail.
         */
        public void setDetail(FmcgOrderDetail detail) {
            this.detail = detail;
        }
    }
}
