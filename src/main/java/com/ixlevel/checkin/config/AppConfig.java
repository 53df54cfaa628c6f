/*
 * Holds the fixed directory and capture-file paths for each page's photos, and does the file work
 * around them: it creates directories, watermarks and compresses through PhotoManager, and hashes
 * and copies files. The sign-in flow runs in order. prepareCapture picks a fresh cameraPath and
 * the camera writes there. addPhoto watermarks that file into photoType and deletes the capture.
 * getPhotoHashCodes lists what is waiting, setState copies files between the pending, uploading
 * and uploaded directories, and clearState or reset empties them. cameraPath is static mutable
 * state shared by prepareCapture and addPhoto; every other path is a constant built from
 * PhotoManager.baseDir when the class loads.
 */
package com.ixlevel.checkin.config;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.photo.PhotoManager;
import com.ixlevel.checkin.view.cameraview.WaterMarkType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 应用的本地目录配置，以及各页面拍照、加水印、待上传照片的文件操作。
 * <p>
 * Every directory lies under PhotoManager.baseDir and ends with "/", so callers may append a
 * name with or without a "/" of their own.
 */
public class AppConfig {
    /**
     * Read once when the class initialises, so every path below is fixed from the value
     * PhotoManager.baseDir had at that moment.
     */
    private static final String BASE = PhotoManager.baseDir;

    // 巡店
    public static final String rootPath = BASE + "patrol_custom/";
    public static final String DATA_DIR = BASE + "patrol_fixed/";
    public static final String CACHE_DIR = BASE + "patrol_distribution/";
    public static final String photoRoot = BASE + "patrol_order/";
    public static final String storageDir = BASE + "patrol_hhorder/";
    public static final String PHOTO_SIZE = BASE + "patrol_cost/";
    public static final String OUTPUT_DIR = BASE + "patrol_competing/";
    // 门店
    public static final String PHOTO_PATH = BASE + "store/";
    public static final String PHOTO_FOLDER = BASE + "store_create/";
    /**
     * A single file path, not a directory; prepare creates its parent so a capture can be written
     * here.
     */
    public static final String CAPTURE_PATH = BASE + "temp/store_capture.jpg";
    // 照片、动态、位置上报
    public static final String PHOTO_DIR = BASE + "photos/";
    public static final String STATUS_DIR = BASE + "status/";
    public static final String TEMP_PHOTO_DIR = BASE + "checkin/";
    public static final String COMPRESSED_PHOTO_DIR = BASE + "checkin_compressed/";
    // 考勤
    public static final String TIME_DIR = BASE + "attendance/";
    /**
     * TEMP_DIR and photoPath are capture file paths under temp/, not directories; preparePhotoDir
     * creates the parent of photoPath.
     */
    public static final String TEMP_DIR = BASE + "temp/attendance_capture.jpg";
    public static final String photoDir = BASE + "photo/";
    public static final String photoPath = BASE + "temp/photo_capture.jpg";
    // 日报、周报、月报
    public static final String dailyReportPhotoPath = BASE + "daily_report/";
    public static final String MONTHLY_REPORT_PHOTO_DIR = BASE + "monthly_report/";
    public static final String tempDir = BASE + "temp_files/";
    public static final String cacheDir = BASE + "cache_files/";
    public static final String FIELD_TYPE_DAILY_REPORT = BASE + "daily_report_view/";
    public static final String WEEKLY_REPORT_MODULE = BASE + "weekly_report_view/";
    public static final String MONTHLY_REPORT = BASE + "monthly_report_view/";
    // 签到：待上传、上传中、已上传的照片
    public static final String photoType = BASE + "signin/";
    public static final String uploadState = BASE + "signin_uploading/";
    public static final String uploadDone = BASE + "signin_uploaded/";
    /** 签到拍照时相机写入的文件，prepareCapture时生成 */
    public static String cameraPath = BASE + "temp/signin_capture.jpg";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AppConfig instance;
    /**
     * Held weakly, so keeping the current page here does not keep it reachable after the page is
     * gone.
     */
    private WeakReference<Activity> listener;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /** 建好各页面的照片目录 */
    public static void init() {
        // Only these directories are made here, plus temp/ for the capture files; the patrol,
        // store, report-view and sign-in directories are not created by init.
        for (String dir : Arrays.asList(photoDir, PHOTO_DIR, TEMP_PHOTO_DIR, dailyReportPhotoPath,
                MONTHLY_REPORT_PHOTO_DIR, tempDir, cacheDir, BASE + "temp/")) {
            mkdirs(dir);
        }
    }

