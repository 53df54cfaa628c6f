/*
 * Renders a sales ranking list. Each row shows the rank number, name and quantity, plus Tax_Total,
 * CostPrice and CostTotal depending on two column flags. Data is replaced with setRankings or
 * appended page by page with addRankings, and both redraw. setColumnFlags decides which money
 * columns are revealed. Row styling depends only on position: the first row gets a special
 * background, the top three ranks get larger coloured numbers, and ranks from 100 up are drawn
 * smaller.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SalesRankingEntity;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesRankingAdapter extends BaseAdapter {

    /**
     * A value of 1 reveals Tax_Total; any other value shows ***.
     */
    public int taxVisible;

    /**
     * A value of 1 reveals both cost price and cost total; any other value masks both.
     */
    public int costVisible;

    private List<SalesRankingEntity> rankingList = new ArrayList<>();

    /**
     * 添加数据
     *
     * @param rankingArrayList 列表
     */
    public void addRankings(ArrayList<SalesRankingEntity> rankingArrayList) {
        // Appends to the current list. After setRankings, that is the caller's list itself.
        if (rankingList != null) {
            rankingList.addAll(rankingArrayList);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换数据
     *
     * @param rankingArrayList 列表
     */
    public void setRankings(List<SalesRankingEntity> rankingArrayList) {
        if (rankingArrayList != null) {
            rankingList = rankingArrayList;
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw. The flags take effect on the next getView, so set them before loading data
     * or notify the adapter afterwards.
     */
    public void setColumnFlags(int taxVisible, int costVisible) {
        this.taxVisible = taxVisible;
        this.costVisible = costVisible;
    }

    @Override
    public int getCount() {
        return rankingList.size();
    }

    @Override
    public Object getItem(int i) {
        return rankingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;
        if (convertView == null) {
            holder = new RankingViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_goods, null, false);
            holder.rowLayout = convertView.findViewById(R.id.row_layout);
            // The layout's own background is saved once per view. Recycled rows can then restore
            // it after showing the first-place background.
            holder.rowBackground = holder.rowLayout.getBackground();
            holder.rowIcon = convertView.findViewById(R.id.imageView2);
            holder.rankText = convertView.findViewById(R.id.rank_text);
            holder.nameText = convertView.findViewById(R.id.goods_name_text);
            holder.qtyText = convertView.findViewById(R.id.qty_text);
            holder.taxText = convertView.findViewById(R.id.tax_text);
            holder.priceText = convertView.findViewById(R.id.money_text);
            holder.costText = convertView.findViewById(R.id.cost_text);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_ranking_first);
        } else {
            holder.rowLayout.setBackground(holder.rowBackground);
        }

        SalesRankingEntity entity = rankingList.get(position);
        holder.nameText.setText(entity.Name);
        // Quantity always uses scale 4. The money columns use the DitTotal or DitPrice scales read
        // through MmkvUtils.
        holder.qtyText.setText(NumberFormatUtils.formatScale(entity.QTY, 4));

        if (taxVisible == 1) {
            holder.taxText.setText(NumberFormatUtils.formatScale(entity.Tax_Total, MmkvUtils.getInt("DitTotal")));
        } else {
            holder.taxText.setText("***");
        }

        if (costVisible == 1) {
            holder.priceText.setText(NumberFormatUtils.formatScale(entity.CostPrice, MmkvUtils.getInt("DitPrice")));
            holder.costText.setText(NumberFormatUtils.formatScale(entity.CostTotal, MmkvUtils.getInt("DitTotal")));
        } else {
            holder.priceText.setText("***");
            holder.costText.setText("***");
        }

        // Ranks are 1-based, so position 0 shows 1.
        holder.rankText.setText(String.valueOf(position + 1));

        // Text size is set on every bind because holders are recycled. Positions 0 to 2 get size
        // 32 and the rest get 24. The next check then overrides this with 16 from position 99 up,
        // where the rank has three digits; for example, position 99 shows 100 at size 16.
        if (position == 0 || position == 1 || position == 2) {
            holder.rankText.setTextSize(32);
        } else {
            holder.rankText.setTextSize(24);
        }

        if (position >= 99) {
            holder.rankText.setTextSize(16);
        }

        // Positions 0, 1 and 2 each get their own colour, and all others fall back to grey.
        if (position == 0) {
            holder.rankText.setTextColor(0xFFF3CE37);
        } else if (position == 1) {
            holder.rankText.setTextColor(0xFFB5D4D7);
        } else if (position == 2) {
            holder.rankText.setTextColor(0xFFEAC696);
        } else {
            holder.rankText.setTextColor(0xFF999999);
        }
        return convertView;
    }

    static class RankingViewHolder {
        LinearLayout rowLayout;
        Drawable rowBackground;
        ImageView rowIcon;
        TextView rankText;
        TextView nameText;
        TextView qtyText;
        TextView taxText;
        TextView priceText;
        TextView costText;
    }
}
