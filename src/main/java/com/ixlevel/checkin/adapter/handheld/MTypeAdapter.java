/*
 * Single-choice list of MType entries, each showing MFullName, MUserCode and a check icon that is
 * on only at selectedPosition. Taps report the row view and position to an ItemClickListener, but
 * the selection changes only when a caller invokes setSelectedPosition, which redraws all rows.
 * Data is replaced as a whole through refresh.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.entity.hh.MType;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * MType 列表适配器
 */

public class MTypeAdapter extends RecyclerView.Adapter<MTypeAdapter.MTypeViewHolder> {

    private ItemClickListener itemClickListener; // item点击监听
    private List<MType> types = new ArrayList<>();    // 数据集合
    /**
     * The start value -1 leaves every row unchecked.
     */
    private int selectedPosition = -1; // 当前被选中的position

    public MType getItem(int position) {
        return types.get(position);
    }

    @Override
    public void onBindViewHolder(MTypeViewHolder holder, int position) {
        MType type = types.get(position);
        holder.nameView.setText(type.MFullName);  // 设置名称
        holder.codeView.setText(type.MUserCode); // 设置编码
        // E.g. with selectedPosition 2, row 2 shows hh_check_on and every other row hh_check_off,
        // including recycled views that were checked before.
        if (selectedPosition == position) {
            holder.checkView.setImageResource(R.drawable.hh_check_on);
        } else {
            holder.checkView.setImageResource(R.drawable.hh_check_off);
        }
        if (itemClickListener != null) {
            // Captures the bind-time position, which is the index reported to the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public MTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_mtype, parent, false);
        return new MTypeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * A tap does not change the selection by itself; this call does, and it binds every row again
     * to move the check.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 刷新方法
     *
     * @param types 数据集合
     */
    public void refresh(List<MType> types) {
        // null leaves the current list; otherwise the caller's list is used directly, and
        // selectedPosition is not reset, so an index from the old list still applies.
        if (types == null) return;
        this.types = types;
        notifyDataSetChanged();
    }

    // 设置item点击监听
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class MTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView codeView;
        private ImageView checkView;

        public MTypeViewHolder(View itemView) {
            super(itemView);
            codeView = (TextView) itemView.findViewById(R.id.tvStandard);
            nameView = (TextView) itemView.findViewById(R.id.tv_mtype_name);
            checkView = (ImageView) itemView.findViewById(R.id.iv_gift_icon);
        }
    }
}
