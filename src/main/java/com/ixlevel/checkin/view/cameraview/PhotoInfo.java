/*
 * Result of one processed photo: the saved file path and its capture time text, as passed to
 * OnPhotoInfosChangeListener.
 */
package com.ixlevel.checkin.view.cameraview;

public class PhotoInfo {
    // 照片路径
    public String filePath;
    // 拍照时间
    public String createTime;
}
