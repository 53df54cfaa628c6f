/*
 * Asks the FmcgService method GetBTypeAccountList for account data and passes the parsed
 * GetBTypeAccountRv to the view. loadBTypeAccount posts the request, and an asynchronous callback
 * handles success or failure. Every call to the view is guarded against the null that detachView
 * sets.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.BTypeAccountView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetBTypeAccountIn;
import com.ixlevel.checkin.vo.in.GetBTypeAccountRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BTypeAccountPresenter {

    private BTypeAccountView view;

    public BTypeAccountPresenter(BTypeAccountView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadBTypeAccount(GetBTypeAccountIn in) {

        // Guarded so that calling the loader after detachView does nothing to the view and only
        // sends the request.
        if (view !=null){
            view.hideLoading();
        }

        // The TypeToken captures the full generic type so the callback can deserialize the
        // response.
        Type resultType = new TypeToken<GetBTypeAccountRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetBTypeAccountList",
                "FmcgService", in,
                new BaseResultCallback<GetBTypeAccountRv>(resultType) {
                    @Override
                    public void onSuccess(GetBTypeAccountRv rv) {
                        if (view != null) {
                            view.showLoading();
                            view.showAccount(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(GetBTypeAccountRv rt) {
                        // Run the base failure handling first, then restore the loading state.
                        super.onFailulreResult(rt);
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
    }
}
