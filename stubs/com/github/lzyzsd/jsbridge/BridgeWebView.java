// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served): a WebView that
// gives its pages a window.WebViewJavascriptBridge object. send() delivers data to the handler the
// page set with WebViewJavascriptBridge.init (messages sent before the page finished loading are
// kept and delivered then); the page's callHandler(name, data, callback) reaches the BridgeHandler
// registered under that name, whose answer goes back to the callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE = "__nativeBridge";
    /**
     * The page's registerHandler discards what it is given, and the callback that the page's init
     * handler receives does nothing. JsBridge keeps page handlers so Java's callHandler can reach
     * them, and it sends init responses back to Java.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handler=null,queue=[],callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){handler=h;var q=queue;queue=[];for(var i=0;i<q.length;i++)handler(q[i],function(){});},"
            + "registerHandler:function(n,h){},"
            + "callHandler:function(name,data,cb){var id='cb_'+(++seq);if(cb)callbacks[id]=cb;"
            + NATIVE + ".call(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleMessageFromNative:function(data){if(handler)handler(data,function(){});else queue.push(data);},"
            + "_handleResponseFromNative:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb)cb(data);}"
            + "};var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> startupMessages = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                injectBridge();
            }
        });
    }

    /** Puts the bridge into the current page and delivers what was sent before it was there. */
    public void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (String data : pending) dispatch(data);
        }
    }

    public void send(String data) {
        if (startupMessages != null) {
            startupMessages.add(data);
        } else {
            dispatch(data);
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    private void dispatch(String data) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(data == null ? "" : data) + ");", null);
    }

    private final class NativeBridge {
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) return;
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            evaluateJavascript("WebViewJavascriptBridge._handleResponseFromNative("
                                    + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(response == null ? "" : response) + ");", null);
                        }
                    });
                }
            });
        }
    }
}
