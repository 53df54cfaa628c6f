/*
 * Holds at most one socket and its stream, guarded by the object's lock. connect moves the state
 * from NONE to CONNECTING, the worker thread moves it to CONNECTED, and stop returns it to NONE.
 * write may be called only while CONNECTED and throws otherwise. A failed connect and a failed
 * write both go through stop, so connect can be called again afterwards.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.ixlevel.checkin.fragment.hh.bluetooth.utils.ReportEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * One serial-port connection to a Bluetooth receipt printer. connect opens it on a worker thread;
 * when it is up a ReportEvent 3 is posted (the print screen then sends what is queued), a failure
 * posts a ReportEvent 2 with the message to show.
 */
public class BluetoothPrinter {
    /**
     * 0, 2 and 3 are the only states this class sets.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * The RFCOMM socket is opened to this serial-port service record.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    /**
     * Volatile because getState reads it without the lock while the worker thread changes it.
     */
    private volatile int state = STATE_NONE;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public BluetoothPrinter(Context context) {
        this.context = context;
    }

    public int getState() {
        return state;
    }

    public synchronized void connect(final BluetoothDevice device) {
        // A call while connecting or connected, or with no device, is ignored, so repeated calls
        // start only one attempt.
        if (state != STATE_NONE || device == null) {
            return;
        }
        state = STATE_CONNECTING;
        new Thread(() -> {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    // Any running discovery is stopped before the blocking connect.
                    adapter.cancelDiscovery();
                }
                BluetoothSocket s = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                s.connect();
                // The socket, the stream and CONNECTED are set together under the lock, so write
                // never sees CONNECTED without a stream.
                synchronized (BluetoothPrinter.this) {
                    socket = s;
                    outputStream = s.getOutputStream();
                    state = STATE_CONNECTED;
                }
                EventBus.getDefault().post(new ReportEvent(3, "打印机已连接"));
            } catch (IOException | SecurityException e) {
                // stop resets the state to NONE so a later connect is accepted.
                stop();
                EventBus.getDefault().post(new ReportEvent(2, "打印机连接失败，请检查打印机是否开启"));
            }
        }, "bluetooth-printer-connect").start();
    }

    /** Sends the bytes; a failed write closes the connection and is reported. */
    public synchronized void write(byte[] data) {
        if (state != STATE_CONNECTED || outputStream == null) {
            // Writing while not connected is reported by exception, not by event.
            throw new IllegalStateException("printer not connected");
        }
        try {
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            stop();
            EventBus.getDefault().post(new ReportEvent(2, "打印失败，打印机连接已断开"));
            // The failure is also rethrown so the caller learns that these bytes did not reach the
            // printer.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Can be called in any state; with nothing open it only sets NONE. Close errors are ignored,
     * and both fields are cleared either way.
     */
    public synchronized void stop() {
        state = STATE_NONE;
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        outputStream = null;
        socket = null;
    }
}
