/*
 * Renders PTitle entries in a RecyclerView, each row with an icon, a name, an optional unit, and a
 * container shown only when SNManCode is 1. With selectMode 1, the icon shows check or uncheck
 * from isSelect. With selectMode 0, it is hidden on row 0 and shows a dot on later rows. Finished
 * entries hide the icon, and indented mode removes it and gives the name a 10dp left margin. Row
 * taps go to ItemClickListener and container taps to TitleClickListener, both with the bound
 * position. toggleSelectAll flips every unfinished entry together.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.List;

/**
 * 手持 - 标题选择器
 */
public class TitleSelectAdapter extends RecyclerView.Adapter<TitleSelectAdapter.TitleViewHolder> {
    /**
     * The caller's list is used directly; removeItem and toggleSelectAll change it in place.
     */
    private List<PTitle> titles;
    /**
     * Computed in onCreateViewHolder, so it is set before any bind uses it.
     */
    private int indentPx;
    private boolean indented;
    private ItemClickListener itemClickListener;
    /**
     * 1 uses check marks, 0 uses dots. Any other value leaves the icon image unset by binding.
     */
    private int selectMode = 1;  //是否多选


    private TitleClickListener clickListener;

    public TitleSelectAdapter(List<PTitle> titles) {
        this.titles = titles;
    }

    public List<PTitle> getTitles() {
        return titles;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_title, parent, false);
        final TitleViewHolder viewHolder = new TitleViewHolder(view);
        indentPx = DensityUtils.dp2px(parent.getContext(), 10f);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TitleViewHolder holder, final int position) {
        // Reset first because a recycled holder may carry INVISIBLE or GONE from its previous row;
        // the later steps may hide it again.
        holder.icon.setVisibility(View.VISIBLE);

        if (position == 0 && selectMode == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else if (selectMode == 0 && position > 0) {
            holder.icon.setImageResource(R.drawable.hh_dot);
        }
        holder.nameView.setText(titles.get(position).name);
        if (StringUtils2.isBlank(titles.get(position).unit))
            holder.unitView.setVisibility(View.INVISIBLE);
        else {
            holder.unitView.setText(titles.get(position).unit);
            holder.unitView.setVisibility(View.VISIBLE);
        }
        // Finishing hides the icon even in mode 1. The image set next does not change visibility.
        if (titles.get(position).isFinish) holder.icon.setVisibility(View.INVISIBLE);
        if (selectMode == 1 && titles.get(position).isSelect) {
            holder.icon.setImageResource(R.drawable.hh_check);
        } else if (selectMode == 1 && (!titles.get(position).isSelect)) {
            holder.icon.setImageResource(R.drawable.hh_uncheck);
        }
        // GONE overrides every earlier visibility. The cast requires the name view's parent to be
        // a RelativeLayout.
        if (indented) {
            holder.icon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
            layoutParams.setMargins(indentPx, 0, 0, 0);
            holder.nameView.setLayoutParams(layoutParams);
        }
        // Both branches are set so a recycled holder does not keep the previous row's state.
        if (titles.get(position).SNManCode == 1) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind. After removeItem, the full redraw
                    // rebinds rows with fresh positions.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (clickListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.click(position);
                }
            });
        }
    }


    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }


    static class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView unitView;
        RelativeLayout container;


        TitleViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_grid_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            unitView = itemView.findViewById(R.id.item_grid_unit);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * The new state is the inverse of row 0's, so the list must not be empty. For example, if row
     * 0 is unselected, every unfinished entry becomes selected; finished entries end up deselected
     * in both directions.
     */
    public void toggleSelectAll() {
        boolean select = !titles.get(0).isSelect;
        for (PTitle title : titles) {
            if (title.isFinish) title.isSelect = false;
            else title.isSelect = select;
        }
        notifyDataSetChanged();

    }

    public void setClickListener(TitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TitleClickListener {
        void click(int position);
    }

    /**
     * Triggers no redraw; set it before binding.
     */
    public void setIndented(boolean indented) {
        this.indented = indented;
    }

    /**
     * Triggers no redraw; takes effect on the next bind.
     */
    public void setSelectMode(int selectMode) {//判断是否多选
        this.selectMode = selectMode;

    }

    /**
     * Rows after the removed one move up by one position. The full redraw refreshes positions
     * captured in click handlers.
     */
    public void removeItem(int position) {
        titles.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }
}
