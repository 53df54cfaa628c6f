/*
 * PhotoInfo subclass that adds a hashCode string; each copying constructor takes only filePath and
 * createTime from its source, leaving hashCode null.
 */
package com.ixlevel.checkin.entity.offline;

import com.ixlevel.checkin.entity.Photo;
import com.ixlevel.checkin.view.cameraview.PhotoInfo;

/**
 * 描述：照片信息
 */
public class OfflinePhotoInfo extends PhotoInfo {
    public String hashCode;

    public OfflinePhotoInfo() {
    }

    public OfflinePhotoInfo(PhotoInfo photoInfo) {
        super();
        this.filePath = photoInfo.filePath;
        this.createTime = photoInfo.createTime;
    }

    /**
     * Copies the same two fields, taken from a Photo.
     */
    public OfflinePhotoInfo(Photo photo) {
        super();
        this.filePath = photo.filePath;
        this.createTime = photo.createTime;
    }
}
