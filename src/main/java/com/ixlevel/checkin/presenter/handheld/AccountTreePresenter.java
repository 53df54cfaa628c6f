/*
 * Browses a folder-like account tree one level at a time. The current parent id, page and voucher
 * type form a request that is posted to the FmcgService, and the list result is handed to the
 * bound view. enterAccount pushes a child id onto a history list and goBack pops it, so parId
 * follows the last history entry; both reset page to 0 and then reload. The voucher type decides
 * which server method is called. The view may be detached at any time, so the callbacks check it
 * for null before using it.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.ATypeListView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.ATypeEntity;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.AccountTreeIn;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Account tree presenter
 *
 */
public class AccountTreePresenter {

    /**
     * Parent id of the level being listed. It starts at the same root id that the constructor
     * places at the bottom of history.
     */
    public String parId = "00000";

    /**
     * Folder history
     */
    private LinkedList<String> history = new LinkedList<>();
    /**
     * Page number sent with each request; enterAccount and goBack reset it to 0.
     */
    public int page;
    /**
     * Voucher type id. It is copied into the request and also decides in loadAccounts which server
     * method is called.
     */
    public int vchType;
    private ATypeListView view;

    public AccountTreePresenter(ATypeListView view) {
        this.view = view;
        // Seeding history with the root id means goBack from one level down brings parId back to
        // the root rather than leaving history empty.
        this.history.add("00000");
    }

    private AccountTreeIn buildRequest() {
        AccountTreeIn accountTreeIn = new AccountTreeIn();
        accountTreeIn.VchType = vchType;
        accountTreeIn.ParID = parId;
        accountTreeIn.Page = page;
        return accountTreeIn;
    }

    /**
     * Unbinding view
     */
    public void detachView() {
        view = null;
    }

    /**
     * Load the account tree
     */
    public void loadAccounts() {
        if (view == null) {
            return;
        }

        AccountTreeIn accountTreeIn = buildRequest();
        // The view's hideLoading is called before the post, and showLoading is called once either
        // callback runs.
        view.hideLoading();
        Type type = new TypeToken<BaseListRV<ATypeEntity>>() {
        }.getType();
        String methodName;
        // SKD and FKD use the account-tree method, and YBFY, XJFY and TXCXZZ use
        // GetGeneralExpenseAccount; any other type is posted with an empty method name.
        if (vchType == VChType2.SKD.id || vchType == VChType2.FKD.id) {
            methodName = ApiMethodNames.accountTree;
        } else if (vchType == VChType2.YBFY.id || vchType == VChType2.XJFY.id || vchType == VChType2.TXCXZZ.id) {
            methodName = "GetGeneralExpenseAccount";
        } else {
            methodName = "";
        }
        ApiClient.getInstance().postToService(methodName, "FmcgService", accountTreeIn, new BaseResultCallback<BaseListRV<ATypeEntity>>(type) {
            @Override
            public void onSuccess(BaseListRV<ATypeEntity> rv) {
                // detachView may run while the request is in flight, so the view is checked again
                // here.
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(BaseListRV<ATypeEntity> rv) {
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
    public void enterAccount(String itemId) {
        // The child id is pushed before loading so that a later goBack can pop it and return to
        // the level above.
        history.add(itemId);
        parId = itemId;
        page = 0;
        if (view != null) {
            view.setLoadEnabled(true);
        }
        loadAccounts();
    }

    /**
     * Return to the parent folder
     */
    public void goBack() {
        // Drops the current level, then reads the new last entry as the parent. For example,
        // history [00000, A, B] becomes [00000, A], and parId becomes A.
        history.pollLast();
        page = 0;
        parId = history.peekLast();
        if (view != null) {
            // When only the root entry is left, loading is turned off in the view; any deeper
            // level keeps it on.
            if (history.size() <= 1) {
                view.setLoadEnabled(false);
            } else {
                view.setLoadEnabled(true);
            }
        }
        loadAccounts();
    }
}
