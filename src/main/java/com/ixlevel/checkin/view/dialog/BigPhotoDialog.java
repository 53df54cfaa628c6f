/*
 * Opens a fullscreen dialog that loads an image from a URL into a gesture-enabled image view
 * through Glide. It reports success or failure to an optional LoadingListener. Every show() call
 * builds a new dialog and view tree, replacing the views from any earlier call. The context passed
 * in must be an Activity, because show() casts it to read the display size used as Glide's target
 * size.
 */
package com.ixlevel.checkin.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.UrlGestureImageView;

public class BigPhotoDialog {
    private Dialog mDialog;
    private View photoContainer;//dialog的View
    private UrlGestureImageView photoUiv;
    private RelativeLayout rl_img;
    private TextView tv_faild;
    private LoadingListener listener;


    private UrlGestureImageView.OnFinishLoadingListener onFinishLoadingListener = new UrlGestureImageView.OnFinishLoadingListener() {
        @Override
        public void onFinishLoading() {


        }
    };



    private Context context;

    public BigPhotoDialog(Context context) {
        this.context = context;
    }




    private void createDialog(){

        // The no-title fullscreen theme gives the image the whole screen. This method also assigns
        // photoContainer, which findViewById depends on.
        mDialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        photoContainer = LayoutInflater.from(context).inflate(R.layout.dialog_bigphoto, null);
        photoUiv = photoContainer.findViewById(R.id.uiv_bigphoto);
        rl_img =photoContainer.findViewById(R.id.rl_img_bigphoto);
        tv_faild =photoContainer.findViewById(R.id.tv_faild_bigphoto);

        photoUiv.setOnFinishLoadingListener(onFinishLoadingListener);
        pb=photoContainer.findViewById(R.id.pb_bigphoto);

        mDialog.setContentView(photoContainer);
    }

    private ProgressBar pb;



    /**
     * Only usable after show(), since photoContainer stays null until createDialog has run. The
     * generic return type saves the caller a cast.
     */
    public <T extends View> T findViewById(int id)
    {
        return photoContainer.findViewById(id);
    }

    public void setOnLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }


    public void show(String url)
    {
        createDialog();
        mDialog.show();
         /* 设置 动态加载 图片大小 */
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These screen dimensions in pixels, for example 1080 by 1920, are passed to override so
        // Glide uses them as the target size instead of measuring photoUiv.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        final RequestBuilder requestBuilder = Glide.with(context)
                .load(url)
                .override(screenWidth, screenHeight);
        // Both callbacks return false, so Glide still does its normal work of putting the loaded
        // drawable or error into photoUiv. The listener is only notified, and only if one was set.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(listener!= null)
                {
                    listener.loadingFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(listener!= null)
                {
                    listener.loadingSuccess();
                }
                return false;
            }
        }).into(photoUiv);


    }


    public interface LoadingListener{

        void loadingFailed();
        void loadingSuccess();


    }
}
