/*
 * Gathers the hash codes of offline records of type GPS_PHOTO_RELATED_GPS_ID, sends them to the
 * server, and lists the GPS records it returns; tapping a row opens ReUploadPhotoDetailActivity
 * with that record. A load runs 200 ms after each resume and on each pull-to-refresh. When the
 * server returns an empty list, the offline records of that type are deleted, so later loads send
 * no codes. A separate handler path can narrow a list to records with a photo file in
 * AppConfig.PHOTO_DIR whose base name matches one of the record's photo hash codes.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ReUploadPhotoDetailActivity;
import com.ixlevel.checkin.adapter.GpsDataAdapter3;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.core.AppBootstrap;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.GPSDataPhoto;
import com.ixlevel.checkin.entity.offline.OfflineData;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetGPSDatasByHashCodesRV;
import com.ixlevel.checkin.vo.out.GetGPSDatasByHashCodesIN;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists GPS records whose photos were saved offline: the server answers those whose photos the
 * phone still holds (by hash code), and each can be opened for re-upload.
 */
public class ReUploadPhotoFragment extends BaseFragment2 {

    private ApiClient apiClient = ApiClient.getInstance();
    /**
     * An empty callback is registered with this on every initData and removed in onDestroy.
     */
    private AppBootstrap offlineManager = AppBootstrap.getInstance();
    private OfflineDataManager offlineDataDao = OfflineDataManager.getInstance();

    private XListView listView;
    private TextView emptyText;
    private GpsDataAdapter3 adapter;

    /**
     * A message with what 1 starts a reload.
     */
    private Handler messageHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) getData();
                }
            };

    /**
     * Also carries the delayed first load; a message with what 1 holds a list to filter and show.
     */
    private Handler dataHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The refresh indicator stops for any message, whatever its code.
                    listView.stopRefresh();

                    super.handleMessage(msg);
                    if (msg.what == 1) showPhotos(msg);
                }

                private void showPhotos(Message msg) {
                    // The list is filtered in place before it is shown, and a null or empty result
                    // shows the empty text.
                    ArrayList<GPSData> data = (ArrayList<GPSData>) msg.obj;
                    removeMissingPhotos(data);
                    adapter.setData(data);
                    if (data == null || data.isEmpty()) emptyText.setVisibility(View.VISIBLE);
                    else emptyText.setVisibility(View.GONE);
                }
            };

    private AppBootstrap.LocationCallback offlineListener =
            new AppBootstrap.LocationCallback() {};

    @Override
    protected void initViews() {
        emptyText = (TextView) findView(R.id.tv_empty);
        listView = (XListView) findView(R.id.lv_uploadPhotos);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new GpsDataAdapter3(getActivity(), new ArrayList<GPSData>());
        listView.setAdapter(adapter);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        offlineManager.addCallback(offlineListener);
        System.out.println("------refreshAction-----------");
        // The load is posted 200 ms later on dataHandler instead of running inside the resume
        // call.
        dataHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                },
                200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        offlineManager.removeCallback(offlineListener);
    }

    @Override
    public void onResume() {
        // Because initData runs on every resume, coming back from the detail screen reloads the
        // list.
        initData();
        super.onResume();
    }

    public void getData() {
        // The refresh indicator shows before the request, and onFinish stops it.
        listView.setRefreshing();
        GetGPSDatasByHashCodesIN in = new GetGPSDatasByHashCodesIN();
        // Sends an empty list when no offline records of this type exist.
        in.setHashCodes(getOfflineHashCodes());
        apiClient.getGPSDatasByHashCodes(
                in,
                new ApiCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        // A reply that fails to parse is dropped with no message to the user.
                        GetGPSDatasByHashCodesRV rv =
                                JsonParser.parse(obj, GetGPSDatasByHashCodesRV.class);
                        if (rv != null) {
                            if ("ok".equals(rv.getResult())) {
                                // The server answers only the reports whose photos the phone
                                // still holds (by hash code), so its list is shown as it comes;
                                // the empty text follows it.
                                adapter.setData(rv.getGpsDatas());
                                emptyText.setVisibility(
                                        CollectionUtils.isEmpty(rv.getGpsDatas()) ? View.VISIBLE : View.GONE);
                                if (CollectionUtils.isEmpty(rv.getGpsDatas())) {
                                    // An empty reply clears the stored offline records of this
                                    // type, so every later load sends an empty code list.
                                    offlineDataDao.deleteByType(OfflineType.GPS_PHOTO_RELATED_GPS_ID);
                                }
                            } else ToastUtils.show(rv.getResult());
                        }
                    }

                    @Override
                    public void onFinish() {
                        listView.stopRefresh();
                    }
                });
    }

    /**
     * Always returns a list, empty rather than null when nothing is stored.
     */
    private ArrayList<String> getOfflineHashCodes() {
        ArrayList<OfflineData> offlineDatas =
                offlineDataDao.getByType(OfflineType.GPS_PHOTO_RELATED_GPS_ID);
        ArrayList<String> hashCodes = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(offlineDatas)) {
            for (OfflineData offlineData : offlineDatas) {
                hashCodes.add(offlineData.hashCode);
            }
        }

        return hashCodes;
    }

    private XListView.IXListViewListener refreshListener =
            new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }

                // Nothing happens here because pull-to-load-more is turned off in initViews.
                @Override
                public void onLoadMore() {}
            };

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GPSData itemAtPosition = (GPSData) parent.getItemAtPosition(position);
                    if (itemAtPosition != null) {
                        Intent intent =
                                new Intent(
                                        getActivity(),
                                        ReUploadPhotoDetailActivity.class);
                        // The tapped record travels under the extra key "ExtraGpsdata" with
                        // request code 2.
                        intent.putExtra("ExtraGpsdata", itemAtPosition);
                        startActivityForResult(intent, 2);
                    }
                }
            };

    /**
     * Keeps only the records that still have a local photo, matched by file base name:
     * "abc123.jpg" gives "abc123", and "a.b.jpg" gives "a". A missing or empty folder leaves no
     * names, so every record is removed, and the loop runs backward so each removal does not shift
     * the indexes still to be visited.
     */
    private void removeMissingPhotos(ArrayList<GPSData> data) {
        File folder = new File(AppConfig.PHOTO_DIR);
        ArrayList<String> photos = new ArrayList<String>();
        if (folder.exists()) {
            String[] fileNames = folder.list();
            if (fileNames != null && fileNames.length != 0) {
                for (String string : fileNames) photos.add(string.split("\\.")[0]);
            }
        }

        if (data != null)
            for (int i = data.size() - 1; i >= 0; i--) {
                if (!hasLocalPhoto(data.get(i), photos)) data.remove(i);
            }
    }

    /**
     * True as soon as any of the record's photo hash codes equals a local base name, and false
     * when the record has no photo list; each name is checked against every photo.
     */
    private boolean hasLocalPhoto(GPSData data, ArrayList<String> photoCodes) {
        ArrayList<GPSDataPhoto> photos = data.getGPSDataPhotos();
        if (photos != null) {
            for (String hashCode : photoCodes) {
                if (photos != null) {
                    for (GPSDataPhoto gpsDataPhoto : photos) {
                        if (hashCode.equals(gpsDataPhoto.getHashCode())) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Layout holding the tv_empty text and the lv_uploadPhotos list.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_want_central_photo;
    }
}
