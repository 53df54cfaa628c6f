/*
 * Binds product catalogue rows that are either categories or products, and for products loads
 * stock quantity lazily, one request per row. While the list is not scrolling, bindView queues a
 * StockFetchTask for any product whose isRequst flag is set; the task posts a request, and
 * StockCallback writes StockQty and refreshes the list. As the list's scroll listener, the adapter
 * tracks the visible range. When a scroll starts it drops pending tasks, cancels the visible
 * products' requests and marks them for refetching; when the list goes idle it refreshes so those
 * rows request again. StockQty doubles as a state: -2 means no stock information, and other
 * negatives mean loading.
 */
package com.ixlevel.checkin.hhproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.common.CommonItemAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder2;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.HH_Product;
import com.ixlevel.checkin.fragment.hh.product.HHProductManagerFragment;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.math.BigDecimal;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HHProductAdapter extends CommonItemAdapter<HH_Product> implements AbsListView.OnScrollListener {
    private boolean editMode, showStock, stocksLoaded, selectMode, showCheckbox;
    private int firstVisible, lastVisible;
    /**
     * True from any scroll state change until the list goes idle; while it is true, bindView
     * starts no stock requests.
     */
    private boolean scrolling;
    /**
     * Warehouse id set through setStock. StockFetchTask sends it, and StockCallback uses it to
     * pick the matching stock entry.
     */
    String kTypeId;
    private String title;
    /**
     * Runs stock tasks. They queue once three threads are busy, extra threads up to fifteen are
     * added only when thirty tasks are queued, and beyond that execute throws
     * RejectedExecutionException. The executor is replaced whenever a scroll starts.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 15, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<>(30));
    /**
     * Read once at construction. It picks between the two stock endpoint names used both for
     * posting and for cancelling.
     */
    boolean useYunApi = CheckInApplication.isAppReady();

    public HHProductAdapter(Context context) {
        super(context, R.layout.hhproduct_item);
    }

    @Override
    public View bindView(ViewHolder2 holder, final HH_Product item, int position, View convertView) {
        // The quantity view is hidden first and shown again only in the product branch, so a
        // recycled category row never shows it.
        holder.setVisible(R.id.hhproduct_qty, View.GONE);
        // In edit mode, tapping a category row opens it, and its icon shows the selection state;
        // otherwise the icon is the forward arrow.
        if (item.IsCategory) {
            holder.setVisible(R.id.hhproduct_category_ll, View.VISIBLE);
            holder.setVisible(R.id.hhproduct_listitem_ll, View.GONE);
            holder.setText2(R.id.hhproduct_category_tv, item.PFullName);
            if (editMode) {
                holder.setOnClick(R.id.hhproduct_category_ll_click, new ProductCategoryClickListener(position));
                if (item.isSeleted) {
                    holder.setImageRes(R.id.hhproduct_action_iv, R.drawable.ic_checked);
                } else {
                    holder.setImageRes(R.id.hhproduct_action_iv, R.drawable.ic_uncheck);
                }
            } else {
                holder.setImageRes(R.id.hhproduct_action_iv, R.drawable.hh_forward);
            }
        } else {
            // 仓库选择标题
            holder.setText2(R.id.hhproduct_key_tv, title);
            holder.setVisible(R.id.hhproduct_category_ll, View.GONE);
            // 商品列表
            holder.setVisible(R.id.hhproduct_listitem_ll, View.VISIBLE);
            holder.setText2(R.id.hhproduct_title_tv, item.PFullName);
            // 库存
            holder.setVisible(R.id.hhproduct_qty, View.VISIBLE);
            // With stock shown, tapping the quantity opens the product manager screen for this
            // row's level and PTypeID.
            if (showStock) {
                holder.setOnClick(R.id.hhproduct_qty, new ProductCategoryClickListener(position));
                // StockCallback writes -2 when the response has no entry for the chosen warehouse,
                // which shows the no-stock text. Any other negative value shows the loading
                // layout, and zero or more shows the quantity.
                if (item.StockQty == -2d) {
                    // 不显示库存信息
                    holder.setVisible(R.id.product_layout_qty, View.GONE);
                    holder.setText2(R.id.product_qty, "暂无库存信息");
                    holder.setVisible(R.id.hhproduct_store_tv, View.GONE);
                    holder.setTextColor2(R.id.product_qty, context.getResources().getColor(R.color.hot_key_fly_sysbtn));
                } else if (item.StockQty < 0) {
                    // 正在刷新
                    holder.setVisible(R.id.product_layout_qty, View.VISIBLE);
                    holder.setText2(R.id.product_qty, "");
                    holder.setVisible(R.id.hhproduct_store_tv, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.product_layout_qty, View.GONE);
                    holder.setVisible(R.id.hhproduct_store_tv, View.VISIBLE);
                    holder.setTextColor2(R.id.product_qty, context.getResources().getColor(R.color.donot));
                    // The quantity is rounded half-up to four decimals before trimTrailingZeros;
                    // 12.345678 becomes 12.3457, and 3.0 becomes 3.0000.
                    holder.setText2(R.id.product_qty, StringUtils2.trimTrailingZeros(new BigDecimal(item.StockQty).setScale(4, BigDecimal.ROUND_HALF_UP).toString()));
                }
                // 不能滚动时
                if (!scrolling && item.isRequst) {
                    // Clearing isRequst before queuing means each product starts at most one
                    // request until onScrollStateChanged sets the flag again.
                    item.isRequst = false;
                    StockFetchTask task = new StockFetchTask(this, item);
                    executor.execute(task);// 库存请求
                }
                if (item.isSeleted) {
                    holder.setImageRes(R.id.hhproduct_store_iv, R.drawable.ic_checked);
                } else {
                    holder.setImageRes(R.id.hhproduct_store_iv, R.drawable.ic_uncheck);
                }
            } else {
                holder.setVisible(R.id.product_layout_qty, View.GONE);
            }
        }
        // The selected background is applied only when checkboxes are enabled; otherwise the row
        // keeps the background it already had.
        if (showCheckbox) {
            if (item.selected) {
                holder.setBackgroundRes(R.id.hhproduct_linear_layout, R.color.green3);
            } else {
                holder.setBackgroundRes(R.id.hhproduct_linear_layout, R.drawable.bg_product_item_normal);
            }
        }
        return null;
    }

    public void markStocksLoaded() {
        stocksLoaded = true;
    }

    public void setShowStock(boolean bool) {
        this.showStock = bool;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowCheckbox(boolean bool) {
        this.showCheckbox = bool;
    }

    // 传仓库和仓库ID
    public void setStock(String key, String kTypeID) {
        // The title appears in every product row. The id is read by stock tasks when they run, so
        // changing it also affects tasks still queued.
        this.title = key;
        this.kTypeId = kTypeID;
        System.out.println(key + "------hhproduct--------setStock---*" + kTypeID);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalItemCount) {
        firstVisible = first;
        // lastVisible is inclusive; first 5 with 4 visible rows gives positions 5 to 8.
        lastVisible = first + visibleCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Runs on the first state change after idle, that is, when a scroll starts and data is
        // present. shutdownNow interrupts running tasks, which ends their wait loop, and discards
        // queued ones.
        if (!scrolling && !ListUtils.isEmpty(getData())) {
            // 停止所有的请求
            executor.shutdownNow();
            executor = new ThreadPoolExecutor(3, 15, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<>(30));
            // 暂停可见商品的库存请求，并设置成可以重新刷新
            for (int i = firstVisible; i <= lastVisible && i < getCount(); i++) {
                // Cancels requests for each visible product by a tag built from the endpoint name
                // and PTypeID. It then flags the product so the next idle refresh fetches its
                // stock again; the loop also stops at getCount.
                CheckInApplication.getInstance().getRequestQueue().cancelAll((useYunApi ? "GetGoodStocksByYun" : "GetGoodStocks") + ((HH_Product) getItem(i)).PTypeID);
                ((HH_Product) getItem(i)).isRequst = true;
            }
        }
        // Any state change marks the list as scrolling. Only SCROLL_STATE_IDLE clears the flag and
        // refreshes, which lets visible products with isRequst set start their requests.
        scrolling = true;
        switch (state) {
            case SCROLL_STATE_IDLE:// Scroll end
                scrolling = false;
                notifyDataSetChanged();
        }
    }

    /**
     * Opens HHProductManagerFragment inside FragmentContentActivity with the row's Level and
     * PTypeID. The position is fixed when the listener is built at bind time, and the item is
     * looked up only when the click happens.
     */
    class ProductCategoryClickListener implements View.OnClickListener {
        int position = 0;

        public ProductCategoryClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, FragmentContentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_NAME", HHProductManagerFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("HHPRODUCT_LEVEL", ((HH_Product) getItem(position)).Level);
            bundle.putString("HHPRODUCT_PTYPEID", ((HH_Product) getItem(position)).PTypeID);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
