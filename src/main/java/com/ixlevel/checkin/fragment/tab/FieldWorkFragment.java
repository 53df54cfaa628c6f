/*
 * Builds the field-work tab's menu (check-in, photo re-upload, monitor, monitor detail and offline
 * records) and fits it to the logged-in employee and to pending offline data. getMenuButtons
 * decides which entries exist from the employee stored in PreferenceUtils. Each time views are
 * ready, initMenuGrid counts records in the shared OfflineDataManager, shows or hides the photo
 * and offline-record entries, and refreshes the inherited menuAdapter.
 */
package com.ixlevel.checkin.fragment.tab;

import android.os.Bundle;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.MonitorDetailActivity;
import com.ixlevel.checkin.activity.OfflineCheckInListActivity;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.fragment.MonitorFragment;
import com.ixlevel.checkin.fragment.ReUploadPhotoFragment;
import com.ixlevel.checkin.fragment.checkin.CheckInFragment;
import com.ixlevel.checkin.fragment.common.RequestLocationFragment;
import com.ixlevel.checkin.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * 首页模块一
 * <p>
 * 从上到下分别是：签到、补传相片、监控、监控明细、离线考勤记录
 */
public class FieldWorkFragment extends BaseMenuTabFragment {
    private OfflineDataManager offlineManager = OfflineDataManager.getInstance();

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_field_work;
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        initMenuGrid();
    }

    @Override
    protected ArrayList<SubMenuBtn> getMenuButtons() {
        ArrayList<SubMenuBtn> subMenuBtnList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The check-in button opens RequestLocationFragment, passing CheckInFragment's class name
        // under the "ClassName" key.
        bundle.putString("ClassName", CheckInFragment.class.getName());
        subMenuBtnList.add(new SubMenuBtn(R.string.signin, R.drawable.ic_checkin, true, RequestLocationFragment.class, bundle, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.ChangeSignPhoto, R.drawable.ic_repair_photo, true, ReUploadPhotoFragment.class, ""));

        Bundle detailbundle = new Bundle();
        detailbundle.putSerializable("intent_key_monitor_detail", PreferenceUtils.getEmployee());
        //若当前登录员工无监控权限，则不显示监控按钮
        Employee employee = PreferenceUtils.getEmployee();
        // Only the lowest bit of roles is tested: roles 3 gives 3 & 1 = 1 and adds the button,
        // roles 2 gives 0 and leaves it out; a null employee also leaves it out.
        if (employee != null && (employee.getRoles() & 1) != 0) {
            subMenuBtnList.add(new SubMenuBtn(R.string.monitor, R.drawable.ic_monitor, true, MonitorFragment.class, ""));
        }
        // The two activity entries pass false where the fragment entries pass true; monitor detail
        // is always added and carries the stored employee as a Serializable.
        subMenuBtnList.add(new SubMenuBtn(R.string.monitor_detail, R.drawable.ic_monitor_detail, false, MonitorDetailActivity.class, detailbundle, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.offline_record, R.drawable.ic_faid_record, false, OfflineCheckInListActivity.class, ""));
        return subMenuBtnList;
    }


    /**
     * 更新功能菜单的显示状态
     */
    public void initMenuGrid() {
        // A zero count hides the matching entry and any positive count shows it, so 3 pending
        // photos keep the re-upload button visible.
        int photoCount = offlineManager.getCount(OfflineType.GPS_PHOTO_RELATED_GPS_ID);
        int offlineLocCount = offlineManager.getCount(OfflineType.GPS_DATA);
        //修改补传相片显示状态
        menuAdapter.setMenuVisible(R.string.ChangeSignPhoto, photoCount > 0);
        //修改离线打卡记录显示状态
        menuAdapter.setMenuVisible(R.string.offline_record, offlineLocCount > 0);
        menuAdapter.notifyDataSetChanged();
    }
}
