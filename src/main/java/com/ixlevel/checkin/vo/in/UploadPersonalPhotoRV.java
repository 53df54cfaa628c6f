/*
 * Extends BaseReturnValue with one Photo string, which callers can reach directly or through its
 * accessors.
 */
package com.ixlevel.checkin.vo.in;

public class UploadPersonalPhotoRV extends BaseReturnValue {
    public String Photo;

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
