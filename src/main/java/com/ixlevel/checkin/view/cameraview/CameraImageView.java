/*
 * Turns an image view into a capture button: a click, unless the intercept listener consumes it,
 * launches the system camera through the host fragment to write a JPEG at a timestamped path,
 * which is kept in a static field and in the cache. When onResultOK runs, the view asks the server
 * for its time through GetServiceTime. It then decodes the photo down-sampled with 800 by 800 as
 * the requested size, rotates it by its EXIF data and optionally stamps a prefix, time and suffix
 * watermark. It saves the result under a name built from the device clock, deletes the camera's
 * original file and hands a PhotoInfo to the listener. The server time becomes the capture time
 * only when the request succeeds with a non-empty value; otherwise the device time is used.
 */
package com.ixlevel.checkin.view.cameraview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.entity.ServiceInfoRV;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.photo.PhotoManager;
import com.ixlevel.checkin.utils.BitmapUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.LocalDataReset;
import com.ixlevel.checkin.utils.LogManager;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.io.File;
import java.util.Calendar;

public class CameraImageView extends ImageView implements View.OnClickListener, BasestFragment.OnResultOKListener {
    /**
     * Request code passed to startActivityForResult for the camera intent and returned by
     * getRequestCode.
     */
    private static final int REQUEST_CODE_CAMERA = 0xc8;

    // 拍照后的照片路径
    private static String filePath;

    // 照片信息改变监听事件
    private OnPhotoInfosChangeListener onPhotoInfosChangeListener;

    // 水印前缀
    private String prefix;

    // 水印后缀
    private String suffix;

    // 添加水印
    private WaterMarkType waterMarkType = WaterMarkType.TIME;

    /**
     * Host that launches the camera; setFragment must be called before the first click, since
     * startCamera dereferences it without a null check and, from API 24, also uses its activity.
     */
    private Fragment fragment;

    /**
     * Optional; when set and its interceptClick returns true, the click does not open the camera.
     */
    private InterceptClickListener interceptClickListener;
    StringBuffer textSb;

