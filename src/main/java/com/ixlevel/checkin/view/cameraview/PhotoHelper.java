package com.ixlevel.checkin.view.cameraview;

import com.ixlevel.checkin.photo.PhotoManager;

import java.io.File;

/**
 * Where camera photos are written before upload.
 */
public class PhotoHelper {

    /**
     * Folder for photos taken in the app; ends with "/", so a file name can be appended.
     */
    public static final String ALL_PHOTO_FOLDER = PhotoManager.filesDir + "/checkin/photo/";

    /**
     * Creates the folder, with any missing parents, when it does not exist yet.
     */
    public static void createFolderIfNotExist(String folderPath) {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
