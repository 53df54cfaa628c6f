/*
 * Loads the status list and deletes single statuses, passing each result to a StatusListView.
 * There is no detach, so the view given to the constructor receives every answer.
 */
package com.ixlevel.checkin.presenter;

import com.ixlevel.checkin.mvp.StatusListView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.vo.in.GetSalesChanceHomeRV;
import com.ixlevel.checkin.vo.in.GetStatusesNewRV;
import com.ixlevel.checkin.vo.out.DeleteStatusIN;
import com.ixlevel.checkin.vo.out.GetStatusesIN;

/**
 * 动态列表：加载动态（GetStatuses）和删除动态（DeleteStatus），结果交给 StatusListView
 */
public class StatusListPresenter {
    private StatusListView view;

    public StatusListPresenter(StatusListView view) {
        this.view = view;
    }

    public void getStatuses(GetStatusesIN in) {
        // Loading is shown before the request and hidden only in onFinish, not in onSuccess or
        // onFailure.
        view.showLoading();
        ApiClient.getInstance().request("GetStatuses", in, new ResponseCallback<GetStatusesNewRV>(GetStatusesNewRV.class) {
            @Override
            public void onSuccess(GetStatusesNewRV rv) {
                view.showStatuses(rv);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                view.showNetworkError(t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }
        });
    }

    /**
     * @param position 列表中被删除动态的位置，成功后交回给 view
     */
    public void deleteStatus(DeleteStatusIN in, final int position) {
        // No loading is shown for a delete. The callback holds the position and returns it with
        // the reply so the view can find the row; a failure reports the error without the
        // position.
        ApiClient.getInstance().request("DeleteStatus", in, new ResponseCallback<GetSalesChanceHomeRV>(GetSalesChanceHomeRV.class) {
            @Override
            public void onSuccess(GetSalesChanceHomeRV rv) {
                view.onSalesChanceResult(rv, position);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                view.showDeleteError(t);
            }
        });
    }
}
