// Stand-in for the Qiniu SDK's UploadOptions: extra settings of one upload (the app passes none).
package com.qiniu.android.storage;

public final class UploadOptions {
    /**
     * No instance can be made here, unlike Qiniu's UploadOptions, which is built through its
     * public constructor.
     */
    private UploadOptions() {
    }
}
