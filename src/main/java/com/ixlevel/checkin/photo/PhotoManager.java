/*
 * Handles the app's local photo files: a directory layout under the app's external files dir,
 * listing, decoding with downsampling and EXIF rotation, optional text watermarks, and JPEG
 * saving. compressPhoto and savePhotoWithWatermark both go through decode, which returns a bitmap
 * already scaled and turned upright, and then through saveBitmap and writeJpeg. The path constants
 * are built when the class loads, so CheckInApplication.getInstance() must already return a
 * context by then.
 */
package com.ixlevel.checkin.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Photo;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.view.cameraview.WaterMarkType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地照片：照片目录、读取目录中的照片、压缩保存、按EXIF旋转、加文字水印。
 */
public class PhotoManager {
    /** 应用文件根目录（不带末尾的“/”） */
    public static final String filesDir = resolveFilesDir();
    /** 应用照片根目录（带末尾的“/”），页面在其后加自己的子目录 */
    public static final String baseDir = filesDir + "/checkin/";
    /** 拍照时相机写入的临时文件 */
    public static final String drTempFile = baseDir + "temp/dr_temp.jpg";

    /** 压缩时长边不超过的像素数 */
    private static final int MAX_SIDE = 1280;

    private static volatile PhotoManager instance;

    private PhotoManager() {
    }

    public static PhotoManager getInstance() {
        if (instance == null) {
            synchronized (PhotoManager.class) {
                if (instance == null) {
                    instance = new PhotoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Prefers external app storage and falls back to internal storage when the external volume is
     * unavailable, so the returned path is never built from null.
     */
    private static String resolveFilesDir() {
        Context context = CheckInApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 读取目录中的照片，按修改时间先后排列；目录不存在时为空列表
     */
    public ArrayList<Photo> loadPhotos(String dir) {
        ArrayList<Photo> photos = new ArrayList<>();
        // A null or empty dir gives an empty list rather than throwing.
        if (TextUtils.isEmpty(dir)) {
            return photos;
        }
        File[] files = new File(dir).listFiles();
        // listFiles is null when the path is missing, is not a directory, or cannot be read.
        if (files == null) {
            return photos;
        }
        // Oldest first. Arrays.sort is stable, so files with equal times keep the order listFiles
        // gave.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; it uses the
        // device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (File file : files) {
            if (file.isFile()) {
                Photo photo = new Photo();
                photo.filePath = file.getAbsolutePath();
                photo.createTime = format.format(new Date(file.lastModified()));
                photos.add(photo);
            }
        }
        return photos;
    }

    /**
     * 压缩照片到目录
     *
     * @return 新照片的路径；源照片无法读取时为null
     */
    public String compressPhoto(String srcPath, String destDir, String fileName, int quality) {
        Bitmap bitmap = decode(srcPath);
        if (bitmap == null) {
            return null;
        }
        return saveBitmap(bitmap, fileName, destDir, quality);
    }

    /**
     * 给照片加水印（TIME：时间、人员、门店、地址、费用；NONE：不加）后压缩保存到目录，文件名为当前毫秒数
     *
     * @return 新照片的路径；源照片无法读取时为null
     */
    public String savePhotoWithWatermark(String srcPath, String destDir, int quality, WaterMarkType type,
                                         WaterMarkMode mode, Resources resources) {
        Bitmap bitmap = decode(srcPath);
        if (bitmap == null) {
            return null;
        }
        // Text is drawn only for TIME with a non-null mode; any other type, or a null mode, saves
        // the decoded photo with only scaling and rotation applied.
        if (type == WaterMarkType.TIME && mode != null) {
            List<String> lines = new ArrayList<>();
            addLine(lines, mode.createTime);
            addLine(lines, mode.employeeName);
            addLine(lines, mode.storeName);
            addLine(lines, mode.address);
            addLine(lines, mode.cost);
            float density = resources != null ? resources.getDisplayMetrics().density : 1f;
            bitmap = drawLines(bitmap, lines, density);
        }
        // The file name comes from System.currentTimeMillis, so each save in a different
        // millisecond gets a new name.
        return saveBitmap(bitmap, System.currentTimeMillis() + ".jpg", destDir, quality);
    }

    /** 在照片左下角加一行文字 */
    public static Bitmap addTextOverlay(Bitmap bitmap, String text) {
        if (bitmap == null || TextUtils.isEmpty(text)) {
            return bitmap;
        }
        List<String> lines = new ArrayList<>();
        lines.add(text);
        return drawLines(bitmap, lines, 1f);
    }

    /** 按照片文件的EXIF方向把位图转正 */
    public static Bitmap rotateBitmapByExif(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degrees = 0;
        try {
            // A missing orientation tag reads as NORMAL and leaves degrees at 0; mirrored and
            // transposed orientations also leave it at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new rotated bitmap and does not recycle the source. At 90 or 270 degrees width
        // and height swap, so 1280x960 becomes 960x1280.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以JPEG保存位图
     *
     * @param folder 目录，不存在时创建
     * @return 文件路径；保存失败时为null
     */
    public static String saveBitmap(Bitmap bitmap, String fileName, String folder, int quality) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        return writeJpeg(bitmap, file, quality) ? file.getAbsolutePath() : null;
    }

    /** 以JPEG写位图到文件（覆盖），成功时为true */
    public static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** 读取照片，长边缩到MAX_SIDE以内并按EXIF转正 */
    private static Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the size and allocates no pixels. For a file that cannot be
        // decoded, outWidth and outHeight are -1, so sample stays 1.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample while half the long side is still at least MAX_SIDE. For a 4000-pixel
        // side, 4000/2=2000 is at least 1280, giving 2; 4000/4=1000 stops the loop, so the decoded
        // side is 2000. The result always stays below twice MAX_SIDE.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // decodeFile gives null for an unreadable image and rotateBitmapByExif passes null
        // through, so callers get null.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return rotateBitmapByExif(path, bitmap);
    }

    private static void addLine(List<String> lines, String text) {
        if (!TextUtils.isEmpty(text)) {
            lines.add(text);
        }
    }

    /** 在位图左下角画几行白字，衬半透明黑底 */
    private static Bitmap drawLines(Bitmap source, List<String> lines, float density) {
        if (lines.isEmpty()) {
            return source;
        }
        // Canvas needs a mutable bitmap. Decoded bitmaps are immutable, so they are copied as
        // ARGB_8888; the text goes on the copy and the source is left as it was.
        Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // Text size is a thirtieth of the width but at least 12 dp. For example, 1200 pixels wide
        // at density 2 gives max(24, 40) = 40.
        float textSize = Math.max(12f * density, bitmap.getWidth() / 30f);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(textSize);
        Paint background = new Paint();
        background.setColor(0x80000000);
        float lineHeight = textSize * 1.3f;
        float padding = textSize / 2;
        // The dark band covers all lines plus padding above and below. With 40-pixel text and 3
        // lines it is 3*52 + 2*20 = 196 pixels tall.
        float top = bitmap.getHeight() - lineHeight * lines.size() - padding * 2;
        canvas.drawRect(0, top, bitmap.getWidth(), bitmap.getHeight(), background);
        // drawText takes the baseline, so the first line's baseline sits one text size below the
        // top padding.
        float y = top + padding + textSize;
        for (String line : lines) {
            canvas.drawText(line, padding, y, text);
            y += lineHeight;
        }
        return bitmap;
    }
}
