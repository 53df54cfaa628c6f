/*
 * Reacts to a manual check-in broadcast by showing a toast. A missing cached employee, or one with
 * ID 0, gives a failure toast. Otherwise the gap since the previous tap and the static hint flag
 * choose one of three messages.
 */
package com.ixlevel.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.BigToast;

import java.util.Date;

public class AttendanceCheckInReceiver extends BroadcastReceiver {
    private static long lastTapTime;
    private static boolean hintShown;//是否已经展示过提醒 未过更新时间 固 为过期的时间再次点击 只需进一步提醒而不是首次提醒
    private Context context;
    private Employee employee;

    @Override
    public void onReceive(Context context, Intent intent) {
        employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        if (employee == null || employee.getID()==0){
            BigToast.show(R.string.toast_manmual_punch_fail);
            return;
        }
        this.context = context;

        long currentTapTime = new Date().getTime();
        // Taps at 10000 and 11500 ms differ by 1500, so they skip this branch. lastTapTime starts
        // at 0, so a first tap always lands here.
        if (currentTapTime - lastTapTime > 2000) {
            BigToast.show(R.string.toast_manmual_punch_in_waiting_for_error);
        } else if (hintShown) {
            BigToast.show(R.string.toast_manmual_punch_in_again_b);
        } else {
            BigToast.show(R.string.toast_manmual_punch_in_waiting_for_success);
            hintShown = true;
        }

        lastTapTime = currentTapTime;
    }
}
