/*
 * After the parent's own handling, any request failure shows a generic network-error toast from a
 * string resource.
 */
package com.ixlevel.checkin.net;

import com.checkin.net.RequestCallback;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.ToastUtils2;

/**
 * 错误时弹出Toast 回调接口
 */

public class ErrorToastCallback extends RequestCallback {

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        ToastUtils2.showToastResId(R.string.network_excepition);
    }
}
