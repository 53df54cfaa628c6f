/*
 * Posts two requests for a SaveView. exchangeOrder sends an ExchangeOrderIn to the exchange-order
 * method. getOrderNumber builds a GetOrderNumberIn from its arguments. Each calls
 * setSaveEnabled(true) before posting and setSaveEnabled(false) on a success or failure result. On
 * success, exchangeOrder calls onSaved and getOrderNumber calls showMessage. The view is used only
 * while non-null, and nothing in this class clears it.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.SaveView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.ExchangeOrderIn;
import com.ixlevel.checkin.vo.in.GetOrderNumberIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExchangeOrderPresenter {
    private SaveView view;

    public ExchangeOrderPresenter(SaveView view){
        this.view = view;
    }


    /**
     * param is final so the success callback can read its IsGuoZhang flag and pass it to onSaved
     * with the returned object.
     */
    public void exchangeOrder(final ExchangeOrderIn param){
        if(view == null) return;
        view.setSaveEnabled(true);
        Type type = new TypeToken<CreateBaseObj>(){}.getType();
        ApiClient.getInstance().postFmcg(ApiMethodNames.getExchangeOrder, param, new BaseResultCallback<CreateBaseObj>(type) {
            @Override
            public void onFailulreResult(CreateBaseObj msg) {
                super.onFailulreResult(msg);
                if(view != null) view.setSaveEnabled(false);
            }

            @Override
            public void onSuccess(CreateBaseObj msg) {
                if(view != null){
                    view.setSaveEnabled(false);
                    view.onSaved(msg,param.IsGuoZhang);
                }
            }
        });
    }

    /**
     * The three arguments are copied unchanged into the request fields. On success, the string in
     * rv.Obj is handed to showMessage. On a failure result, only the enabled flag is reset.
     */
    public void getOrderNumber(int VchType, String number, String date){
        if(view == null) return;
        view.setSaveEnabled(true);
        GetOrderNumberIn param = new GetOrderNumberIn();
        param.VchType = VchType;
        param.OrderNumber = number;
        param.OrderDate = date;
        Type type = new TypeToken<BaseObjRV<String>>(){}.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.getOrderNumber, "FmcgService", param, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<String> msg) {
                super.onFailulreResult(msg);
                if(view != null) view.setSaveEnabled(false);
            }

            @Override
            public void onSuccess(BaseObjRV<String> rv) {
                if(view != null){
                    view.setSaveEnabled(false);
                    view.showMessage(rv.Obj);
                }
            }
        });
    }
    
}
