/*
 * Lists named HHPrice entries, each with a check icon drawn checked or unchecked from the entry's
 * isChecked flag. When displayMode is 1, prices are formatted with the DitPrice decimal scale read
 * through MmkvUtils; otherwise they show as ***. Taps on the check icon go to the
 * PriceClickListener with the icon view, whose tag carries the row position. The list and display
 * mode are fixed by the constructor.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.HHPrice;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格浏览适配器
 */
public class ProductPriceAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default list with the caller's list, held by reference.
     */
    private List<HHPrice> priceList = new ArrayList<>();

    //显示模式，1为显示价格，否则隐藏
    private int displayMode;

    public interface PriceClickListener {
        /**
         * 选择按钮点击事件
         */
        void onEntryClick(View view);

    }

    /**
     * Read when each row is bound. While it is null, no click handlers are attached.
     */
    private PriceClickListener clickListener;

    public ProductPriceAdapter(List<HHPrice> priceList, int displayMode) {
        this.priceList = priceList;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return priceList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceViewHolder holder;
        if (convertView == null) {
            holder = new PriceViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_id_number, null);
            holder.checkIcon = convertView.findViewById(R.id.checkIcon);
            holder.nameText = convertView.findViewById(R.id.name_text);
            holder.priceText = convertView.findViewById(R.id.money_text);
            convertView.setTag(holder);
        } else {
            holder = (PriceViewHolder) convertView.getTag();
        }
        // Both states are set explicitly because the view may be recycled from a row with the
        // opposite state.
        if (priceList.get(position).isChecked) {
            holder.checkIcon.setImageResource(R.drawable.btn_blue_checked);
        } else {
            holder.checkIcon.setImageResource(R.drawable.btn_blue_unchecked);
        }
        holder.nameText.setText(priceList.get(position).name);
        // Only mode 1 reveals the price. 0 or any other value masks it.
        if (displayMode == 1) {
            holder.priceText.setText(NumberFormatUtils.formatScale(priceList.get(position).price, MmkvUtils.getInt("DitPrice")));
        } else {
            holder.priceText.setText("***");
        }
        // The tag lets onEntryClick find the row by calling getTag() on the icon it receives.
        holder.checkIcon.setTag(position);
        PriceViewHolder viewHolder = holder;
        if (clickListener != null) {
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onEntryClick(viewHolder.checkIcon);
                }
            });
        }
        return convertView;
    }

    static class PriceViewHolder {
        ImageView checkIcon;
        TextView nameText;
        TextView priceText;
    }

}
