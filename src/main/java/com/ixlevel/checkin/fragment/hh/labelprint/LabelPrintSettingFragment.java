/*
 * Shows the label printer settings screen: a connection status line, plus entries that open the
 * Bluetooth and field setting fragments. Paper size and instruction set are fixed, so those
 * entries only show a toast naming 40*30 paper and TSPL commands. Status is refreshed in onResume
 * rather than on creation, so it updates after the user returns from the Bluetooth screen.
 */
package com.ixlevel.checkin.fragment.hh.labelprint;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHBlueToothSettingFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;

public class LabelPrintSettingFragment extends BaseFragment {
    private TextView statusView;

    /**
     * Falls back to a fixed unknown-device label when the utility gives a null or empty name.
     */
    private String getPrinterName() {
        String ppName = PrintUtil.getDeviceName(requireActivity());
        return (TextUtils.isEmpty(ppName)) ? "未知设备" : ppName;
    }

    private void bindClicks(View view) {
        view.findViewById(R.id.bluetooth).setOnClickListener(this::openBluetoothSettings);
        view.findViewById(R.id.size).setOnClickListener(v -> ToastUtils.showShort("暂时只支持40*30的纸张尺寸"));
        view.findViewById(R.id.instruction).setOnClickListener(v -> ToastUtils.showShort("暂时只支持TSPL指令打印"));
        view.findViewById(R.id.back_button).setOnClickListener(this::closeFragment);
        view.findViewById(R.id.field).setOnClickListener(this::openFieldSettings);
    }

    private void bindViews(View view) {
        this.statusView = view.findViewById(R.id.status);
    }

    private void openBluetoothSettings(View v) {
        startFragment(HHBlueToothSettingFragment.class);
    }

    private void closeFragment(View view) {
        requireActivity().finish();
    }

    private void openFieldSettings(View view) {
        startFragment(LabelPrintFieldSettingFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_label_print_setting, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When no printer is connected the status reads as not connected; when one is, it shows
        // the printer's name.
        if (!PrintUtil.isConnected(getActivity(), bluetoothAdapter)) {
            this.statusView.setText("未连接");
        } else {
            this.statusView.setText(this.getPrinterName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindClicks(view);
        initData();
    }

    private void initData() {
    }
}
