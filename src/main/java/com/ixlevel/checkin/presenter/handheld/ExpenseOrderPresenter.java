/*
 * Saves expense-type vouchers and fetches order numbers through the FMCG service for a
 * SaveWithFlagView. Both requests follow one pattern. They return early when the view is detached
 * and call setSaveEnabled(true) before posting. They call setSaveEnabled(false) in both the
 * failure and success callbacks, so the two calls pair up once a response arrives.
 * createExpenseOrder picks the service method from the voucher type and reports the created object
 * together with the posting flag. getOrderNumber passes the server's string to showMessage.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.SaveWithFlagView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GeneralExpenseIn;
import com.ixlevel.checkin.vo.in.GetOrderNumberIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpenseOrderPresenter {
    public void createExpenseOrder(GeneralExpenseIn in) {
        if (view == null) return;
        view.setSaveEnabled(true);
        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        // the service method depends on the voucher type
        String method = "";
        // Example: an input whose VchType equals VChType2.XJFY.id posts to CashCostOrder, and one
        // equal to VChType2.TXCXZZ.id posts to GeneralWithdrawal.
        if (in.VchType == VChType2.YBFY.id) {
            method = "GeneralExpenseOrder";
        } else if (in.VchType == VChType2.XJFY.id) {
            method = "CashCostOrder";
        } else if (in.VchType == VChType2.TXCXZZ.id) {
            method = "GeneralWithdrawal";
        }
        ApiClient.getInstance().postFmcg(method, in, new BaseResultCallback<CreateBaseObj>(type) {
            @Override
            public void onFailulreResult(CreateBaseObj rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.setSaveEnabled(false);
                }
            }

            @Override
            public void onSuccess(CreateBaseObj rv) {
                if (view != null) {
                    view.setSaveEnabled(false);
                    // The callback keeps a reference to in, so IsGuoZhang is read when the
                    // response arrives, not when the request was sent.
                    view.onSaved(rv, in.IsGuoZhang);
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }

    private SaveWithFlagView view;

    public ExpenseOrderPresenter(SaveWithFlagView view) {
        this.view = view;
    }

    /**
     * vchType, orderNumber and orderDate go into GetOrderNumberIn unchanged, and the reply's Obj
     * string is all the view receives.
     */
    public void getOrderNumber(int vchType, String orderNumber, String orderDate) {
        if (view == null) return;
        view.setSaveEnabled(true);
        GetOrderNumberIn in = new GetOrderNumberIn();
        in.VchType = vchType;
        in.OrderNumber = orderNumber;
        in.OrderDate = orderDate;
        Type type = new TypeToken<BaseObjRV<String>>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.getOrderNumber, "FmcgService", in, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<String> rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.setSaveEnabled(false);
            }

            @Override
            public void onSuccess(BaseObjRV<String> rv) {
                if (view != null) {
                    view.setSaveEnabled(false);
                    view.showMessage(rv.Obj);
                }
            }
        });
    }
}
