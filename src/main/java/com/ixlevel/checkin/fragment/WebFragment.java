/*
 * Shows a fixed remote privacy page in a WebView that is created in code and serves as the
 * fragment's whole view.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebFragment extends BasestFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The settings are applied here because webView is created in onCreateView. JavaScript is
        // enabled before loadUrl, so the page's scripts can run.
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        String url="https://admin.example/PageHtml/privacy.html";
        webView.loadUrl(url);
    }
}
