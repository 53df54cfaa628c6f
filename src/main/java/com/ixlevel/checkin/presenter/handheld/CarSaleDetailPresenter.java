/*
 * Fetches one car sale's detail by vchCode through GetCarSaleDetail and gives the CarSaleDetailRv
 * to the LoadView. Callers set vchCode and call loadCarSaleDetail; detachView clears the view so
 * later replies are dropped.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.CarSaleDetailIn;
import com.ixlevel.checkin.vo.in.CarSaleDetailRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 车销单详情页面Presenter
 */

public class CarSaleDetailPresenter {
    private LoadView view;
    public int vchCode;

    public CarSaleDetailPresenter(LoadView view) {
        this.view = view;
    }

    private CarSaleDetailIn buildInput() {
        CarSaleDetailIn input = new CarSaleDetailIn();
        input.VchCode = vchCode;
        return input;
    }


    public void detachView() {
        view = null;
    }

    public void loadCarSaleDetail() {
        // Returns without posting when detached, so no request is sent for a view that is gone.
        if (view == null) return;
        final CarSaleDetailIn input = buildInput();
        view.hideLoading();
        final Type type = new TypeToken<CarSaleDetailRv>() {
        }.getType();

        ApiClient.getInstance().postToService("GetCarSaleDetail", "FmcgService", input, new BaseResultCallback<CarSaleDetailRv>(type) {
            @Override
            public void onFailulreResult(CarSaleDetailRv rv) {
                super.onFailulreResult(rv);
                // A failure result only calls showLoading; unlike the car sale order list, no
                // error text is passed on.
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(CarSaleDetailRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }

}
