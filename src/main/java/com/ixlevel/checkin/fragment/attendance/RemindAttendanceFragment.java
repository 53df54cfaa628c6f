/*
 * Lets the user edit attendance reminders: ring and vibration, check-in and check-out reminders,
 * how long before to remind, and which work days apply. All settings live in one RemindInfo
 * object, read from preferences under "REMIND_INFO" in initViews. Each change, whether from a
 * switch or from a choice screen result, updates that object, saves it at once and redraws every
 * control from it.
 */
package com.ixlevel.checkin.fragment.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.manager.AttendanceReminderManager;
import com.ixlevel.checkin.enmu.BeforeTime;
import com.ixlevel.checkin.entity.RemindInfo;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.singlechoice.BaseMulityChoiceFragment;
import com.ixlevel.checkin.fragment.singlechoice.BaseSingleChoiceFragment;
import com.ixlevel.checkin.fragment.singlechoice.ChoiceEnum;
import com.ixlevel.checkin.helper.RemindInfoFactory;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

/**
 * 考勤-提醒设置
 */
@ContentView
public class RemindAttendanceFragment extends BaseTitleFragment {

    @ViewId(id = R.id.sb_notice)
    private SwitchButton ringSwitch;
    @ViewId(id = R.id.sb_shock)
    private SwitchButton vibrationSwitch;
    @ViewId(id = R.id.sb_remind_go_on)
    private SwitchButton checkInSwitch;
    @ViewId(id = R.id.sb_remind_go_off)
    private SwitchButton checkOutSwitch;
    @ViewId(id = R.id.tv_remind_work_day)
    private TextView workDaysText;
    @ViewId(id = R.id.tv_remind_before_time)
    private TextView beforeTimeText;

    /**
     * Stores the chosen BeforeTime by its ordinal, and openBeforeTimeChoice sends that same number
     * back as the selected position, so the enum order and the choice list order have to line up.
     */
    private BasestFragment.OnResultOKListener beforeTimeListener = new BasestFragment.OnResultOKListener() {
        @Override
        public void onResultOK(Intent intent) {
            BeforeTime beforeTime = (BeforeTime) intent.getSerializableExtra("SelectedItem");
            remindInfo.beforeTime = beforeTime.ordinal();
            saveRemindInfo(remindInfo);
            showRemindInfo(remindInfo);
        }
    };

    /**
     * One listener serves all four switches and picks the RemindInfo flag by view id; an id
     * outside these four changes no flag but still saves and redraws.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.sb_notice:
                    remindInfo.isRingEnable = isChecked;
                    break;
                case R.id.sb_shock:
                    remindInfo.isVibrationEnable = isChecked;
                    break;
                case R.id.sb_remind_go_on:
                    remindInfo.isCheckInEnable = isChecked;
                    break;
                case R.id.sb_remind_go_off:
                    remindInfo.isCheckOutEnable = isChecked;
                    break;
            }
            saveRemindInfo(remindInfo);
            showRemindInfo(remindInfo);
        }
    };

    /**
     * Null until initViews runs; both listeners and both choice openers read or write it, so none
     * of them may fire before then.
     */
    private RemindInfo remindInfo;

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
	protected void initData() {
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.remind);
        checkInSwitch.setOnCheckedChangeListener(switchListener);
        checkOutSwitch.setOnCheckedChangeListener(switchListener);
        ringSwitch.setOnCheckedChangeListener(switchListener);
        vibrationSwitch.setOnCheckedChangeListener(switchListener);
        // When nothing is saved yet, defaults are created and written straight away so later reads
        // find them.
        remindInfo = PreferenceUtils.getObject("REMIND_INFO", RemindInfo.class);
        if (remindInfo == null) {
            remindInfo = RemindInfoFactory.createDefault();
            PreferenceUtils.putObject("REMIND_INFO", remindInfo);
        }
        showRemindInfo(remindInfo);
    }

    @ClickIds(ids = {R.id.ll_remind_before_time, R.id.ll_remind_work_day})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_remind_before_time:
                openBeforeTimeChoice();
                break;
            case R.id.ll_remind_work_day:
                openWorkDaysChoice();
                break;
        }
    }

    /**
     * Request code 2 keeps this result apart from the before-time choice, which uses 1. The
     * current positions are sent so the saved days come up already selected.
     */
    private void openWorkDaysChoice() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChoiceEnum", ChoiceEnum.WORK_DAYS);
        bundle.putSerializable("SelectedPositions", remindInfo.workDayPositions);
        startFragmentForResult(bundle, BaseMulityChoiceFragment.class, 2, new BasestFragment.OnResultOKListener() {
            @Override
            public void onResultOK(Intent intent) {
                // The choice screen returns both the selected positions, reused to preselect next
                // time, and the selected items, which feed the displayed work-days text.
                remindInfo.workDayPositions = (ArrayList) intent.getExtras().getSerializable("SelectedPositions");
                remindInfo.workDays = (ArrayList) intent.getExtras().getSerializable("SelectedItems");
                saveRemindInfo(remindInfo);
                showRemindInfo(remindInfo);
            }
        });
    }

    /**
     * The saved ordinal preselects the current entry; for example, a beforeTime of 2 highlights
     * the third item.
     */
    private void openBeforeTimeChoice() {
        Bundle bundle = new Bundle();
        bundle.putInt("SelectedPosition", remindInfo.beforeTime);
        bundle.putSerializable("ChoiceEnum", ChoiceEnum.BEFORE_TIME_TYPE);
        startFragmentForResult(bundle, BaseSingleChoiceFragment.class, 1, beforeTimeListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.remind_attendance_fragment;
    }

    /**
     * Re-arms the attendance reminders from the saved settings each time this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AttendanceReminderManager.getInstance().rescheduleAll();
    }

    /**
     * The whole object is written each time, so every field is persisted together after any single
     * change.
     */
    private void saveRemindInfo(RemindInfo remindInfo) {
        PreferenceUtils.putObject("REMIND_INFO", remindInfo);
    }

    /**
     * Redraws every control from the object; the before-time text is always set, but the work-days
     * text goes through setTextIfNotEmpty.
     */
    private void showRemindInfo(RemindInfo remindInfo) {
        TextViewUtils.setText(beforeTimeText, RemindInfoFactory.getBeforeTimeText(remindInfo.beforeTime));
        checkInSwitch.setChecked(remindInfo.isCheckInEnable);
        checkOutSwitch.setChecked(remindInfo.isCheckOutEnable);
        ringSwitch.setChecked(remindInfo.isRingEnable);
        vibrationSwitch.setChecked(remindInfo.isVibrationEnable);
        TextViewUtils.setTextIfNotEmpty(workDaysText, RemindInfoFactory.getWorkDaysText(remindInfo.workDays));
    }
}
