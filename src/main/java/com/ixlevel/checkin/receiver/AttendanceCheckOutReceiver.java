/*
 * Mirrors the check-in receiver for check-out. An employee with a non-zero ID must be cached, then
 * the tap gap and the static hint flag pick which check-out toast appears.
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

public class AttendanceCheckOutReceiver extends BroadcastReceiver {
    private static long lastTapTime;
    /**
     * Only set true below and static like lastTapTime. Once it is set, later quick second taps get
     * the repeat message instead of the success one.
     */
    private static boolean hintShown;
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
        if (currentTapTime - lastTapTime > 2000) {
            BigToast.show(R.string.toast_manmual_punch_out_waiting_for_error);
        } else if (hintShown) {
            BigToast.show(R.string.toast_manmual_punch_out_again_b);
        } else {
            BigToast.show(R.string.toast_manmual_punch_out_waiting_for_success);
            hintShown = true;
        }

        lastTapTime = currentTapTime;
    }

}