    public CameraImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor calls init, so clicks always route to onClick.
        init();
    }

    /**
     * 添加水印
     *
     * @param bitmap 原图
     * @param time   时间
     * @return 原图或者添加时间水印的图片
     */
    private Bitmap addWaterMark(Bitmap bitmap, String time) {

        // A null bitmap is returned unchanged after a toast and a three-second pause, so the
        // caller's following null check stops processing before anything is saved.
        if (bitmap == null) {
            ToastUtils2.showShortToast("照片读取错误\n" + filePath);
            try {
                Thread.sleep(1000 * 3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        // The text is prefix, then time only for TIME, then suffix, with empty parts skipped; e.g.
        // prefix "P:" and suffix " S" with time t give "P:" + t + " S".
        StringBuffer textSb = new StringBuffer();

        if (!TextUtils.isEmpty(prefix)) {
            textSb.append(prefix);
        }

        if (waterMarkType == WaterMarkType.TIME) {
            textSb.append("" + time);
        }

        if (!TextUtils.isEmpty(suffix)) {
            textSb.append(suffix);
        }
        return PhotoManager.addTextOverlay(bitmap, textSb.toString());
    }

    /**
     * 初始化
     */
    private void init() {
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * 启动拍照
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String folderPath = PhotoHelper.ALL_PHOTO_FOLDER;
        // The shared photo folder must exist before the camera app is asked to write into it.
        PhotoHelper.createFolderIfNotExist(folderPath);


        // The path is static and also cached under "filepath" so onSuccess can recover it if the
        // static field is empty when the result arrives; because it is static, a later click on
        // any instance replaces it for all of them.
        filePath = folderPath + Calendar.getInstance().getTimeInMillis() + ".jpg";

        LogManager.getInstance().rotateAndAppend("--照片路径--" + filePath, LogManager.loginFile, LogManager.logBackupFile);
        CacheUtils.putString("filepath", filePath);
        File file = new File(filePath);
        Uri imageUri;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(file);
        } else {
            imageUri = FileProvider.getUriForFile(fragment.getActivity(), "com.ixlevel.checkin.FileProvider", file);

            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        }

        // EXTRA_OUTPUT makes the camera save the full image at filePath rather than return a
        // thumbnail in the result intent, which is why onResultOK never reads its intent argument.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The result is delivered to the fragment, not to this view.
        fragment.startActivityForResult(intent, getRequestCode());
    }

    @Override
    public void onClick(View v) {
        if (interceptClickListener != null && interceptClickListener.interceptClick(v)) {
            return;
        }
        startCamera();
    }

    @Override
    public void onResultOK(Intent intent) {
        // Photo processing starts only when this request finishes, in whichever callback runs.
        BaseIN model = new BaseIN();
        ApiClient.getInstance().postManagement("GetServiceTime", model, new BaseResultCallback<ServiceInfoRV>(ServiceInfoRV.class) {


            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Fallback path: the capture time and the file name both come from the device
                // clock; unlike onSuccess, this callback does not restore filePath from the cache.
                PhotoInfo photoInfo = new PhotoInfo();
                Time time = new Time();
                time.setToNow();
                photoInfo.createTime = DateUtils.formatTimeDateTime(time);
                String toDayFileName = DateUtils.formatTimeCompact(time) + ".jpg";

                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filePath, 800, 800);

                // Rotation reads EXIF from the original file, so filePath must still exist here;
                // it is deleted only after saving.
                bitmap = PhotoManager.rotateBitmapByExif(filePath, bitmap);

                if (waterMarkType != WaterMarkType.NONE) {
                    // 加入水印
                    bitmap = addWaterMark(bitmap, photoInfo.createTime);
                }

                if (bitmap == null) {
                    ToastUtils2.showShortToast("照片读取错误\n" + filePath);
                    try {
                        Thread.sleep(1000 * 3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // The saved name comes from the device clock, not from filePath; on a null bitmap
                // the method returned above, so the camera's original is kept.
                photoInfo.filePath = PhotoManager.saveBitmap(bitmap, toDayFileName, PhotoHelper.ALL_PHOTO_FOLDER, 20);
                LocalDataReset.deleteFile(filePath);
                if (onPhotoInfosChangeListener != null) {
                    onPhotoInfosChangeListener.onPhotoInfosChange(photoInfo, CameraImageView.this);
                }

            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(ServiceInfoRV result) {
                // A static field is lost when the process is recreated, so an empty path falls
                // back to the copy cached in startCamera.
                if (filePath == null || filePath.equals("")) {
                    LogManager.getInstance().rotateAndAppend("--路径出错-" + filePath, LogManager.loginFile, LogManager.logBackupFile);
                    filePath = CacheUtils.getString("filepath");
                    LogManager.getInstance().rotateAndAppend("--照片路径--" + filePath, LogManager.loginFile, LogManager.logBackupFile);
                }
                // A non-empty ServiceTime is used as createTime and watermark text exactly as
                // received; the file name still uses the device clock.
                if (result.ServiceTime != null && !result.ServiceTime.equals("")) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    // 使用服务器时间
                    photoInfo.createTime = result.ServiceTime;
                    Time time = new Time();
                    time.setToNow();
                    String toDayFileName = DateUtils.formatTimeCompact(time) + ".jpg";

                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filePath, 800, 800);

                    bitmap = PhotoManager.rotateBitmapByExif(filePath, bitmap);

                    if (waterMarkType != WaterMarkType.NONE) {
                        // 加入水印
                        bitmap = addWaterMark(bitmap, photoInfo.createTime);
                    }

                    // This branch shows the toast without the three-second pause the other two
                    // branches add.
                    if (bitmap == null) {
                        ToastUtils2.showShortToast("照片读取错误\n" + filePath);
                        return;
                    }

                    photoInfo.filePath = PhotoManager.saveBitmap(bitmap, toDayFileName, PhotoHelper.ALL_PHOTO_FOLDER, 20);
                    LocalDataReset.deleteFile(filePath);
                    if (onPhotoInfosChangeListener != null) {
                        onPhotoInfosChangeListener.onPhotoInfosChange(photoInfo, CameraImageView.this);
                    }
                } else {
                    // Null or empty ServiceTime: the same steps as onFailure, using device time.
                    PhotoInfo photoInfo = new PhotoInfo();
                    Time time = new Time();
                    time.setToNow();
                    photoInfo.createTime = DateUtils.formatTimeDateTime(time);
                    String toDayFileName = DateUtils.formatTimeCompact(time) + ".jpg";

                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filePath, 800, 800);

                    bitmap = PhotoManager.rotateBitmapByExif(filePath, bitmap);

                    if (waterMarkType != WaterMarkType.NONE) {
                        // 加入水印
                        bitmap = addWaterMark(bitmap, photoInfo.createTime);
                    }

                    if (bitmap == null) {
                        ToastUtils2.showShortToast("照片读取错误\n" + filePath);
                        try {
                            Thread.sleep(1000 * 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    photoInfo.filePath = PhotoManager.saveBitmap(bitmap, toDayFileName, PhotoHelper.ALL_PHOTO_FOLDER, 20);
                    LocalDataReset.deleteFile(filePath);
                    if (onPhotoInfosChangeListener != null) {
                        onPhotoInfosChangeListener.onPhotoInfosChange(photoInfo, CameraImageView.this);
                    }
                }
            }

        });


    }


    public int getRequestCode() {
        return REQUEST_CODE_CAMERA;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setInterceptClickListener(InterceptClickListener listener) {
        this.interceptClickListener = listener;
    }

    public void setOnPhotoInfosChangeListener(OnPhotoInfosChangeListener onPhotoInfosChangeListener) {
        this.onPhotoInfosChangeListener = onPhotoInfosChangeListener;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setWaterMarkType(WaterMarkType waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public CameraImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Called once per processed photo with this view as callerView, so one listener can tell
     * several camera views apart.
     */
    public interface OnPhotoInfosChangeListener {
        void onPhotoInfosChange(PhotoInfo photoInfo, View callerView);
    }

    /**
     * Returning true consumes the click and leaves the camera closed.
     */
    public interface InterceptClickListener {
        boolean interceptClick(View view);
    }
}
