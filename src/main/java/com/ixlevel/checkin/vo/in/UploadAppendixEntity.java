/*
 * A serializable attachment record. The one-argument constructor sets only Url, leaving Name and
 * MobileThumbUrl null and ImageId 0.
 */
package com.ixlevel.checkin.vo.in;

import java.io.Serializable;

public class UploadAppendixEntity implements Serializable{
    public String Url;
    public String Name;
    public String MobileThumbUrl;
    public int ImageId;

    public UploadAppendixEntity(){

    }

    public UploadAppendixEntity(String url){
        this.Url=url;
    }
}
