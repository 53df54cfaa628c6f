/*
 * Lists orders, each row showing the amount with two decimals, the date part of the creation time
 * and a nested list of detail lines drawn by FmcgOrderDetailAdapter. A tap on a row's details
 * label becomes a Message whose arg1 is the row position, sent to the Handler given at
 * construction. What the tap does is left to whoever handles that Handler. The second constructor
 * makes its own Handler and loads the orders through refresh.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.FmcgOrderDetail;
import com.ixlevel.checkin.view.UnListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FmcgOrderAdapter extends BaseListAdapter<FmcgOrder> {
    /**
     * Receives one message per details tap.
     */
    private Handler handler;
    private boolean showCreator;

    public FmcgOrderAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    /**
     * Shows the given orders; the list is kept as it is, so orders added later through add are
     * in the caller's list too. The details label sends its message to a handler of its own, as
     * the caller opens an order through the list's item click. showCreator: the list wants each
     * order's creator (EmployeeName) shown.
     */
    public FmcgOrderAdapter(Context context, List<FmcgOrder> orders, boolean showCreator) {
        this(context, new Handler());
        this.showCreator = showCreator;
        // An ArrayList is passed through as is; other list types are copied, and null stays null.
        refresh(orders instanceof ArrayList ? (ArrayList<FmcgOrder>) orders
                : orders == null ? null : new ArrayList<>(orders));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder2 holder;
        if (view == null) {
            holder = new ViewHolder2();
            view = LayoutInflater.from(context).inflate(R.layout.list_adapter_fmcg_order, null);
            holder.amountText = (TextView) view.findViewById(R.id.tv_amount);
            holder.detailsButton = (TextView) view.findViewById(R.id.tv_details);
            holder.dateText = (TextView) view.findViewById(R.id.tv_date);
            holder.detailList = (UnListView) view.findViewById(R.id.list_details);
            // A null divider removes the lines between detail rows.
            holder.detailList.setDivider(null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        // The listener is replaced on every bind, so a reused view sends its current position
        // rather than the one it showed before.
        holder.detailsButton.setOnClickListener(new PositionClickListener(position));

        FmcgOrder order = getItem(position);
        String pattern = "0.00";
        DecimalFormat df = new DecimalFormat(pattern);
        // For example, 12.5 becomes 12.50 and 3 becomes 3.00; DecimalFormat rounds half-even by
        // default.
        String daStr = df.format(order.Amount);
        holder.amountText.setText(daStr);
        // Only the text before the first space is shown, so a value with a time part shows just
        // its date. CreateDate must not be null.
        holder.dateText.setText(context.getString(R.string.home_fmcg_order_date, order.CreateDate.split(" ")[0]));

        // A fresh detail adapter is made on each bind so the nested list always shows this order's
        // details.
        BaseListAdapter<FmcgOrderDetail> adapter = new FmcgOrderDetailAdapter(context);
        adapter.refresh(order.FmcgOrderDetails);
        holder.detailList.setAdapter(adapter);
        return view;
    }

    class ViewHolder2 {
        TextView amountText;
        TextView detailsButton;
        TextView dateText;
        UnListView detailList;
    }

    class PositionClickListener implements View.OnClickListener {
        int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The Message comes from the pool and is bound to this handler. Only arg1 is set, so
            // the receiver tells taps apart by position alone.
            Message message = handler.obtainMessage();
            message.arg1 = position;
            handler.sendMessage(message);
        }
    }
}
