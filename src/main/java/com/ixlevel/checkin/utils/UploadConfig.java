/*
 * Defines the folder names that uploads are stored under, as string constants plus one mutable
 * static. Several names are only aliases of another constant (DEFAULT_CONFIG, UPLOAD_TARGET,
 * UPLOAD_OPTION, PHOTO, UPLOAD_PHOTO_TYPE), so they always share its folder.
 */
package com.ixlevel.checkin.utils;

/**
 * The upload categories that the photo uploader files photos under (the folder part of the stored
 * key), by the screen that uploads them.
 */
public class UploadConfig {
    /** Photos with no category of their own (attendance, statuses, reports). */
    public static final String DEFAULT = "default";
    public static final String DEFAULT_CONFIG = DEFAULT;
    public static final String AVATAR_UPLOAD_TYPE = "avatar";
    public static final String DAILY_REPORT_FOLDER = "dailyreport";
    public static final String MONTHLY_REPORT = "monthlyreport";
    public static final String UPLOAD_TYPE_GPS = "gps";
    public static final String STORE_PHOTO_TYPE = "store";
    /**
     * UPLOAD_TARGET files under the store folder.
     */
    public static final String UPLOAD_TARGET = STORE_PHOTO_TYPE;
    public static final String CATEGORY_DISPLAY = "display";
    public static final String UPLOAD_OPTION = CATEGORY_DISPLAY;
    public static final String CATEGORY_COMPETING = "competing";
    /**
     * PHOTO is the competing category, not a general photo folder.
     */
    public static final String PHOTO = CATEGORY_COMPETING;
    public static final String CATEGORY_COST = "cost";
    public static final String UPLOAD_PHOTO_TYPE = CATEGORY_COST;
    public static final String CATEGORY_PATROL = "patrol";
    /** Offline location photos uploaded again. */
    public static String photoUploadType = UPLOAD_TYPE_GPS;
}
