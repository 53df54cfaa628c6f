// Stand-in for the QQ open SDK's Tencent. There is no QQ here: it reports QQ as not installed,
// unless a test says otherwise with setQQInstalled (stand-in only); shares are kept, not sent,
// and a test reads their parameters with getSharedParams. The listener hears nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    private static final List<Bundle> SHARED = new ArrayList<>();
    private static volatile boolean permissionGranted;
    private static volatile boolean installed;

    private Tencent() {
    }

    /**
     * The arguments are ignored, while the QQ SDK binds the instance to the app id. Every instance
     * shares the static state below.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** The user's consent that the SDK may read device data (asked for by the privacy rules). */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        return installed;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!installed) {
            return;
        }
        synchronized (SHARED) {
            SHARED.add(new Bundle(params));
        }
    }

    /** Stand-in only: whether QQ is reported as installed (false at first). */
    public static void setQQInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /** Stand-in only: whether setIsPermissionGranted(true) was called last. */
    public static boolean isPermissionGranted() {
        return permissionGranted;
    }

    /** Stand-in only: the parameters of each share so far, oldest first. */
    public static List<Bundle> getSharedParams() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }
}
