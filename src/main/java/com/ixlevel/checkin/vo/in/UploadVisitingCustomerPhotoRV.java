/*
 * Extends BaseReturnValue with a PhotoUrl string; getPhotoUrl and setPhotoUrl read and write the
 * public field directly.
 */
package com.ixlevel.checkin.vo.in;

public class UploadVisitingCustomerPhotoRV extends BaseReturnValue {
    public String PhotoUrl;

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
