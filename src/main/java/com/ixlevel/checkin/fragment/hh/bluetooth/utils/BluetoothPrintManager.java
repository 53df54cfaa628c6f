/*
 * Queues print data and writes it to the default Bluetooth printer over one shared
 * BluetoothPrinter connection. A process-wide singleton holds the queue, adapter and connection,
 * which enqueue, autoConnect and sendPending use under the instance lock. The target device is the
 * static BluetoothConfig.defaultDeviceAddress that PrintUtil sets. While a connection is being
 * started, data stays queued until a later enqueue, autoConnect or sendPending finds the printer
 * connected.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.ixlevel.checkin.fragment.hh.bluetooth.service.BluetoothConfig;
import com.ixlevel.checkin.fragment.hh.bluetooth.service.BluetoothPrinter;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPrintManager {
  private static Context appContext;

  private BluetoothAdapter bluetoothAdapter;
  private List<byte[]> pendingData;
  private BluetoothPrinter connection;

  private static BluetoothPrintManager instance;

  public static BluetoothPrintManager getInstance(Context context) {
    if (instance == null) {
      instance = new BluetoothPrintManager();
    }
    // Only the first context passed in is kept; contexts from later callers are ignored.
    if (appContext == null) {
      appContext = context;
    }
    return instance;
  }

  private BluetoothPrintManager() {
  }

  public synchronized void enqueue(ArrayList<byte[]> data) {
    if (this.pendingData == null) {
      this.pendingData = new ArrayList();
    }

    if (data != null) {
      // A null list adds nothing but still triggers a send attempt.
      this.pendingData.addAll(data);
    }

    this.sendPending();
  }


  /**
   * Connects to the default printer when not connected; once connected, sends what is queued.
   */
  public synchronized void autoConnect() {
    try {
      if (bluetoothAdapter == null) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      }
      if (connection == null) {
        connection = new BluetoothPrinter(appContext);
      }
      if (connection.getState() == BluetoothPrinter.STATE_CONNECTED) {
        sendPending();
      } else if (bluetoothAdapter != null && !TextUtils.isEmpty(BluetoothConfig.defaultDeviceAddress)) {
        connection.connect(bluetoothAdapter.getRemoteDevice(BluetoothConfig.defaultDeviceAddress));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized void clear() {
    if (this.pendingData != null) {
      this.pendingData.clear();
    }
  }

  public void release() {
    try {
      if (this.connection != null) {
        // This is not synchronized; the next send or autoConnect builds a new connection and
        // fetches the adapter again, while queued data is kept.
        this.connection.stop();
        this.connection = null;
      }
      if (this.bluetoothAdapter != null) {
        this.bluetoothAdapter = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized void sendPending() {
    try {
      // 挑出，发送后从列表中清除
     if (this.pendingData != null && this.pendingData.size() > 0) {

        if (bluetoothAdapter == null){
          bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (connection == null) {
          connection = new BluetoothPrinter(appContext);
        }

        // 未连接时先连接默认设备
        if (connection.getState() != BluetoothPrinter.STATE_CONNECTED && !TextUtils.isEmpty(BluetoothConfig.defaultDeviceAddress)) {
          BluetoothDevice device = bluetoothAdapter.getRemoteDevice(BluetoothConfig.defaultDeviceAddress);
          this.connection.connect(device);
        }

        else {
          // 循环发送出去
          while (this.pendingData.size() > 0) {
            // Each item is removed only after its write returns, so if a write throws, that item
            // and the rest stay queued.
            this.connection.write(this.pendingData.get(0));
            this.pendingData.remove(0);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
