/*
 * Lets the user switch Bluetooth on or off, scan for nearby named devices and bond one to use as
 * the printer. A broadcast receiver, registered between onStart and onStop, routes discovery,
 * adapter-state, device-found and bond-state events to handler methods that update the progress
 * bar and the device list. Tapping a listed device opens a confirmation dialog. An already bonded
 * device is recorded at once; otherwise bonding starts, and its completion later arrives as a
 * bond-state broadcast. The chosen device's address and name are saved through PrintUtil, where
 * the print settings screen reads the name back.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.BluetoothDeviceAdapter;
import com.ixlevel.checkin.fragment.hh.bluetooth.helper.BluetoothHelper;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.BluetoothPrintManager;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.UnListView;
import com.kyleduo.switchbutton.SwitchButton;

public class HHBlueToothSettingFragment extends Fragment {

    private TextView refreshButton;
    private SwitchButton bluetoothSwitch;
    private ProgressBar progressBar;
    private UnListView deviceList;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDeviceAdapter deviceAdapter;
    private TextView backView;

    /**
     * Dispatches on the intent action. A null intent or an empty action is dropped, and actions
     * not listed fall through with no effect.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                onDiscoveryStarted(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                onDiscoveryFinished(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                onAdapterStateChanged(intent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                onDeviceFound(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                onBondStateChanged(intent);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // pairing requests need no handling here
            }

        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.part_lv_bluetooth_devices, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData uses them. initData runs before initEvent so that
        // setting the switch's initial state does not fire its change listener and trigger an
        // enable request or a disable at startup.
        bindViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceAdapter = new BluetoothDeviceAdapter(getActivity());
        deviceAdapter.setShowStatus(true);
        deviceList.setAdapter(deviceAdapter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth is already on, a scan starts straight away and the spinner shows before the
        // discovery-started broadcast arrives. Otherwise the switch is shown off and nothing scans
        // until the adapter reports STATE_ON.
        if (BluetoothHelper.isBluetoothEnabled(bluetoothAdapter)) {
            bluetoothSwitch.setChecked(true);
            progressBar.setVisibility(View.VISIBLE);
            startScan();
        } else {
            bluetoothSwitch.setChecked(false);
        }

    }

    private void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        // Turning the switch on asks the system to enable Bluetooth; the resulting STATE_ON
        // broadcast, not this listener, starts the scan. Turning it off cancels discovery before
        // disabling, and the later STATE_OFF broadcast clears the list.
        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!BluetoothHelper.isBluetoothEnabled(bluetoothAdapter)) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 1000);
                    }
                } else {
                    if (BluetoothHelper.isBluetoothEnabled(bluetoothAdapter)) {
                        BluetoothHelper.cancelDiscovery(bluetoothAdapter);
                        bluetoothAdapter.disable();
                    }
                }
            }
        });
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showPairDialog(position);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so broadcasts update the views
        // only while the fragment is started.
        BluetoothHelper.registerBluetoothReceiver(receiver, getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();
        BluetoothHelper.unregisterBluetoothReceiver(receiver, getActivity());
        // Discovery is stopped on leaving the screen, since the receiver is already gone and could
        // no longer react to the scan's finish.
        BluetoothHelper.cancelDiscovery(bluetoothAdapter);
    }

    private void onBondStateChanged(Intent intent) {
        String TAG = "TAG";
        Log.i(TAG, "btBondStatusChange");
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only BOND_BONDED has an effect: it finishes the flow started from the pair dialog by
        // recording the device. The other states are only logged.
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                Log.d(TAG, "取消配对");
                break;
            case BluetoothDevice.BOND_BONDING:
                Log.d(TAG, "正在配对......");
                break;
            case BluetoothDevice.BOND_BONDED:
                Log.d(TAG, "完成配对");
                onDevicePaired(device);
                break;
            default:
                break;
        }

    }

    private void onDiscoveryFinished(Intent intent) {
        String TAG = "TAG";
        Log.i(TAG, "btFinishDiscovery");
        progressBar.setVisibility(View.GONE);

    }

    private void onDiscoveryStarted(Intent intent) {
        String TAG = "TAG";
        Log.i(TAG, "btStartDiscovery");
        progressBar.setVisibility(View.VISIBLE);

    }

    private void onAdapterStateChanged(Intent intent) {
        String TAG = "TAG";
        Log.i(TAG, "btStatusChanged");
        // The adapter's current state is read rather than the intent's extra. Transitional states
        // such as turning on or turning off match neither branch and are ignored.
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            BluetoothHelper.cancelDiscovery(bluetoothAdapter);
            deviceAdapter.clearDevices();
        }

        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            // This is how a scan begins after the user enables Bluetooth through the switch.
            startScan();
        }

    }


    public void onDeviceFound(Intent intent) {
        String TAG = "TAG";
        Log.i(TAG, "btFoundDevice");
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (bluetoothAdapter != null) {
            if (device != null) {
                // Devices without a name are never added, so the list shows only named devices.
                if (!StringUtils2.isEmpty(device.getName())) {
                    Log.i(TAG, "device:" + device.getName());
                    deviceAdapter.addDevice(device);
                }
            }
        }

    }

    private void showPairDialog(int position) {
        if (deviceAdapter == null) {
            return;
        }
        final BluetoothDevice device = deviceAdapter.getItem(position);
        if (device == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("绑定" + device.getName() + "?").setMessage("点击确认绑定蓝牙设备").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Discovery is cancelled first so that an ongoing scan does not run alongside
                    // the bond attempt.
                    BluetoothHelper.cancelDiscovery(bluetoothAdapter);
                    // An already bonded device is recorded at once. Otherwise createBond is
                    // invoked by reflection, and the device is recorded only when the BOND_BONDED
                    // broadcast reaches onBondStateChanged.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        onDevicePaired(device);
                    } else {
                        Class clsBluetoothDevice = BluetoothDevice.class;
                        clsBluetoothDevice.getMethod("createBond").invoke(device);
                    }
                    BluetoothPrintManager.getInstance(getActivity().getApplicationContext()).release();
                    String deviceName = device.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    PrintUtil.saveDeviceAddress(getActivity().getApplicationContext(), "");
                    PrintUtil.saveDeviceName(getActivity().getApplicationContext(), "");
                    ToastUtils2.showShortToast("蓝牙绑定失败,请重试");
                }
            }
        }).create().show();

    }

    private void onDevicePaired(BluetoothDevice device) {
        if (deviceAdapter != null) {
            // Marking the address as current lets the list show which device is the chosen
            // printer; notifyDataSetChanged redraws the rows with that status.
            deviceAdapter.setCurrentAddress(device.getAddress());
        }
        deviceAdapter.notifyDataSetChanged();

        // These saved values are what HHPrintSettingFragment reads through PrintUtil to show the
        // printer name.
        PrintUtil.saveDeviceAddress(getActivity().getApplicationContext(), device.getAddress());    //存储配对成功的address

        PrintUtil.saveDeviceName(getActivity().getApplicationContext(), device.getName()); //存名字
    }

    private void bindViews(View view) {
        backView = (TextView) view.findViewById(R.id.text_back_titleBar);
        refreshButton = (TextView) view.findViewById(R.id.text_refresh_titleBar);
        bluetoothSwitch = (SwitchButton) view.findViewById(R.id.switch_bluetooth);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bluetooth);
        deviceList = (UnListView) view.findViewById(R.id.lv_bluetooth_devices);
    }

    private void startScan() {
        // Checking isDiscovering keeps repeated refresh taps or state broadcasts from restarting a
        // scan that is already running. When the helper reports Bluetooth disabled, this does
        // nothing.
        if (BluetoothHelper.isBluetoothEnabled(bluetoothAdapter) && !bluetoothAdapter.isDiscovering()) {
            BluetoothHelper.startDiscovery(bluetoothAdapter);
        }
    }

}
