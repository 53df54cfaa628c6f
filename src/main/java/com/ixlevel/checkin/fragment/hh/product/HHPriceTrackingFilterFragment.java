/*
 * Collects a trading-partner and product filter for price tracking and passes it on. Pickers are
 * started for result with request code 1000 for the partner and 1001 for the product, and
 * onActivityResult stores the returned id and name and updates the matching label. When fromWhere
 * is 1 the fields start from the arguments, and confirming returns them with result code 1000 and
 * closes; otherwise confirming opens HHPriceTrackingFragment with them. Both ids stay "00000"
 * until something replaces them.
 */
package com.ixlevel.checkin.fragment.hh.product;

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
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.utils.StringUtils2;

/**
 * 商品价格跟踪 筛选
 */
public class HHPriceTrackingFilterFragment extends BasestFragment implements View.OnClickListener {

    private TextView backButton;
    private TextView bTypeNameText;
    private TextView pTypeNameText;
    private RelativeLayout commodityLayout;
    private RelativeLayout bTypeLayout;
    private TextView confirmButton;

    /**
     * Sent as-is on confirm if no partner was picked and the arguments did not supply one.
     */
    private String bTypeId = "00000";     //往来单位Id
    private String bTypeName;   //往来单位名称
    private String pTypeId = "00000";     //商品Id
    private String pTypeName;   //商品名称
    /**
     * 1 means opened from the tracking page; any other value, including 0 when the argument is
     * absent, opens a new tracking page on confirm.
     */
    private int fromWhere;      //从哪里进来的



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_price_tracing_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();

    }


    private void bindViews(View view) {
        backButton = (TextView) view.findViewById(R.id.tv_commodity_price_back);
        pTypeNameText = (TextView) view.findViewById(R.id.tv_price_search_commodity);
        bTypeNameText = (TextView) view.findViewById(R.id.tv_price_search_bill);
        commodityLayout = (RelativeLayout) view.findViewById(R.id.rl_price_search_commodity);
        bTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_price_search_bill);
        confirmButton = (TextView) view.findViewById(R.id.tv_filter_price);
    }


    private void initData() {
        fromWhere = getArguments().getInt("fromWhere");
        if (fromWhere == 1) {
            //从跟踪页过来的  显示上次的查询条件
            bTypeId = getArguments().getString("BTypeID");
            bTypeName = getArguments().getString("BTypeName");
            pTypeId = getArguments().getString("PTypeID");
            pTypeName = getArguments().getString("PTypeName");
        }
        // Labels change only for non-blank names, so the layout's own hint text stays otherwise.
        if (!StringUtils2.isBlank(bTypeName)) {
            bTypeNameText.setText(bTypeName);
        }
        if (!StringUtils2.isBlank(pTypeName)) {
            pTypeNameText.setText(pTypeName);
        }
        refreshFilterLabels();
    }

    private void initEvent() {
        backButton.setOnClickListener(this);
        commodityLayout.setOnClickListener(this);
        bTypeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without data keeps the current selection.
        if (data == null) {
            return;
        }
        // These codes match the ones passed to startFragmentForResult in onClick.
        if (requestCode == 1000) {
            //往来单位
            bTypeId = data.getStringExtra("BTypeID");
            bTypeName = data.getStringExtra("BTypeName");
            bTypeNameText.setText(bTypeName);
        } else if (requestCode == 1001) {
            //商品名称
            pTypeId = data.getStringExtra("PTypeID");
            pTypeName = data.getStringExtra("PTypeName");
            pTypeNameText.setText(pTypeName);
        }
        refreshFilterLabels();
    }

    //暂为空实现
    private void refreshFilterLabels() {
    }


    @Override
    public void onClick(View v) {
        // The bundle and intent are used only by the confirm branch.
        Bundle bundle = new Bundle();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_commodity_price_back://关闭
                getActivity().finish();
                break;
            case R.id.rl_price_search_bill://筛选往来单位
                startFragmentForResult(HHBTypeSelectFragment.class, 1000);
                break;
            case R.id.rl_price_search_commodity://筛选商品
                startFragmentForResult(HHCommoditySelectFragment.class, 1001);
                break;
            case R.id.tv_filter_price://确定

                bundle.putString("BTypeID", bTypeId);
                bundle.putString("BTypeName", bTypeName);
                bundle.putString("PTypeID", pTypeId);
                bundle.putString("PTypeName", pTypeName);
                // Opened from the tracking page: the filter goes back with result code 1000
                // instead of starting another tracking page.
                if (fromWhere == 1) {
                    intent = new Intent();
                    intent.putExtras(bundle);
                    getActivity().setResult(1000, intent);
                    getActivity().finish();
                } else {
                    startFragment(bundle, HHPriceTrackingFragment.class);
                }
                break;
        }
    }
}
