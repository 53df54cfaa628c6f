/*
 * Fetches the car sales list for the current ktypeId from the FMCG service and hands the reply to
 * a LoadView. Callers set ktypeId and then call loadCarSales. Both callbacks check view first, so
 * after detachView a late reply no longer reaches the screen.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.CarSaleIn;
import com.ixlevel.checkin.vo.in.CarSaleRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CarSalePresenter {
    /**
     * Copied into CarSaleIn.KTypeID by buildInput at request time, so a change only takes effect
     * on the next loadCarSales call.
     */
    public String ktypeId;

    public CarSalePresenter(LoadView<CarSaleRv> view) {
        this.view = view;
    }

    private LoadView<CarSaleRv> view;

    private CarSaleIn buildInput() {
        CarSaleIn in = new CarSaleIn();
        in.KTypeID = ktypeId;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadCarSales() {
        // hideLoading is called before the request and showLoading in both callbacks, so the view
        // gets the same pair whether the call succeeds or fails.
        if (view != null)
            view.hideLoading();
        CarSaleIn in = buildInput();
        Type type = new TypeToken<CarSaleRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetCarSalesList", "FmcgService", in, new BaseResultCallback<CarSaleRv>(type) {
            @Override
            public void onFailulreResult(CarSaleRv rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(CarSaleRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }
}
