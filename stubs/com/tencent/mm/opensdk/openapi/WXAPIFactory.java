// Stand-in for the WeChat open SDK's WXAPIFactory. There is no WeChat here: the handle it makes
// reports WeChat as not installed, unless a test says otherwise with setWXAppInstalled (stand-in
// only); requests sent are kept, not delivered, and a test reads them with getSentRequests.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final List<BaseReq> SENT = new ArrayList<>();
    private static volatile boolean installed;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed) {
                    return false;
                }
                // Any request is kept without checking its fields. The SDK's sendReq returns false
                // for a request that fails its argument check.
                synchronized (SENT) {
                    SENT.add(req);
                }
                return true;
            }
        };
    }

    /** Stand-in only: whether the handles report WeChat as installed (false at first). */
    public static void setWXAppInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /** Stand-in only: the requests sent so far, oldest first. */
    public static List<BaseReq> getSentRequests() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
