/*
 * Logs each connectivity change as a ClientStatus row. Its description joins the current network
 * state text with a suffix chosen by whether the GPS provider is enabled, and it is stamped and
 * inserted like the other status receivers.
 */
package com.ixlevel.checkin.receiver.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.ixlevel.checkin.database.dao.ClientStatusDao;
import com.ixlevel.checkin.entity.ClientStatus;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.NetworkUtils;

import java.util.Calendar;

/**
 * 网络更改
 */

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Values that NetworkUtils.getCurrentNetState returns; getNetStateText maps one of them to the
     * description prefix.
     */
    public enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetState netState = NetworkUtils.getCurrentNetState();

        ClientStatus clientStatus = new ClientStatus();
        // The network text comes first; the GPS suffix below is appended after a leading space.
        clientStatus.Description = NetworkUtils.getNetStateText(netState);


        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is checked, not network-based location.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps) {
            clientStatus.Description = clientStatus.Description + " GPS已打开";
        } else {
            clientStatus.Description = clientStatus.Description + " GPS已关闭";
        }

        clientStatus.CreateDate = DateUtils.getCurrentDateTime();
        clientStatus.ClientRecordID = Calendar.getInstance().getTimeInMillis();

        ClientStatusDao clientStatusDao = new ClientStatusDao(context);
        clientStatusDao.insertClientStatus(clientStatus);
    }

}
