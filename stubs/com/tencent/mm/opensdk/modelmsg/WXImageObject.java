// Stand-in for the WeChat open SDK's WXImageObject: an image shared by its path (or content URI).
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