    public static void ensureLoaded() {
        init();
    }

    // region 目录

    public void initDir(String dir) {
        mkdirs(dir);
    }

    /** 建好照片目录和拍照临时文件所在目录 */
    public void prepare(String dir) {
        mkdirs(dir);
        mkdirs(new File(CAPTURE_PATH).getParent());
    }

    public void preparePhotoDir(String dir) {
        mkdirs(dir);
        mkdirs(new File(photoPath).getParent());
    }

    public void syncPhotos(String dir) {
        mkdirs(dir);
    }

    /**
     * Null is ignored and an existing directory is left alone; the boolean from File.mkdirs is not
     * checked, so a failure is not reported here.
     */
    private static void mkdirs(String dir) {
        if (dir != null) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    // endregion

    // region 照片

    /**
     * 给照片加水印后压缩保存到目录
     *
     * @return 新照片的路径；源照片无法读取时为null
     */
    public String addWaterMark(String srcPath, String destDir, int quality, WaterMarkType type,
                               WaterMarkMode mode, Resources resources) {
        return PhotoManager.getInstance().savePhotoWithWatermark(srcPath, destDir, quality, type, mode, resources);
    }

    public String createWaterMarkPhoto(String srcPath, String destDir, int quality, WaterMarkType type,
                                       WaterMarkMode mode, Resources resources) {
        return addWaterMark(srcPath, destDir, quality, type, mode, resources);
    }

    /** 压缩照片到目录 */
    public String createPhotoFile(String srcPath, String destDir, String fileName, int quality) {
        return PhotoManager.getInstance().compressPhoto(srcPath, destDir, fileName, quality);
    }

    /**
     * 把拍摄的考勤照片加上时间和地址水印，存入目录
     *
     * @return 新照片的路径
     */
    public String insertPhoto(String srcPath, String address, String destDir, String markDir, int quality) {
        // The watermark time is the moment this method runs, formatted as yyyy-MM-dd HH:mm:ss in
        // the device's default locale, and the address goes into the same mode object.
        WaterMarkMode mode = new WaterMarkMode();
        mode.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                .format(new java.util.Date());
        mode.address = address;
        return addWaterMark(srcPath, destDir, quality, WaterMarkType.TIME, mode, null);
    }

    /** 以JPEG覆盖保存位图 */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (bitmap != null && path != null) {
            // Quality 100, replacing any file already at path; a null bitmap or path does nothing.
            PhotoManager.writeJpeg(bitmap, new File(path), 100);
        }
    }

