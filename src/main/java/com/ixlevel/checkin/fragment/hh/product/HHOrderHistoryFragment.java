/*
 * Lists a store's past sales orders under a summary header of payable, receivable, payment and
 * receipt totals, and can turn one order into a draft handed back to the caller. loadOrders posts
 * the store id and current page; on page 0 it builds the adapter and header the first time, clears
 * the rows and refills the totals, while later pages only append. A top pull resets page and a
 * bottom pull, enabled only while HasNext, advances it. Tapping a list row opens the order through
 * startFragment. The adapter's own item listener instead chains three requests: openOrderDetail
 * fetches the order lines, fetchProductTypes fetches details for those products, and
 * returnDraftResult merges both into a GetSalesOrderDraftAgainRv, returns it under "ORDERHISTORY"
 * and finishes.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.OrderSyncAdapter;
import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.entity.hh.SalesOrderDetail;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.GetSaleOrderDetialIn;
import com.ixlevel.checkin.vo.GetSaleOrderDetialRv;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetHistorySaleOrdersByBTypeIDIn;
import com.ixlevel.checkin.vo.in.GetPTypeListDetailIn;
import com.ixlevel.checkin.vo.in.PTypeIn;
import com.ixlevel.checkin.vo.out.GetHistorySaleOrdersByBTypeIDYunRv;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史销售单
 */
public class HHOrderHistoryFragment extends BaseFragment {

