/*
 * Loads one page of car sale orders via GetCarSaleOrderList, filtered by a date range and a filter
 * string, and gives the BaseListRV of CarSaleDBEntity to the LoadView. Callers set beginDate,
 * endDate, filter and page, then call loadCarSaleOrderList. buildInput snapshots these fields for
 * each request, so paging means changing page and calling the method again.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.CarSaleDBEntity;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.CarSaleOrderListIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 车销单列表Presenter
 */

public class CarSaleOrderListPresenter {
    private LoadView view;

    /**
     * The presenter gives these no default, so they stay null until a caller assigns them.
     */
    public String beginDate, endDate;
    public String filter;
    public int page;

    public CarSaleOrderListPresenter(LoadView view) {
        this.view = view;
    }

    private CarSaleOrderListIn buildInput() {
        CarSaleOrderListIn input = new CarSaleOrderListIn();
        input.Page = page;
        input.BeginDate = beginDate;
        input.EndDate = endDate;
        input.Filter = filter;
        return input;
    }


    public void detachView() {
        view = null;
    }

    public void loadCarSaleOrderList() {
        if (view == null) return;
        view.hideLoading();
        final CarSaleOrderListIn input = buildInput();
        final Type type = new TypeToken<BaseListRV<CarSaleDBEntity>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetCarSaleOrderList", "FmcgService", input, new BaseResultCallback<BaseListRV<CarSaleDBEntity>>(type) {
            @Override
            public void onFailulreResult(BaseListRV<CarSaleDBEntity> rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                    // A failure result calls showLoading and then shows the server's result text
                    // through showError.
                    view.showError(rv.getResult());
                }
            }

            @Override
            public void onSuccess(BaseListRV<CarSaleDBEntity> rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }

}
