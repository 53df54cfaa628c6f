/*
 * Asks the FmcgService method GetAccountDetailedList for account details and passes the parsed
 * result to the view. loadAccountDetailed posts the request, and an asynchronous callback reports
 * success or failure. Each callback reaches the view only if detachView has not cleared the
 * reference.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.AccountDetailView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetAccountDetailedIn;
import com.ixlevel.checkin.vo.in.GetAccountDetailedRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AccountDetailedPresenter {

    private AccountDetailView view;

    public AccountDetailedPresenter(AccountDetailView view) {
        this.view = view;
    }

    /**
     * Drop the view so that responses arriving after this point are ignored by the callbacks
     * rather than delivered to a closed screen.
     */
    public void detachView() {
        this.view = null;
    }

    public void loadAccountDetailed(GetAccountDetailedIn in) {

        view.hideLoading();


        // The anonymous TypeToken subclass keeps the generic type at runtime, so
        // BaseResultCallback can parse the response into GetAccountDetailedRv.
        Type resultType = new TypeToken<GetAccountDetailedRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetAccountDetailedList",
                "FmcgService", in,
                new BaseResultCallback<GetAccountDetailedRv>(resultType) {
                    @Override
                    public void onSuccess(GetAccountDetailedRv rv) {
                        if (view != null) {
                            view.showLoading();
                            view.showAccount(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(GetAccountDetailedRv rt) {
                        // Keep the base failure handling before updating the view.
                        super.onFailulreResult(rt);
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                });
    }
}
