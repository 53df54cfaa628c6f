/*
 * Loads a paged list of SFBalanceList entries from FmcgService "GetSFBalanceList", filtered by
 * business unit ID, voucher type and number. Each loadSFBalance call builds the request from the
 * public fields and skips the call if no view is attached. detach clears the view, so results that
 * arrive later are dropped.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.SFBalanceListIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SFBalanceListPresenter {

    public int page;

    private LoadView view;

    public String bTypeId;
    public String number;
    public int vchType;

    public SFBalanceListPresenter(LoadView view) {
        this.view = view;
    }

    private SFBalanceListIn buildParams(){
        SFBalanceListIn in = new SFBalanceListIn();
        in.BTypeID = bTypeId;
        in.VchType = vchType;
        in.Number = number;
        in.Page = page;
        return in;
    }

    public void detach(){
        this.view = null;
    }

    public void loadSFBalance(){
        if(view==null)
            return;
        // The hideLoading call made before the request is undone by showLoading in either
        // callback; only a success passes the list on.
        view.hideLoading();
        Type type = new TypeToken<BaseListRV<SFBalanceList>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetSFBalanceList", "FmcgService", buildParams(), new BaseResultCallback<BaseListRV<SFBalanceList>>(type) {
            @Override
            public void onFailulreResult(BaseListRV<SFBalanceList> value) {
                super.onFailulreResult(value);
                if(view!=null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(BaseListRV<SFBalanceList> baseListRV) {
                if(view!=null) {
                    view.showLoading();
                    view.showData(baseListRV);
                }
            }
        });
    }
}
