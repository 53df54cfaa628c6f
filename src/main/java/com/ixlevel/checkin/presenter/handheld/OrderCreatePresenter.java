/*
 * Creates an order with createSameAllocation for an EditView. When the caller passes a nonzero
 * vchCode, the new order is tied to it through UpdateGenerateInfo before onSaved fires.
 * loadOrderNumber posts a number, type and date to getOrderNumber and shows the returned string.
 * setSaveEnabled(true) opens each operation and setSaveEnabled(false) closes it on the
 * failure-result or success path; for a linked save, that happens inside the second request's
 * callbacks.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.EditView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GetOrderNumberIn;
import com.ixlevel.checkin.vo.in.SameAllocationIn;
import com.ixlevel.checkin.vo.in.UpdateGenerateIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderCreatePresenter {

    private EditView view;

    public OrderCreatePresenter(EditView view) {
        this.view = view;
    }

    /**
     * Does nothing without a view. With vchCode 0, the reply goes straight to onSaved. With
     * vchCode 57 and a reply VchCode of 90, updateGenerateInfo posts VchCode 57 and TDCode 90, and
     * onSaved runs only after that succeeds.
     */
    public void createOrder(final SameAllocationIn in, final int vchCode) {
        if (view == null) return;

        view.setSaveEnabled(true);

        Type type = new TypeToken<CreateBaseObj>() {
        }.getType();
        ApiClient.getInstance().postFmcg(ApiMethodNames.createSameAllocation, in, new BaseResultCallback<CreateBaseObj>(type) {

            @Override
            public void onFailulreResult(CreateBaseObj result) {
                super.onFailulreResult(result);
                if (view != null) {
                    view.setSaveEnabled(false);
                }
            }

            @Override
            public void onSuccess(CreateBaseObj result) {
                if (view != null) {
                    if (vchCode != 0) {
                        // setSaveEnabled(false) is left to updateGenerateInfo's callbacks in this
                        // branch; in.IsGuoZhang is captured so onSaved reports the flag of this
                        // request.
                        updateGenerateInfo(vchCode, result.VchCode, result, in.IsGuoZhang);
                    } else {
                        view.setSaveEnabled(false);
                        view.onSaved(result, in.IsGuoZhang);
                    }
                }
            }
        });
    }

    /**
     * Returns when detached. Otherwise it posts the query and passes result.Obj to showMessage on
     * success, while a failure result just clears the busy state.
     */
    public void loadOrderNumber(int vchType, String number, String date) {
        if (view == null) {
            return;
        }

        view.setSaveEnabled(true);

        GetOrderNumberIn in = new GetOrderNumberIn();
        in.VchType = vchType;
        in.OrderNumber = number;
        in.OrderDate = date;

        Type type = new TypeToken<BaseObjRV<String>>() {
        }.getType();

        ApiClient.getInstance().postToService(ApiMethodNames.getOrderNumber, "FmcgService", in, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<String> list) {
                super.onFailulreResult(list);
                if (view != null) {
                    view.setSaveEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseObjRV<String> result) {
                if (view != null) {
                    view.setSaveEnabled(false);
                    view.showMessage(result.Obj);
                }
            }
        });
    }

    /**
     * Carries result and isGuoZhang unchanged to onSaved; the BaseReturnValue reply itself is not
     * read. On a failure result the busy state ends but onSaved is not called, even though
     * createSameAllocation had already returned its result.
     */
    public void updateGenerateInfo(int vchCode, final int tdCode, final CreateBaseObj result, final boolean isGuoZhang) {
        if (view == null) return;

        UpdateGenerateIn in = new UpdateGenerateIn();

        in.VchCode = vchCode;
        in.TDCode = tdCode;

        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();

        ApiClient.getInstance().postToService("UpdateGenerateInfo", "FmcgService", in, new BaseResultCallback<BaseReturnValue>(type) {
            @Override
            public void onFailulreResult(BaseReturnValue list) {
                super.onFailulreResult(list);
                if (view != null) {
                    view.setSaveEnabled(false);
                }
            }

            @Override
            public void onSuccess(BaseReturnValue value) {
                if (view != null) {
                    view.setSaveEnabled(false);
                    view.onSaved(result, isGuoZhang);
                }
            }
        });
    }

}
