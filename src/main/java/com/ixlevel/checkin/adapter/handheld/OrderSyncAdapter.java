/*
 * Drives a list view of orders for syncing. Each row shows the order number, save time, store,
 * total and operator, plus an action area in one of three modes. When showResubmit is true the
 * area is a re-order button. Synced orders show their posting status, and other orders show a
 * resubmit button after a failed submission. Both buttons report through OrderItemClickListener.
 * The adapter works directly on the list passed to its constructor, which addOrders and
 * clearOrders modify.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.math.BigDecimal;
import java.util.List;

public class OrderSyncAdapter extends BaseAdapter {
    private List<CommonOrdersEntity> orders;
    private OrderItemClickListener listener;
    private boolean showResubmit;
    private boolean highlightFirst;

    /**
     * The given list is used as is, not copied, and addOrders needs it to be non-null.
     */
    public OrderSyncAdapter(List<CommonOrdersEntity> commonOrdersEntities) {
        orders = commonOrdersEntities;
    }

    public void addOrders(List<CommonOrdersEntity> list) {
        if (list != null && !list.isEmpty()) {
            orders.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearOrders() {
        if (orders != null && !orders.isEmpty()) {
            orders.clear();
            notifyDataSetChanged();
        }
    }

    public void setListener(OrderItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_orders, null);
            holder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.storeName = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.operatorName = (TextView) convertView.findViewById(R.id.tv_operator_name);
            holder.saveDate = (TextView) convertView.findViewById(R.id.tv_save_date);
            holder.actionButton = (TextView) convertView.findViewById(R.id.tv_action_hint);
            holder.bottomView = convertView.findViewById(R.id.view_bottom_margin);

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }


        // The bottom margin view appears only on the first row, and only when highlightFirst is
        // true.
        if (position == 0 && highlightFirst) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }

        holder.orderNo.setText(orders.get(position).OrderNo);


        if ("T".equals(orders.get(position).RowFontColor)) {
            holder.orderNo.setTextColor(0xFFFF0000);
        } else {
            holder.orderNo.setTextColor(0xFF576B95);
        }

        holder.saveDate.setText(DateUtils.toMinuteTimestamp(orders.get(position).SaveDate));

        // A blank store name is replaced inside the entity itself, so the placeholder stays in the
        // shared list after this bind.
        if (StringUtils2.isBlank(orders.get(position).StoreName)) {
            orders.get(position).StoreName = "未查到关联门店";
        }

        holder.storeName.setText(orders.get(position).StoreName);

        if (orders.get(position).PriceCheckAuth == 1) {
            // The total is rounded half-up to two places with BigDecimal, independent of the
            // DitTotal setting, so 7.1 shows as ¥7.10. Without PriceCheckAuth 1 the total is
            // masked as ***.
            BigDecimal bTotal = new BigDecimal(orders.get(position).Total);
            holder.total.setText("¥" + bTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            holder.total.setText("***");
        }


        // A blank operator name shows an unlinked-employee placeholder.
        if (StringUtils2.isBlank(orders.get(position).OperatorName)) {
            holder.operatorName.setText("未关联职员");
        } else {
            holder.operatorName.setText(orders.get(position).OperatorName);
        }

        if (showResubmit) {
            //显示再次下单
            holder.actionButton.setTextColor(0xFF0CACC7);
            holder.actionButton.setText("再次下单");
            holder.actionButton.setTextSize(12);
            // The padding is 5dp horizontally and 3dp vertically, converted to pixels for the
            // current display.
            int horizontalPadding = DensityUtils.dp2px(parent.getContext(), 5);
            int verticalPadding = DensityUtils.dp2px(parent.getContext(), 3);
            holder.actionButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            holder.actionButton.setBackgroundResource(R.drawable.shape_blue_radiu);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound; setListener must be
                    // called before these buttons are tapped.
                    listener.onItemClick(v, position);
                }
            });
        } else if (orders.get(position).IsSync) {
            //显示过账状态
            holder.actionButton.setBackgroundDrawable(null);
            holder.actionButton.setOnClickListener(null);
            holder.actionButton.setClickable(false);
            holder.actionButton.setTextSize(16);
            int flag = orders.get(position).Draft;
            // Draft 1 shows grey unposted text and Draft 2 shows green posted text.
            if (flag == 1) {
                holder.actionButton.setTextColor(0xFF8F8F8F);
                holder.actionButton.setText("未过账");
            } else if (flag == 2) {
                holder.actionButton.setTextColor(0xFF3FC172);
                holder.actionButton.setText("已过账");
            }
        } else {
            //显示重新提交
            holder.actionButton.setTextColor(0xFF0CACC7);
            // Orders that are neither in resubmit mode nor synced get a resubmit button that
            // passes the row position to the listener.
            holder.actionButton.setText("提交失败,重新提交");
            holder.actionButton.setTextSize(12);
            int horizontalPadding = DensityUtils.dp2px(parent.getContext(), 5);
            int verticalPadding = DensityUtils.dp2px(parent.getContext(), 3);
            holder.actionButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            holder.actionButton.setBackgroundResource(R.drawable.shape_blue_radiu);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);

                }
            });
        }

        return convertView;
    }

    class OrderViewHolder {
        TextView orderNo;
        TextView total;
        TextView storeName;
        TextView operatorName;
        TextView saveDate;
        TextView actionButton;
        View bottomView;
    }

    /**
     * The callback receives the tapped action view and the row position for the re-order and
     * resubmit buttons.
     */
    public interface OrderItemClickListener {
        void onItemClick(View view, int position);

    }
}
