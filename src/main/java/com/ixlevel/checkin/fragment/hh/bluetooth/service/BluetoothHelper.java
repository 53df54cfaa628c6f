/*
 * One static check to run before Bluetooth work; a null adapter gives false instead of throwing.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.service;

import android.bluetooth.BluetoothAdapter;

public class BluetoothHelper {

    /** The device has Bluetooth and it is switched on. */
    public static boolean isAdapterAvailable(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }
}
