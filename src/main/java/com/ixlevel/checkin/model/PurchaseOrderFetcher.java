package com.ixlevel.checkin.model;

import com.ixlevel.checkin.listener.ResultCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.GetCommonOrdersIn;
import com.ixlevel.checkin.vo.in.CommonOrdersRv;

/**
 * 单据列表的加载（GetCommonOrders，FmcgService）
 */
public class PurchaseOrderFetcher {

    public void loadCommonOrders(GetCommonOrdersIn in, final ResultCallback<CommonOrdersRv> callback) {
        ApiClient.getInstance().postToService("GetCommonOrders", "FmcgService", in,
                new BaseResultCallback<CommonOrdersRv>(CommonOrdersRv.class) {
                    @Override
                    public void onSuccess(CommonOrdersRv data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailulreResult(CommonOrdersRv returnValue) {
                        callback.onError(new Exception(returnValue == null ? "" : returnValue.Result));
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        callback.onError(t);
                    }
                });
    }
}
