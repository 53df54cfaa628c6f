// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge, not served): answers a
// call that came from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
