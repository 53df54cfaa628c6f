/*
 * Shows a grid of photos kept in the directory `path` and lets the user add photos from the camera
 * or the album into it. When shown read-only it uses a display layout, turns off deleting and the
 * add button, and replaces the grid with a single ImageView when exactly one photo exists. Adding
 * runs through takePicture, then showDialog, then openCameraOrAlbumUtil or the host Activity's
 * onActivityResult. Each of these writes files into `path` and calls photoAdapter.refreshPhotos.
 * Request codes are the static bases plus the numeric view tag, so the tag must be set before any
 * result arrives.
 */
package com.ixlevel.checkin.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PhotoGridAdapter;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.entity.CustomItem;
import com.ixlevel.checkin.entity.Photo;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.photo.PhotoManager;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.LocalDataReset;
import com.ixlevel.checkin.utils.OpenCameraOrAlbumUtil;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.UriPathUtil;
import com.ixlevel.checkin.view.UnScrollGridView;
import com.ixlevel.checkin.view.cameraview.WaterMarkType;
import com.ixlevel.checkin.view.dialog.CommonListDialog;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Unit;

public class Currency_Camera_Picture extends CustomFramLayout {

    private PhotoManager photoManager = PhotoManager.getInstance();
    private ArrayList<String> paths = new ArrayList<String>();
    PhotoGridAdapter photoAdapter;
    UnScrollGridView unScrollGridView;
    private int maxSize;
    private boolean isCamera;
    private CommonListDialog commonListDialog;
    private boolean isMark;
    private boolean isStore;
    /**
     * 配置只显示一个图片的显示内容
     */
    private ImageView img_Photo;
    private CurrencyTextView currencyTextView;

    private String path;
    /**
     * Example: with the view tag "2", the camera result is matched on 13833 and the gallery result
     * on 13809; a tag that is not an integer makes Integer.parseInt throw.
     */
    public static int REQUEST_CODE_CAMERA = 13831; //基准值, 实际请求码再加上控件的TAG
    public static int INTENT_CODE_IMAGE_GALLERY1 = 13807; //基准值, 实际请求码再加上控件的TAG
    private Activity mContext;
    private OpenCameraOrAlbumUtil openCameraOrAlbumUtil;
    private String ID;
    private OnSaveDataListener onSaveDataListener;

    public void setOnSaveDataListener(OnSaveDataListener onSaveDataListener) {
        this.onSaveDataListener = onSaveDataListener;
    }

    /**
     * The only constructor that sets mContext and isShwo; the two XML constructors leave mContext
     * null until setActivity is called.
     */
    public Currency_Camera_Picture(Activity context, String path, int maxSize, boolean isCamera, boolean isShow) {
        super(context);
        this.maxSize = maxSize;
        this.mContext = context;
        this.isCamera = isCamera;
        this.isShwo = isShow;
        init(context, path);
    }

    public Currency_Camera_Picture(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    public Currency_Camera_Picture(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs);
    }

    public boolean isNull() {
        return ListUtils.isEmpty(photoAdapter.getPhotos());
    }

    TypedArray typedArray;

    @Override
    void init(Context context) {
    }

    @Override
    void initStyle(Context context, AttributeSet attrs) {
        // Attribute index 0 is appended to PhotoManager.baseDir to form the photo directory, index
        // 1 selects camera mode, and index 2 is the photo limit, defaulting to 15.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.Currency_Camera_Picture);
        maxSize = typedArray.getInt(2, 15);
        isCamera = typedArray.getBoolean(1, false);
        path = PhotoManager.baseDir + typedArray.getString(0);
        init(context, path);
    }

    private void init(Context context, String path) {
        // For XML-inflated instances mContext is still null here, so setActivity must replace this
        // helper before the camera or album is opened.
        openCameraOrAlbumUtil = new OpenCameraOrAlbumUtil(mContext);
        if (isShwo) {
            View.inflate(context, R.layout.currency_pickup_photo_show, this);
            if (isShwo) {
                img_Photo = (ImageView) findViewById(R.id.img_Photo);
            }
        } else {
            View.inflate(context, R.layout.view_currency_photo, this);
        }
        viewMode.v_her = findViewById(R.id.v_her);
        viewMode.tv_Name = (TextView) findViewById(R.id.tv_Name);
        unScrollGridView = (UnScrollGridView) findViewById(R.id.currency_gridView);
        unScrollGridView.setFocusable(false);
        this.path = path;
        // The last argument is the add-cell icon: none when read-only, a camera icon in camera
        // mode, otherwise the album icon.
        photoAdapter = new PhotoGridAdapter(context, path, maxSize, isShwo ? null : isCamera ? getResources().getDrawable(R.drawable.icon_current_cameara) : getResources().getDrawable(R.drawable.xc));
        unScrollGridView.setAdapter(photoAdapter);
        photoAdapter.setDeleteDisabled(isShwo);
        unScrollGridView.setOnItemClickListener(photoAdapter);
        photoAdapter.setPictureListener(new PhotoGridAdapter.TakePictureListener() {
            @Override
            public void takePicture() {
                int count = photoAdapter.getCount();
                // A fixed cap of 16 from the adapter's count, checked independently of maxSize.
                if (count >= 16) {
                    ToastUtils2.showToastResId(R.string.photo_count_moreNum);
                } else {
                    showDialog();
                }
            }
        });
    }

