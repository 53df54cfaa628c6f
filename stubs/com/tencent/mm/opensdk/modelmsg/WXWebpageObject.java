// Stand-in for the WeChat open SDK's WXWebpageObject: a web page shared by its URL.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
