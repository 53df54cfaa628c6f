/*
 * Returns a photo bitmap for a url, reading it from a file in the photo cache directory when that
 * file decodes, otherwise downloading the url into the file and decoding it. getPhoto is the entry
 * point, and the name from buildCacheFileName ties the cache lookup and the download to the same
 * path.
 */
package com.ixlevel.checkin.utils;

import android.graphics.Bitmap;

import com.ixlevel.checkin.net.FileDownloader;
import com.ixlevel.checkin.photo.PhotoManager;

import java.io.File;

public class PhotoCacheUtils {

    private static final String baseUrl = PhotoManager.filesDir;
    public static final String photoCacheDir = baseUrl + "/checkin/photoCache/";

    private static String buildCacheFileName(String url) {
        String[] splits = url.split("/");
        String folder = splits[splits.length - 3];
        String fileName = splits[splits.length - 1];
        return HashUtils.hash(url).substring(0, 8) + "_" + folder + "_" + fileName;

    }

    /**
     * Synchronized, so loads run one at a time and two requests for the same url never write the
     * cache file concurrently; a width or height of 0 becomes 50.
     */
    public static synchronized Bitmap getPhoto(final String url, int width, int height) {
        if (StringUtils2.isBlank(url)) return null;
        width = width == 0 ? 50 : width;
        height = height == 0 ? 50 : height;
        return loadCachedPhoto(url, width, height);
    }

    private static Bitmap downloadPhoto(String url, int requestWidth, int requestHigh) {
        String fileName = buildCacheFileName(url);
        String cacheFileUrl = photoCacheDir + fileName;
        if (FileDownloader.downloadFile(url, cacheFileUrl)) {
            System.out.println("------http--url-" + cacheFileUrl);
            return BitmapUtils.decodeSampledBitmap(cacheFileUrl, requestWidth, requestHigh);
        } else return null;
    }

    private static Bitmap loadCachedPhoto(String url, final int requestWidth, final int requestHigh) {
        Bitmap bitmap = null;
        String fileName = buildCacheFileName(url);
        String path = photoCacheDir + fileName;
        File photoFile = new File(path);
        if (photoFile.exists()) {
            System.out.println("--path----" + url);
            bitmap = BitmapUtils.decodeSampledBitmap(path, requestWidth, requestHigh);
        }
        // A missing or undecodable cache file is deleted and fetched again, so a corrupt file is
        // replaced on the next load.
        if (bitmap == null) {
            photoFile.delete();
            System.out.println("-----url---" + url);
            bitmap = downloadPhoto(url, requestWidth, requestHigh);
        }
        return bitmap;
    }

}
