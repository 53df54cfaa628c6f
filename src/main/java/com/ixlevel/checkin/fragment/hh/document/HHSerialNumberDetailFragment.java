/*
 * Shows the serial numbers of one product in one document line on the handheld, under a header
 * with product, warehouse and counts. The fragment arguments supply the product, warehouse, line
 * order, document code, document type and state. loadData posts these with the current page, and
 * on success showSerialData fills the header and either replaces or appends the rows. A top pull
 * resets page to 0 and a bottom pull advances it; a failed request steps an advanced page back.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.SnManCodeAdapter2;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.DetailsSnManCodeIn;
import com.ixlevel.checkin.vo.in.GetSnManCodeRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;

/**
 * 手持pda
 * 序列号详情
 */

public class HHSerialNumberDetailFragment extends BaseFragment {

    private TextView backButton;//返回按钮
    private TextView titleText;//标题
    private TextView productNameText, warehouseText, countText, serialCountText;//商品名称、仓库、单据商品数量、序列号个数
    private RecyclerView recyclerView;//序列号列表
    private SwipyRefreshLayout refreshLayout;//下拉加载
    private SnManCodeAdapter2 adapter;
    private String ptypeId, ktypeId; //商品ID,仓库ID
    /**
     * Line order, document code, document type and state come from the arguments and are sent
     * unchanged with every request.
     */
    private int dlyOrder;
    private int vchCode;
    private int vchType, state;
    /**
     * 0-based page sent with each request. 0 replaces the list; any higher page appends to it.
     */
    private int page = 0;//页数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_serial_number_detail, container, false);
    }

    /**
     * Reads its keys from the arguments, which must be present, then creates the adapter and loads
     * page 0. loadData uses refreshLayout and the adapter, so initViews must run first.
     */
    private void initData() {
        ktypeId = getArguments().getString("KTypeID");
        ptypeId = getArguments().getString("PTypeID");
        dlyOrder = getArguments().getInt("DlyOrder");
        vchCode = getArguments().getInt("VchCode");
        vchType = getArguments().getInt("VchType");
        state = getArguments().getInt("State");
        adapter = new SnManCodeAdapter2();
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 0;
                } else {
                    page += 1;
                }
                loadData();
            }
        });
    }

    private void initViews(View view) {
        //返回按钮
        backButton = view.findViewById(R.id.back_btn);
        titleText = view.findViewById(R.id.title);
        productNameText = view.findViewById(R.id.textViewCommodityName);
        warehouseText = view.findViewById(R.id.textViewWarehouse);
        countText = view.findViewById(R.id.textViewDocCommodityCount);
        serialCountText = view.findViewById(R.id.textViewSerialCount);
        refreshLayout = view.findViewById(R.id.swipyrefreshlayout_FragDeviceDetail);
        recyclerView = view.findViewById(R.id.listView_FragHHSerailNumDetail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//对于RecyclerView的显示
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));//添加分割线
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }


    /**
     * 数据显示上面部分
     *
     * @param entity 实体
     */
    private void showSerialData(GetSnManCodeRv entity) {
        productNameText.setText("商品名称:" + entity.PfullName);// 商品名称
        warehouseText.setText("仓库:" + entity.KfullName);//仓库
        countText.setText("单据商品数量:" + entity.Count);//单据商品数量
        serialCountText.setText("序列号个数:" + entity.Count);//序列号个数

        // HasNext true enables the bottom pull for the next page; otherwise only a top pull to
        // reload is left.
        if (entity.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Page 0 replaces the adapter's rows; a later page is appended after the rows already
        // shown.
        if (page == 0) {
            adapter.refresh(entity.ListData);
        } else {
            adapter.addSnManCodes(entity.ListData);
        }
    }

    /**
     * 发送网络请求
     */
    public void loadData() {
        // The Gson TypeToken carries the full reply type so the callback can parse the response
        // into GetSnManCodeRv.
        Type type = new TypeToken<GetSnManCodeRv>() {
        }.getType();
        DetailsSnManCodeIn in = new DetailsSnManCodeIn();
        in.Page = page;
        in.PTypeID = ptypeId;
        in.KTypeID = ktypeId;
        in.DlyOrder = dlyOrder;
        in.State = state;
        in.VchCode = vchCode;
        in.VchType = vchType;
        // The spinner starts before the request. onSuccess and onFailulreResult both stop it.
        refreshLayout.setRefreshing(true);
        // Documents whose type equals VChType2.PDD.id use the PDDDetailsSnManCode endpoint; every
        // other type uses DetailsSnManCode.
        String url = vchType == VChType2.PDD.id ? "PDDDetailsSnManCode" : "DetailsSnManCode";
        ApiClient.getInstance().postToService(url, "FmcgService", in, new BaseResultCallback<GetSnManCodeRv>(type) {
            @Override
            public void onFailulreResult(GetSnManCodeRv entity) {
                // Calls the base failure handling first, then stops the spinner. The list stays as
                // it was, and a failed bottom pull steps the page number back.
                super.onFailulreResult(entity);
                if (page > 0) {
                    page -= 1;
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (page > 0) {
                    page -= 1;
                }
            }

            @Override
            public void onSuccess(GetSnManCodeRv entity) {
                refreshLayout.setRefreshing(false);
                // The spinner stops before the data is shown, whether the reply replaces or
                // appends rows.
                showSerialData(entity);
            }
        });
    }
}
