/*
 * Loads and edits the prices of one commodity through FmcgService. loadPriceManage posts the id,
 * page and PSonnum taken from the public fields and gives the decoded page to the view.
 * updatePrice posts new price rows; once the server accepts them it resets the page to 0 and
 * reloads, so the screen shows the stored prices. detachView clears the shared view, and callbacks
 * that arrive afterwards skip their UI work.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.entity.hh.PriceInfoModel;
import com.ixlevel.checkin.entity.hh.PriceTypeModel;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.callback2.RefreshableView;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetPriceManageIN;
import com.ixlevel.checkin.vo.in.GetPriceManageRV;
import com.ixlevel.checkin.vo.in.UpdatePTypePriceIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @desc 商品价格管理Presenter
 */

public class CommodityPricePresenter {

    private RefreshableView view;

    public String pTypeId;

    public int page;

    public int pSonNum;

    public CommodityPricePresenter(RefreshableView view) {
        this.view = view;
    }

    /**
     * Reads pTypeId, page and pSonNum at call time; later changes to them do not affect a request
     * already posted.
     */
    private GetPriceManageIN buildInput() {
        GetPriceManageIN in = new GetPriceManageIN();
        in.PTypeID = pTypeId;
        in.Page = page;
        in.PSonnum = pSonNum;
        return in;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Requires an attached view, since hideLoading is called on it directly before the request is
     * posted.
     */
    public void loadPriceManage() {
        view.hideLoading();
        GetPriceManageIN in = buildInput();
        Type type = new TypeToken<GetPriceManageRV>() {
        }.getType();
        ApiClient.getInstance().postToService("GetPriceManage", "FmcgService", in, new BaseResultCallback<GetPriceManageRV>(type) {
            @Override
            public void onFailulreResult(GetPriceManageRV result) {
                super.onFailulreResult(result);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(GetPriceManageRV result) {
                if (view != null) {
                    view.showLoading();
                    view.showData(result);
                }
            }
        });
    }

    /**
     * Sends priceList with the PTypeID and UCode taken from data; startRefresh and stopRefresh
     * bracket the call on both outcomes.
     */
    public void updatePrice(ArrayList<PriceTypeModel> priceList, PriceInfoModel data) {
        if (view == null) return;
        view.startRefresh();
        UpdatePTypePriceIn in = new UpdatePTypePriceIn();
        in.PriceList = priceList;
        in.PTypeID = data.PTypeID;
        in.UCode = data.UCode;

        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postToService("UpdatePTypePrice", "FmcgService", in, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue result) {
                super.onFailulreResult(result);
                if (view != null) view.stopRefresh();
            }

            @Override
            public void onSuccess(BaseReturnValue result) {
                // After showing the confirmation, the list is fetched again from page 0, so
                // displayed prices come from the server rather than from priceList.
                if (view != null) {
                    view.stopRefresh();
                    view.showError("修改成功");
                    page = 0;
                    loadPriceManage();
                }
            }
        });
    }
}
