/*
 * Zoomable image view that loads a bitmap by URL through PhotoCacheUtils.getPhoto on a background
 * HandlerThread and shows it on the main thread. loadImage lazily creates the worker thread, then
 * either reuses the held bitmap for the same URL or posts loadImageRunnable after 100 ms. The
 * runnable decodes the image and sends it to uiHandler, which stores it and calls setImageBitmap,
 * which notifies OnFinishLoadingListener. Detaching quits the thread and sets isInit again, so a
 * later load or attach starts a fresh thread.
 */
package com.ixlevel.checkin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;

import com.ixlevel.checkin.utils.PhotoCacheUtils;
import com.polites.android.GestureImageView;

public class UrlGestureImageView extends GestureImageView {
    private static final int MSG_GET_BITMAP = 1;
    private Bitmap bitmap;
    private String url;
    private OnFinishLoadingListener onFinishLoadingListener;

    private int reqWidth;
    private int reqHeight;

    private boolean isInit = true;

    private Handler taskHandler;
    private HandlerThread taskThread;

    public UrlGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void loadImage(String url, int reqWidth, int reqHeight) {
        this.reqHeight = reqHeight;
        this.reqWidth = reqWidth;
        loadImage(url);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The listener fires on every call, including reuse of the held bitmap and calls from
        // outside.
        super.setImageBitmap(bm);
        if (onFinishLoadingListener != null) {
            onFinishLoadingListener.onFinishLoading();
        }
    }

    public void setOnFinishLoadingListener(OnFinishLoadingListener onFinishLoadingListener) {
        this.onFinishLoadingListener = onFinishLoadingListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A load that the detach cancelled starts again.
        if (isInit && url != null && bitmap == null) {
            loadImage(url);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (taskThread != null) {
            // Quitting the looper drops runnables still waiting in its queue.
            taskThread.quit();
            taskThread = null;
            isInit = true;
        }
        super.onDetachedFromWindow();
    }

    public void loadImage(String url) {
        // The worker thread is started on the first load and reused for every later load of this
        // view while it stays attached.
        if (isInit) {
            taskThread = new HandlerThread("loadPhoto");
            taskThread.start();
            taskHandler = new Handler(taskThread.getLooper());
            isInit = false;
        }

        // The URL matches only when the same String object is passed; an equal but separate string
        // goes down the reload branch.
        if (bitmap != null && UrlGestureImageView.this.url == url) {
            setImageBitmap(bitmap);
        } else {
            UrlGestureImageView.this.url = url;
            // The runnable reads the url field when it runs, so a later call made within the 100
            // ms delay changes what an earlier post loads.
            taskHandler.postDelayed(loadImageRunnable, 100);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_GET_BITMAP) {
                bitmap = (Bitmap) msg.obj;
                setImageBitmap(bitmap);

            }
        }
    };

    private Runnable loadImageRunnable = new Runnable() {

        @Override
        public void run() {
            Bitmap bitmap;
            // If either requested dimension is zero, the view's current size is used instead, read
            // on the worker thread at run time.
            if (reqHeight != 0 && reqWidth != 0) {
                bitmap = PhotoCacheUtils.getPhoto(url, reqWidth, reqHeight);
            } else {
                bitmap = PhotoCacheUtils.getPhoto(url, getWidth(), getHeight());
            }
            // A null result sends nothing and leaves bitmap null, so the next attach retries the
            // load.
            if (bitmap != null) {
                Message message = uiHandler.obtainMessage();
                message.what = MSG_GET_BITMAP;
                message.obj = bitmap;
                uiHandler.sendMessage(message);
            }
        }
    };

    public interface OnFinishLoadingListener {
        void onFinishLoading();
    }

}
