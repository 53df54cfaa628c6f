/*
 * Shows one GPS record taken from the launching intent (type name, address and note) with its
 * offline photos in a grid, and re-uploads those photos on request. The photos are looked up from
 * a cache by the hash codes of the record's photos. The reupload button hands that same list to
 * the photo uploader, which reports back through the handler with a hash-code-to-key map and a
 * space-usage figure. uploadPhotos then sends each photo's key, size and time to the
 * BindPhotoHashCodes API, and on an "ok" reply deletes each photo's offline record and file; the
 * page closes after either reply.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.OfflinePhotoAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.core.AppBootstrap;
import com.ixlevel.checkin.cache.GpsDataCache;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.GPSDataPhoto;
import com.ixlevel.checkin.entity.GPSPhotoKeyWithHashCode;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.offline.OfflinePhotoInfo;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.BindPhotoHashCodesIn;

import java.util.ArrayList;
import java.util.HashMap;

@PageTitle("重传照片页")
public class ReUploadPhotoDetailActivity extends BaseActivity{

    private TextView typeNameView;
    private TextView addressView;
    private TextView noteView;
    private GridView photoGrid;

    private ArrayList<OfflinePhotoInfo> photoList;
    private OfflinePhotoAdapter photoAdapter;

    private OfflineDataManager photoManager;

    /**
     * Bootstrap initialization runs here, ahead of onCreate, and the offline-data manager is
     * fetched once for the deletions made after a successful bind.
     */
    public ReUploadPhotoDetailActivity() {
        AppBootstrap.initialize();
        this.photoManager = OfflineDataManager.getInstance();
    }

    /**
     * Reads the record from the "ExtraGpsdata" extra; without it the text views stay empty and
     * photoList and the adapter stay null. The list built here is the one later uploaded and
     * bound.
     */
    private void loadPhotoDetail() {
        GPSData gpsData = (GPSData) this.getIntent().getSerializableExtra("ExtraGpsdata");

        if (gpsData == null)
            return;

        this.typeNameView.setText(gpsData.getTypeName());
        this.addressView.setText(gpsData.getAddress());
        this.noteView.setText(gpsData.getNote());

        //加载图片
        this.photoList = GpsDataCache.getPhotos(collectHashCodes(gpsData));

        photoAdapter = new OfflinePhotoAdapter(this, this.photoGrid, this.photoList);
        this.photoGrid.setAdapter(photoAdapter);

        // The adapter itself handles taps on grid items.
        this.photoGrid.setOnItemClickListener(photoAdapter);
    }

    private void bindViews() {
        this.typeNameView = findViewById(R.id.txt_typename);
        this.addressView = findViewById(R.id.txt_address);
        this.noteView = findViewById(R.id.txt_note);
        this.photoGrid = findViewById(R.id.grid_photo);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Reupload passes the displayed list and this activity's handler, so the upload result arrives
     * in handleMessage; back just finishes the page.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reupload:
                PhotoUploader.getInstance().upload(photoList, handler, UploadConfig.photoUploadType);
                break;
            case R.id.txt_back:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, and the views must be bound before
        // loadPhotoDetail writes to them.
        setContentView(R.layout.activity_reupload_photo_detail);

        bindViews();
        loadPhotoDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns hash codes in the record's photo order, keeping duplicates, or null for a null
     * record or an empty photo list.
     */
    private ArrayList<String> collectHashCodes(GPSData gpsdata) {
        if (gpsdata == null || CollectionUtils.isEmpty(gpsdata.GPSDataPhotos)) {
            return null;
        }

        ArrayList<String> hashCodes = new ArrayList<>();
        for (GPSDataPhoto gpsDataPhoto : gpsdata.GPSDataPhotos) {
            hashCodes.add(gpsDataPhoto.HashCode);
        }

        return hashCodes;
    }

    /**
     * Message contract: obj is a map from photo hash code to PhotoKey and arg1 is the space usage.
     * The no-argument Handler attaches to the looper of the thread that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadPhotos((HashMap<String, PhotoKey>) msg.obj, msg.arg1);
        }
    };

    public void uploadPhotos(HashMap<String, PhotoKey> result, int spaceUsage) {
        // A null map means nothing is bound and the page stays open.
        if (result == null)
            return;

        BindPhotoHashCodesIn input = new BindPhotoHashCodesIn();

        input.GPSPhotoKeyWithHashCodes = new ArrayList();
        // One entry per photo in photoList order; Size and Key come from the uploader's map by
        // that photo's hash code, and Time from the photo's createTime.
        for (int i = 0; i < this.photoList.size(); i++) {
            OfflinePhotoInfo pInfo = this.photoList.get(i);
            GPSPhotoKeyWithHashCode pKey = new GPSPhotoKeyWithHashCode();
            pKey.HashCode = pInfo.hashCode;
            pKey.Size = (result.get(pKey.HashCode)).Size;
            pKey.Key = (result.get(pInfo.hashCode)).Key;
            pKey.Time = pInfo.createTime;

            input.GPSPhotoKeyWithHashCodes.add(pKey);
        }

        // arg1 is scaled down by 10000, so 12345 is sent as 1.2345.
        input.SpaceUsage = spaceUsage / 10000.0d;

        ApiClient.getInstance().request("BindPhotoHashCodes", input, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue sendReportRV) {
                // Only the exact reply "ok" counts as success; then every photo in the list has
                // its offline record removed by hash code and its file deleted.
                if (sendReportRV.Result.equals("ok")) {
                    ToastUtils.show(R.string.message_upload_success);
                    for (int i = 0; i < photoList.size(); i++) {
                        OfflinePhotoInfo info = photoList.get(i);

                        photoManager.deleteByHashCode(info.hashCode);

                        //删除照片
                        FileUtils.delete(info.filePath);
                    }
                } else {
                    ToastUtils.show(R.string.title_upload_photo_failed);
                }

                // Runs after both the success and the failure branch.
                finish();
            }
        });
    }
}
