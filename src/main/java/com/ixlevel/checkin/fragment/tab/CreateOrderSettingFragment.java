/*
 * Settings screen for order creation. It uses switches for serial numbers, TJDBD serial numbers,
 * commodity pictures and the AI helper, plus a popup for the default order unit. Each switch reads
 * and writes one stored key, through CacheUtils or MmkvUtils depending on the key. The unit choice
 * is stored as 0, 1 or 2 under "DefaultUnitID". onViewCreated runs initViews, initData and
 * initEvent in order, so stored values are loaded into the switches before the listeners that
 * write back are attached. Edition and type checks from CacheUtils decide which rows are visible.
 */
package com.ixlevel.checkin.fragment.tab;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.utils.AiUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.kyleduo.switchbutton.SwitchButton;

public class CreateOrderSettingFragment extends BaseFragment {
    private TextView backButton;  // 返回按钮
    private TextView resetButton;

    // 下单明细记序列号
    private SwitchButton serialNumSwitch;
    private SwitchButton barcodeSwitch;
    private SwitchButton tjdbdSerialSwitch;
    private SwitchButton pictureSwitch;
    // AI助手
    private SwitchButton aiSwitch;

    private RelativeLayout unitLayout;  // 默认下单单位布局
    private RelativeLayout priceLayout;
    private RelativeLayout productNameLayout;  // 修改品名布局
    private RelativeLayout commodityLayout;

    private TextView unitText;
    private PopupWindow unitPopup;  // 默认单位弹框
    private int defaultUnit = 0;  // 默认单位

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_createorder, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        initData();

