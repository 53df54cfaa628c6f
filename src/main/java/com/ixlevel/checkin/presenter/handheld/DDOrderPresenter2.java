/*
 * Fetches a paged, filtered order list through postFmcg "GetDDOrdersList" and the employee list
 * through "GetGraspEmployees", and passes both to a DDOrdersView. Callers set the public filter
 * fields and then call loadDDOrders, which copies them into a new GetDDOrdersIn through
 * buildParams. detach drops the view, so callbacks that arrive later are ignored.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.DDOrdersView;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetDDOrdersIn;
import com.ixlevel.checkin.vo.in.GetDDOrdersRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DDOrderPresenter2 {
    /**
     * Filter and paging values are not checked here; each load sends them to the server unchanged.
     */
    public int status;
    public String beginDate;
    public String endDate;
    public String bTypeId;
    public String pTypeId;
    public String kTypeId;
    public String eTypeId;
    public String dTypeId;
    public int vchType;
    public String number;
    public int page;
    private DDOrdersView view;

    public DDOrderPresenter2(DDOrdersView view) {
        this.view = view;
    }

    private GetDDOrdersIn buildParams() {
        GetDDOrdersIn getDDOrdersIn = new GetDDOrdersIn();
        getDDOrdersIn.Status = status;
        getDDOrdersIn.Page = page;
        getDDOrdersIn.BeginDate = beginDate;
        getDDOrdersIn.EndDate = endDate;
        getDDOrdersIn.BTypeID = bTypeId;
        getDDOrdersIn.PTypeID = pTypeId;
        getDDOrdersIn.ETypeID = eTypeId;
        getDDOrdersIn.KTypeID = kTypeId;
        getDDOrdersIn.VchType = vchType;
        getDDOrdersIn.DTypeID = dTypeId;
        getDDOrdersIn.Number = number;
        return getDDOrdersIn;
    }

    public void detach(){
        this.view = null;
    }

    /**
     * hideLoading runs before the request, and showLoading runs once any result arrives, so both
     * outcomes undo the first call; only a success passes data to the view.
     */
    public void loadDDOrders() {
        if(view==null)
            return;
        view.hideLoading();
        Type type = new TypeToken<GetDDOrdersRv>() {
        }.getType();
        GetDDOrdersIn getDDOrdersIn = buildParams();
        ApiClient.getInstance().postFmcg(ApiMethodNames.GetDDOrdersList, getDDOrdersIn, new BaseResultCallback<GetDDOrdersRv>(type) {
            @Override
            public void onFailulreResult(GetDDOrdersRv getDDOrdersRv) {
                super.onFailulreResult(getDDOrdersRv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetDDOrdersRv getDDOrdersRv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(getDDOrdersRv);
                }
            }
        });
    }

    /**
     * Refresh is stopped while employees load and started again in either outcome; on failure the
     * server's result text is shown through showError.
     */
    public void loadEmployees() {
        if(view==null)
            return;
        view.stopRefresh();
        Type type = new TypeToken<BaseObjRV<List<GraspEmployees>>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetGraspEmployees", new BaseIN(), new BaseResultCallback<BaseObjRV<List<GraspEmployees>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GraspEmployees>> baseObjRV) {
                super.onFailulreResult(baseObjRV);
                if (view != null) {
                    view.startRefresh();
                    view.showError( baseObjRV.getResult());
                }
            }

            @Override
            public void onSuccess(BaseObjRV<List<GraspEmployees>> baseObjRV) {
                // A success whose result is not "ok" leaves the view untouched, including its
                // refresh state.
                if ("ok".equals(baseObjRV.getResult())) {
                    if (view != null) {
                        view.startRefresh();
                        view.showEmployees(baseObjRV.Obj);
                    }
                }
            }
        });
    }
}
