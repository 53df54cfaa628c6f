package com.ixlevel.checkin.fragment.fmcc.patrolstore.sales;

import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmountDetails;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.ChoiceUnitPriceDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.GetProductDetailIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Handles clicks on the unit price row. With no product chosen it shows a toast. With prices
 * already on saleDetails it opens ChoiceUnitPriceDialog at once. Otherwise it posts
 * GetProductDetail for the current ProductID, and ProductDetailCallback then stores the prices and
 * opens the same dialog. UnitPriceDismissListener acts on the dialog's dismissal to update the
 * price and total.
 */
class UnitPriceClickListener implements View.OnClickListener {
    final ChangeSalesDetailFragment fragment;

    UnitPriceClickListener(ChangeSalesDetailFragment fragment) {
        this.fragment = fragment;
    }

    final void showUnitPriceDialog(FmcgSaleAmountDetails saleDetails) {
        ChoiceUnitPriceDialog unitPriceChoiceDialog = new ChoiceUnitPriceDialog(fragment.getActivity(),
                fragment.buildPriceItems(fragment.saleDetails), R.string.unit_price);
        unitPriceChoiceDialog.setOnDismissListener(new UnitPriceDismissListener(this));
        unitPriceChoiceDialog.showDialog();
    }

    @Override
    public void onClick(View view) {
        // A ProductID of 0 is treated as no product chosen, so there is nothing to price.
        if (fragment.saleDetails.ProductID == 0) {
            ToastUtils.show(R.string.need_choiceProduct);
            return;
        }
        //已有定价信息时直接显示，否则先请求商品详情
        if (!CollectionUtils.isEmpty(fragment.saleDetails.Prices)) {
            showUnitPriceDialog(fragment.saleDetails);
        } else {
            //重新请求定价信息
            loadProductDetail(fragment.saleDetails);
        }

    }

    private void loadProductDetail(FmcgSaleAmountDetails saleDetails) {
        GetProductDetailIN in = new GetProductDetailIN();
        in.ProductID = fragment.saleDetails.ProductID;
        // The anonymous TypeToken subclass keeps the generic BaseObjRV<Product> type at runtime,
        // so the response can be parsed into it.
        Type cgType = new TypeToken<BaseObjRV<Product>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetProductDetail", in, new ProductDetailCallback(this, cgType, fragment));
    }
}
