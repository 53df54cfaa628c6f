/*
 * Shows one check-in record: its type, address, optional note, time, a horizontal photo list and a
 * marker on the map. The record comes from the intent's serialized extra or, if that is absent,
 * from the GetGPSDataDetailByID request. A detail sheet slides over the map. A background thread
 * waits for the header and footer to be laid out, then posts message 1001 to size and place the
 * sheet. After that, taps and drags on the footer and scroll view go to ViewMoveUtils, which
 * shares the handler and reports moves through moveListener.
 */
package com.ixlevel.checkin.activity;

import android.annotation.TargetApi;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.GpsPhotoAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.utils.ViewMoveUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.view.NSHorizontalListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.GetGPSDataDetailByIDIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@PageTitle("上报详情页")
public class SignInDetailActivity extends BaseActivity {


    private TextView typeText;
    private TextView addressText;
    private TextView noteText;
    private TextView timeText;
    private MapView mapView;
    private NSHorizontalListView photoList;

    private GpsPhotoAdapter photoAdapter;
    private AMap map;

    // 头部
    private LinearLayout headerLayout;
    // 底部
    private LinearLayout footerLayout;
    // 主体
    private LinearLayout sheetLayout;
    private LinearLayout noteLayout;

    private ViewMoveUtils moveUtils;
    private ScrollView scrollView;

    // userid
    private int employeeId;

    /**
     * Bound to the looper of the thread that constructs the activity, so layout changes run there.
     * 1001 sets the sheet height to half the stored "HEIGHT" value and moves it down by that
     * height minus arg1, then shows it; for example, HEIGHT 2000 and arg1 300 give a height of
     * 1000 and a shift of 700 px. 1002 hands touches to the footer and lets the scroll view
     * scroll, and 1003 hands them back to the scroll view. Only 1001 is sent in this class.
     */
    Handler handler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sheetLayout.getLayoutParams();
                    params.height = PreferenceUtils.getInt("HEIGHT")/2;
                    sheetLayout.setLayoutParams(params);


