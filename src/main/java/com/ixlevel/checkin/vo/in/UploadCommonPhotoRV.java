/*
 * The result of a shared-photo upload, carrying the stored CommonPhoto record. Its sample shows
 * Url and MobileThumbUrl as server-relative paths, with a thumbnail kept separate from the full
 * image.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.CommonPhoto;

public class UploadCommonPhotoRV extends BaseReturnValue {

    /**
     * CommonPhoto : {"CompanyUniqueCode":"41c32cbf-e567-4f15-ba34-d8789656a3d1","EmployeeID":20662,"Name":"045a95c50cc749e2986dd7f95017fc59.jpg","Url":"/CompanyUpload/65559
     * /CommonPhotos/045a95c50cc749e2986dd7f95017fc59.jpg","MobileThumbUrl":"/CompanyUpload/65559/CommonPhotos/dc6c8918e8a547d98d748b2fb1c2b6e2_medium.jpg","CompanyID":65559,
     * "ID":1,"PartitionKey":"1-1","RowKey":"65559-1-20662","Timestamp":"/Date(-62135769600000+0800)/","ETag":null}
     */

    public CommonPhoto CommonPhoto;


}
