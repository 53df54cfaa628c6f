/*
 * Describes a photo shown while editing a report, with its server id and image addresses.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * A photo in the edit screen of a report: one already stored on the server, or the "add" item.
 */
public class ModifyPhoto implements Serializable {
    public int ID;              //照片ID
    public String Url;          //原图地址
    public String Thumbnail;    //缩略图地址
    /**
     * Stored photos can be removed in the adapter; the "add" item cannot.
     */
    public boolean isDeleteInAdapter;
}
