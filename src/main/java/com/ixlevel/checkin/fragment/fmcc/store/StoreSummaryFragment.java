/*
 * Shows one store's sales summary: a header with the date, patrol count, order count and total
 * amount, above a list of per-product quantities and amounts. Overrides configure the base list
 * fragment. The store id from the arguments goes into the request, which is posted to method
 * GetStoreSummary of FmcgService. The reply is parsed as GetStoreSummaryRV, and onDataLoaded fills
 * the header after the base class has handled it. newInstance writes the id under the key that
 * onViewCreated reads back.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.fmcg.ProductSalesSummary;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetStoreSummaryRV;
import com.ixlevel.checkin.vo.out.GetStoreSummaryIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@ContentView
public class StoreSummaryFragment extends BaseListFragment implements ItemClickListener {

    @ViewId(id = R.id.tv_date)
    private TextView tvDate;
    @ViewId(id = R.id.tv_patrol_count)
    private TextView tvPatrolCount;
    @ViewId(id = R.id.tv_order_count)
    private TextView tvOrderCount;
    @ViewId(id = R.id.tv_total_amount)
    private TextView tvTotalAmount;

    private int storeId;

    /**
     * Stores the id under "storeID", the key onViewCreated reads; a fragment made without this
     * factory has no arguments for that read.
     */
    public static StoreSummaryFragment newInstance(int storeId) {
        StoreSummaryFragment fragment = new StoreSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("storeID", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the reply is
        // deserialised as GetStoreSummaryRV, the type onDataLoaded casts to.
        return new TypeToken<GetStoreSummaryRV>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        GetStoreSummaryIN data = new GetStoreSummaryIN();
        // storeId is assigned in onViewCreated; before that it holds the int default 0.
        data.ID = storeId;
        return data;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Each row shows one ProductSalesSummary: the name and amount are set as text, and the
        // quantity goes through setNumber.
        return new SimpleListAdapter<ProductSalesSummary>(getActivity(), R.layout.list_item_store_summary) {
            @Override
            public View bindView(ViewHolder holder, ProductSalesSummary summary, int position, View recyclerView) {
                holder.setText(R.id.tv_product, summary.ProductName);
                holder.setNumber(R.id.tv_order_qty, summary.Qty);
                holder.setText(R.id.tv_order_amount, summary.Amount);
                return null;
            }
        };
    }

    @Override
    protected void setupListViews() {
        getListView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDataLoaded(BaseListRV returnValue) {
        super.onDataLoaded(returnValue);
        // The cast holds because getResponseType names GetStoreSummaryRV as the reply type.
        GetStoreSummaryRV data = (GetStoreSummaryRV) returnValue;
        TextViewUtils.setText(tvDate, data.Date);
        TextViewUtils.setText(tvPatrolCount, data.PatrolStoreCount + "次");
        TextViewUtils.setText(tvPatrolCount, data.PatrolStoreCount + "次");
        TextViewUtils.setText(tvOrderCount, data.FmcgOrderCount + "笔");
        // toPlainString writes the decimal without exponent notation, so 1.2E+3 is shown as 1200
        // before the unit is appended.
        TextViewUtils.setText(tvTotalAmount, data.TotalAmount.toPlainString() + "元");
    }

    public String getTitle() {
        return getStringByApp(R.string.storework);
    }

    @Override
    protected int getToolbarType() {
        return R.layout.toolbar_common_skin_black_title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storeId = getArguments().getInt("storeID");
    }

    @Override
    protected String getMethodName() {
        return "GetStoreSummary";
    }

    @Override
    protected String getServiceName() {
        return "FmcgService";
    }
}
