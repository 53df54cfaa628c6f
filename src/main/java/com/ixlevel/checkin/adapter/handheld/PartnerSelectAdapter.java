/*
 * Backs a ListView of partners to pick from. Each row shows a name, a check icon marking whether
 * it is selectedPos, and an arrow when BSonNum is non-zero. Row views are reused through a holder
 * stored in the view's tag. Taps on the check icon pass the icon itself to
 * PartnerSelectClickListener. The icon's tag holds the row position, so the caller reads the
 * position from that tag.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.BTypeSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 手持 往来单位选择 适配器(适用于ListView)
 */
public class PartnerSelectAdapter extends BaseAdapter {
    private List<BTypeSelect> partners = new ArrayList<>();
    /**
     * -1 means no row is checked. setPartners does not reset it.
     */
    private int selectedPos = -1;
    public PartnerSelectAdapter.PartnerSelectClickListener clickListener;

    public void clearPartners() {
        if (partners != null && !partners.isEmpty()) {
            partners.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored. The caller's list is kept by reference, not copied.
     */
    public void setPartners(List<BTypeSelect> _partners) {
        if (_partners != null) {
            partners = _partners;
            notifyDataSetChanged();
        }
    }

    public void setClickListener(PartnerSelectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return partners.size();
    }

    @Override
    public Object getItem(int i) {
        return partners.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs follow positions rather than partners.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PartnerSelectAdapter.PartnerSelectViewHolder viewHolder;
        // Inflate and look up views only for a fresh row. A recycled view brings its holder back
        // from the tag.
        if (view == null) {
            viewHolder = new PartnerSelectAdapter.PartnerSelectViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_simple_spinner, viewGroup, false);
            viewHolder.nameView = view.findViewById(R.id.name_textView);
            viewHolder.checkView = view.findViewById(R.id.check_imageView);
            viewHolder.arrowView = view.findViewById(R.id.arrow_imageView);
            view.setTag(viewHolder);
        } else viewHolder = (PartnerSelectAdapter.PartnerSelectViewHolder) view.getTag();
        viewHolder.nameView.setText(partners.get(position).BTypeName);

        // The tag is refreshed on every call, so a recycled icon reports its current position.
        viewHolder.checkView.setTag(position);
        if (selectedPos == position)
            viewHolder.checkView.setImageResource(R.drawable.stock_check);
        else
            viewHolder.checkView.setImageResource(R.drawable.stock_uncheck);
        if (partners.get(position).BSonNum != 0) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowView.setVisibility(View.GONE);
        }

        // The listener receives the icon, not the position. The position is read from the tag set
        // above.
        if (clickListener != null) {
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(viewHolder.checkView);
                }
            });
        }
        return view;
    }

    static class PartnerSelectViewHolder {
        TextView nameView;
        ImageView checkView;
        ImageView arrowView;
    }

    public interface PartnerSelectClickListener {
        void onItemClick(View view);
    }
}
