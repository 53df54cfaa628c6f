/*
 * Feeds a list view with discovered Bluetooth devices, one row per device showing its name and,
 * when enabled, a connected marker. Devices enter through addDevice, which skips duplicates. Each
 * notifyDataSetChanged, including the ones from addDevice and clearDevices, first regroups the
 * list so bonded devices come before the rest. The marker compares each bonded device's address
 * with currentAddress, which is seeded from PrintUtil at construction and can be replaced later.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends BaseAdapter {
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private String currentAddress;
    private boolean showStatus;

    public BluetoothDeviceAdapter(Context context) {
        currentAddress = PrintUtil.getConnectedAddress(context);
    }

    /**
     * Duplicates are found with BluetoothDevice.equals, so a device reported again by a later scan
     * adds no second row and triggers no refresh.
     */
    public void addDevice(BluetoothDevice device) {
        if (device == null) return;
        if(!devices.contains(device)){
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public BluetoothDevice getItem(int i) {
        return devices.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Neither this setter nor setShowStatus refreshes the list, so the caller must call
     * notifyDataSetChanged for visible rows to pick up the change.
     */
    public void setCurrentAddress(String address) {
        currentAddress = address;
    }

    public void setShowStatus(boolean show) {
        showStatus = show;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
            holder = new DeviceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        BluetoothDevice device = devices.get(position);
        //设备名
        String name;
        // A null name and an empty name both end up as the same unknown-device placeholder.
        if (device.getName() == null) {
            name = "未知设备";
        } else {
            name = device.getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "未知设备";
        }
        holder.nameView.setText(name);

        //设备地址
        String address;
        if (device.getAddress() == null) {
            address = "未知地址";
        } else {
            address = device.getAddress();
        }

        if (showStatus) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }

        // The status is reset to empty for every other row because a recycled view still holds its
        // previous device's text. A null address was already replaced by a placeholder, so equals
        // is called on a non-null string.
        String status = "";
        if (device.getBondState() == BluetoothDevice.BOND_BONDED && address.equals(currentAddress)) {
            status = "已连接";
        }
        holder.statusView.setText(status);
        return convertView;
    }

    static class DeviceViewHolder {
        TextView nameView;
        TextView statusView;

        public DeviceViewHolder(View view) {
            nameView = view.findViewById(R.id.deviceName);
            statusView = view.findViewById(R.id.deviceState);
        }
    }

    //连接状态优先级排列
    @Override
    public void notifyDataSetChanged() {
        // Every data change re-sorts the list, not just additions, so positions given to getItem
        // refer to the sorted order.
        if (devices != null) {
            devices = sortByBondState(devices);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Splits the list into bonded and non-bonded groups, keeping each group's original order, then
     * refills the same list instance. For example, [A unbonded, B bonded, C unbonded] becomes [B,
     * A, C]. A list with fewer than two items comes back untouched.
     */
    private ArrayList<BluetoothDevice> sortByBondState(ArrayList<BluetoothDevice> arr) {
        if (arr == null) return null;
        if (arr.size() < 2) return arr;

        ArrayList<BluetoothDevice> paired = new ArrayList<>();
        ArrayList<BluetoothDevice> unpaired = new ArrayList<>();
        int s = arr.size();
        for (int i = 0; i < s; i++) {
            BluetoothDevice d = arr.get(i);
            int is = d.getBondState();

            if (is == BluetoothDevice.BOND_BONDED) {
                paired.add(d);
            } else {
                unpaired.add(d);
            }
        }

        arr.clear();
        arr.addAll(paired);
        arr.addAll(unpaired);

        paired.clear();
        unpaired.clear();

        return arr;
    }

}
