/*
 * Sets up process-wide services when the app starts, then holds state that the rest of the code
 * shares. A static initializer installs the default pull-to-refresh header and footer factories
 * when the class loads, before any refresh layout is inflated. onCreate first publishes the
 * instance and the application context through static getters, which return null before that. It
 * then initializes image loading, MMKV, the Bluetooth service, notification channels and push.
 * Screens read image display options from the instance, pass refresh flags, the pending push
 * message and employee message flags to each other through its setters and getters, and share one
 * lazily built Volley queue.
 */
package com.ixlevel.checkin.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.EmployeeMsg;
import com.ixlevel.checkin.entity.pushentity.PushResponseParams;
import com.ixlevel.checkin.fragment.hh.bluetooth.BluetoothService;
import com.ixlevel.checkin.utils.AiUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.WebViewHelper;
import com.ixlevel.checkin.utils.notification.NotificationHelper;
import com.ixlevel.checkin.vo.in.PushMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class CheckInApplication extends Application {

    /**
     * Both statics are assigned only in onCreate; any static call that reaches them earlier gets
     * null.
     */
    private static Context appContext;
    private static CheckInApplication instance;

    static {
        // The header is tinted with the app's primary colour and black, and a new one is built for
        // each layout that asks for one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // 全局设置主题颜色
            layout.setPrimaryColorsId(R.color.smart_primary, android.R.color.black);
            return new MaterialHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // setDrawableSizePx(20) sets the footer's icon size to 20 pixels.
            return new ClassicsFooter(context).setDrawableSizePx(20);
        });
    }

    /**
     * Set only through setReady; isAppReady does not read it.
     */
    private boolean ready;
    public boolean firstRun;
    public DisplayImageOptions avatarOptions;
    public DisplayImageOptions smallAvatarOptions;
    public DisplayImageOptions photoOptions;
    public DisplayImageOptions roundOptions;
    /** The general photo options (defaultOptions), under the names the screens read them by. */
    public DisplayImageOptions displayOptions;
    public DisplayImageOptions imageOptions;
    public DisplayImageOptions displayImageOptions;
    private PushMessage lastPushMessage;
    private PushMessage pendingPushMessage;

    public static Context getAppContext() {
        return appContext;
    }

    public static CheckInApplication getInstance() {
        return instance;
    }

    /**
     * Ignores the ready field and answers from CacheUtils.isPaidEdition() alone.
     */
    public static boolean isAppReady() {
        return CacheUtils.isPaidEdition();
    }

    /**
     * init image loader
     */
    private void initImageLoader() {
        // Fallback for any display call without options of its own: loading and failure
        // placeholders, memory and disk caching, and RGB_565 decoding at 2 bytes a pixel instead
        // of ARGB_8888's 4, which halves bitmap memory.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_load_fail).cacheInMemory(true)
                .cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // All three fields point to the same options object.
        displayOptions = defaultOptions;
        imageOptions = defaultOptions;
        displayImageOptions = defaultOptions;

        // Avatars use empty_photo for a missing URI, while loading and on failure; the 1000-pixel
        // corner radius, against 20 for smallAvatarOptions, is the only difference between the
        // two.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
                .cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(false)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        smallAvatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
                .cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(false)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Unlike the other option sets, photos keep the old image in the view while loading, show
        // error_photo on failure and are drawn without rounding.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnFail(R.drawable.error_photo).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Same placeholders as photoOptions, plus reset before loading and 20-pixel rounded
        // corners.
        roundOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnFail(R.drawable.error_photo).cacheInMemory(true)
                .cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(false)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // 2 * 1024 * 1024 = 2,097,152 bytes for the memory cache; 50 * 1024 * 1024 = 52,428,800
        // bytes for the disk cache.
        int MEM_CACHE_SIZE = 2 * 1024 * 1024;
        int DISK_CACHE_SIZE = 50 * 1024 * 1024;
        // Reads instance, so onCreate must assign it before calling initImageLoader. Decoded
        // images are capped at 400×400 for memory and disk. Five loader threads take the most
        // recently queued request first (LIFO), only one size of each image stays in memory, and
        // disk files are named by the MD5 of their URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
                .memoryCacheExtraOptions(400, 400)
                .diskCacheExtraOptions(400, 400, null)
                .threadPoolSize(5).threadPriority(5)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(MEM_CACHE_SIZE))
                .memoryCacheSize(MEM_CACHE_SIZE)
                .memoryCacheSizePercentage(13)
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(instance, true)))
                .diskCacheSize(DISK_CACHE_SIZE)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new BaseImageDownloader(instance))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        // Must run once before any ImageLoader display call; onCreate does this before any screen
        // exists.
        ImageLoader.getInstance().init(config);
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    /**
     * The message stays here until a screen reads it; in this class, only another
     * setPendingPushMessage call replaces it.
     */
    public PushMessage getPendingPushMessage() {
        return pendingPushMessage;
    }

    /**
     * The unread marks of the signed-in employee (new daily reports and the like); null until
     * they are known.
     */
    private EmployeeMsg employeeMsg;

    private RequestQueue requestQueue;

    /**
     * Created on the first call with this application context and reused afterwards, so requests
     * are not tied to the lifetime of any activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Screens that must reload when shown again: the attendance of today, the month's attendance
     * records (also after an attendance was recorded) and the location reports.
     */
    private boolean needRefreshAttendance;
    private boolean needRefreshRecords;
    private boolean needRefresh;

    public boolean needRefreshAttendance() {
        return needRefreshAttendance;
    }

    public void setNeedRefreshAttendance(boolean needRefreshAttendance) {
        this.needRefreshAttendance = needRefreshAttendance;
    }

    public boolean needRefreshRecords() {
        return needRefreshRecords;
    }

    public void setNeedRefreshRecords(boolean needRefreshRecords) {
        this.needRefreshRecords = needRefreshRecords;
    }

    /**
     * An attendance was recorded, so the month's records are out of date.
     */
    public void setAttendanceRecorded(boolean recorded) {
        // Only a true argument has an effect, raising needRefreshRecords; false never clears the
        // flag, which takes setNeedRefreshRecords(false).
        if (recorded) {
            needRefreshRecords = true;
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPendingPushMessage(PushMessage msg) {
        pendingPushMessage = msg;
    }

    public void setLastPushMessage(PushMessage lstPushMessage) {
        this.lastPushMessage = lstPushMessage;
    }

    /** The signed-in employee's new-message flags (daily report, announcements, ...), if known. */
    public EmployeeMsg getEmployeeMsg() {
        return employeeMsg;
    }

    public void setEmployeeMsg(EmployeeMsg employeeMsg) {
        this.employeeMsg = employeeMsg;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Order matters: initImageLoader reads instance, so instance is set first, and JPush is
     * initialized before getRegistrationID is asked for the device id.
     */
    @Override public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();

        WebViewHelper.INSTANCE.initWebView(this);
        initImageLoader();
        // MMKV is initialized only after the WebView helper and the image loader, so neither may
        // touch MMKV during its own setup.
        MMKV.initialize(this);

        BluetoothService.Companion.init(getApplicationContext());

        NotificationHelper.createChannels();
        AiUtils.setup();
        // Push starts with the app: the device's push ids, which each sign-in binds to the employee (LoginHandler).
        JPushInterface.init(this);
        // Each start replaces CacheUtils.pushParams with a fresh object whose user_id and
        // channel_id both hold the same JPush registration id.
        CacheUtils.pushParams = new PushResponseParams();
        CacheUtils.pushParams.user_id = CacheUtils.pushParams.channel_id = JPushInterface.getRegistrationID(this);
    }
}
