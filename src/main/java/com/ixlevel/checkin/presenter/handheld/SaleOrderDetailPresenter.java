/*
 * Loads a paged sale-order detail list through postFmcg "GetHHSaleOrderDetail" into a LoadView.
 * The list is filtered by date range, business unit ID and bill number. Each load copies the
 * public fields into a new request through buildParams, and detach clears the view.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetHHSaleOrderDetailListIN;
import com.ixlevel.checkin.vo.in.GetHHSaleOrderDetailListRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SaleOrderDetailPresenter {
    public int page;
    public String beginDate;
    public String endDate;
    public String bTypeId;
    public String billNumber;

    private LoadView<GetHHSaleOrderDetailListRv> view;

    public SaleOrderDetailPresenter(LoadView<GetHHSaleOrderDetailListRv> view) {
        this.view = view;
    }

    private GetHHSaleOrderDetailListIN buildParams() {
        GetHHSaleOrderDetailListIN in = new GetHHSaleOrderDetailListIN();
        in.Page = page;
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.BTypeID = bTypeId;
        in.BillNumber = billNumber;
        return in;
    }

    public void detach() {
        this.view = null;
    }

    /**
     * The request is sent even when no view is attached; the null checks in the callbacks then
     * drop its result.
     */
    public void loadSaleOrderDetail() {
        if (view != null)
            view.hideLoading();
        Type type = new TypeToken<GetHHSaleOrderDetailListRv>() {
        }.getType();
        GetHHSaleOrderDetailListIN in = buildParams();
        ApiClient.getInstance().postFmcg("GetHHSaleOrderDetail", in, new BaseResultCallback<GetHHSaleOrderDetailListRv>(type) {

            @Override
            public void onFailulreResult(GetHHSaleOrderDetailListRv value) {
                // A failed result only calls showLoading to undo the earlier hideLoading; no data
                // reaches the view.
                super.onFailulreResult(value);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetHHSaleOrderDetailListRv getHHSaleOrderDetailListRv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(getHHSaleOrderDetailListRv);
                }
            }
        });
    }
}
