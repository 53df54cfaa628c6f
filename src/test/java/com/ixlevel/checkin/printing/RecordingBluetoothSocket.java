/*
 * Replaces BluetoothSocket's output stream in tests that register this shadow. Every socket writes
 * into one static buffer, and the tests drain it with takeReceived before and after printing.
 */
package com.ixlevel.checkin.printing;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/** A Bluetooth serial connection whose far end is a receipt printer that keeps every byte it is sent. */
@Implements(BluetoothSocket.class)
public class RecordingBluetoothSocket extends ShadowBluetoothSocket {
    private static final ByteArrayOutputStream RECEIVED = new ByteArrayOutputStream();

    /** What printers have received since the last call, and forgets it. */
    static synchronized byte[] takeReceived() {
        // Copying and resetting under the same lock as the writes means a byte cannot land between
        // the two steps and be dropped.
        synchronized (RECEIVED) {
            byte[] out = RECEIVED.toByteArray();
            RECEIVED.reset();
            return out;
        }
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        // Each call returns a new stream, but all of them write into the same buffer, so bytes
        // from several sockets end up in one sequence.
        return new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (RECEIVED) {
                    RECEIVED.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (RECEIVED) {
                    RECEIVED.write(b, off, len);
                }
            }
        };
    }
}
