/*
 * Loads a page of vouchers of one type from the FmcgService, within a date range and filtered by
 * state and number, and passes the generic result to the bound view. The voucher type selects
 * which of four server methods serves the request; all of them share the same SKFKIn request and
 * GetCommonRv result. hideLoading runs before the post and showLoading after either outcome.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetCommonRv;
import com.ixlevel.checkin.vo.in.SKFKIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class VchBillPresenter {
    public int page;
    public String beginDate;
    public String endDate;
    public int state;
    /**
     * VChType2 id. It is sent with the request and also decides the server method in loadBills.
     */
    public int vchType;
    public String number;
    private LoadView view;

    public VchBillPresenter(LoadView view) {
        this.view = view;
    }

    private SKFKIn buildRequest() {
        SKFKIn in = new SKFKIn();
        in.Page = page;
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.State = state;
        in.VchType = vchType;
        in.Number = number;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadBills() {
        if (view == null) {
            return;
        }
        // A detached presenter returns above this line, so no request is sent without a view.
        view.hideLoading();
        SKFKIn in = buildRequest();
        Type rtype = new TypeToken<GetCommonRv>() {
        }.getType();
        String method = "";
        // SKD, FKD, XSTH, JHTD, QTCKD, QTRKD, YBFY, XJFY and TXCXZZ share GetSKFKList. TJDB, the
        // XSHHD and JHHHD pair, and the BSD and BYD pair each use their own method. Any other type
        // keeps the empty method name.
        if (in.VchType == VChType2.SKD.id || in.VchType == VChType2.FKD.id || in.VchType == VChType2.XSTH.id || in.VchType == VChType2.JHTD.id
                || in.VchType == VChType2.QTCKD.id || in.VchType == VChType2.QTRKD.id
                || in.VchType == VChType2.YBFY.id || in.VchType == VChType2.XJFY.id || in.VchType == VChType2.TXCXZZ.id) {
            method = ApiMethodNames.GetSKFKList;
        } else if (in.VchType == VChType2.TJDB.id) {
            method = ApiMethodNames.GetSameAllocationList;
        } else if (in.VchType == VChType2.XSHHD.id || in.VchType == VChType2.JHHHD.id) {
            method = ApiMethodNames.GetExchangeList;
        } else if (in.VchType == VChType2.BSD.id || in.VchType == VChType2.BYD.id) {
            method = "LossAndOverflowList";
        }
        ApiClient.getInstance().postToService(method, "FmcgService", in, new BaseResultCallback<GetCommonRv>(rtype) {
            @Override
            public void onSuccess(GetCommonRv rv) {
                // detachView may run while the request is in flight, so the view is checked again
                // before use.
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(GetCommonRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }
}
