/*
 * Sends money-order saves and order-number requests to the service and reports the results to a
 * SaveWithFlagView. Each method first returns if no view is attached. Each then calls
 * setSaveEnabled(true) before posting and setSaveEnabled(false) in both the success and failure
 * callbacks. detachView clears the view, so callbacks that arrive later leave the UI alone.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.SaveWithFlagView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GetOrderNumberIn;
import com.ixlevel.checkin.vo.in.MoneyOrderIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MoneyOrderPresenter {

    private SaveWithFlagView view;

    public MoneyOrderPresenter(SaveWithFlagView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Posts the order through postFmcg under insertSKFK. On success the created object and the
     * request's IsGuoZhang value go to the view together.
     */
    public void createMoneyOrder(MoneyOrderIn in) {
        if (view == null) {
            return;
        }
        view.setSaveEnabled(true);
        Type resultType = new TypeToken<CreateBaseObj>() {
        }.getType();

        ApiClient.getInstance().postFmcg(ApiMethodNames.insertSKFK, in, new BaseResultCallback<CreateBaseObj>(resultType) {
            @Override
            public void onSuccess(CreateBaseObj rv) {
                if (view != null) {
                    view.setSaveEnabled(false);
                    // The same in is captured by the callback, so the flag the view receives is
                    // the one that was sent.
                    view.onSaved(rv, in.IsGuoZhang);
                }
            }

            @Override
            public void onFailulreResult(CreateBaseObj rt) {
                super.onFailulreResult(rt);
                if (view != null) {
                    view.setSaveEnabled(false);
                }
            }
        });
    }

    /**
     * Asks the service for an order number built from the voucher type, the current number and the
     * date. The view receives the string in the response's Obj.
     */
    public void loadOrderNumber(int vchType, String orderNumber, String orderDate) {
        if (view == null) {
            return;
        }
        view.setSaveEnabled(true);
        GetOrderNumberIn in = new GetOrderNumberIn();
        in.VchType = vchType;
        in.OrderNumber = orderNumber;
        in.OrderDate = orderDate;
        // BaseObjRV is generic, so the TypeToken keeps the String type argument for parsing.
        Type resultType = new TypeToken<BaseObjRV<String>>() {
        }.getType();

        ApiClient.getInstance().postToService(ApiMethodNames.getOrderNumber,
                "FmcgService",
                in, new BaseResultCallback<BaseObjRV<String>>(resultType) {
                    @Override
                    public void onSuccess(BaseObjRV<String> rv) {
                        if (view != null) {
                            view.setSaveEnabled(false);
                            view.showMessage(rv.Obj);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<String> rt) {
                        super.onFailulreResult(rt);
                        if (view != null) {
                            view.setSaveEnabled(false);
                        }
                    }
                });
    }
}
