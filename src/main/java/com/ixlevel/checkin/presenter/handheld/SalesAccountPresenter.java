/*
 * Queries a paged sales account list filtered by a date range, a type code and five id filters,
 * and passes the reply to a raw LoadView. Callers set the public fields and then call
 * loadSalesAccount. buildInput copies the fields at call time, so each request reflects the fields
 * as they stand at that moment.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetSalesAccountIn;
import com.ixlevel.checkin.vo.in.GetSalesAccountRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SalesAccountPresenter {
    /**
     * Values 0 to 3 are sent as the list type itself, and larger values are treated as a voucher
     * type by buildInput.
     */
    public int type;

    public String ktypeId, dtypeId, etypeId, btypeId, ptypeId;

    public String beginDate, endDate;

    /**
     * Sent unchanged as in.Page. Nothing here advances it, so the caller moves through the pages.
     */
    public int page;

    public SalesAccountPresenter(LoadView view) {
        this.view = view;
    }

    private LoadView view;

    private GetSalesAccountIn buildInput() {
        GetSalesAccountIn in = new GetSalesAccountIn();
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.Type = type;
        // types above 3 are voucher types, sent as type 4 with the voucher type
        if (type > 3) {
            in.Type = 4;
            in.VchType = type;
        }
        in.Page = page;
        in.BTypeID = btypeId;
        in.PType = ptypeId;
        in.DType = dtypeId;
        in.EType = etypeId;
        in.KType = ktypeId;
        return in;
    }

    public void detachView() {
        view = null;
    }

    /**
     * showLoading before the request and hideLoading in both callbacks form the view's loading
     * pair.
     */
    public void loadSalesAccount() {
        if (view == null) return;
        GetSalesAccountIn in = buildInput();
        view.showLoading();
        Type type = new TypeToken<GetSalesAccountRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetSalesAccountList", "FmcgService", in, new BaseResultCallback<GetSalesAccountRv>(type) {
            @Override
            public void onFailulreResult(GetSalesAccountRv rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onSuccess(GetSalesAccountRv rv) {
                if (view != null) {
                    view.hideLoading();
                    view.showData(rv);
                }
            }
        });
    }
}
