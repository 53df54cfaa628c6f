/*
 * Loads a paged list of PDIndex entries from FmcgService "GetPDList" into a LoadView. The list is
 * filtered by state, voucher type, number and date range. Each loadPDList call copies the public
 * fields into a new SKFKIn through buildParams, and detach stops callbacks from reaching the view.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.PDIndex;
import com.ixlevel.checkin.vo.in.SKFKIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PDListPresenter {

    private LoadView view;

    public int page;

    public int state;

    public int vchType;

    public String beginDate;

    public String number;

    public String endDate;

    public PDListPresenter(LoadView view) {
        this.view = view;
    }

    private SKFKIn buildParams() {
        SKFKIn skfkIn = new SKFKIn();
        skfkIn.Page = page;
        skfkIn.BeginDate = beginDate;
        skfkIn.EndDate = endDate;
        skfkIn.State = state;
        skfkIn.VchType = vchType;
        skfkIn.Number = number;
        return skfkIn;
    }

    public void detach() {
        view = null;
    }

    public void loadPDList() {
        if(view==null)
            return;
        // The hideLoading call made before the request is paired with showLoading in both
        // callbacks; data is passed on only on success.
        view.hideLoading();
        SKFKIn skfkIn = buildParams();
        final Type type = new TypeToken<BaseListRV<PDIndex>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetPDList", "FmcgService", skfkIn, new BaseResultCallback<BaseListRV<PDIndex>>(type) {
            @Override
            public void onFailulreResult(BaseListRV<PDIndex> value) {
                super.onFailulreResult(value);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(BaseListRV<PDIndex> baseListRV) {
                if (view != null) {
                    view.showLoading();
                    view.showData(baseListRV);
                }
            }
        });
    }
}
