/*
 * Shows an image first from a bitmap already in memory, then replaces it with one decoded from a
 * URL in the background. A HandlerThread runs the decode, sized to the ImageView's current width
 * and height. The result goes back through a handler to the thread that built the view, which
 * hides the spinner and shows the image. The visible spinner marks a pending load, so it is
 * reposted when the view is reattached after detach quit its thread.
 */
package com.ixlevel.checkin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixlevel.checkin.utils.BitmapUtils;

/**
 * 功能：图片展示控件
 * 加入了 先加载小图，再加载大图的功能
 */
public class PhotoFrameLayout extends FrameLayout {
    private static final int MSG_GET_BITMAP = 1;//获取bitmap消息

    /**
     * Null while detached. Each start creates a new thread and replaces taskHandler with one bound
     * to that thread's looper.
     */
    private HandlerThread taskThread;
    private Handler taskHandler;

    private ImageView imageView;

    private Bitmap bitmap;

    private ProgressBar progressBar;//进度提示

    private String url;//图片的URL

    public PhotoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        addView(imageView);
        addView(progressBar);
        progressBar.setVisibility(View.GONE);
        // Image decoding runs on this background thread; it is started here, quit when the view is
        // detached and started again when needed.
        startTaskThread();
    }

    private void startTaskThread() {
        taskThread = new HandlerThread("LoadLargeBitmMap");
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (taskThread == null) {
            startTaskThread();
            if (progressBar.getVisibility() == View.VISIBLE) {
                // The spinner is still visible only if an earlier load never delivered a bitmap,
                // so the load is retried on the new thread.
                taskHandler.postDelayed(loadPhotoRunnable, 100);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (taskThread != null) {
            // quit drops any decode still queued. The spinner stays visible, so a later attach
            // reposts the load.
            taskThread.quit();
            taskThread = null;
        }
    }

    public void loadImage(String url) {
    }


    /**
     * 使用网络大图
     */
    public void loadImaeBitmap(String imageUrl, Bitmap originBmp) {
        progressBar.setVisibility(View.VISIBLE);
        url = imageUrl;
        this.setImageBitmap(originBmp);
        if (taskThread == null) {
            startTaskThread();
        }
        // run reads url and the view size when it executes, not when it is posted. If this is
        // called twice before then, both queued runs decode the latest url.
        taskHandler.postDelayed(loadPhotoRunnable, 100);
    }

    /**
     * 加载图片的runnable
     */
    private Runnable loadPhotoRunnable = new Runnable() {
        @Override
        public void run() {
            Bitmap bmp = BitmapUtils.decodeScaledBitmap(url, imageView.getWidth(), imageView.getHeight());
            // A null decode sends nothing, which leaves the spinner visible and the small image in
            // place.
            if (bmp != null) {
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_GET_BITMAP;
                msg.obj = bmp;
                uiHandler.sendMessage(msg);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_GET_BITMAP) {
                progressBar.setVisibility(View.GONE);
                bitmap = (Bitmap) msg.obj;
                setImageBitmap(bitmap);
            }
        }
    };

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
