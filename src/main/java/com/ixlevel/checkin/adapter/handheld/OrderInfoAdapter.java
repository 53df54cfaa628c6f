/*
 * Shows orders as cards with Number, Date and BFullName. Each card holds a nested RecyclerView
 * that lists the order's detail lines. Orders accumulate through addOrders and are dropped by
 * clear. Each bind builds a fresh layout manager and DetailAdapter for the card's DetailList. All
 * nested lists take their detail views from one shared RecycledViewPool, so moving between cards
 * reuses row views. Card clicks, and touches released on a card's nested list, both go to the
 * ItemClickListener with the card position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.HHOrderDetail;
import com.ixlevel.checkin.entity.hh.HHOrderInfo;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.OrderViewHolder> {
    private List<HHOrderInfo> orders = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Taken from the parent in onCreateViewHolder. A holder is always created before it is bound,
     * so this is set by the time onBindViewHolder uses it for the layout manager.
     */
    private Context context;
    /**
     * Shared by every nested detail list; all of them inflate the same detail layout through
     * DetailAdapter.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public void clear() {
        orders.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch, as judged by ListUtils.isEmpty, returns without redrawing. Otherwise
     * the orders are appended to the adapter's own list.
     */
    public void addOrders(ArrayList<HHOrderInfo> orders) {
        if (ListUtils.isEmpty(orders))
            return;
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        OrderViewHolder holder = new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false));
        // Set once per holder, so the pool is shared before any detail adapter is attached.
        holder.detailList.setRecycledViewPool(recycledViewPool);
        return holder;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        HHOrderInfo order = orders.get(position);

        holder.numberView.setText(order.Number);
        holder.dateView.setText(order.Date);
        holder.customerView.setText(order.BFullName);

        // A new LayoutManager and adapter are made on every bind. DetailList must be non-null
        // because DetailAdapter calls size on it.
        holder.detailList.setLayoutManager(new LinearLayoutManager(context));
        DetailAdapter adapter = new DetailAdapter(order.DetailList);
        holder.detailList.setAdapter(adapter);

        if (listener != null) {
            holder.itemView.setOnClickListener(v -> onCardClick(holder, position, v));
            // Reports the card when a touch on the nested list ends with ACTION_UP. It returns
            // false so the nested list still processes the event itself.
            holder.detailList.setOnTouchListener((v, event) -> onCardTouch(holder, position, v, event));
        }
        // This second handler replaces the onCardClick one set above. Both report the same item
        // view and position.
        if (listener != null)
            holder.itemView.setOnClickListener(v -> onHeaderClick(holder, position, v));
    }

    private void onHeaderClick(OrderViewHolder holder, int position, View v) {
        listener.onItemClick(holder.itemView, position);
    }

    /**
     * Any gesture that ends on the nested list, including a drag, counts as a card tap here.
     */
    private boolean onCardTouch(OrderViewHolder holder, int position, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onItemClick(holder.itemView, position);
        }
        return false;
    }

    private void onCardClick(OrderViewHolder holder, int position, View v) {
        listener.onItemClick(holder.itemView, position);
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;
        private TextView dateView;
        private TextView customerView;
        private RecyclerView detailList;

        public OrderViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.number);
            dateView = (TextView) view.findViewById(R.id.date);
            customerView = (TextView) view.findViewById(R.id.customer);
            detailList = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }

    private static class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {
        private List<HHOrderDetail> details;

        public DetailAdapter(List<HHOrderDetail> details) {
            this.details = details;
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DetailViewHolder detailViewHolder = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info_detail, parent, false));
            return detailViewHolder;
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            HHOrderDetail detail = details.get(position);

            holder.nameView.setText(detail.PFullName);
            // Quantity and unit are joined with no space. For example, an AssQty formatted as "2"
            // with UnitName "box" gives "2box".
            holder.quantityView.setText(GoodsFormatUtils.formatDecimal4(detail.AssQty) + detail.UnitName);
            // The comment row is hidden with GONE, so it takes no space. Both branches set
            // visibility, so a recycled row never shows an earlier detail's comment.
            if (!StringUtils2.isBlank(detail.Comment)) {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentView.setText(detail.Comment);
            } else {
                holder.commentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return details.size();
        }
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView quantityView;
        private LinearLayout commentLayout;
        private TextView commentView;

        public DetailViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            quantityView = (TextView) view.findViewById(R.id.quantity);
            commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
            commentView = (TextView) view.findViewById(R.id.remarks);
        }
    }

}
