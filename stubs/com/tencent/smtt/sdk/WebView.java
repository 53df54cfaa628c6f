// Stand-in for the Tencent X5 (TBS) SDK's WebView: Android's own WebView under the X5 name, so the
// pages load in the system engine (under Robolectric, its shadow).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike X5's WebView, a FrameLayout wrapping its engine, this is Android's WebView itself.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setDataDirectorySuffix(String suffix) {
        android.webkit.WebView.setDataDirectorySuffix(suffix);
    }
}
