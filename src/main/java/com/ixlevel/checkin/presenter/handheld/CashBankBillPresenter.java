/*
 * Fetches one list of cash and bank bills from GetCashBankBillList on the FmcgService, using a
 * request the caller has already filled in, and passes the result to the bound view. hideLoading
 * is called before the post and showLoading after either outcome, and the callbacks skip the view
 * once detachView has cleared it.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.CashBankBillView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetCashBankBillIn;
import com.ixlevel.checkin.vo.in.GetCashBankBillRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Loading cash and bank bills
 *
 */
public class CashBankBillPresenter {
    private CashBankBillView view;

    public CashBankBillPresenter(CashBankBillView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadBills(GetCashBankBillIn in) {
        // The view is used here without a null check, so this must be called only while a view is
        // attached; the caller owns every field of the request.
        view.hideLoading();
        Type type = new TypeToken<GetCashBankBillRv>() {
        }.getType();
        String method = "GetCashBankBillList";
        ApiClient.getInstance().postToService(method, "FmcgService", in, new BaseResultCallback<GetCashBankBillRv>(type) {
            @Override
            public void onFailulreResult(GetCashBankBillRv getCashBankBillRv) {
                super.onFailulreResult(getCashBankBillRv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetCashBankBillRv getCashBankBillRv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(getCashBankBillRv);
                }
            }
        });
    }
}
