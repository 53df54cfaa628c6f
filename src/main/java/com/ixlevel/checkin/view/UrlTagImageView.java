package com.ixlevel.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a picture loaded from a URL (avatars, photos) by the image loader.
 */
public class UrlTagImageView extends ImageView {

    public UrlTagImageView(Context context) {
        super(context);
    }

    public UrlTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
