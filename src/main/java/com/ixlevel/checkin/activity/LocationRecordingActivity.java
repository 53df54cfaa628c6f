/*
 * Shows the location records returned by the "GetTodayInitiativeGPSData" request, loaded once when
 * the screen is created. A loading dialog covers the request. On an "ok" result with entries, each
 * entry gets the current employee's name, group and photo before a new adapter is set; otherwise
 * an empty panel replaces the list. Tapping an entry opens its sign-in detail, and tapping the
 * title view closes the screen.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.GpsDataAdapter2;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

//我的位置上报
@PageTitle(value = "我的位置上报页")
public class LocationRecordingActivity extends BaseActivity {
    private TextView titleText;
    private ListView listView;
    private LinearLayout emptyLayout;

    private GpsDataAdapter2 adapter;
    /**
     * Holds the list from the last successful response. The item click handler reads from it, so
     * it stays null until data has arrived.
     */
    private List<GPSData> gpsDataList;

    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_location_recording);
        // initViews must run first because loadLocationData shows the loading dialog and its
        // callback uses the list and empty views.
        initViews();
        loadLocationData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void loadLocationData() {
        loadingDialog.show();
        // The anonymous TypeToken subclass keeps the generic argument GPSData, which a plain class
        // literal would lose, so the response can be parsed as BaseListRV<GPSData>.
        Type type = new TypeToken<BaseListRV<GPSData>>() {
        }.getType();
        ApiClient.getInstance().request("GetTodayInitiativeGPSData", new BaseIN(), new ResponseCallback<BaseListRV<GPSData>>(type) {
            @Override
            public void onFailure(Throwable error, String content) {
                loadingDialog.dismiss();
                super.onFailure(error, content);
                Log.i("TAG", content);
            }

            @Override
            public void onSuccess(BaseListRV<GPSData> rv) {
                loadingDialog.dismiss();
                // A non-"ok" result and an empty list are treated the same way: the list is hidden
                // and the empty panel shown.
                if (!rv.Result.equals("ok") || rv.ListData.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    gpsDataList = rv.ListData;
                    for (int i = 0; i < gpsDataList.size(); i++) {
                        GPSData gpsData = gpsDataList.get(i);
                        // Each entry gets the employee's name and group joined by a hyphen, so a
                        // name N in group G reads "N-G". The employee's photo is set as well.
                        gpsData.setEmployeeName(PreferenceUtils.getEmployee().getName() + "-" + PreferenceUtils.getEmployee().getGroupName());
                        gpsData.setEmployeePhoto(PreferenceUtils.getEmployee().getPhoto());
                    }

                    //设置适配器
                    adapter = new GpsDataAdapter2(gpsDataList, LocationRecordingActivity.this, 1);
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    private void bindListeners() {
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the tapped position is used directly as the index
                // into gpsDataList.
                GPSData gpsData = gpsDataList.get(position);
                Intent detailIntent=new Intent(LocationRecordingActivity.this, SignInDetailActivity.class);
                detailIntent.putExtra("ExtraGPSData",gpsData);
                startActivity(detailIntent);
            }
        });
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.textview_back);
        listView = (ListView) findViewById(R.id.listview_recording);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty_recording);
        loadingDialog = new LoadingDialog(this);
        // Taps outside the dialog do not close it; the request callbacks dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);

    }
}
