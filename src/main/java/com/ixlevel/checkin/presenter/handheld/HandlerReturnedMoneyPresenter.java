/*
 * Lists handler returned-money data folder by folder from GetHandlerReturnedMoney on the
 * FmcgService. The date range, form type, parent id and page form the request, and the result goes
 * to the bound view. enterFolder pushes a folder id onto a history seeded with the root id and
 * goBack pops it, so parId follows the last entry; both reset page to 0 and reload. The view's
 * load switch is turned off only at the root.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.HandlerMoneyView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetHandlerReturnedMoneyIn;
import com.ixlevel.checkin.vo.in.GetHandlerReturnedMoneyRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class HandlerReturnedMoneyPresenter {
    public int page;
    public String beginDate;
    public String endDate;
    /**
     * Sent as FormType; the presenter never changes it.
     */
    public int formType;
    /**
     * Parent id of the folder being listed. It starts at the root id, which is also the first
     * history entry.
     */
    public String parId = "00000";
    /**
     * Folder history
     */
    private final LinkedList<String> history = new LinkedList<>();
    private HandlerMoneyView<GetHandlerReturnedMoneyRv> view;

    public HandlerReturnedMoneyPresenter(HandlerMoneyView<GetHandlerReturnedMoneyRv> view) {
        this.view = view;
        // Seeding history with the root id lets goBack from the first folder return parId to the
        // root.
        this.history.add("00000");
    }

    private GetHandlerReturnedMoneyIn buildRequest() {
        GetHandlerReturnedMoneyIn in = new GetHandlerReturnedMoneyIn();
        in.Page = page;
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.FormType = formType;
        in.ParID = parId;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadReturnedMoney() {
        // When no view is attached, only this view call is skipped; the request is still posted,
        // and its callbacks ignore the missing view.
        if (view != null) {
            view.hideLoading();
        }

        Type rtype = new TypeToken<GetHandlerReturnedMoneyRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetHandlerReturnedMoney", "FmcgService", buildRequest(), new BaseResultCallback<GetHandlerReturnedMoneyRv>(rtype) {
            @Override
            public void onSuccess(GetHandlerReturnedMoneyRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(GetHandlerReturnedMoneyRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }

    /**
     * Enter the subkey folder of the current folder
     *
     * @param itemId Folder Id
     */
    public void enterFolder(String itemId) {
        // The folder id is pushed before loading so that goBack can later pop it.
        history.add(itemId);
        parId = itemId;
        page = 0;
        if (view != null) {
            view.setLoadEnabled(true);
        }
        loadReturnedMoney();
    }

    /**
     * Return to the parent folder
     */
    public void goBack() {
        // Drops the current folder, then reads the new last entry as the parent. For example,
        // [00000, A, B] becomes [00000, A], and parId becomes A.
        history.pollLast();
        page = 0;
        parId = history.peekLast();
        if (view != null) {
            // With only the root entry left, loading is turned off in the view; deeper folders
            // keep it on.
            if (history.size() <= 1) {
                view.setLoadEnabled(false);
            } else {
                view.setLoadEnabled(true);
            }
        }
        loadReturnedMoney();
    }
}