    public void setStoreType(CurrencyTextView currencyTextView) {
        this.currencyTextView = currencyTextView;
        isStore = true;
    }

    public void setActivity(Activity mContext) {
        this.mContext = mContext;
        openCameraOrAlbumUtil = new OpenCameraOrAlbumUtil(mContext);
    }

    public interface OnSaveDataListener {
        void onSaveData();
    }

    private void showDialog() {

        // The dialog is built once. In camera mode it has two buttons; otherwise only the first,
        // with -1 for the second.
        if (commonListDialog == null) {
            if (isCamera) {
                commonListDialog = new CommonListDialog(mContext, R.string.ab06_d_1, R.string.ab06_d_2);
            } else {
                commonListDialog = new CommonListDialog(mContext, R.string.ab06_d_1, -1);
            }
        }
        // The listener is set again on every show; button one saves the host's data through
        // onSaveDataListener before the camera starts.
        commonListDialog.setOnClickCommonListListener(new CommonListDialog.OnClickCommonListListener() {
            @Override
            public void onClickButtonOne() {
                if (onSaveDataListener != null) {
                    onSaveDataListener.onSaveData();
                }
                onClickStartCamera();
            }

            @Override
            public void onClickButtonTwo() {
                getPictureAlbum();
            }

            @Override
            public void onClickCancel() {

            }
        });
        commonListDialog.show();
    }

    //选择相册结果
    Unit onAlbumPicked(ArrayList<?> data) {
        photoAdapter.refreshPhotos();
        return null;
    }

    //选择拍照结果
    Unit onCameraPicked(ArrayList<?> data) {
        photoAdapter.refreshPhotos();
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares against the base codes offset by the tag, matching the codes the adapter or
        // helper started with.
        if (requestCode == REQUEST_CODE_CAMERA + Integer.parseInt(getTag().toString())) {
            onCameraResult();
        } else if (requestCode == INTENT_CODE_IMAGE_GALLERY1 + Integer.parseInt(getTag().toString())) {
            if (data != null)
                getPictureNomalResult(data.getData());
        }
    }

