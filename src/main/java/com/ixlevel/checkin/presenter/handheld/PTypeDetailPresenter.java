/*
 * Loads one voucher's header through FmcgService "GetPDDetail" and its line details through
 * "GetPTypeListDetailByYun", and passes both to a PDetailView. The header request uses the vchType
 * and vchCode fields. The detail call takes these values as arguments along with the PTypeIn list,
 * so they can differ from the fields. detach nulls the view.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.PDetailView;
import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetPTypeListDetailIn;
import com.ixlevel.checkin.vo.in.PTypeIn;
import com.ixlevel.checkin.vo.in.PriceAuthRv;
import com.ixlevel.checkin.vo.in.SFDetailIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PTypeDetailPresenter {
    public int vchType;
    public int vchCode;
    private PDetailView view;

    public PTypeDetailPresenter(PDetailView view) {
        this.view = view;
    }

    private SFDetailIn buildParams() {
        SFDetailIn in = new SFDetailIn();
        in.VchCode = vchCode;
        in.VchType = vchType;
        return in;
    }

    public void detach() {
        this.view = null;
    }

    public void loadPDDetail() {
        if (view == null)
            return;
        SFDetailIn in = buildParams();
        view.hideLoading();
        Type type = new TypeToken<PriceAuthRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetPDDetail", "FmcgService", in, new BaseResultCallback<PriceAuthRv>(type) {
            @Override
            public void onFailulreResult(PriceAuthRv value) {
                super.onFailulreResult(value);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(PriceAuthRv priceAuthRv) {
                if(view!=null) {
                    view.showLoading();
                    // Copies the top-level PrintAuth onto the header object so that showIndex
                    // receives it together with the rest of the header.
                    priceAuthRv.Obj.PrintAuth = priceAuthRv.PrintAuth;
                    view.showIndex(priceAuthRv.Obj);
                }
            }
        });
    }

    /**
     * Sends the request even when no view is attached; on failure it turns loading off on the
     * view, and on success it shows the returned list.
     */
    public void loadPTypeDetails(List<PTypeIn> pTypeIns, int vchType, int vchCode) {
        GetPTypeListDetailIn in = new GetPTypeListDetailIn();
        in.PTypes = pTypeIns;
        in.VChType = vchType;
        in.VchCode = vchCode;
        Type type = new TypeToken<BaseObjRV<List<PTypeDetail>>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetPTypeListDetailByYun", in, new BaseResultCallback<BaseObjRV<List<PTypeDetail>>>(type) {

            @Override
            public void onFailulreResult(BaseObjRV<List<PTypeDetail>> value) {
                super.onFailulreResult(value);
                if (view != null) view.setLoadEnabled(false);
            }

            @Override
            public void onSuccess(BaseObjRV<List<PTypeDetail>> listBaseObjRV) {
                if (view != null) view.showDetails(listBaseObjRV.Obj);
            }
        });
    }
}
