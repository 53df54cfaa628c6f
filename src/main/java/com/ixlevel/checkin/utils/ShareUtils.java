/*
 * Shares local images and web pages to QQ or WeChat through their SDKs, falling back to a toast
 * when the target app is not installed. One instance, created on first getInstance through a
 * holder class, owns the QQ and WeChat API objects built from the application context. WeChat
 * image sharing first turns the file path into a FileProvider content URI readable by WeChat,
 * while QQ receives the plain file path.
 */
package com.ixlevel.checkin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.app.CheckInApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class ShareUtils {

    private final IWXAPI wxApi;
    private final Tencent tencentApi;

    //设置单例
    private static class SingletonHolder {
        /**
         * The JVM initializes the holder class only on first use and only once, so the instance is
         * created lazily and exactly once without explicit locking.
         */
        private static final ShareUtils instance = new ShareUtils();
    }

    public static ShareUtils getInstance() {
        return ShareUtils.SingletonHolder.instance;
    }

    /**
     * Runs on the first getInstance call and needs CheckInApplication.getInstance() to be
     * available by then.
     */
    private ShareUtils() {
        // QQ分享相关代码
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", CheckInApplication.getInstance(), "com.ixlevel.checkin.FileProvider");

        // 微信分享相关代码
        wxApi = WXAPIFactory.createWXAPI(CheckInApplication.getInstance(), "YOUR_WECHAT_APP_ID", false);

        Tencent.setIsPermissionGranted(true);
    }

    /**
     * 前缀为空时只返回时间戳，否则在前缀后追加时间戳
     */
    private String suffixWithTimestamp(String appendToPrefix) {
        // Builds WeChat transaction ids: "webpage" gives webpage followed by the current millis,
        // and null gives the millis alone.
        if (appendToPrefix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return appendToPrefix + System.currentTimeMillis();
        }
    }

    private String getFileUri(Context context, File file) {
        // The authority must match a FileProvider declared by the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.ixlevel.checkin.FileProvider", file);
        // WeChat reads the file in its own process, so it needs this read grant on the content
        // URI.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION); //给微信授权
        return uri.toString();
    }


    //调用QQ分享，分享图片
    public void shareImageToQQ(String filePath, Activity activity) {
        if (tencentApi.isQQInstalled(activity)) {
            Bundle params = new Bundle();
            // QQ gets the raw local path rather than a content URI.
            params.putString("imageLocalUrl", filePath);
            params.putInt("req_type", 5);
            params.putInt("cflag", 2);
            tencentApi.shareToQQ(activity, params, new ShareCallback());
        } else {
            ToastUtils2.showShortToast("您的手机没有安装手机QQ");
        }

    }

    //调用QQ分享，分享网页
    public void shareWebpageToQQ(String title, String summary, String linkURL, Activity activity) {
        if (tencentApi.isQQInstalled(activity)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", linkURL);
            tencentApi.shareToQQ(activity, params, new ShareCallback());
        } else {
            ToastUtils.showShort("您的手机没有安装手机QQ");
        }
    }

    //微信分享图片
    public void shareImageToWeChat(String filePath, Context context) {
        if (wxApi.isWXAppInstalled()) {
            File file = new File(filePath);
            WXImageObject imgObj = new WXImageObject();
            imgObj.imagePath = getFileUri(context, file);
            WXMediaMessage msg = new WXMediaMessage(imgObj);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId(true);
            req.message = msg;
            // Images go to a WeChat chat session; the webpage share leaves scene at the SDK
            // default.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else ToastUtils2.showShortToast("您的手机没有安装手机微信");
    }

    //微信分享网页
    public void shareWebpageToWeChat(String title, String description, String webUrl) { //分享
        if (wxApi.isWXAppInstalled()) {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = webUrl;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = title;
            msg.description = description;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Same form as buildTransactionId(false), so image and webpage ids differ only by
            // prefix.
            req.transaction = suffixWithTimestamp("webpage");
            req.message = msg;
            wxApi.sendReq(req);
        } else ToastUtils.showShort("您的手机没有安装手机微信");
    }

    //唯一标示
    private String buildTransactionId(boolean isImage) {
        if (isImage) {
            return "img" + System.currentTimeMillis();
        } else return "webpage" + System.currentTimeMillis();
    }


    public enum ShareType {
        QQ, WX
    }

    /**
     * Every QQ result is ignored, so completion, errors and cancellation are never reported to the
     * caller.
     */
    private static class ShareCallback implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    }

}
