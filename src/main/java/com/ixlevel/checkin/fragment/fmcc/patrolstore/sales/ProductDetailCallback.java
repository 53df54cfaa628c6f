/*
 * Handles the GetProductDetail response for UnitPriceClickListener. It stores the product's price
 * list on the fragment's saleDetails and opens the unit price dialog. onFinish hides the loading
 * indicator after the base class's own handling.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.sales;

import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.fragment.BaseRootFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;

import java.lang.reflect.Type;

class ProductDetailCallback extends ResponseCallback<BaseObjRV<Product>> {
    final UnitPriceClickListener listener;

    ProductDetailCallback(UnitPriceClickListener listener, Type cgType, BaseRootFragment fragment) {
        super(cgType, fragment);
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseObjRV<Product> data) {
        listener.fragment.saleDetails.Prices = data.Obj.Prices;
        listener.showUnitPriceDialog(listener.fragment.saleDetails);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        listener.fragment.hideLoading();
    }
}
