/*
 * Loads one attendance record by ID, fills the read-only fields and the photo grid from the
 * answer, then lets the description be edited and saved. onCreate reads the extras and wires the
 * views, loadRecord fetches GetAttendanceRecord, and showRecord stores the record and renders it.
 * saveDescription depends on that stored record, so it does nothing until a load has returned one.
 * Photos show as thumbnails through the inner adapter and open full size in
 * PictureViewPagerActivity.
 */
package com.ixlevel.checkin.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.BaseActivity;
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetAttendanceRecordRV;
import com.ixlevel.checkin.vo.out.GetAttendanceRecordIN;
import com.ixlevel.checkin.vo.out.UpdateAttendanceRecordDescriptionIn;

import java.util.ArrayList;
import java.util.List;

/**
 * One clock-in or clock-out record (EXTRA_ATTENDANCE_RECORD_ID; EXTRA_IS_CHECK_IN picks the
 * title, EXTRA_POSITION the work period): its time against the rule, its state, the address
 * and distance to the attendance place, the Wi-Fi check, the photos (a tap shows them full
 * screen) and the description, which can be changed and saved.
 */
@PageTitle("考勤详情页")
public class AttendanceDetailActivity extends BaseActivity {
    private TextView timeText;
    private TextView ruleText;
    private TextView stateText;
    private TextView addressText;
    private TextView distanceText;
    private EditText descriptionEdit;
    private GridView photoGrid;
    /**
     * Defaults to 0 when the extra is missing and is sent to the server as is.
     */
    private int recordId;
    /**
     * Null until a load returns a record; the guard in saveDescription relies on it.
     */
    private AttendanceRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        boolean isCheckIn = getIntent().getBooleanExtra("EXTRA_IS_CHECK_IN", true);
        int position = getIntent().getIntExtra("EXTRA_POSITION", 0);
        recordId = getIntent().getIntExtra("EXTRA_ATTENDANCE_RECORD_ID", 0);

        TextView titleText = findViewById(R.id.tv_attendance_detail_title);
        // A positive period number is put in front; position 2 with isCheckIn false gives 第2班下班打卡,
        // while position 0 shows only the clock-in or clock-out label.
        titleText.setText((position > 0 ? "第" + position + "班" : "") + (isCheckIn ? "上班打卡" : "下班打卡"));
        findViewById(R.id.tv_attendance_detail_back).setOnClickListener(v -> finish());
        timeText = findViewById(R.id.tv_attendance_detail_time);
        ruleText = findViewById(R.id.tv_attendance_detail_rule);
        stateText = findViewById(R.id.tv_attendance_detail_state);
        addressText = findViewById(R.id.tv_attendance_detail_address);
        distanceText = findViewById(R.id.tv_attendance_detail_distance);
        descriptionEdit = findViewById(R.id.et_attendance_detail_description);
        photoGrid = findViewById(R.id.gv_attendance_detail_photos);
        findViewById(R.id.btn_attendance_detail_save).setOnClickListener(v -> saveDescription());

