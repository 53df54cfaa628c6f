/*
 * Browses cash and bank accounts group by group. The current group id and page form the request
 * posted to GetCashBankList on the FmcgService, and the result goes to the bound view. enterGroup
 * pushes a group id onto a history seeded with an empty root entry and goBack pops it, so idNum
 * follows the last entry and page restarts at 0 on each move. isAtRoot lets callers ask whether
 * only the root entry is left.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.CashBankView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetCashBankIn;
import com.ixlevel.checkin.vo.in.GetCashBankRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Loading cash and bank account
 *
 */
public class CashBankPresenter {
    public int page;
    /**
     * Group id sent as IDNum. It is null until the first enterGroup or goBack sets it.
     */
    private String idNum;
    /**
     * Group history
     */
    private final LinkedList<String> history = new LinkedList<>();
    private CashBankView<GetCashBankRv> view;

    public CashBankPresenter(CashBankView<GetCashBankRv> view) {
        this.view = view;
        // The root entry is the empty string, so goBack from the first group sets idNum to ""
        // rather than null.
        this.history.add("");
    }

    private GetCashBankIn buildRequest() {
        GetCashBankIn in = new GetCashBankIn();
        in.IDNum = idNum;
        in.Page = page;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadCashBanks() {
        if (view == null) return;
        GetCashBankIn getCashBankIn = buildRequest();
        view.hideLoading();
        Type rtype = new TypeToken<GetCashBankRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetCashBankList", "FmcgService", getCashBankIn, new BaseResultCallback<GetCashBankRv>(rtype) {
            @Override
            public void onFailulreResult(GetCashBankRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetCashBankRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }

    public boolean isAtRoot() {
        // True while only the root entry remains, for example before any enterGroup or after going
        // back to the top.
        return history.size() <= 1;
    }

    public void enterGroup(String itemId) {
        history.add(itemId);
        idNum = itemId;
        page = 0;//Always start from the 0 page.
        if (view != null) {
            view.stopRefresh();
        }
        loadCashBanks();
    }

    public void goBack() {
        history.pollLast();
        if (view != null) {
            // At the root the view gets startRefresh, and deeper levels get stopRefresh, which
            // matches what enterGroup does.
            if (history.size() <= 1) {
                view.startRefresh();
            } else {
                view.stopRefresh();
            }
        }
        // For example, history ["", G1, G2] becomes ["", G1], and idNum becomes G1.
        idNum = history.peekLast();
        page = 0;
        loadCashBanks();
    }
}
