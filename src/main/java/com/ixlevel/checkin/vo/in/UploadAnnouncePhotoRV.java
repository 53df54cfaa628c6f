/*
 * The result of an announcement photo upload. It holds the stored AnnouncePhoto and an update time
 * string in /Date(...)/ form, each with a getter and setter.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.AnnouncePhoto;

public class UploadAnnouncePhotoRV extends BaseReturnValue {
    /**
     * AnnouncePhoto : {"CompanyUniqueCode":"7021f9a1-8baf-4f80-88ea-d9a2070b3d28","EmployeeID":20650.0,"Name":"461e27139d9db1c6693d0e738bcf8af0.png","AnnounceID":"00000000-0000-0000-0000-000000000000
     * ","Url":"http://localhost/MobileManage/CompanyUpload/65547/AnnouncePhotos/84186ce34f7a4fcfa6938b7663e707b5.png","MobileThumbUrl":"http://localhost/MobileManage/CompanyUpload/65547/AnnouncePhotos/7a8bb69cc052455a99c53f6bcd9b1f6e_medium.jpg"}
     * UpdateTime : /Date(1472202428520+0800)/
     */

    public AnnouncePhoto AnnouncePhoto;
    public String UpdateTime;

    public AnnouncePhoto getAnnouncePhoto() {
        return AnnouncePhoto;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    /**
     * The setters take parameters named like the fields, so this. is needed to assign the field
     * rather than the parameter to itself.
     */
    public void setAnnouncePhoto(AnnouncePhoto AnnouncePhoto) {
        this.AnnouncePhoto = AnnouncePhoto;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
