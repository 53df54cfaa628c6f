/*
 * Stateless static wrappers around BluetoothAdapter discovery and receiver registration. A null
 * adapter, receiver or activity turns each call into a no-op or into false. Register and
 * unregister pair up, and unregistering a receiver that is not registered is swallowed rather than
 * thrown.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Bluetooth adapter calls of the printer settings screen; each accepts a missing adapter (a device
 * without Bluetooth).
 */
public class BluetoothHelper {

    /**
     * False both for a device with no adapter and for an adapter that is switched off.
     */
    public static boolean isBluetoothEnabled(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    public static void startDiscovery(BluetoothAdapter adapter) {
        if (adapter != null) {
            // The boolean startDiscovery returns is dropped; results arrive only as broadcasts to
            // the receiver registered through registerBluetoothReceiver.
            adapter.startDiscovery();
        }
    }

    public static void cancelDiscovery(BluetoothAdapter adapter) {
        // Cancels only while discovery is running, so calling it on every exit does nothing
        // otherwise.
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /** Discovery start and end, adapter on/off, devices found, bonding and pairing requests. */
    public static void registerBluetoothReceiver(BroadcastReceiver receiver, Activity activity) {
        if (receiver == null || activity == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // One receiver gets all six actions and must tell them apart by the intent action.
        activity.registerReceiver(receiver, filter);
    }

    public static void unregisterBluetoothReceiver(BroadcastReceiver receiver, Activity activity) {
        if (receiver == null || activity == null) {
            return;
        }
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // onStop without a matching onStart
        }
    }
}
