/*
 * Keeps at most four printer connections in a static array indexed by id, shared by every instance
 * and the builder. build closes whatever sits in the id's slot, and the private constructor then
 * stores the new instance there. openPort first closes, then opens an RFCOMM socket to the stored
 * address; only a full success sets connected and the output stream. sendDataImmediately and
 * isConnected rely on that flag and stream, and any write or close failure resets both through
 * closePort. closeAllPorts closes every slot and sets it to null.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

/**
 * The connections to label printers, one slot per printer id: a slot is filled by the builder and
 * opened with openPort; label commands go out through sendDataImmediately.
 */
public class DeviceConnFactoryManager {

    /** Serial-port profile, which Bluetooth label printers speak. */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Four slots only, so ids 0 to 3 work; any other id makes build throw
     * ArrayIndexOutOfBoundsException when it reads the slot.
     */
    private static final DeviceConnFactoryManager[] deviceConnFactoryManagers = new DeviceConnFactoryManager[4];

    public enum CONN_METHOD {
        BLUETOOTH
    }

    private final int id;
    private final CONN_METHOD connMethod;
    private final String macAddress;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private boolean connected;

    private DeviceConnFactoryManager(DeviceConnFactoryManagerBuilder builder) {
        this.id = builder.id;
        this.connMethod = builder.connMethod;
        this.macAddress = builder.macAddress;
        // Overwrites the slot; build has already closed the previous occupant's connection, so the
        // replaced instance holds no open socket.
        deviceConnFactoryManagers[id] = this;
    }

    public static DeviceConnFactoryManager[] getDeviceConnFactoryManagers() {
        // Returns the live array rather than a copy, so callers see later builds and
        // closeAllPorts, and a write into it replaces a slot directly.
        return deviceConnFactoryManagers;
    }

    /** Closes every open connection and empties the slots. */
    public static void closeAllPorts() {
        for (int i = 0; i < deviceConnFactoryManagers.length; i++) {
            if (deviceConnFactoryManagers[i] != null) {
                deviceConnFactoryManagers[i].closePort();
                deviceConnFactoryManagers[i] = null;
            }
        }
    }

    /** Connects to the printer at the stored address; blocks, so callers run it off the main thread. */
    public void openPort() {
        // Closing first means a repeated openPort never leaks the earlier socket, and it clears
        // connected, so every early return below leaves isConnected false.
        closePort();
        // Non-Bluetooth methods and a missing address fail silently; the caller learns of it only
        // through isConnected.
        if (connMethod != CONN_METHOD.BLUETOOTH || macAddress == null || macAddress.isEmpty()) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter is null on hardware without Bluetooth, and checkBluetoothAddress
        // accepts only the upper-case "XX:XX:XX:XX:XX:XX" form, so a lower-case address also ends
        // here unconnected.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            // An ongoing discovery slows RFCOMM connections, so it is stopped before connecting.
            adapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            // Blocks until the printer accepts or an IOException is thrown.
            socket.connect();
            outputStream = socket.getOutputStream();
            connected = true;
        } catch (IOException | SecurityException e) {
            // Covers a refused connection and a missing Bluetooth permission alike, and discards
            // the half-opened socket.
            closePort();
        }
    }

    public void closePort() {
        // Cleared before closing so that sends stop even if a close below throws.
        connected = false;
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // Reset even after a failed close, so the next openPort or send never reuses a dead
        // stream.
        outputStream = null;
        socket = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /** Writes the command bytes to the printer at once; a failed write drops the connection. */
    public void sendDataImmediately(Vector<Byte> data) {
        // Without a connection the bytes are dropped, not queued; the caller must openPort and
        // send again.
        if (!connected || outputStream == null || data == null) {
            return;
        }
        // Unboxes element by element; a null element in the Vector throws NullPointerException
        // here, outside the try.
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        try {
            outputStream.write(bytes);
            // Flushes so the printer gets the whole command now instead of when the buffer fills.
            outputStream.flush();
        } catch (IOException e) {
            // After a failed write isConnected turns false and every later send is dropped until
            // openPort succeeds.
            closePort();
        }
    }

    public static class DeviceConnFactoryManagerBuilder {
        private int id;
        /**
         * Bluetooth is the default and only method; an id that is never set stays 0, the first
         * slot.
         */
        private CONN_METHOD connMethod = CONN_METHOD.BLUETOOTH;
        private String macAddress;

        public DeviceConnFactoryManagerBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public DeviceConnFactoryManagerBuilder setConnMethod(CONN_METHOD connMethod) {
            this.connMethod = connMethod;
            return this;
        }

        public DeviceConnFactoryManagerBuilder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /** Fills the slot for the id, closing whatever connection was there. */
        public DeviceConnFactoryManager build() {
            // Only the connection is closed; the old instance stays usable by anyone holding it,
            // but it is no longer in the slot.
            DeviceConnFactoryManager old = deviceConnFactoryManagers[id];
            if (old != null) {
                old.closePort();
            }
            return new DeviceConnFactoryManager(this);
        }
    }
}
