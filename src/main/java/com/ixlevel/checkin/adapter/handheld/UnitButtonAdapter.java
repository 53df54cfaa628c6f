/*
 * Draws the units of a commodity as a row of buttons in a RecyclerView. The button whose Unit1
 * equals selectedUnit is drawn filled, and the others outlined. Labels longer than maxLength are
 * shortened. A tap reports the bound position to OnUnitClickListener, and the caller is expected
 * to call setSelectedUnit to move the highlight.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

import java.util.List;

/**
 * 商品 单位 按钮适配器
 */
public class UnitButtonAdapter extends RecyclerView.Adapter<UnitButtonAdapter.UnitButtonViewHolder> {
    private List<PTypeUnit> units;
    private int maxLength;

    public void setSelectedUnit(String selectedUnit) {
        this.selectedUnit = selectedUnit;
        notifyDataSetChanged();
    }

    /**
     * Null means no unit is highlighted, because the equality check below requires it to be
     * non-null.
     */
    private String selectedUnit;

    public UnitButtonAdapter(List<PTypeUnit> units, int maxLength) {
        this.units = units;
        this.maxLength = maxLength;
    }

    private boolean isAlphabetic(String s) {
        return s.matches("[a-zA-Z]+");
    }

    /**
     * A new background drawable is built on each bind, so a recycled button never keeps another
     * unit's style.
     */
    @Override
    public void onBindViewHolder(UnitButtonViewHolder holder, int position) {
        //设置样式
        if (selectedUnit != null && selectedUnit.equals(units.get(position).Unit1)){
            holder.nameView.setTextColor(ColorUtils.getColor(R.color.white));
            holder.nameView.setBackground(new DrawableCreator.Builder()
                    .setStrokeColor(0xFF75A8F1)
                    .setStrokeWidth(SizeUtils.dp2px(0.5f))
                    .setSolidColor(ColorUtils.getColor(R.color.blue_click))
                    .build()
            );
        }else {
            holder.nameView.setTextColor(0xFF9A9A9A);
            holder.nameView.setBackground(new DrawableCreator.Builder()
                    .setStrokeColor(0xFF9A9A9A)
                    .setStrokeWidth(SizeUtils.dp2px(0.5f))
                    .setSolidColor(ColorUtils.getColor(R.color.blue_backcolor))
                    .build()
            );
        }
        String unit = units.get(position).Unit1;
        // Labels longer than maxLength are cut. With maxLength 3, "Dozen" is all letters and
        // becomes "Do", "Box12" is mixed and becomes "Box", and "PCS" is kept whole.
        if (unit.length() > maxLength) {
            if (isAlphabetic(unit)) {
                //纯字母模式：字母多的情况下取前两个字母
                holder.nameView.setText(unit.substring(0, 2));
            } else {
                //汉字+数字+字母混合:取前maxLength个字符
                holder.nameView.setText(unit.substring(0, maxLength));
            }
        } else {
            holder.nameView.setText(unit);
        }
        //点击事件监听器
        if (listener != null) {
            // The listener gets only the position; it is attached only if set before this button
            // was bound.
            holder.nameView.setOnClickListener(view -> listener.onClick(position));
        }
    }

    @Override
    public UnitButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_button, null);
        return new UnitButtonViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    static class UnitButtonViewHolder extends RecyclerView.ViewHolder {
        BLTextView nameView;

        public UnitButtonViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.unit_tv);
        }
    }

    private OnUnitClickListener listener;

    public interface OnUnitClickListener {
        void onClick(int position);
    }

    public void setOnUnitClickListener(OnUnitClickListener listener) {
        this.listener = listener;
    }
}
