// Stand-in for the nine-grid layout library's Image (com.weixinninegridlayout, not served): a
// picture's address and its thumbnail's, as the server sends them.
package com.weixinninegridlayout;

import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = 1L;
    public String Url;
    public String Thumbnail;
}
