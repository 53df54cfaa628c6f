// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served): the page client a screen
// extends and hands to AgentWeb.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
