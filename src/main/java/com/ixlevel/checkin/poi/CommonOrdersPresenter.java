/*
 * Loads the common-orders list for a CommonOrdersView, showing a loading state until
 * PurchaseOrderFetcher reports either the list or an error.
 */
package com.ixlevel.checkin.poi;

import com.ixlevel.checkin.callback.CommonOrdersView;
import com.ixlevel.checkin.model.PurchaseOrderFetcher;
import com.ixlevel.checkin.listener.ResultCallback;
import com.ixlevel.checkin.vo.GetCommonOrdersIn;
import com.ixlevel.checkin.vo.in.CommonOrdersRv;

/**
 * Presenter that acts as its own fetch callback: loadOrders hands this object to
 * PurchaseOrderFetcher, which reports back through onSuccess or onError.
 */
public class CommonOrdersPresenter implements ResultCallback<CommonOrdersRv> {
    private CommonOrdersView view;
    private PurchaseOrderFetcher loader;

    public CommonOrdersPresenter(CommonOrdersView view){
        this.view = view;
        loader = new PurchaseOrderFetcher();
    }

    /**
     * Does not check for a detached view, unlike the callbacks, so it must be called before
     * detachView.
     */
    public void loadOrders(GetCommonOrdersIn param) {
        view.showLoading();
        loader.loadCommonOrders(param, this);
    }

    @Override
    public void onSuccess(CommonOrdersRv commonOrdersRv) {
        if (view != null) {
            view.hideLoading();
            view.showCommonOrders(commonOrdersRv);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (view != null) {
            view.hideLoading();
            view.showError(t);
        }
    }

    /**
     * Results that arrive afterwards are ignored because both callbacks check for null.
     */
    public void detachView() {
        view = null;
    }
}
