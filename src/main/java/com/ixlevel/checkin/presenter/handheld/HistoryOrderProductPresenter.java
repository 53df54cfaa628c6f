/*
 * Loads a page of product rows from GetHistoryOrderProducts on FmcgService, using the filter
 * values held in the public fields. On success, each row is given the response's CostingAuth and a
 * BarCode from its first unit before the whole response goes to the view.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.callback2.HistoryOrderProductsView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.vo.in.GetHistoryOrderProductsIn;
import com.ixlevel.checkin.vo.in.GetHistoryOrderProductsRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HistoryOrderProductPresenter {

    private HistoryOrderProductsView view;

    public String bTypeId;
    public String kTypeId;
    public String searchKey;
    public String defaultCode = "00000";
    public int page;
    public int vchType;
    public String beginDate;
    public String endDate;
    public int unusedCount;

    public HistoryOrderProductPresenter(HistoryOrderProductsView view) {
        this.view = view;
    }

    /**
     * Reads the fields at call time, so set vchType, the ids, page and dates before calling
     * loadProducts.
     */
    private GetHistoryOrderProductsIn buildRequest() {

        GetHistoryOrderProductsIn in = new GetHistoryOrderProductsIn();

        in.VChType = vchType;
        in.BTypeID = bTypeId;
        in.KTypeID = kTypeId;
        in.Page = page;
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        return in;
    }

    /**
     * Returns early when no view is attached. hideLoading marks the start, and showLoading is
     * called on both the failure-result and success paths.
     */
    public void loadProducts() {
        if (view == null) {
            return;
        }

        GetHistoryOrderProductsIn in = buildRequest();

        view.hideLoading();

        Type type = new TypeToken<GetHistoryOrderProductsRv>() {
        }.getType();

        ApiClient.getInstance().postToService("GetHistoryOrderProducts", "FmcgService", in, new BaseResultCallback<GetHistoryOrderProductsRv>(type) {
            @Override
            public void onFailulreResult(GetHistoryOrderProductsRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetHistoryOrderProductsRv result) {
                if (view != null) {
                    // Rows are normalised before showData; the loop is skipped when
                    // ListUtils.isEmpty reports no rows.
                    if (!ListUtils.isEmpty(result.ListData)) {
                        for (PType type : result.ListData) {
                            // Afterwards each PType carries the response-level CostingAuth, so
                            // code handling a single row can read it.
                            type.CostingAuth = result.CostingAuth;
                            // Example: units [u1, u2] give u1.BarCode, while an empty unit list
                            // gives an empty BarCode instead of leaving the previous value.
                            if (!ListUtils.isEmpty(type.PTypeUnitList)) {
                                type.BarCode = type.PTypeUnitList.get(0).BarCode;
                            } else {
                                type.BarCode = "";
                            }
                        }
                    }
                    view.showLoading();
                    view.showData(result);
                }
            }
        });
    }

    public void onSearchText(String key) {

    }

}
