/*
 * Lists a store's past orders page by page with pull-to-refresh, and returns the details of a
 * tapped order to the calling activity. The store id arrives in the starting intent. 300 ms after
 * creation the page shows the spinner and triggers a top refresh itself. Each refresh sets page
 * and calls loadOrders. Its callback replaces or appends the adapter's rows, and allows bottom
 * pulls only while the server reports a next page. The adapter reports a tap through
 * resultHandler, which returns the order's details with RESULT_OK and closes the page.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.FmcgOrderAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetFmcgOrderHistoryByStoreIDIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;

/**
 * 用于快速填写下单历史记录
 *
 */
@ScreenName("下单历史页")
public class OrderHistoryActivity extends Activity {

    private ListView listView;
    // 标记这是第几页;0: fresh
    private int page;

    /**
     * Read from the ORDERHISTORY_STORE_ID extra. It is -1 when the caller did not supply one, and
     * it is sent to the server unchanged.
     */
    private int storeId;
    private SwipyRefreshLayout refreshLayout;

    private FmcgOrderAdapter adapter;


    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_history);
        listView = (ListView) findViewById(R.id.list_view_order_history);
        backButton = (Button) findViewById(R.id.btn_back);
        // resultHandler is a field initializer, so it already exists here even though it is
        // declared further down.
        adapter = new FmcgOrderAdapter(this, resultHandler);
        listView.setAdapter(adapter);

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.order_history_layout);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);

        Intent intent = getIntent();

        storeId = intent.getIntExtra("ORDERHISTORY_STORE_ID", -1);


        // 发出第一屏的请求
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the spinner and calls the listener directly with TOP. The first load
                // therefore runs with page 0, the same way a pull from the top would.
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        }, 300);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 发下单历史请求
     */
    private void loadOrders() {

        GetFmcgOrderHistoryByStoreIDIn data = new GetFmcgOrderHistoryByStoreIDIn();
        data.StoreID = storeId;
        data.Page = page;
        // The TypeToken captures the generic BaseListRV<FmcgOrder> type, which a plain class
        // literal cannot express, so the callback can parse the list payload.
        Type bizType = new TypeToken<BaseListRV<FmcgOrder>>() {
        }.getType();
        ApiClient apiClient = ApiClient.getInstance();

        apiClient.postFmcg("GetFmcgOrderHistoryByStoreID", data, new BaseResultCallback<BaseListRV<FmcgOrder>>(
                bizType) {

            @Override
            public void onSuccess(BaseListRV<FmcgOrder> result) {
                if (result.Result.equals("ok")) {
                    // Page 0 is a fresh first page, so its rows replace the list; any later page
                    // is appended to it.
                    if (page == 0) {
                        adapter.refresh(result.ListData);
                    } else {
                        adapter.add(result.ListData);
                    }
                }
                // The spinner is stopped even when Result is not ok, once a reply reaches
                // onSuccess.
                refreshLayout.setRefreshing(false);
                // BOTH enables pulling up for the next page. With no next page, only TOP is left,
                // so no further page can be requested until a fresh refresh.
                if (result.HasNext) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
            } else {
                // Any direction other than TOP is a bottom pull. For example, after pages 0 and 1
                // are shown, this sets page to 2 before loadOrders runs.
                page++;
            }

            loadOrders();
        }
    };

    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the tapped row position from the adapter. The order at that position
            // supplies FmcgOrderDetails as the ORDERHISTORY extra.
            int position = msg.arg1;
            FmcgOrder temp = (FmcgOrder) adapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("ORDERHISTORY", temp.FmcgOrderDetails);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    };
}
