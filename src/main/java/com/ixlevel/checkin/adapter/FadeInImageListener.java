/*
 * Fades an image in over 500 ms the first time this listener sees a given URL load successfully.
 * Later completions for the same URL, and loads that end with a null bitmap, are shown without the
 * animation.
 */
package com.ixlevel.checkin.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片首次加载完成时淡入显示
 */
public class FadeInImageListener extends SimpleImageLoadingListener {
    /**
     * Records URLs that have already faded in. The list is wrapped by
     * Collections.synchronizedList, so each single contains or add call is synchronized.
     */
    private List<String> displayedImageUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = (ImageView) view;
            if (!displayedImageUrls.contains(s)) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImageUrls.add(s);
            }
        }

    }
}
