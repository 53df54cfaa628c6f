// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not served): the chrome client a
// screen extends and hands to AgentWeb.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
