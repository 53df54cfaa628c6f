/*
 * reset empties the application's internal and external cache folders through
 * FileUtils.clearFolder and keeps the folders. It takes its context from
 * CheckInApplication.getInstance, so the application object must exist first. deleteFile and
 * appendToFile are small file helpers.
 */
package com.ixlevel.checkin.utils;

import android.content.Context;

import com.ixlevel.checkin.app.CheckInApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The local files of the signed-in account: reset() clears them when another account signs in
 * (cached photos and drafts in the app's cache folders); small file helpers beside it.
 */
public class LocalDataReset {

    /** Empties the app's cache folders (internal and external). */
    public static void reset() {
        Context context = CheckInApplication.getInstance();
        FileUtils.clearFolder(context.getCacheDir());
        // The external cache folder is null when shared storage is unavailable, so it is checked
        // before clearing.
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            FileUtils.clearFolder(externalCache);
        }
    }

    /** Deletes the file or folder; null or a missing path is left alone. */
    public static boolean deleteFile(String path) {
        return FileUtils.delete(path);
    }

    /** Appends the text (UTF-8) to the file, creating it and its folder when needed. */
    public static void appendToFile(String text, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // The parent folder is created before opening, since FileOutputStream fails when the
        // parent is missing.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Append mode adds to the end instead of truncating. An IOException is printed and not
        // rethrown, so the caller carries on.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
