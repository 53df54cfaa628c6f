/*
 * Logs airplane-mode changes as ClientStatus rows. The broadcast's boolean state extra picks one
 * of two fixed descriptions, and the row is inserted via ClientStatusDao.
 */
package com.ixlevel.checkin.receiver.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.database.dao.ClientStatusDao;
import com.ixlevel.checkin.entity.ClientStatus;
import com.ixlevel.checkin.utils.DateUtils;

import java.util.Calendar;

/**
 * 飞行模式
 */

public class AirplaneModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the "state" extra is absent, the default false is used, so the else-branch
        // description is recorded.
        boolean state = intent.getBooleanExtra("state", false);

        ClientStatus clientStatus = new ClientStatus();
        clientStatus.CreateDate = DateUtils.getCurrentDateTime();
        clientStatus.ClientRecordID = Calendar.getInstance().getTimeInMillis();

        if (state) {
            clientStatus.Description = "打开了飞行模式";
        } else {
            clientStatus.Description = "关闭了飞行模式";
        }
        new ClientStatusDao(context).insertClientStatus(clientStatus);
    }
}
