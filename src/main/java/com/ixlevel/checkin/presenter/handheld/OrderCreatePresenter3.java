/*
 * Handles two service calls for a save screen: fetching an order number, and creating a record
 * with CreatePD from a PDIndex. Both methods return early when the view is null. Both call
 * setLoadEnabled(true) before posting and setLoadEnabled(false) once the callback runs, on success
 * or failure. No detach method is present, so the view reference lasts as long as the presenter.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.SaveCallbackView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GetOrderNumberIn;
import com.ixlevel.checkin.vo.in.PDIndex;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderCreatePresenter3 {

    private SaveCallbackView view;

    public OrderCreatePresenter3(SaveCallbackView view) {
        this.view = view;
    }

    /**
     * Sends the voucher type, the number and the date. The view gets the returned number string
     * from rv.Obj.
     */
    public void loadOrderNumber(int vchType, String orderNumber, String orderDate) {
        if (view == null) {
            return;
        }
        view.setLoadEnabled(true);
        GetOrderNumberIn in = new GetOrderNumberIn();
        in.VchType = vchType;
        in.OrderNumber = orderNumber;
        in.OrderDate = orderDate;
        Type resultType = new TypeToken<BaseObjRV<String>>() {
        }.getType();

        ApiClient.getInstance().postToService(ApiMethodNames.getOrderNumber,
                "FmcgService",
                in, new BaseResultCallback<BaseObjRV<String>>(resultType) {
                    // The callbacks check the view again because it can be cleared while the
                    // request is in flight.
                    @Override
                    public void onSuccess(BaseObjRV<String> rv) {
                        if (view != null) {
                            view.setLoadEnabled(false);
                            view.showMessage(rv.Obj);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseObjRV<String> rt) {
                        super.onFailulreResult(rt);
                        if (view != null) {
                            view.setLoadEnabled(false);
                        }
                    }
                });
    }

    /**
     * Posts the document with postFmcg under the method name CreatePD and passes the created
     * object to onSaved.
     */
    public void createPD(PDIndex in) {
        if (this.view == null) {
            return;
        }
        this.view.setLoadEnabled(true);
        Type resultType = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreatePD", in, new BaseResultCallback<CreateBaseObj>(resultType) {
            @Override
            public void onSuccess(CreateBaseObj rv) {
                if (view != null) {
                    view.setLoadEnabled(false);
                    view.onSaved(rv);
                }
            }

            @Override
            public void onFailulreResult(CreateBaseObj rt) {
                // The base failure handling runs before the loading flag is reset.
                super.onFailulreResult(rt);
                if (view != null) {
                    view.setLoadEnabled(false);
                }
            }
        });
    }
}
