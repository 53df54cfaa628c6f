/*
 * Extends the imported Image type with an id, creation time string, local file path and an IsBind
 * flag.
 */
package com.ixlevel.checkin.entity;

import com.weixinninegridlayout.Image;

public class CommonPhoto extends Image {
    private static final long serialVersionUID = -8073515758086561151L;
    public int ID;
    public String CreateDateTime;
    public String LocalPath;
    public boolean IsBind;

}