                    // The header-plus-footer height is kept as the sheet's tag.
                    sheetLayout.setTag(msg.arg1);
                    sheetLayout.setY(sheetLayout.getY() + (params.height - msg.arg1));
                    sheetLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case 1002: {
                    footerLayout.setOnTouchListener(touchListener);
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    scrollView.setOnTouchListener(null);
                    break;
                }
                case 1003:
                    scrollView.setOnTouchListener(touchListener);
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                default:
                    break;

            }
        }

    };
    /**
     * A down followed by an up within 200 ms counts as a tap on the footer and toggles the sheet.
     * Other events go to ViewMoveUtils, which is initialised with the sheet's height on the first
     * such event. Every event is consumed.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Time of the pending press, or -1 when there is none. A second down while a press is
        // pending is passed on to the move handling.
        Long downTime = -1L;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (downTime < 0) {
                        downTime = System.currentTimeMillis();
                        return true;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // For example, a down at 1000 ms and an up at 1150 ms is a tap. An up at 1300
                    // ms instead resets the press and goes on to the move handling.
                    if (System.currentTimeMillis() - downTime < 200) {
                        downTime = -1L;
                        onClick(footerLayout);
                        return true;
                    }
                    downTime = -1L;
                    break;
                default:
                    break;
            }
            if (moveUtils != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                if (!moveUtils.isMeasured()) {
                    moveUtils.initMove(sheetLayout, sheetLayout.getHeight(), 0, true);
                } else {
                    moveUtils.handleTouch(sheetLayout, null, event);
                }
            }
            return true;
        }
    };
    /**
     * Each reported move puts the sheet's top at the start point's y.
     */
    ViewMoveUtils.OnMoveListener moveListener = new ViewMoveUtils.OnMoveListener() {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onMove(final ViewMoveUtils.Move_Direction direction, PointF start, PointF end, PointF lastMove) {
            sheetLayout.setY(start.y);
            return true;
        }
    };


    private void close() {
        finish();
    }

    /**
     * Asks the server for the record by the intent's ID (default -1) and date string. It uses the
     * employee from the intent when that ID is positive, otherwise the stored one. Only a Result
     * of "ok" shows data; anything else leaves the screen unfilled.
     */
    public void loadDetail() {
        GetGPSDataDetailByIDIn in = new GetGPSDataDetailByIDIn();

        in.ID = getIntent().getIntExtra("EXTRA_GPSDATA_ID", -1);
        in.Date = getIntent().getStringExtra("EXTRA_GPSDATA_STR");
        if (employeeId > 0) {
            in.EmployeeID = employeeId;
        } else {
            in.EmployeeID = PreferenceUtils.getEmployeeId();
        }

        // The anonymous TypeToken keeps the generic type so the response can be parsed as a
        // BaseObjRV of GPSData.
        Type t = new TypeToken<BaseObjRV<GPSData>>() {
        }.getType();
        ApiClient.getInstance().post("GetGPSDataDetailByID", in, new ResponseCallback<BaseObjRV<GPSData>>(t) {
            @Override
            public void onSuccess(BaseObjRV<GPSData> data) {
                if (data.Result.equals("ok")) {
                    showData(data.Obj);
                }
            }
        });
    }

    /**
     * Back closes the screen. A tap on the sheet is ignored while the helper reports it at the
     * top; otherwise it acts like a footer tap.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LeftImg:
                close();
                break;
            case R.id.LayoutSheet:
                if (moveUtils != null && moveUtils.atTop) {
                    break;
                }
                // falls through
            case R.id.BottomLinearLayout:{
                //底部移动
                if (!moveUtils.isMeasured()) {
                    // On a tap before any measurement, this sizes the helper with the sheet height
                    // and then repeats the footer click to move the sheet.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    moveUtils.initMove(sheetLayout, sheetLayout.getHeight(), 0, true);
                    onClick(footerLayout);
                } else {
                    moveUtils.autoMove(sheetLayout);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The layout must be set before initialize, because initViews looks up its views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signindetail);
        initialize(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initViews(Bundle savedInstanceState) {
        typeText = findViewById(R.id.TypeTextView);
        addressText = findViewById(R.id.AddressTextView);
        noteText = findViewById(R.id.NoteTextView);
        timeText = findViewById(R.id.TimeTextView);
        mapView = findViewById(R.id.map);
        photoList = findViewById(R.id.mLvPhoto);

        headerLayout = findViewById(R.id.LayoutHead);
        sheetLayout = findViewById(R.id.LayoutSheet);
        footerLayout = findViewById(R.id.BottomLinearLayout);
        noteLayout = findViewById(R.id.NoteLinearLayout);
        scrollView = findViewById(R.id.mSrvMain);
        // The scroll view starts with the touch listener and with interception disallowed, so
        // drags move the sheet until message 1002 hands control to the footer.
        scrollView.requestDisallowInterceptTouchEvent(true);

        moveUtils = new ViewMoveUtils(handler);
        moveUtils.setListener(moveListener);
        scrollView.setOnTouchListener(touchListener);


        // The map view needs onCreate with the saved state before getMap.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
    }

    private void initialize(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        GPSData data = (GPSData) getIntent().getSerializableExtra("ExtraGPSData");
        // Read before loadDetail, which uses it. The default of -1 makes loadDetail fall back to
        // the stored employee ID.
        employeeId = getIntent().getIntExtra("EXTRA_EMPLOYEE_ID", -1);
        if (data != null) {
            showData(data);
        } else {
            loadDetail();
        }
    }

    /**
     * Fills the views from a record, hides the note row when the note is empty, marks the record's
     * position and centres the map on it. The photo adapter also handles photo clicks.
     */
    private void showData(GPSData data) {
        typeText.setText(data.getTypeName());
        addressText.setText(data.getAddress());
        if (StringUtils.isEmpty(data.getNote())) {
            noteLayout.setVisibility(View.GONE);
        } else {
            noteText.setText(data.getNote());
            noteLayout.setVisibility(View.VISIBLE);
        }
        timeText.setText(data.getTime());
        photoAdapter = new GpsPhotoAdapter(SignInDetailActivity.this, data.getGPSDataPhotos());

        photoList.setAdapter(photoAdapter);
        photoList.setOnItemClickListener(photoAdapter);

        MapHelper.addGpsMarker(map, data, R.drawable.ic_gps_current);
        MapHelper.moveCamera(CoordinateUtils.fromGpsData(data), map);


        //获取底部弹出层的高度
        if (sheetLayout.getVisibility() == View.INVISIBLE) {
            // Runs only while the sheet is still invisible. Heights are polled on a background
            // thread every 100 ms until the header and footer are both non-zero. Their sum is then
            // sent in message 1001, so the layout change runs on the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (headerLayout.getHeight() == 0 || footerLayout.getHeight() == 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        run();
                        return;
                    }
                    Message msg = handler.obtainMessage(1001);
                    msg.arg1 = headerLayout.getHeight() + footerLayout.getHeight();
                    handler.sendMessage(msg);
                }
            }).start();
        }

    }
}
