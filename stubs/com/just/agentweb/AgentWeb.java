// Stand-in for AgentWeb (com.just.agentweb, not served): puts a JavaScript-enabled WebView into
// the given parent, with the screen's clients, a progress line on top, the error layout shown
// when the main page fails, and non-web links either refused, asked about or opened; go() loads
// the page.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final WebView webView;

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The strict check keeps pages from reaching files through the WebView.
        settings.setAllowFileAccess(b.securityType != SecurityType.STRICT_CHECK);
        frame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar progress = b.useIndicator
                ? new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal) : null;
        if (progress != null) {
            progress.setMax(100);
            frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round(3 * activity.getResources().getDisplayMetrics().density)));
        }
        webView.setWebViewClient(new Client(b.webViewClient, b.errorLayout, b.errorClickId,
                b.interceptUnknownUrl ? b.openOtherPageWays : null));
        final android.webkit.WebChromeClient chrome = b.webChromeClient;
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                if (chrome != null) chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chrome != null) chrome.onReceivedTitle(view, title);
            }
        });
        b.parent.addView(frame, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Only the WebView is reachable here; the library's AgentWeb also offers lifecycle, back-key
     * and JavaScript bridge access.
     */
    public WebView getWebView() {
        return webView;
    }

    private AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Passes page events to the screen's client and handles errors and non-web links. */
    private final class Client extends android.webkit.WebViewClient {
        private final android.webkit.WebViewClient delegate;
        private final int errorLayout;
        private final int errorClickId;
        private final DefaultWebClient.OpenOtherPageWays ways;
        private View errorView;

        Client(android.webkit.WebViewClient delegate, int errorLayout, int errorClickId,
               DefaultWebClient.OpenOtherPageWays ways) {
            this.delegate = delegate;
            this.errorLayout = errorLayout;
            this.errorClickId = errorClickId;
            this.ways = ways;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (errorView != null) errorView.setVisibility(View.GONE);
            if (delegate != null) delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (delegate != null) delegate.onPageFinished(view, url);
        }

        /**
         * Only the request-based overload is overridden, and it is called from API 24 on, so on
         * older devices non-web links are not intercepted here; the library also handles the older
         * String overload.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (delegate != null && delegate.shouldOverrideUrlLoading(view, request)) return true;
            final Uri uri = request.getUrl();
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                    || "about".equals(scheme) || "data".equals(scheme)) {
                return false;
            }
            if (ways == null) return false; // not intercepted: the WebView tries the link itself
            if (ways == DefaultWebClient.OpenOtherPageWays.DISALLOW) return true;
            // The library's prompt asks about leaving the app to open another one; here the dialog
            // shows only the link.
            if (ways == DefaultWebClient.OpenOtherPageWays.ASK) {
                new AlertDialog.Builder(activity)
                        .setMessage(uri.toString())
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openOther(uri);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                openOther(uri);
            }
            return true;
        }

        private void openOther(Uri uri) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
                // no app takes this link: it stays unopened
            }
        }

        /**
         * Only the API 23 overload with WebResourceError is overridden, so on older devices a
         * failed main page shows no error layout here; the library also handles the older error
         * callback.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (delegate != null) delegate.onReceivedError(view, request, error);
            if (request.isForMainFrame() && errorLayout != -1) {
                if (errorView == null) {
                    errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
                    frame.addView(errorView);
                    View reload = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
                    if (reload != null) {
                        reload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.reload();
                            }
                        });
                    }
                }
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        boolean useIndicator;
        android.webkit.WebChromeClient webChromeClient;
        android.webkit.WebViewClient webViewClient;
        int errorLayout = -1;
        int errorClickId = -1;
        SecurityType securityType = SecurityType.DEFAULT_CHECK;
        boolean interceptUnknownUrl;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.useIndicator = true;
            return new CommonBuilder(builder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            builder.webChromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(android.webkit.WebViewClient client) {
            builder.webViewClient = client;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            builder.errorLayout = layoutRes;
            builder.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            builder.securityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            builder.openOtherPageWays = ways;
            return this;
        }

        /** Links with schemes the web cannot open are intercepted (see setOpenOtherPageWays). */
        public CommonBuilder interceptUnkownUrl() {
            builder.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(builder));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** The WebView is set up when the builder creates it, so it is ready at once. */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            return agentWeb.go(url);
        }
    }
}
