/*
 * Uploads photos, offline photos, a single image's bytes and log files, then reports the outcome
 * to a caller's Handler as a Message whose what is one of the codes below. Each path first posts
 * GetPutPolicy through ApiClient and then sends files one at a time. The completion callback of
 * one put starts the next index, and the call past the list end builds the result message. The OSS
 * batch path and the Qiniu batch path share the uploadedKeys list, while the offline path carries
 * its map and running size as arguments. All Qiniu puts go through one lazily built UploadManager.
 */
package com.ixlevel.checkin.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.data.MessageStore;
import com.ixlevel.checkin.database.dao.SharedDao;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.offline.OfflinePhotoInfo;
import com.ixlevel.checkin.listener.TransferCallback;
import com.ixlevel.checkin.utils.LogManager;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.OssUploader;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.vo.LoginInfo;
import com.ixlevel.checkin.vo.in.GetPutPolicyRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class PhotoUploader {
    /**
     * Set once by getInstance; volatile so the double-checked read outside the lock sees a fully
     * built object.
     */
    public static volatile PhotoUploader instance = null;
    /**
     * Message.what values for every upload path. NO_WIFI_CODE is sent only when the Wi-Fi-only
     * setting is on and Wi-Fi is not connected.
     */
    public static int SUCCESS_CODE = 101;
    public static int FAILURE_CODE = 100;
    public static int NO_WIFI_CODE = 102;
    /** Message codes of upload(byte[], ...): the same values as SUCCESS_CODE and FAILURE_CODE. */
    public static int UPLOAD_SUCCESS = SUCCESS_CODE;
    public static int UPLOAD_FAILURE = FAILURE_CODE;
    /** The same two codes under the names the screens' upload handlers compare with. */
    public static int MSG_UPLOAD_SUCCESS = SUCCESS_CODE;
    public static int MSG_UPLOAD_DONE = SUCCESS_CODE;
    /**
     * Each alias copies SUCCESS_CODE or FAILURE_CODE once, when the class initializes, so
     * reassigning those non-final fields at run time leaves the aliases at 101 and 100.
     */
    public static int MSG_SUCCESS = SUCCESS_CODE;
    public static int SUCCESS = SUCCESS_CODE;
    public static int UPLOAD_FINISHED = SUCCESS_CODE;
    public static int MSG_UPLOAD_FAILED = FAILURE_CODE;
    public static int MSG_UPLOAD_FAILURE = FAILURE_CODE;
    public static int MSG_UPLOAD_FAIL = FAILURE_CODE;
    public static int MSG_UPLOAD_RETRY = FAILURE_CODE;
    public static int MSG_FAILURE = FAILURE_CODE;
    public static int FAILURE = FAILURE_CODE;
    public static int UPLOAD_FAILED = FAILURE_CODE;

    private static final Object LOCK = new Object();

    /**
     * Reset by uploadPhotos to 0 and to the number of paths before a batch starts.
     */
    private int uploadedCount;
    private int totalCount;
    /**
     * Set to true by any OSS upload failure in uploadFile and reset only by uploadPhotos; it
     * decides FAILURE_CODE versus SUCCESS_CODE when that chain reaches its end.
     */
    private boolean uploadFailed;
    /**
     * Built once by getUploadManager and reused by every Qiniu put in this class.
     */
    private static UploadManager uploadManager = null;
    public SharedDao sharedDao = SharedDao.getInstance();

    /**
     * Set to null at the start of uploadPhotos, before its Wi-Fi check.
     */
    public Map<String, List<PhotoKey>> photoKeysByGroup;
    private MessageStore messageStore = MessageStore.getInstance();
    ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Running total in MB that putFile adds to and sends as arg1 scaled by 10000; reset when
     * upload(ArrayList, ...) receives its token.
     */
    private double totalSize = 0;
    /**
     * Shared by uploadFile and putFile. uploadPhotos clears it before asking for a token and
     * upload(ArrayList, ...) clears it after, so a batch started while another runs empties the
     * keys the first has gathered.
     */
    List<PhotoKey> uploadedKeys = new ArrayList<>();    //已上传文件 key
    HashMap<String, PhotoKey> keyMap = new HashMap<>();

    public Map<String, PhotoKey> photoKeyMap = new HashMap<>();

    /**
     * Lazily creates the shared instance with double-checked locking on the class object.
     */
    public static PhotoUploader getInstance() {
        if (instance == null) {
            synchronized (PhotoUploader.class) {
                if (instance == null) {
                    instance = new PhotoUploader();
                }
            }
        }
        return instance;
    }


    /**
     * Creates the UploadManager on first use under a lock on UploadManager.class, rechecking
     * inside the lock so threads racing here build only one.
     */
    public static UploadManager getUploadManager() {
        if (uploadManager == null) {
            synchronized (UploadManager.class) {
                if (uploadManager == null) {
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)  //分片上传时，每片的大小
                            .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                            .connectTimeout(10)           // 链接超时，单位秒
                            .responseTimeout(60)          // 服务器响应超时，单位秒
                            .recorder(null) // 分片上传时，已上传片记录器
                            .zone(FixedZone.zone0)        //设置区域
                            .build();
                    // 重用uploadManager。一般地，只需要创建一个uploadManager对象
                    uploadManager = new UploadManager(config);
                }
            }
        }
        return uploadManager;
    }

    /**
     * 递归上传图片
     */
    private void uploadFile(Context context, ArrayList<String> paths, int index, Handler handler, String userName, String companyName, String accessKeyId, String accessKeySecret, String bucket) {
        // Base case past the last index. It reports FAILURE_CODE if any file failed, else
        // SUCCESS_CODE, with a copy of uploadedKeys as obj so later clears of the shared list
        // don't change what the handler holds. Example: three paths where the second fails give
        // two PhotoKeys and FAILURE_CODE.
        if (index >= paths.size()) {
            Message msg = handler.obtainMessage(uploadFailed ? FAILURE_CODE : SUCCESS_CODE);
            msg.obj = new ArrayList<>(uploadedKeys);
            handler.sendMessage(msg);
            return;
        }

        String path = paths.get(index);
        File file = new File(path);
        // A missing file is skipped without setting uploadFailed, so a batch made only of missing
        // paths still ends with SUCCESS_CODE and an empty list.
        if (!file.exists()) {
            uploadFile(context, paths, index + 1, handler, userName, companyName, accessKeyId, accessKeySecret, bucket);
            return;
        }

        // The key is company/user/photo_ plus the current time to the second and a random number
        // from 0 to 9999; only that random part separates two uploads made within the same second.
        String key = companyName + "/" + userName + "/" +
                "photo_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + "_" + new Random().nextInt(10000) + ".jpg";

        // The next index is started only from inside this callback, so files go up strictly in
        // order, one at a time.
        OssUploader.getInstance(context).uploadAsync(context, path, key, accessKeyId, accessKeySecret, bucket, new TransferCallback() {
            @Override
            public void onResult(PutObjectResult putObjectRequest, PutObjectRequest result) {
                // Size is in MB: a 524288-byte file gives 0.5.
                PhotoKey pk = new PhotoKey();
                pk.Key = key;
                pk.FileName = file.getName();
                pk.Size = file.length() / 1024.0 / 1024.0;
                uploadedKeys.add(pk);

                uploadFile(context, paths, index+1, handler, userName, companyName, accessKeyId, accessKeySecret, bucket);
            }

            @Override
            public void onFailure(String msg) {
                // A failure shows a toast and marks the batch failed, but the chain still
                // continues with the next file.
                ToastUtils2.showShortToast("上传失败: " + msg);
                uploadFailed = true;
                uploadFile(context, paths, index+1, handler, userName, companyName, accessKeyId, accessKeySecret, bucket);
            }

            @Override
            public void onProgress(int percent) {
            }
        });
    }

    /**
     * 上传离线照片：取得上传凭证后逐张发往七牛（以照片的哈希值作文件名）。结束时 handler 收到
     * SUCCESS_CODE（全部成功）或 FAILURE_CODE（有失败），obj 为 哈希值 -> PhotoKey 的表（每张一项，未传上的 Key 为空），
     * arg1 为总大小（MB）乘以 10000；取不到凭证时收到 FAILURE_CODE，obj 为 null。
     */
    public void upload(final List<OfflinePhotoInfo> photos, final Handler handler, final String uploadType) {
        // A null list is treated as empty, so once the token arrives the handler still gets
        // SUCCESS_CODE with an empty map.
        final List<OfflinePhotoInfo> list = photos == null ? new ArrayList<OfflinePhotoInfo>() : photos;
        ApiClient.getInstance().postToService("GetPutPolicy", "FileService", new BaseIN(), new BaseResultCallback<GetPutPolicyRv>(GetPutPolicyRv.class) {
            @Override
            public void onSuccess(GetPutPolicyRv returnValue) {
                // The token is fetched once and reused for every photo in the chain; the map
                // starts empty, the size at 0 and failed at false.
                putOfflinePhoto(list, 0, returnValue.Token, uploadType, new HashMap<String, PhotoKey>(), 0, false, handler);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                handler.sendMessage(handler.obtainMessage(FAILURE_CODE));
            }
        });
    }

    private void putOfflinePhoto(final List<OfflinePhotoInfo> photos, final int index, final String token, final String uploadType,
                                 final HashMap<String, PhotoKey> keys, final double size, final boolean failed, final Handler handler) {
        // Size travels as an argument rather than a field, so this chain never touches totalSize.
        // Example: a 1.25 MB total gives arg1 12500; the int range is exceeded only past about
        // 214748 MB.
        if (index >= photos.size()) {
            Message msg = handler.obtainMessage(failed ? FAILURE_CODE : SUCCESS_CODE, keys);
            msg.arg1 = (int) Math.round(size * 10000);
            handler.sendMessage(msg);
            return;
        }
        final OfflinePhotoInfo photo = photos.get(index);
        // A null filePath becomes the empty path, which doesn't exist, so it falls into the
        // missing-file branch.
        final File file = new File(photo.filePath == null ? "" : photo.filePath);
        // Unlike putFile, a missing file here marks the batch failed and still gets an entry, an
        // empty PhotoKey, under its hashCode.
        if (!file.exists()) {
            keys.put(photo.hashCode, new PhotoKey());
            putOfflinePhoto(photos, index + 1, token, uploadType, keys, size, true, handler);
            return;
        }
        // The key is built from the photo's hashCode, so uploading the same photo again under the
        // same uploadType and company writes to the same object key.
        final String key = uploadType + "/" + CacheUtils.getCompanyId() + "/" + photo.hashCode + ".jpg";
        getUploadManager().put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                double fileSize = 0;
                PhotoKey photoKey = new PhotoKey();
                // Only a successful response fills the PhotoKey and adds to the running size; a
                // failed one still leaves an entry for that photo.
                if (info.isOK()) {
                    photoKey.Key = key;
                    photoKey.FileName = file.getName();
                    photoKey.Size = file.length() / 1024.0 / 1024.0;
                    fileSize = photoKey.Size;
                }
                // Photos sharing a hashCode overwrite each other's entry, so the map can hold
                // fewer entries than the list.
                keys.put(photo.hashCode, photoKey);
                putOfflinePhoto(photos, index + 1, token, uploadType, keys, size + fileSize, failed || !info.isOK(), handler);
            }
        }, null);
    }

    /**
     * Uploads either the crash log or the operation log to Qiniu with LogToken, and reports the
     * outcome in arg1 rather than in what, unlike the other upload methods. If the log file is
     * missing or no LoginInfo is cached, the handler receives no message.
     */
    public void uploadLog(boolean isCrush, final Handler handler) {
        BaseIN baseIN = new BaseIN();
        ApiClient.getInstance().postToService("GetPutPolicy", "FileService", baseIN, new BaseResultCallback<GetPutPolicyRv>(GetPutPolicyRv.class) {
            @Override
            public void onSuccess(GetPutPolicyRv returnValue) {

                String logPath = isCrush ? LogManager.checkinErrorFile : LogManager.logFile;
                final File file = new File(logPath);
                if (!file.exists()) {
                    ToastUtils2.showShortToast("没有日记记录！");
                    return;
                }
                LoginInfo loginInfo = CacheUtils.getObject("LoginInfo", LoginInfo.class);
                if (loginInfo == null) {
                    return;
                }
                // The key holds only the company name, the log kind and the day, so a second
                // upload of the same kind on the same day uses the same key.
                String key = loginInfo.getCompanyName() + "_" + (isCrush ? "崩溃日志" : "操作日志") + "_" +
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));

                PhotoUploader.getUploadManager().put(file, key, returnValue.LogToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // what keeps the 0 that obtainMessage() gives, so callers must
                                // read arg1 for SUCCESS_CODE or FAILURE_CODE.
                                Message message = handler.obtainMessage();
                                if (info.isOK()) {
                                    message.arg1 = PhotoUploader.SUCCESS_CODE;
                                } else {
                                    message.arg1 = PhotoUploader.FAILURE_CODE;
                                }
                                handler.sendMessage(message);
                            }
                        }, null);
            }
        });

    }

    /**
     * 上传一张图片的数据（如头像）：取得上传凭证后发往七牛。成功时 handler 收到 UPLOAD_SUCCESS，
     * obj 为只含这一张的 PhotoKey 列表，arg1 为大小（MB）乘以 10000；失败时收到 UPLOAD_FAILURE。
     */
    public void upload(final byte[] data, final Handler handler, final String uploadType) {
        ApiClient.getInstance().postToService("GetPutPolicy", "FileService", new BaseIN(), new BaseResultCallback<GetPutPolicyRv>(GetPutPolicyRv.class) {
            @Override
            public void onSuccess(GetPutPolicyRv returnValue) {
                final File file;
                // The bytes are written to a temp file in the app cache dir so they can go through
                // the same File-based put used elsewhere; a write failure reports UPLOAD_FAILURE
                // before any upload starts.
                try {
                    file = File.createTempFile(uploadType + "_", ".jpg", CheckInApplication.getInstance().getCacheDir());
                    java.nio.file.Files.write(file.toPath(), data);
                } catch (java.io.IOException e) {
                    handler.sendEmptyMessage(UPLOAD_FAILURE);
                    return;
                }
                // The key is uploadType/companyId/employeeId_ plus the time to the second, with no
                // random part, so two uploads by one employee in the same second share a key.
                final String key = uploadType + "/" + CacheUtils.getCompanyId() + "/" + CacheUtils.getEmployeeId() + "_"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                getUploadManager().put(file, key, returnValue.Token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo info, JSONObject response) {
                        // The temp file is deleted on both outcomes before the result is built.
                        // getName still works because a File only holds the path, and the size
                        // comes from data.length rather than the deleted file.
                        file.delete();
                        if (info.isOK()) {
                            PhotoKey photoKey = new PhotoKey();
                            photoKey.Key = key;
                            photoKey.FileName = file.getName();
                            photoKey.Size = data.length / 1024.0 / 1024.0;
                            ArrayList<PhotoKey> keys = new ArrayList<>();
                            keys.add(photoKey);
                            Message message = handler.obtainMessage(UPLOAD_SUCCESS, keys);
                            message.arg1 = (int) Math.round(photoKey.Size * 10000);
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(UPLOAD_FAILURE);
                        }
                    }
                }, null);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                handler.sendEmptyMessage(UPLOAD_FAILURE);
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadPhotos(Context context, ArrayList<String> paths, Handler handler, String accessKeyId, String accessKeySecret, String bucket) {
        photoKeysByGroup = null;

        // With the Wi-Fi-only setting on and no Wi-Fi, nothing is uploaded: a toast is shown and
        // the handler gets NO_WIFI_CODE.
        if (CacheUtils.getBoolean("IS_UPLOAD_PHOTO_ONLY_WIFI") && !NetworkUtils.isWifiConnected()) {
            ToastUtils2.showToastResId(R.string.msg_errcode_netWorkDisconnected);
            handler.sendMessage(handler.obtainMessage(NO_WIFI_CODE));
            return;
        }
        BaseIN baseIN = new BaseIN();

        // Batch state is reset before the token request, so even if that request fails the
        // counters and lists are already cleared.
        uploadedCount = 0;
        totalCount = paths.size();
        totalSize = 0;
        uploadedKeys.clear();
        fileNames.clear();
        uploadFailed = false;
        // Name and company are read now, before the token request, and captured for the whole
        // chain; getEmployee must return a cached employee at this point.
        String userName = CacheUtils.getEmployee().Name;
        String companyName = CacheUtils.getCompanyName();
        ApiClient.getInstance().postToService("GetPutPolicy", "FileService", baseIN, new BaseResultCallback<GetPutPolicyRv>(GetPutPolicyRv.class) {
            @Override
            public void onSuccess(GetPutPolicyRv returnValue) {

                // The chain starts at index 0; uploadFile sends through OssUploader with the OSS
                // credentials passed to this method.
                uploadFile(context, paths, 0, handler, userName, companyName, accessKeyId, accessKeySecret, bucket);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                handler.sendMessage(handler.obtainMessage(FAILURE_CODE));
            }
        });
    }

    /**
     * 上传图片到七牛：先取上传凭证，再逐张上传。全部成功时发 SUCCESS_CODE，obj 为各图的 PhotoKey，
     * arg1 为总大小（MB）乘以 10000；有失败时发 FAILURE_CODE。category 是存放的目录名。
     */
    public void upload(final ArrayList<String> paths, final Handler handler, final String category) {
        // Same Wi-Fi-only gate as uploadPhotos, returning NO_WIFI_CODE without requesting a token.
        if (CacheUtils.getBoolean("IS_UPLOAD_PHOTO_ONLY_WIFI") && !NetworkUtils.isWifiConnected()) {
            ToastUtils2.showToastResId(R.string.msg_errcode_netWorkDisconnected);
            handler.sendMessage(handler.obtainMessage(NO_WIFI_CODE));
            return;
        }
        ApiClient.getInstance().postToService("GetPutPolicy", "FileService", new BaseIN(), new BaseResultCallback<GetPutPolicyRv>(GetPutPolicyRv.class) {
            @Override
            public void onSuccess(GetPutPolicyRv returnValue) {
                // Shared state is reset only once the token arrives, so if the token request
                // fails, uploadedKeys and totalSize keep their previous values.
                uploadedKeys.clear();
                totalSize = 0;
                putFile(paths, 0, returnValue.Token, category, false, handler);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                handler.sendMessage(handler.obtainMessage(FAILURE_CODE));
            }
        });
    }

    private void putFile(final ArrayList<String> paths, final int index, final String token, final String category,
                         final boolean failed, final Handler handler) {
        // End of chain: FAILURE_CODE if any put failed. Example: files of 0.5 MB and 0.25 MB that
        // both succeed give totalSize 0.75, arg1 7500 and two PhotoKeys in obj.
        if (index >= paths.size()) {
            Message msg = handler.obtainMessage(failed ? FAILURE_CODE : SUCCESS_CODE);
            msg.obj = new ArrayList<>(uploadedKeys);
            msg.arg1 = (int) Math.round(totalSize * 10000);
            handler.sendMessage(msg);
            return;
        }
        final File file = new File(paths.get(index));
        // Missing files are skipped silently: failed is passed on unchanged and no key is added.
        if (!file.exists()) {
            putFile(paths, index + 1, token, category, failed, handler);
            return;
        }
        // Unlike uploadFile, the key is company/category/photo_ with no user name; it relies on
        // the same time-to-the-second plus 0–9999 random scheme.
        String key = CacheUtils.getCompanyName() + "/" + category + "/photo_"
                + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + "_" + new Random().nextInt(10000) + ".jpg";
        getUploadManager().put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The key parameter of complete shadows the local key, so pk.Key takes the value
                // handed back by the UploadManager.
                boolean ok = info.isOK();
                if (ok) {
                    PhotoKey pk = new PhotoKey();
                    pk.Key = key;
                    pk.FileName = file.getName();
                    pk.Size = file.length() / 1024.0 / 1024.0;
                    totalSize += pk.Size;
                    uploadedKeys.add(pk);
                }
                putFile(paths, index + 1, token, category, failed || !ok, handler);
            }
        }, null);
    }

}
