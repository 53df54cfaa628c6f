/*
 * Edits the default out-warehouse, in-warehouse and E-type choices kept in a settings store named
 * per edition, and shows each chosen name in its own row. onViewCreated binds the views, then
 * initData picks the store ("hhDefaultSetting" for the basic edition, "fxDefaultSetting" for the
 * top one) and fills the rows, then initEvent attaches the clicks; initEvent reads the store, so
 * initData must run first. Tapping a row launches a picker under request code 1001, 1002 or 1003.
 * onActivityResult writes the returned ID and name into both the store and the row. Pickers launch
 * only in settingMode 1, so in any other mode a result finds blank IDs and saves nothing.
 */
package com.ixlevel.checkin.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.StringUtils;

public class DocHeadSettingFragment extends BasestFragment implements View.OnClickListener {
    private TextView backText;
    private TextView clearText;
    private RelativeLayout outWarehouseLayout;
    private TextView outWarehouseText;
    private RelativeLayout inWarehouseLayout;
    private TextView inWarehouseText;
    private RelativeLayout eTypeLayout;
    private TextView eTypeText;
    /**
     * Store opened in initData under the edition's name; every read and write here goes through
     * it, so it is null until onViewCreated has run initData.
     */
    private FilterDialog settings;

    // 1: hh 版本, 2: fx 版本
    private int settingMode;

    /**
     * Wipes every key in the store and blanks the three rows, then writes SettingEnable back as
     * true after the clear, so the flag that initEvent reads in the basic edition is present
     * again.
     */
    private void clearSettings() {
        settings.clear().commit();
        outWarehouseText.setText("");
        inWarehouseText.setText("");
        eTypeText.setText("");
        settings.putBoolean("SettingEnable",true).commit();
    }

    /**
     * Must run before initData and initEvent, which set text and listeners on these views.
     */
    private void bindViews(View view) {
        backText = view.findViewById(R.id.back_text);
        clearText = view.findViewById(R.id.clear_text);
        outWarehouseLayout = view.findViewById(R.id.out_warehouse_layout);
        outWarehouseText = view.findViewById(R.id.out_warehouse_text);
        inWarehouseLayout = view.findViewById(R.id.in_warehouse_layout);
        inWarehouseText = view.findViewById(R.id.in_warehouse_text);
        eTypeLayout = view.findViewById(R.id.e_type_layout);
        eTypeText = view.findViewById(R.id.e_type_text);
    }


    /**
     * Opens the E-type picker with Stop=1 under request code 1003, which onActivityResult handles;
     * outside settingMode 1 nothing opens.
     */
    private void startETypeSelect() {
        if (settingMode == 1) {
            Bundle args = new Bundle();
            args.putInt("Stop", 1);
            startFragmentForResult(args, HHETypeSelectFragment.class, 1003);
        }
    }

    /**
     * Sets settingMode and the store name from the edition checks; if neither edition check
     * passes, settingMode stays 0 and no picker can launch. The saved names are read back as
     * strings under the same keys onActivityResult writes.
     */
    private void initData() {
        String settingName = "";
        if (CacheUtils.isBasicEdition()) {
            settingMode = 1;
            settingName = "hhDefaultSetting";
        } else if (CacheUtils.isTopEdition()) {
            settingMode = 2;
            settingName = "fxDefaultSetting";
        }
        settings = new FilterDialog(getActivity(), settingName);
        String outWName = settings.getObject("OutWarehouseName", String.class);
        String inWName = settings.getObject("InWarehouseName", String.class);
        String eTypeName = settings.getObject("ETypeName", String.class);
        outWarehouseText.setText(outWName);
        inWarehouseText.setText(inWName);
        eTypeText.setText(eTypeName);
    }

