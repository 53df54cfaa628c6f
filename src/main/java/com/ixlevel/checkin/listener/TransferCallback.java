package com.ixlevel.checkin.listener;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 文件上传（OSS）的回调
 */
public interface TransferCallback {

    /** 上传完成 */
    void onResult(PutObjectResult result, PutObjectRequest request);

    /** 上传失败 */
    void onFailure(String message);

    /** 上传进度，0-100 */
    void onProgress(int percent);
}
