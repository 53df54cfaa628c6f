/*
 * A photo in a grid, held either as a local file, a server URL or a directly supplied bitmap;
 * getBitmap picks the bitmap to draw from these.
 */
package com.ixlevel.checkin.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A photo in a photo grid: a local file (filePath) or one already uploaded (Url).
 */
public class Photo {
    public String filePath;     //本地路径
    public String createTime;   //拍照时间
    public String Url;          //网络地址
    private Bitmap bitmap;      //直接给出的图片（如添加按钮的图）

    public String getFilePath() {
        return filePath;
    }

    /**
     * The bitmap given by setBitmap, else a small bitmap of the local file, or null when there is
     * no readable local file.
     */
    public Bitmap getBitmap() {
        // A bitmap given through setBitmap always takes precedence over filePath.
        if (bitmap != null) {
            return bitmap;
        }
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, so a 4000x3000 photo gives a 1000x750
        // bitmap and needs a sixteenth of the memory.
        options.inSampleSize = 4;
        // The result is not kept, so each call decodes the file again; decodeFile returns null for
        // a missing or unreadable file.
        return BitmapFactory.decodeFile(filePath, options);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
