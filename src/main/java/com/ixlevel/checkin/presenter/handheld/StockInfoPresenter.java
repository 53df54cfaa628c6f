/*
 * Loads stock information for a caller-built request through one of two FmcgService methods,
 * chosen by the type fixed at construction. loadStockInfo picks the method, shows progress and
 * posts the request, decoding into GetStockInfomationRv by class because the response type is not
 * generic. The result goes to showStockInfo. detachView clears the view so that callbacks skip
 * their UI work.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.callback2.StockInfoView;
import com.ixlevel.checkin.vo.in.GetStockInfomationIn;
import com.ixlevel.checkin.vo.out.GetStockInfomationRv;

/**
 * 库存信息界面
 *
 */

public class StockInfoPresenter {

    /**
     * 0 使用 GetStockInfomation 接口, 其他值使用另一库存接口
     */
    private final int type;
    private StockInfoView view;

    public StockInfoPresenter(StockInfoView view, int type) {
        this.view = view;
        this.type = type;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Posts nothing when detached. Both methods decode into GetStockInfomationRv, so the alternate
     * method's response must share that shape.
     */
    public void loadStockInfo(GetStockInfomationIn in) {
        if (view == null) return;
        view.showProgress();
        String method;
        if (type == 0) {
            method = "GetStockInfomation";
        } else {
            method = ApiMethodNames.GetVirtualStockInfomation;
        }
        ApiClient.getInstance().postToService(method, "FmcgService", in, new BaseResultCallback<GetStockInfomationRv>(GetStockInfomationRv.class) {
            @Override
            public void onFailulreResult(GetStockInfomationRv result) {
                super.onFailulreResult(result);
                if (view != null) view.hideProgress();
            }

            @Override
            public void onSuccess(GetStockInfomationRv result) {
                if (view != null) {
                    view.hideProgress();
                    view.showStockInfo(result);
                }
            }
        });
    }

}
