// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge, not served): handles a call
// the page makes to a named handler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