    private void getPictureNomalResult(Uri uri) {
        String filepath;
        //根据版本号不同使用不同的方式获取文件路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            filepath = UriPathUtil.getPath(mContext, uri);
            if (StringUtils2.isBlank(filepath)) {
                filepath = UriPathUtil.getRealPathFromUri(mContext, uri);
            }
        } else {
            filepath = UriPathUtil.getRealPathFromUri(mContext, uri);
        }
        // The picked file is copied into `path` under a millisecond-timestamp name, so the album
        // original is left in place.
        photoManager.compressPhoto(filepath, path, Calendar.getInstance().getTimeInMillis() + ".jpg", 30);
        photoAdapter.refreshPhotos();
    }

    private void getPictureAlbum() {
        // Requests the remaining capacity; for example, maxSize 9 with a count of 3 asks for at
        // most 7 photos.
        openCameraOrAlbumUtil.openAlbum(path, maxSize - photoAdapter.getCount() + 1, list -> onAlbumPicked(list));
    }

    private void onCameraResult() {
        // With watermarking on, the photo is stamped only if a WaterMarkMode is cached; without
        // one savePhotoWithWatermark saves it unstamped.
        if (isMark) {
            WaterMarkMode waterMark = CacheUtils.getObject("WaterMarkMode", WaterMarkMode.class);
            if (waterMark != null) {
                Time t = new Time();
                t.setToNow();
                // Fills the time, a default address text and the employee name into the cached
                // object in memory only; these changes are not written back with
                // CacheUtils.putObject.
                waterMark.createTime = DateUtils.formatTimeDateTime(t);
                if (StringUtils2.isBlank(waterMark.address)) {
                    waterMark.address = "未获取到位置信息";
                }
                waterMark.employeeName = CacheUtils.getEmployee().getName();
            }
            photoManager.savePhotoWithWatermark(PhotoManager.drTempFile, path, 30, WaterMarkType.TIME, waterMark, getResources());
        } else {
            photoManager.compressPhoto(PhotoManager.drTempFile, path, Calendar.getInstance().getTimeInMillis() + ".jpg", 30);
        }
        // The temporary camera file is deleted after it has been saved into `path`, in both the
        // watermark and the plain branch.
        LocalDataReset.deleteFile(PhotoManager.drTempFile);
        photoAdapter.refreshPhotos();
    }

    private void onClickStartCamera() {
        // In store mode the camera opens only after a store name is typed. That name is stored in
        // the cached WaterMarkMode, creating one if absent, so the later watermark can use it.
        if (isStore) {
            if (currencyTextView != null) {
                if (StringUtils2.isBlank(currencyTextView.getContent())) {
                    ToastUtils2.showShortToast("请先输入门店名");
                    return;
                } else {
                    WaterMarkMode waterMark = CacheUtils.getObject("WaterMarkMode", WaterMarkMode.class);
                    if (waterMark == null) {
                        waterMark = new WaterMarkMode();
                    }
                    waterMark.storeName = currencyTextView.getContent();
                    CacheUtils.putObject("WaterMarkMode", waterMark);
                }
            }
        }
        openCameraOrAlbumUtil.openCamera(path, isMark, list -> onCameraPicked(list));
    }

    /**
     * Only photos with a local filePath; photos known only by URL are skipped.
     */
    public ArrayList<String> getPaths() {
        ArrayList<Photo> photos = photoAdapter.getPhotos();
        ArrayList<String> list = new ArrayList<>();
        for (Photo photo : photos) {
            if (photo.filePath != null) {
                list.add(photo.filePath);
            }
        }
        return list;
    }

    /**
     * Only photos with a non-blank remote Url, the counterpart of getPaths.
     */
    public ArrayList<String> getUrls() {
        ArrayList<Photo> photos = photoAdapter.getPhotos();
        ArrayList<String> list = new ArrayList<>();
        for (Photo photo : photos) {
            if (!StringUtils2.isBlank(photo.Url)) {
                list.add(photo.Url);
            }
        }
        return list;
    }

    public void refreshPhoto(ArrayList<String> paths) {
        // The view is made visible when data arrives, but an empty list never hides it.
        if (!ListUtils.isEmpty(paths)) {
            setVisibility(VISIBLE);
        }
        photoAdapter.replacePhotoUrls(paths);
        showOnePhoto();
    }

    public void refreshDataUrl(String urls) {
        if (!StringUtils2.isBlank(urls)) {
            setVisibility(VISIBLE);
        }
        photoAdapter.addPhoto(urls);
        showOnePhoto();
    }

    public void refreshDataUrls(ArrayList<String> urls) {
        if (!ListUtils.isEmpty(urls)) {
            setVisibility(VISIBLE);
        }
        photoAdapter.setPhotoUrls(urls);
        showOnePhoto();
    }

    public void setAdapterTAG(int tag) {
        photoAdapter.requestCodeOffset = tag;
    }

    public void setCameraID(String id) {
        ID = id;
    }

    public void setMarkMode(boolean isMark) {
        this.isMark = isMark;
    }

    View.OnClickListener OnClickPhotoListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<Photo> photos = photoAdapter.getPhotos();
            ArrayList<String> imageUrls = new ArrayList<>();
            for (Photo photo : photos) {
                if (photo.filePath != null) {
                    imageUrls.add("file://" + photo.filePath);
                } else if (photo.Url != null) {
                    imageUrls.add(photo.Url);
                }
            }
            Intent it = new Intent(mContext, PictureViewPagerActivity.class);
            it.putExtra("EXTRA_IMAGE_URLS", imageUrls);
            it.putExtra("EXTRA_CURRENT_ITEM", 0);
            it.putExtra("EXTRA_DELETE_ENABLE", !isShwo ? true : false);
            mContext.startActivityForResult(it, 101);
        }
    };

    /**
     * 如果只有一张图片则显示这张图片
     */
    private void showOnePhoto() {
        if (isShwo) {
            // The single image is loaded from its Url, not from filePath.
            if (photoAdapter.getCount() == 1) {
                img_Photo.setVisibility(VISIBLE);
                unScrollGridView.setVisibility(GONE);
                ImageLoadUtils.loadImageAlt(img_Photo, photoAdapter.getPhotos().get(0).Url);
                img_Photo.setOnClickListener(OnClickPhotoListener);
            } else {
                img_Photo.setVisibility(GONE);
                unScrollGridView.setVisibility(VISIBLE);
            }
        }
    }

    public ArrayList<CustomItem> getCustomPaths() {
        ArrayList<Photo> photos = photoAdapter.getPhotos();
        ArrayList<CustomItem> list = new ArrayList<>();
        // ID comes from setCameraID and must be an integer string. Each local photo gets that ID
        // plus a running index in CompanyID; for example, photos [local, URL-only, local] give
        // indexes 0 and 1.
        int companyID = Integer.parseInt(ID);
        int i = 0;
        for (Photo photo : photos) {
            if (photo.filePath != null) {
                CustomItem customItem = new CustomItem();
                customItem.Name = photo.filePath;
                customItem.ID = companyID;
                customItem.CompanyID = i++;
                list.add(customItem);
            }
        }
        return list;
    }

    public int getCount() {
        // Returns 0 if called before init has created the adapter.
        return photoAdapter != null ? photoAdapter.getCount() : 0;
    }
}