    private ListView listView;
    /**
     * Inflated in bindViews but added to the list only on the first successful page-0 response;
     * from then on list positions are shifted by one.
     */
    private View headerView;
    private TextView payableText;
    private TextView receivableText;
    private TextView paymentText;
    private TextView receiptText;
    private TextView billNameText;
    private Button backButton;
    private OrderSyncAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Zero-based page sent with each request; 0 also makes the response handler reset the rows and
     * totals.
     */
    private int page;
    /**
     * Trading-partner id from the ORDERHISTORY_STORE_ID argument, sent as BTypeID on every page
     * request.
     */
    private String storeId;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_order_sync, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.list_view);
        backButton = view.findViewById(R.id.button_back);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_orders_summary_view, null);
        payableText = headerView.findViewById(R.id.txt_payable);
        receivableText = headerView.findViewById(R.id.txt_receivable);
        paymentText = headerView.findViewById(R.id.txt_payment);
        receiptText = headerView.findViewById(R.id.txt_receipt);
        billNameText = headerView.findViewById(R.id.txt_bill_name);
        // The bill name row stays hidden even though loadOrders still fills its text.
        billNameText.setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.tv_title_common);
        textView.setText("历史销售单");

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh);
        // Only top pulls until a response reports HasNext.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void initData() {
        storeId = getArguments().getString("ORDERHISTORY_STORE_ID");

        // Posted so the spinner is switched on through the layout's message queue.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // page is still 0 here, so this is a first-page load.
        loadOrders();

    }

    SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // TOP restarts at page 0; a bottom pull asks for the next page.
                page = 0;
            } else {
                page++;
            }
            loadOrders();
        }
    };


    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the summary header, so list position i is adapter index i - 1;
                // e.g. tapping position 3 opens the order at index 2.
                if (i > 0) {
                    CommonOrdersEntity order = (CommonOrdersEntity) adapter.getItem(i - 1);
                    //点击Item事件
                    startFragment(order.VChType, order.VChcode, true, false);
                }
            }
        });

    }


    /**
     * Registered on the adapter when it is created; these positions come from the adapter itself,
     * so no header offset is subtracted.
     */
    OrderSyncAdapter.OrderItemClickListener itemClickListener = new OrderSyncAdapter.OrderItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //请求订单详情，请求成功则返回带订单详情的结果给调用者
            openOrderDetail((CommonOrdersEntity) adapter.getItem(position));
        }
    };

    /**
     * Only the product ids of the order lines are forwarded, while the whole detail result travels
     * along so both responses can be merged at the end.
     */
    private void openOrderDetail(CommonOrdersEntity order) {
        GetSaleOrderDetialIn in = new GetSaleOrderDetialIn();
        in.VchCode = order.VChcode;
        ApiClient.getInstance().postToService("GetSaleOrderDetialByYun",
                "FmcgService",
                in,
                new BaseResultCallback<GetSaleOrderDetialRv>(GetSaleOrderDetialRv.class) {
                    @Override
                    public void onSuccess(GetSaleOrderDetialRv result) {
                        List<PTypeIn> list = new ArrayList<>();
                        if (!ListUtils.isEmpty(result.DetailList)) {
                            for (SalesOrderDetail ord : result.DetailList) {
                                PTypeIn pfk = new PTypeIn();
                                pfk.PTypeID = ord.PTypeID;
                                list.add(pfk);
                            }
                        }

                        fetchProductTypes(list, result);
                    }
                });
    }

    private void loadOrders() {
        GetHistorySaleOrdersByBTypeIDIn in = new GetHistorySaleOrdersByBTypeIDIn();
        in.BTypeID = storeId;
        in.VChType = -1;
        in.Page = page;
        ApiClient.getInstance().postFmcg("GetHistorySaleOrdersByBTypeIDYun",
                in,
                new BaseResultCallback<GetHistorySaleOrdersByBTypeIDYunRv>(GetHistorySaleOrdersByBTypeIDYunRv.class) {
                    @Override
                    public void onSuccess(GetHistorySaleOrdersByBTypeIDYunRv result) {
                        // Rows and totals change only when Result is "ok"; the spinner and pull
                        // direction below are updated either way.
                        if (result.Result.equals("ok")) {
                            if (page == 0) {
                                // The adapter is created once; addHeaderView runs before
                                // setAdapter and the click listener is attached right after.
                                if (adapter == null) {
                                    ArrayList<CommonOrdersEntity> list = new ArrayList<>();
                                    adapter = new OrderSyncAdapter(list);
                                    listView.addHeaderView(headerView);
                                    listView.setAdapter(adapter);
                                    adapter.setListener(itemClickListener);
                                }

                                // Clearing before adding makes a top pull replace the rows instead
                                // of duplicating them.
                                adapter.clearOrders();

                                // Amounts show only when MoneyAuth is 1, otherwise "***"; each is
                                // rounded by NumberUtils.roundMoney and then formatted, e.g. 12.0
                                // becomes "￥12".
                                payableText.setText(result.MoneyAuth == 1
                                        ? "￥" + formatMoney(NumberUtils.roundMoney(result.APTotal)) : "***");
                                receivableText.setText(result.MoneyAuth == 1
                                        ? "￥" + formatMoney(NumberUtils.roundMoney(result.ARTotal)) : "***");
                                paymentText.setText(result.MoneyAuth == 1
                                        ? "￥" + formatMoney(NumberUtils.roundMoney(result.YPTotal)) : "***"
                                );
                                receiptText.setText(result.MoneyAuth == 1
                                        ? "￥" + formatMoney(NumberUtils.roundMoney(result.YRTotal)) : "***");

                                // A blank partner name is replaced with a placeholder before it is
                                // shown.
                                if (StringUtils2.isBlank(result.BFullName)) {
                                    result.BFullName = "往来单位未关联";
                                }
                                billNameText.setText(result.BFullName);
                            }

                            // Runs for every page; on page 0 it refills the just-cleared list, on
                            // later pages it appends.
                            adapter.addOrders(result.ListData);
                        }

                        refreshLayout.setRefreshing(false);
                        if (result.HasNext) {
                            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                        } else {
                            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }
                    }
                });
    }

    /**
     * Drops the fraction only for whole values: 12.0 gives "12" while 12.5 gives "12.5".
     */
    private String formatMoney(double d) {
        int i = (int) d;
        if (i == d) {
            return i + "";
        } else {
            return d + "";
        }
    }

    /**
     * Asks for full product details of the given ids; the order detail result is passed through
     * unchanged to returnDraftResult.
     */
    public void fetchProductTypes(List<PTypeIn> list, GetSaleOrderDetialRv result) {
        GetPTypeListDetailIn get = new GetPTypeListDetailIn();
        get.PTypes = list;
        // A TypeToken subclass keeps the nested generic type so the callback can parse
        // BaseObjRV<List<PTypeDetail>>.
        Type type = new TypeToken<BaseObjRV<List<PTypeDetail>>>() {
        }.getType();

        ApiClient.getInstance().postFmcg("GetPTypeListDetailByYun",
                get,
                new BaseResultCallback<BaseObjRV<List<PTypeDetail>>>(type) {
                    @Override
                    public void onSuccess(BaseObjRV<List<PTypeDetail>> orderDetailResult) {

                        returnDraftResult(orderDetailResult.Obj, result);

                    }
                });

    }


    /**
     * Builds the draft from the order header and its lines, then returns it to the caller.
     */
    public void returnDraftResult(List<PTypeDetail> obj, GetSaleOrderDetialRv result) {
        Intent i = new Intent(getActivity(), FragmentContentActivity.class);
        GetSalesOrderDraftAgainRv draft = new GetSalesOrderDraftAgainRv();
        draft.StoreName = result.StoreName;
        draft.BTypeID = result.BTypeID;
        draft.Comment = result.Comment;
        draft.Summary = result.Summary;
        draft.ETypeID = result.ETypeID;
        draft.ETypeName = result.ETypeID;
        draft.DefDiscount = result.DefDisCount;

        // Joins product details to order lines by PTypeID: each matching pair yields one entry,
        // ordered by product detail first, and lines whose product came back without details are
        // left out.
        List<ProductAgainDetail> ps = new ArrayList<>();
        if (!ListUtils.isEmpty(obj)) {
            for (PTypeDetail ptd : obj) {
                if (!ListUtils.isEmpty(result.DetailList)) {
                    for (SalesOrderDetail sod : result.DetailList) {
                        if (sod.PTypeID.equals(ptd.PTypeID)) {
                            ProductAgainDetail pad = new ProductAgainDetail();
                            pad.BTypeID = sod.BTypeID;
                            pad.KTypeID = sod.KTypeID;
                            // Quantities, prices and totals come from the order line; the price,
                            // unit and stock-price lists come from the product detail.
                            pad.PTypeID = ptd.PTypeID;
                            pad.Qty = sod.Qty;
                            pad.Discount = sod.Discount;
                            pad.DiscountPrice = sod.DiscountPrice;
                            pad.Unit = sod.Unit;
                            pad.Price = sod.Price;
                            pad.Total = sod.Total;
                            pad.DisCountTotal = sod.DisCountTotal;

                            pad.ProductName = sod.ProductName;
                            pad.StockName = sod.KTypeName;
                            pad.UnitName = sod.UnitName;
                            pad.PTypePriceList = ptd.PTypePriceList;
                            pad.PTypeUnitList = ptd.PTypeUnitList;
                            pad.PTypeKPriceList = ptd.PTypeKPriceList;
                            ps.add(pad);
                        }
                    }

                }
            }
        }
        draft.ProductDetailList = ps;
        // The caller reads the draft under the ORDERHISTORY key with RESULT_OK.
        i.putExtra("ORDERHISTORY", draft);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

}
