// Stand-in for the WeChat open SDK's WXMediaMessage: the title, description and content of a share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The content of a share: an image or a web page. */
    public interface IMediaObject {
    }
}
