/*
 * Load an image URL into an ImageView through the Universal Image Loader singleton. The three
 * methods differ only in which display options they take from CheckInApplication: avatar, photo or
 * round.
 */
package com.ixlevel.checkin.utils;

import android.widget.ImageView;

import com.ixlevel.checkin.app.CheckInApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoadUtils {

    public static void loadImage(ImageView v, String url) {
        // The SimpleImageLoadingListener adds no behavior of its own.
        ImageLoader.getInstance().displayImage(url, v, CheckInApplication.getInstance().avatarOptions, new SimpleImageLoadingListener());
    }

    public static void loadImageAlt(ImageView v, String url) {
        ImageLoader.getInstance().displayImage(url, v, CheckInApplication.getInstance().photoOptions, new SimpleImageLoadingListener());
    }

    public static void loadImageFallback(ImageView v, String url) {
        ImageLoader.getInstance().displayImage(url, v, CheckInApplication.getInstance().roundOptions, new SimpleImageLoadingListener());
    }
}
