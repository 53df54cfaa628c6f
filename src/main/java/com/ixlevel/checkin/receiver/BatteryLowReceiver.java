/*
 * Records a low-battery event as a ClientStatus row with a fixed description. The row is stamped
 * with the current date-time and a millisecond-based record ID, then inserted through
 * ClientStatusDao.
 */
package com.ixlevel.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.database.dao.ClientStatusDao;
import com.ixlevel.checkin.entity.ClientStatus;
import com.ixlevel.checkin.utils.DateUtils;

import java.util.Calendar;

/**
 * 电量低
 */

public class BatteryLowReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ClientStatus clientStatus = new ClientStatus();
        clientStatus.CreateDate = DateUtils.getCurrentDateTime();
        // Current epoch milliseconds serve as the client-side record ID.
        clientStatus.ClientRecordID = Calendar.getInstance().getTimeInMillis();
        clientStatus.Description = "手机当前电量低";
        ClientStatusDao clientStatusDao = new ClientStatusDao(context);
        clientStatusDao.insertClientStatus(clientStatus);
    }
}