        loadRecord();
    }

    private void loadRecord() {
        GetAttendanceRecordIN in = new GetAttendanceRecordIN();
        in.ID = recordId;
        // The loading indicator wraps the request: shown in onStart and hidden in onFinish, with
        // the super calls kept.
        apiClient.postAttendance("GetAttendanceRecord", in, new ResponseCallback<GetAttendanceRecordRV>(GetAttendanceRecordRV.class) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(GetAttendanceRecordRV rv) {
                showRecord(rv.AttendanceRecord, rv.CommonPhotos);
            }
        });
    }

    private void showRecord(AttendanceRecord record, List<CommonPhoto> photos) {
        // Stored before the null check, so a response without a record also leaves saving
        // disabled.
        this.record = record;
        if (record == null) {
            return;
        }
        // The record's own Time is preferred; CheckInTime fills in when it is empty.
        timeText.setText(StringUtils.isEmpty(record.Time) ? record.CheckInTime : record.Time);
        // Without a rule begin time the rule line stays blank instead of showing half a range.
        String rule = StringUtils.isEmpty(record.WorkBeginTime) ? ""
                : "规则时间：" + DateUtils.formatTime(record.WorkBeginTime) + "～" + DateUtils.formatTime(record.WorkEndTime);
        ruleText.setText(rule);
        stateText.setText(stateOf(record));
        addressText.setText(StringUtils.isEmpty(record.Address) ? "未获取到位置信息" : record.Address);
        String place = StringUtils.isEmpty(record.AttendancePointAddressInfo) ? "" : record.AttendancePointAddressInfo + "，";
        // An ignored address replaces the distance text entirely; otherwise the place, when known,
        // comes before the distance, and a Distance of 120 ends in 距离考勤点120米.
        distanceText.setText(record.IsIgnoreAddress ? "不限考勤地点" : place + "距离考勤点" + record.Distance + "米");
        descriptionEdit.setText(record.Description);

        // One private copy is shared by the adapter and the click listener, so the tapped position
        // indexes the same list the URLs are built from; a null list shows an empty grid.
        final ArrayList<CommonPhoto> shown = photos == null ? new ArrayList<CommonPhoto>() : new ArrayList<>(photos);
        photoGrid.setAdapter(new PhotoGridAdapter(shown));
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer gets full-size URLs for all photos and starts at the tapped one,
                // while the grid itself shows thumbnails.
                ArrayList<String> urls = new ArrayList<>();
                for (CommonPhoto photo : shown) {
                    urls.add(photo.Url);
                }
                Intent intent = new Intent(AttendanceDetailActivity.this, PictureViewPagerActivity.class);
                intent.putExtra("EXTRA_IMAGE_URLS", urls);
                intent.putExtra("EXTRA_CURRENT_ITEM", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Each set flag adds its label followed by a space, and the trailing space is trimmed; IsLate
     * with LateMinutes 5 plus IsWifiError gives 迟到5分钟 Wifi异常, and no flag at all gives 正常.
     */
    private static String stateOf(AttendanceRecord record) {
        StringBuilder state = new StringBuilder();
        if (record.IsVacation) state.append("请假 ");
        if (record.isBusinessTrip) state.append("出差 ");
        if (record.IsLate) state.append("迟到").append(record.LateMinutes).append("分钟 ");
        if (record.IsEarlyOut) state.append("早退").append(record.EarlyMinutes).append("分钟 ");
        if (record.IsDistanceError) state.append("地点异常 ");
        if (record.IsWifiError) state.append("Wifi异常 ");
        if (record.IsTimeError) state.append("时间异常 ");
        return state.length() == 0 ? "正常" : state.toString().trim();
    }

    private void saveDescription() {
        // Before a record has loaded there is nothing to attach the text to.
        if (record == null) {
            return;
        }
        final String description = descriptionEdit.getText().toString().trim();
        UpdateAttendanceRecordDescriptionIn in = new UpdateAttendanceRecordDescriptionIn();
        in.AttendanceRecordID = record.ID;
        in.Description = description;
        hideKeyboard();
        apiClient.postAttendance("UpdateAttendanceRecordDescription", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                // The local record takes the new text only after the server accepts; a failed save
                // leaves it with the old one.
                record.Description = description;
                ToastUtils.show("保存成功");
            }
        });
    }

    /**
     * Shows the copied photo list; each cell loads the thumbnail, or the full URL when no
     * thumbnail is given.
     */
    private class PhotoGridAdapter extends BaseAdapter {
        private final List<CommonPhoto> photos;

        PhotoGridAdapter(List<CommonPhoto> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public CommonPhoto getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its inflated layout, and only the image is reloaded for the
            // new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(AttendanceDetailActivity.this).inflate(R.layout.item_gps_photo, parent, false);
            }
            CommonPhoto photo = photos.get(position);
            ImageLoadUtils.loadImageAlt((ImageView) convertView.findViewById(R.id.iv_gps_photo),
                    StringUtils.isEmpty(photo.Thumbnail) ? photo.Url : photo.Thumbnail);
            return convertView;
        }
    }
}