        initEvent();
    }

    /**
     * 初始化视图
     *
     * @param view 布局
     */
    private void initViews(View view) {
        backButton = view.findViewById(R.id.btn_back);
        serialNumSwitch = view.findViewById(R.id.sb_serial_order);
        barcodeSwitch = view.findViewById(R.id.serial_scan_order);
        tjdbdSerialSwitch = view.findViewById(R.id.sb_tjdbd_serial_order);
        pictureSwitch = view.findViewById(R.id.commodity_picture_switch);
        unitLayout = view.findViewById(R.id.default_unit_layout);
        priceLayout = view.findViewById(R.id.rl_after_prompt);
        unitText = view.findViewById(R.id.default_unit_text);
        productNameLayout = view.findViewById(R.id.product_abbreviated_layout);
        commodityLayout = view.findViewById(R.id.commodity_switch_layout);
        aiSwitch = view.findViewById(R.id.ai_helper_switch);
        resetButton = view.findViewById(R.id.btn_reset);

        // The default-unit row shows only on the basic edition, and the price row on the basic or
        // top edition.
        if (CacheUtils.isBasicEdition()) {
            unitLayout.setVisibility(View.VISIBLE);
        } else {
            unitLayout.setVisibility(View.GONE);
        }

        if (CacheUtils.isBasicEdition() || CacheUtils.isTopEdition()) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // The commodity row shows only when CacheUtils reports the default EType.
        if (CacheUtils.isDefaultEType()) {
            commodityLayout.setVisibility(View.VISIBLE);
        } else {
            commodityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // These setChecked calls run before any listener is attached, so loading the saved state
        // does not write it back. AI defaults to on when nothing is stored.
        serialNumSwitch.setChecked(CacheUtils.getBoolean("CreateOrderSerialNum"));
        tjdbdSerialSwitch.setChecked(CacheUtils.getBoolean("CreateOrderTJDBDSerialNum"));
        aiSwitch.setChecked(CacheUtils.getBoolean("EnableAI", true));
        defaultUnit = MmkvUtils.getInt("DefaultUnitID");
        // Maps 1 and 2 to the auxiliary units; any other stored value, 0 included, shows the basic
        // unit. setDefaultUnit repeats this mapping, so the two must stay in sync.
        switch (defaultUnit) {
            case 1:
                unitText.setText("辅助单位1");
                break;
            case 2:
                unitText.setText("辅助单位2");
                break;
            default:
                unitText.setText("基本单位");
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Each toggle saves its new state at once under the same key that initData reads.
        serialNumSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CacheUtils.putBoolean("CreateOrderSerialNum", isChecked);
        });
        tjdbdSerialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CacheUtils.putBoolean("CreateOrderTJDBDSerialNum", isChecked);
        });
        pictureSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MmkvUtils.putBoolean("CommodityPicture", isChecked);
        });

        // Turning AI on calls AiUtils.showIfEnabled, and turning it off calls hide2.
        aiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CacheUtils.putBoolean("EnableAI", isChecked);
            if (isChecked) {
                AiUtils.showIfEnabled();
            } else {
                AiUtils.hide2();
            }
        });

        backButton.setOnClickListener(this::onBackClick);
        resetButton.setOnClickListener(this::onResetClick);
        unitLayout.setOnClickListener(this::onUnitClick);
        productNameLayout.setOnClickListener(this::onProductNameClick);

        // The serial switch is set again from the same key. The picture switch takes its state
        // only here, from isCommodityPictureEnabled, after its listener is attached.
        boolean checked = CacheUtils.getBoolean("CreateOrderSerialNum");
        serialNumSwitch.setChecked(checked);

        checked = CommonHelpersKt.isCommodityPictureEnabled();
        pictureSwitch.setChecked(checked);
    }

    // 返回
    private void onBackClick(View v) {
        requireActivity().finish();
    }

    private void onResetClick(View v) {
        // The reset writes each key and its switch together: both serial options off, pictures and
        // AI on. The default unit is left unchanged.
        CacheUtils.putBoolean("CreateOrderSerialNum", false);
        serialNumSwitch.setChecked(false);
        CacheUtils.putBoolean("CreateOrderTJDBDSerialNum", false);
        tjdbdSerialSwitch.setChecked(false);
        MmkvUtils.putBoolean("CommodityPicture", true);
        pictureSwitch.setChecked(true);
        CacheUtils.putBoolean("EnableAI", true);
        aiSwitch.setChecked(true);
    }

    /**
     * 默认单位点击事件
     *
     */
    private void onUnitClick(View v) {
        showUnitPopup();
    }


    // 修改品名
    private void onProductNameClick(View v) {
        CreateOrderModifyProductNameFragment.launch(this);
    }


    // region 默认单位弹框
    private void showUnitPopup() {
        // The popup is built once on first use and reused after that, so its click listeners are
        // attached only once.
        if (unitPopup == null) {
            // 初始化弹框
            View unitView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_unit, null);
            // The popup fills the screen and is focusable. Its transparent background and disabled
            // outside touch mean it closes only through one of its own buttons or by dismissing
            // it.
            unitPopup = new PopupWindow(unitView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            unitPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            unitPopup.setOutsideTouchable(false);

            // 初始化点击事件
            TextView basicUnit = unitView.findViewById(R.id.popup_basic_unit);
            TextView assistUnit1 = unitView.findViewById(R.id.popup_assist_unit1);
            TextView assistUnit2 = unitView.findViewById(R.id.popup_assist_unit2);
            TextView cancel = unitView.findViewById(R.id.popup_cancel);
            basicUnit.setOnClickListener(this::onBasicUnitClick);
            assistUnit1.setOnClickListener(this::onAuxUnit1Click);
            assistUnit2.setOnClickListener(this::onAuxUnit2Click);
            cancel.setOnClickListener(this::onPopupCancel);
        }
        // backButton only supplies the window to show in; the popup is centered on the screen.
        unitPopup.showAtLocation(backButton, Gravity.CENTER, 0, 0);
    }

    // 选择基本单位
    private void onBasicUnitClick(View view) {
        setDefaultUnit(0);
    }

    // 选择辅助单位1
    private void onAuxUnit1Click(View view) {
        setDefaultUnit(1);
    }

    // 选择辅助单位2
    private void onAuxUnit2Click(View view) {
        setDefaultUnit(2);
    }

    // 取消
    private void onPopupCancel(View view) {
        unitPopup.dismiss();
    }

    /**
     * Dismisses the popup, saves the choice to MMKV, updates the field and refreshes the label.
     */
    private void setDefaultUnit(int unit) {
        unitPopup.dismiss();
        MmkvUtils.putInt("DefaultUnitID", unit);
        defaultUnit = unit;
        switch (defaultUnit) {
            case 1:
                unitText.setText("辅助单位1");
                break;
            case 2:
                unitText.setText("辅助单位2");
                break;
            default:
                unitText.setText("基本单位");
        }
    }
    // endregion
}
