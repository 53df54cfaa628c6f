/*
 * Lists GPS check-in records saved offline, and lets the user either upload all of them or delete
 * all of them. Both actions read the current records from GpsDataCache and stop with a toast when
 * there are none. A successful upload sends message 1 to the handler, which clears the stored GPS
 * records, moves the offline photo links to the GPS-ID category, and reloads the list. Clearing
 * instead deletes both the GPS records and the offline photo links, after a confirmation dialog.
 */
package com.ixlevel.checkin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.GpsDataAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.cache.GpsDataCache;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.UploadGPSDatasIn;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线打卡数据列表页面
 */
@PageTitle("离线数据页")
public class OfflineCheckInListActivity extends BaseActivity {
    // 列表
    private ListView listView;

    // 离线列表适配器
    private GpsDataAdapter adapter;

    // 确认清除数据弹窗
    private AlertDialog confirmDialog;

    /**
     * Runs on the thread that created the activity; only what 1 acts, so the 0 sent after a failed
     * upload leaves the stored data untouched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Uploaded records are removed from offline storage, while photo links kept under
                // the offline category are moved to the GPS-ID category instead of being deleted.
                OfflineDataManager.getInstance().clear(OfflineType.GPS_DATA);
                OfflineDataManager.getInstance().moveData(OfflineType.GPS_PHOTO_RELATED_OFFLINE,
                        OfflineType.GPS_PHOTO_RELATED_GPS_ID);
                refreshList();
            }
        }
    };

    /**
     * 初始化操作：控件、离线数据
     */
    private void init() {
        initViews();
        loadOfflineData();

    }

    /**
     * 加载离线数据并且 做列表刷新
     */
    private void loadOfflineData() {
        ArrayList<GPSData> data = GpsDataCache.getAll();
        // An empty or null cache still reaches adapter.refresh, after a toast telling the user
        // nothing is stored.
        if (data == null || data.isEmpty())
            ToastUtils.show(R.string_alias.offline_no_data_b);
        adapter.refresh(data);
    }

    /**
     * 初始化控件方法
     */
    private void initViews() {
        setContentView(R.layout_alias.offline_check_in_list_layout_b);
        listView = (ListView) findViewById(R.id.lv_check_in_list);
        adapter = new GpsDataAdapter(this);
        listView.setAdapter(adapter);
    }


    private void confirmClear() {
        List<GPSData> data = GpsDataCache.getAll();
        if (data == null || data.isEmpty()) {
            ToastUtils.show(R.string_alias.offline_nothing_to_handle_b);
            return;
        }
        // The dialog is built on first use and reused on later taps.
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string_alias.dialog_title_tip_b);
            builder.setMessage(R.string_alias.offline_clear_confirm_b);
            builder.setPositiveButton(R.string_alias.ok_b, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The cache is read again when the button is tapped, rather than relying on
                    // the check made before the dialog opened.
                    if (GpsDataCache.getAll().size() > 0) {
                        OfflineDataManager.getInstance().clear(OfflineType.GPS_DATA);
                        // Photo links under the offline category are deleted together with the GPS
                        // records, whereas a successful upload moves them instead.
                        OfflineDataManager.getInstance().clear(OfflineType.GPS_PHOTO_RELATED_OFFLINE);
                        refreshList();
                        ToastUtils.show(R.string_alias.offline_cleared_b);
                    }
                }
            });
            builder.setNegativeButton(R.string_alias.cancel_b, null);
            confirmDialog = builder.create();
        }
        confirmDialog.show();
    }

    /**
     * 做离线数据上传操作
     */
    private void uploadAll() {
        List<GPSData> data = GpsDataCache.getAll();
        if (data == null || data.isEmpty()) {
            ToastUtils.show(R.string_alias.offline_nothing_to_handle_b);
            return;
        }
        for (GPSData d : data) {
            // 上传前设置业务类型
            d.BusinessType = 1;
        }
        // All records are sent in a single request.
        uploadGpsData(data);
    }

    /**
     * 重新读取离线数据并刷新列表
     */
    private void refreshList() {
        ArrayList<GPSData> newList = GpsDataCache.getAll();
        adapter.refresh(newList);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload_all_offline_data:
                uploadAll();
                break;
            case R.id.btn_clear_offline_data:
                confirmClear();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the confirmation dialog through the base class helper and drops the reference,
        // so the dialog is not kept after the activity.
        dismissDialogSafely(confirmDialog);
        confirmDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void uploadGpsData(List<GPSData> gpsDatas) {
        UploadGPSDatasIn in = new UploadGPSDatasIn();
        in.GPSDatas = gpsDatas;
        apiClient.postGps("UploadGPSDatas", in, new ResponseCallback<BaseReturnValue>(
                BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                // Only an "ok" result counts as success; any other result shows nothing and keeps
                // the data.
                if ("ok".equals(rv.getResult())) {
                    ToastUtils.show(R.string_alias.upload_success_b);
                    // The cleanup is sent through the handler rather than done in this callback.
                    handler.sendEmptyMessage(1);
                }
            }

            public void onStart() {
                ToastUtils.show(R.string_alias.uploading_b);
            }

            public void onFailure(Throwable error, String content) {
                ToastUtils.show(R.string_alias.request_failed);
                handler.sendEmptyMessage(0);
            }
        });
    }
}
