/*
 * Uploads a local file to an OSS bucket asynchronously and reports progress, failure and success
 * through a TransferCallback. getInstance lazily builds the shared client configuration once,
 * under a class lock with double checking, and uploadAsync starts a new thread that runs doUpload.
 * Each upload creates a fresh STS credential provider and OSS client from the credentials passed
 * in, stores them in static fields, then issues a put request for the given object key and local
 * path.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixlevel.checkin.listener.TransferCallback;

public class OssUploader {
    private static OSS ossClient;
    private static ClientConfiguration ossConfig;
    private static OSSCredentialProvider credentialProvider;
    private static volatile OssUploader instance;

    public static OssUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (OssUploader.class) {
                if (instance == null) {
                    ossConfig = new ClientConfiguration();
                    ossConfig.setConnectionTimeout(15 * 1000); // 连接超时，15秒
                    ossConfig.setSocketTimeout(15 * 1000); // socket超时，15秒
                    ossConfig.setMaxConcurrentRequest(5); // 最大并发请求数，5个
                    ossConfig.setMaxErrorRetry(2); // 失败后最大重试次数，2次

                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * getInstance must have run first: it creates ossConfig, and while instance is null the upload
     * is silently skipped.
     */
    private void doUpload(String accessKeyId, String accessKeySecret, String securityToken, Context context, String filekey, String uploadPath, TransferCallback callback) {
        if (instance != null) {
            credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

            String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
            ossClient = new OSSClient(context, endpoint, credentialProvider, ossConfig);

            // Targets a fixed bucket; filekey is the object name and uploadPath the local file to
            // send.
            PutObjectRequest request = new PutObjectRequest("example-bucket", filekey, uploadPath);

            // Progress is the integer percent of bytes sent, e.g. 512 of 2048 bytes gives 25.
            request.setProgressCallback((req, currentSize, totalSize) -> callback.onProgress((int)((double)currentSize/totalSize * 100)));

            ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // The client-side message is preferred; the service message is used only when
                    // there is no client exception.
                    callback.onFailure(clientException != null ? clientException.getMessage() : serviceException.getMessage());
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    callback.onResult(result, request);
                }
            });
        }
    }

    public void uploadAsync(Context context, String uploadPath, String filekey, String accessKeyId, String accessKeySecret, String securityToken, TransferCallback callback) {
        // Each call starts its own thread, and callbacks arrive from the SDK without being posted
        // to the main thread here.
        new Thread(() -> doUpload(accessKeyId, accessKeySecret, securityToken, context, filekey, uploadPath, callback)).start();
    }
}