    /**
     * 文件内容的MD5（32位小写十六进制），用来对应离线照片；文件无法读取时为空字符串
     */
    public static String getFileHashCode(String path) {
        try {
            return md5(path);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Reads the file in 8 KB chunks, so a large photo is never held in memory whole; a missing MD5
     * provider is rethrown as IOException, so callers handle one exception type.
     */
    private static String md5(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters; %02x
        // formats a negative byte as its unsigned value, so (byte) -1 becomes "ff" and 10 becomes
        // "0a".
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // endregion

    // region 签到照片（photoType 待上传，uploadState 上传中，uploadDone 已上传）

    /** 为相机准备新的拍照文件，路径放在cameraPath */
    public void prepareCapture() {
        // A new millisecond timestamp on each call gives each capture its own file, for example
        // signin_1234.jpg at time 1234; its temp/ parent is created in case it does not exist yet.
        cameraPath = BASE + "temp/signin_" + System.currentTimeMillis() + ".jpg";
        mkdirs(new File(cameraPath).getParent());
    }

    /**
     * 相机拍好的照片（cameraPath）加上说明文字水印，加入待上传照片
     *
     * @param type 照片类型：0其他，1店内，2门头；记在文件名中
     */
    public void addPhoto(String comment, int type) {
        WaterMarkMode mode = new WaterMarkMode();
        mode.address = comment;
        // Quality 30 and watermark type TIME, with the comment carried in the address field of the
        // watermark mode.
        String saved = addWaterMark(cameraPath, photoType, 30, WaterMarkType.TIME, mode, null);
        if (saved != null) {
            File file = new File(saved);
            // Renamed inside photoType to <millis>_<type>.jpg, for example 1234_2.jpg for a type-2
            // photo taken at time 1234, so the type travels in the file name; the result of
            // renameTo is ignored, so if the rename fails the file keeps the name PhotoManager
            // gave it.
            file.renameTo(new File(file.getParent(), System.currentTimeMillis() + "_" + type + ".jpg"));
        }
        // The capture is deleted even when the watermark step returned null.
        new File(cameraPath).delete();
    }

    /** 相册中选的照片加上标题水印，加入待上传照片 */
    public void addPhoto(String path, String title) {
        WaterMarkMode mode = new WaterMarkMode();
        mode.address = title;
        // Unlike addPhoto(String, int), the source is neither renamed nor deleted; the file in
        // photoType keeps the name PhotoManager gives it.
        addWaterMark(path, photoType, 30, WaterMarkType.TIME, mode, null);
    }

    public boolean isPhotoListEmpty() {
        // listFiles returns null when photoType does not exist, which counts as empty; any entry,
        // file or directory, makes the list non-empty.
        File[] files = new File(photoType).listFiles();
        return files == null || files.length == 0;
    }

    /** 待上传照片的文件MD5 */
    public ArrayList<String> getPhotoHashCodes() throws IOException {
        ArrayList<String> hashCodes = new ArrayList<>();
        File[] files = new File(photoType).listFiles();
        if (files != null) {
            // File ordering compares path names, so <millis>_<type>.jpg names with the same number
            // of digits come out oldest first, and the hash list has a stable order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    // An unreadable file throws here and aborts the whole list, whereas
                    // getFileHashCode absorbs the same error.
                    hashCodes.add(md5(file.getAbsolutePath()));
                }
            }
        }
        return hashCodes;
    }

    /** 把一个目录中的照片复制到另一个目录 */
    public void setState(String fromDir, String toDir) {
        // A missing source directory yields null and nothing happens; the target is created only
        // when the source exists.
        File[] files = new File(fromDir).listFiles();
        if (files == null) {
            return;
        }
        mkdirs(toDir);
        for (File file : files) {
            if (file.isFile()) {
                // Each copy keeps its name, so a file of that name already in toDir is
                // overwritten; the sources stay in fromDir, and a false result from copy is
                // ignored.
                copy(file, new File(toDir, file.getName()));
            }
        }
    }

    /** 删除目录中的照片 */
    public void clearState(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Entries are deleted without recursion, so a non-empty subdirectory stays, and
                // the directory itself is kept.
                file.delete();
            }
        }
    }

    public void resetState(String dir) {
        clearState(dir);
        // Recreating the directory after clearing means it exists afterwards even if it never
        // existed before.
        mkdirs(dir);
    }

    /** 上传结束：清掉上传中的照片 */
    public void finishUpload() {
        clearState(uploadState);
    }

    /** 清掉待上传和上传中的签到照片 */
    public void reset() {
        // uploadDone is left untouched.
        clearState(photoType);
        clearState(uploadState);
    }

    /** 当前签到页 */
    public void attachListener(Activity activity) {
        listener = activity == null ? null : new WeakReference<>(activity);
    }

    /** Copies a file; false when it cannot be copied. */
    public static boolean copy(File from, File to) {
        // FileOutputStream truncates an existing target, so the copy replaces it;
        // try-with-resources closes both streams even when a read or write fails.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException ignored) {
            // A photo that cannot be copied stays where it was.
            return false;
        }
    }

    // endregion
}
