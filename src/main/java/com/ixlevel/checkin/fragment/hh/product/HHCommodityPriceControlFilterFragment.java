/*
 * Lets the user pick one product through HHCommoditySelectFragment (request 1001) and then confirm
 * it. With fromWhere 1 the starting product comes from the arguments, and confirming returns
 * PTypeID, PTypeName and PSonNum to the calling activity with result code 1000 and closes it;
 * otherwise confirming opens HHCommodityPriceControlFragment with the same bundle. The confirm
 * button is enabled only while a product name is set.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.utils.StringUtils2;

public class HHCommodityPriceControlFilterFragment extends BasestFragment implements View.OnClickListener {
    //视图
    private TextView confirmButton, backText, nameText;
    private RelativeLayout selectLayout;

    /**
     * Sent as PTypeID on confirm; it keeps "00000" until the arguments or the picker set a
     * product.
     */
    private String pTypeId = "00000";
    private String pTypeName;
    /**
     * Sub-item count from the picker; it stays 0 when the product came from the arguments.
     */
    private int pSonNum;
    /**
     * 1 means this screen was opened for a result; read from the arguments in initData.
     */
    private int fromWhere;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_sales_price_control_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // Arguments are read without a null check, so the fragment must be created with a bundle.
        fromWhere = getArguments().getInt("fromWhere");
        if (fromWhere == 1) {
            pTypeId = getArguments().getString("PTypeID");
            pTypeName = getArguments().getString("PTypeName");
        }
        if (!StringUtils2.isBlank(pTypeName)) {
            nameText.setText(pTypeName);
        }
        updateConfirmState();
    }

    private void initEvent() {
        backText.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void updateConfirmState() {
        // A blank name keeps the button disabled and grey, so confirm cannot be pressed before a
        // product is chosen.
        if (!StringUtils2.isBlank(pTypeName)) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(0xFFD6D7D7);
        }
    }

    private void bindViews(View view) {
        backText = view.findViewById(R.id.button_back);
        nameText = view.findViewById(R.id.name_text);
        selectLayout = view.findViewById(R.id.select_layout);
        confirmButton = view.findViewById(R.id.confirmButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            pTypeId = data.getStringExtra("PTypeID");
            pTypeName = data.getStringExtra("PTypeName");
            // PSonNum falls back to 0 when the picker does not send it.
            pSonNum = data.getIntExtra("PSonNum", 0);
            nameText.setText(pTypeName);
            updateConfirmState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmButton:
                Bundle bundle = new Bundle();
                bundle.putString("PTypeID", pTypeId);
                bundle.putString("PTypeName", pTypeName);
                bundle.putInt("PSonNum", pSonNum);
                if (fromWhere == 1) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(bundle);
                    // The caller receives result code 1000 with the bundle, and the activity
                    // closes right after.
                    getActivity().setResult(1000, resultIntent);
                    getActivity().finish();
                } else {
                    startFragment(bundle, HHCommodityPriceControlFragment.class);
                }
                break;
            case R.id.select_layout:
                startFragmentForResult(HHCommoditySelectFragment.class, 1001);
                break;
            case R.id.button_back:
                getActivity().finish();
                break;
        }

    }

}
