// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served): how links that leave
// the web (other apps' schemes) are opened.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
