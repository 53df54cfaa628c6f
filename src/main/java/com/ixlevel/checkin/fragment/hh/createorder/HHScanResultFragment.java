/*
 * Lists the products a scan matched, passed in under the "PType" argument, and hands back the one
 * the user taps. The chosen product is returned under "PRODUCT_DATA" with result code 999, and the
 * activity then finishes. The back button finishes without setting a result.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.fragment.BasestFragment;

import java.util.ArrayList;

/**
 * 显示扫码匹配到的多个商品，选择后返回所选商品
 */
public class HHScanResultFragment extends BasestFragment {

    RecyclerView mRecyclerView;
    HhCommodityAdapter adapter;
    TextView backButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_scan_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void bindViews(View view) {
        backButton = (TextView) view.findViewById(R.id.Back);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.RvCommodity);
        DividerItemDecoration dy = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dy.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.defalt_e8_recycleview_deraction_line));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(dy);
    }

    //初始化数据
    private void initData() {
        Bundle bundle = getArguments();
        // The "PType" argument is required and is cast to a product list before being given to the
        // adapter.
        ArrayList<PType> pType = (ArrayList<PType>) bundle.getSerializable("PType");
        adapter = new HhCommodityAdapter("HHCommodityFiled");
        adapter.refresh(pType);
        mRecyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        adapter.setChildClickListener((adapterPosition, view) -> onItemChildClick(adapterPosition, view));
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Clicking a row's add area returns the product itself. Clicking a batch row returns the entry
     * of JobNumberInfoList at the index stored in that view's tag.
     */
    private void onItemChildClick(int position, View view) {
        PType pType = null;
        // A child view other than the two handled ids leaves pType null, and that null is still
        // returned.
        switch (view.getId()) {
            case R.id.addContainer:
                pType = (PType) adapter.getItem(position);
                break;
            case R.id.container:
                // The batch row's tag must hold an Integer index into JobNumberInfoList.
                int tvPos = (int) view.getTag();
                PType pTypeI = (PType) adapter.getItem(position);
                pType = pTypeI.JobNumberInfoList.get(tvPos);
                break;
        }
        returnProduct(pType);
    }

    private void returnProduct(PType p) {
        Intent intent = new Intent();
        intent.putExtra("PRODUCT_DATA", p);  //p是要返回的数据对象
        // The caller recognizes a picked product by result code 999.
        getActivity().setResult(999, intent);
        getActivity().finish();
    }
}
