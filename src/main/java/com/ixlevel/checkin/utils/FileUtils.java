/*
 * Deletion is recursive: delete first empties a directory through clearFolder, which in turn
 * deletes each child, then removes the entry itself. clearFolder keeps the top folder. The
 * path-named variants forward to these. compressImage decodes in two passes: the first reads only
 * the size to pick a power-of-two sample, the second decodes, scales to the limit and writes a
 * JPEG.
 */
package com.ixlevel.checkin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Deleting and clearing local files and folders (photo folders, caches), and compressing photos.
 * The delete methods remove a file, or a folder with all it holds; the clear methods empty a
 * folder and keep it. A missing path is left alone.
 */
public class FileUtils {
    /** The longest side of a compressed photo, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0-100 scale.
     */
    private static final int COMPRESS_QUALITY = 80;

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * Returns false for null or missing files and when the final delete fails. For example, a
     * folder with a child that could not be removed stays non-empty, so File.delete returns false.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // Children must go first because File.delete refuses a non-empty directory.
            clearFolder(file);
        }
        return file.delete();
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteFiles(String path) {
        return delete(path);
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void clearFolder(String path) {
        if (path != null) {
            clearFolder(new File(path));
        }
    }

    public static void clearFolder(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, so such paths do
        // nothing. A child that fails to delete is skipped silently.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    public static void clear(String path) {
        clearFolder(path);
    }

    public static void clearDir(String path) {
        clearFolder(path);
    }

    public static void clearDirectory(String path) {
        clearFolder(path);
    }

    /**
     * Writes a JPEG copy of the photo into the folder (same file name), scaled down so that its
     * longest side is at most 1280 pixels, and returns the copy's path.
     */
    public static String compressImage(String srcPath, String destDir) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds the call returns no bitmap but fills outWidth and outHeight, so
        // the size is known without loading any pixels.
        BitmapFactory.decodeFile(srcPath, bounds);
        int sample = 1;
        // Doubles the sample while halving again still leaves the longest side at or above 1280.
        // For 4000 px, 4000/2 = 2000 passes and 4000/4 = 1000 stops, so the decode happens at 2000
        // px and the exact scaling below finishes the job.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > COMPRESS_MAX_SIDE) {
            // Scales so that the longest side becomes exactly 1280, so 2000×1500 becomes 1280×960.
            // Math.max(1, …) keeps a very thin image from getting a zero dimension.
            float scale = (float) COMPRESS_MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object; recycling it then would destroy the
            // bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The copy keeps the source file name even if that name has no .jpg ending, and it
        // overwrites any file of that name already in the folder.
        File dest = new File(dir, new File(srcPath).getName());
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
        } finally {
            // The bitmap is recycled even when the write throws. The path is returned only after
            // the stream has closed.
            bitmap.recycle();
        }
        return dest.getAbsolutePath();
    }
}