    /**
     * Makes this fragment the click handler for the back, clear and three row views; in the basic
     * edition it also reads SettingEnable from the store, which is why settings must already be
     * open.
     */
    private void initEvent() {
        backText.setOnClickListener(this);
        clearText.setOnClickListener(this);
        outWarehouseLayout.setOnClickListener(this);
        inWarehouseLayout.setOnClickListener(this);
        eTypeLayout.setOnClickListener(this);
        Boolean settingEnable = true;
        if (CacheUtils.isBasicEdition()) {
            settingEnable = settings.getBoolean("SettingEnable");
        }
        if (settingEnable) {
            clearText.setOnClickListener(this);
            outWarehouseLayout.setOnClickListener(this);
            inWarehouseLayout.setOnClickListener(this);
            eTypeLayout.setOnClickListener(this);
        }
    }

    /**
     * Opens the stock picker inside FragmentContentActivity, passing the fragment class name plus
     * the notChoiceParent and IsStop extras; the caller's requestCode (1001 for out, 1002 for in)
     * is what later tells onActivityResult which row to fill.
     */
    private void startStockSelect(int requestCode) {
        if (settingMode == 1) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FragmentContentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
            intent.putExtra("notChoiceParent", true);
            intent.putExtra("IsStop", 1);
            startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent changes nothing, and no row or key is touched.
        if (data == null)
            return;
        // All values start as empty strings, so when settingMode is not 1 the isBlank checks below
        // are true and nothing is saved.
        String kTypeID = "";
        String kTypeName = "";
        String eTypeID = "";
        String eTypeName = "";
        String DTypeID = "";
        String DTypeName = "";
        switch (requestCode) {
            case 1001:
                if (settingMode == 1) {
                    kTypeID = data.getStringExtra("KTypeID");
                    kTypeName = data.getStringExtra("KTypeName");
                }
                // Only a non-blank ID is saved; the warehouse's cargo ID is reset to 0 and its S3
                // ID to empty in the same batch, then apply() stores them all together.
                if (!StringUtils.isBlank(kTypeID)) {
                    outWarehouseText.setText(kTypeName);
                    settings.putObject("OutWarehouseName", kTypeName);
                    settings.putObject("OutWarehouseID", kTypeID);
                    settings.putInt("OutWarehouseCargoID", 0);
                    settings.putString("OutWarehouseS3ID", "");
                    settings.apply();
                }
                break;
            case 1002:
                if (settingMode == 1) {
                    kTypeID = data.getStringExtra("KTypeID");
                    kTypeName = data.getStringExtra("KTypeName");
                }
                // Same steps as case 1001, but for the InWarehouse keys and the in-warehouse row.
                if (!StringUtils.isBlank(kTypeID)) {
                    inWarehouseText.setText(kTypeName);
                    settings.putObject("InWarehouseName", kTypeName);
                    settings.putObject("InWarehouseID", kTypeID);
                    settings.putInt("InWarehouseCargoID", 0);
                    settings.putString("InWarehouseS3ID", "");
                    settings.apply();
                }
                break;
            case 1003:
                if (settingMode == 1) {
                    eTypeID = data.getStringExtra("ETypeID");
                    eTypeName = data.getStringExtra("EFullName");
                    DTypeID = data.getStringExtra("DTypeID");
                    DTypeName = data.getStringExtra("DFullName");
                }
                // With a non-blank E-type ID, saves the E-type name and ID, clears EID, and stores
                // the D-type name and ID that came back in the same result.
                if (!StringUtils.isBlank(eTypeID)) {
                    eTypeText.setText(eTypeName);
                    settings.putObject("ETypeName", eTypeName);
                    settings.putObject("ETypeID", eTypeID);
                    settings.putObject("EID", "");
                    settings.putObject("DTypeName", DTypeName);
                    settings.putObject("DTypeID", DTypeID);
                    if (settingMode == 2) {
                        settings.putObject("DTypeName", DTypeName);
                        settings.putObject("DTypeID", DTypeID);
                        settings.putObject("DID", "");
                    }
                    settings.apply();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_text:
                getActivity().finish();
                break;
            case R.id.clear_text:
                clearSettings();
                break;

            case R.id.out_warehouse_layout:
                startStockSelect(1001);
                break;
            case R.id.in_warehouse_layout:
                startStockSelect(1002);
                break;
            case R.id.e_type_layout:
                startETypeSelect();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_docheadsetting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }
}
