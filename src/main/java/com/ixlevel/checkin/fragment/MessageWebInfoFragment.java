/*
 * Shows one notice's rich-text HTML body in a WebView. When a tapped link matches an image URL
 * taken from that body, it opens a picture pager instead. initViews reads SYSTEM_INFO_ID from the
 * arguments and sets up the WebView and its client. initData needs the infoId and webView that
 * initViews set: it posts the ID to GetMessageNotificationRichTextByID, collects the image URLs,
 * and loads the HTML. Back steps through the WebView's history before leaving the screen.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 新公告  详情
 */

public class MessageWebInfoFragment extends BaseTitleFragment {
    private WebView webView;
    private int infoId;
    /**
     * Starts empty and is replaced on each successful load; link taps are matched against it.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    @Override
    protected void initData() {
        BaseIdIN in = new BaseIdIN();
        in.ID = infoId;
        // The anonymous TypeToken subclass keeps the generic BaseObjRV<String> type, so Gson can
        // parse the Obj field as a String.
        Type type = new TypeToken<BaseObjRV<String>>() {
        }.getType();
        ApiClient.getInstance().postManagement("GetMessageNotificationRichTextByID", in, new BaseResultCallback<BaseObjRV<String>>(type) {
            @Override
            public void onSuccess(BaseObjRV<String> rv) {
                // The URLs are extracted before the HTML is loaded, so the list is ready by the
                // time links can be tapped.
                imageUrls = StringUtils2.extractImageUrls(rv.Obj);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                // The body is loaded from a string with an about:blank base, so the WebView's
                // history starts with this content.
                webView.loadDataWithBaseURL("about:blank", rv.Obj, "text/html", "UTF-8", null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // canGoBack becomes true once a non-image link has been followed with loadUrl.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.NewNotice);
        setButtonText(R.string.tv_toolbar_ok, 0);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is missing, so a missing ID is sent to the server
        // as 0.
        infoId = bundle.getInt("SYSTEM_INFO_ID");
        webView = (WebView) findView(R.id.wvInfo);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the network-image block once the page finishes, so any remote images can
                // load.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToastUtils2.showShortToast("链接失效或网络异常！");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("---shouldOverrideUrlLoading-----" + url);
                // Uses exact string equality, and the first match sets the pager's start index;
                // for example, tapping the third extracted URL opens the pager at item 2 with the
                // whole list.
                if (!ListUtils.isEmpty(imageUrls)) {
                    for (int i = 0; i < imageUrls.size(); i++) {
                        String imgUrl = imageUrls.get(i);
                        System.out.println("---shouldOverrideUrlLoading----======-" + imgUrl);
                        if (url.equals(imgUrl)) {
                            System.out.println("---shouldOverrideUrlLoading---+++++-======-");
                            Intent intent = new Intent(getActivity(), PictureViewPagerActivity.class);
                            intent.putExtra("EXTRA_IMAGE_URLS", imageUrls);
                            intent.putExtra("EXTRA_CURRENT_ITEM", i);
                            intent.putExtra("EXTRA_DELETE_ENABLE", false);
                            getActivity().startActivity(intent);
                            return true;
                        }
                    }
                }
                // Any other URL is loaded inside this same WebView, and returning true stops the
                // system from handling it as well.
                webView.loadUrl(url);
                return true;
            }
        });
        // JavaScript and DOM storage are turned on before any content loads in initData.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        //设置localStorage可用
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.messagewebview;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }


}
