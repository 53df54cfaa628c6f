// Stand-in for the WeChat open SDK's BaseReq: a request sent to WeChat, named by its transaction.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
