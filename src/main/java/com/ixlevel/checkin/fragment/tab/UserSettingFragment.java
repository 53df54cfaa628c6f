/*
 * Shows the user settings menu, where each row opens another settings or selection screen. A
 * switch toggles a cached flag, and a status line shows the default Bluetooth printer.
 * onViewCreated binds the views and click handlers once, while onResume refreshes the printer
 * status every time the screen comes back to the foreground, for example after the print settings
 * screen closes. The cloud print and login-operator rows are usable only when
 * CacheUtils.isDefaultEType() is true and are hidden otherwise.
 */
package com.ixlevel.checkin.fragment.tab;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.PDASettingFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHBlueToothSettingFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;
import com.ixlevel.checkin.fragment.hh.cloudprint.CloudPrintSettingFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHOperatorSelectFragment;
import com.ixlevel.checkin.utils.CacheUtils;
import com.kyleduo.switchbutton.SwitchButton;

public class UserSettingFragment extends BasestFragment {
    private TextView statusText;
    private BluetoothAdapter bluetoothAdapter;
    private SwitchButton allRoundSwitch;

    /**
     * Returns the saved default printer name, or the placeholder 未知设备 when PrintUtil gives null or
     * an empty string, since TextUtils.isEmpty treats both as empty.
     */
    private String getDeviceName() {
        String name = PrintUtil.getDefaultDeviceName(requireContext());
        return TextUtils.isEmpty(name) ? "未知设备" : name;
    }

    /**
     * Wires every row to its handler; the cloud print and operator rows get a listener only under
     * isDefaultEType and otherwise become GONE, so they take no space in the layout.
     */
    private void bindClicks(View view) {
        //返回
        view.findViewById(R.id.back_btn).setOnClickListener(v -> closeActivity(v));
        //默认搜索参数设置
        view.findViewById(R.id.search_filter_setting_layout).setOnClickListener(v -> openDocHeadSetting(v));
        //默认创建订单设置
        view.findViewById(R.id.order_create_setting_layout).setOnClickListener(v -> openCreateOrderSetting(v));
        //pda设置
        view.findViewById(R.id.pda_setting_layout).setOnClickListener(v -> openPdaSetting(v));
        //打印设置
        view.findViewById(R.id.print_setting_layout).setOnClickListener(v -> openBlueToothSetting(v));
        //云打印设置
        if (CacheUtils.isDefaultEType()) {
            view.findViewById(R.id.cloud_prestige_setting_layout).setOnClickListener(v -> openCloudPrintSetting(v));
        } else {
            view.findViewById(R.id.cloud_prestige_setting_layout).setVisibility(View.GONE);
        }
        //选择登录人
        if (CacheUtils.isDefaultEType()) {
            view.findViewById(R.id.choice_landing).setOnClickListener(v -> openOperatorSelect(v));
        } else {
            view.findViewById(R.id.choice_landing).setVisibility(View.GONE);
        }
        // The switch starts from the cached EnableALlRound value, false if none was ever stored,
        // and each toggle writes the new state straight back under the same key, so no separate
        // save step exists.
        allRoundSwitch = view.findViewById(R.id.allRoundSwitch);
        allRoundSwitch.setChecked(CacheUtils.getBoolean("EnableALlRound", false));
        allRoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> CacheUtils.putBoolean("EnableALlRound", isChecked));
    }

    private void bindViews(View view) {
        // statusText is bound here, in onViewCreated, which runs before onResume sets its text.
        statusText = view.findViewById(R.id.txt_status);
        bindClicks(view);
    }

    private void closeActivity(View view) {
        requireActivity().finish();
    }

    private void openDocHeadSetting(View view) {
        startFragment(DocHeadSettingFragment.class);
    }

    private void openCreateOrderSetting(View view) {
        startFragment(CreateOrderSettingFragment.class);
    }

    /**
     * PDA and cloud print settings open through their own launch helpers, which take this
     * fragment; the other rows pass the target class to startFragment.
     */
    private void openPdaSetting(View view) {
        PDASettingFragment.launch(this);
    }

    private void openBlueToothSetting(View view) {
        startFragment(HHBlueToothSettingFragment.class);
    }

    private void openCloudPrintSetting(View view) {
        CloudPrintSettingFragment.launch(this);
    }

    private void openOperatorSelect(View view) {
        startFragment(HHOperatorSelectFragment.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_setting, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is fetched again on each resume, so the status reflects the current bonding
        // state rather than the state when the view was created.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When the default printer is not bonded, the status reads 未连接; otherwise it shows the
        // name from getDeviceName.
        if (!PrintUtil.isDefaultDeviceBonded(requireContext(), bluetoothAdapter)) {
            statusText.setText("未连接");
        } else {
            statusText.setText(getDeviceName());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }
}
